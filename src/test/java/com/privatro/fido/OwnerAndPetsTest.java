/*
 * Robolectric tests that drive the app through AppDriver helpers, starting from no data each time:
 * the welcome page for the owner, then the pet editor, the drawer, the home screen, the info
 * display, deleting a pet and picking a photo. Each test starts with AppDriver.restart and
 * StartTest.launch. It relaunches the same way to check what DataHelper's singleton reads back
 * from disk. The field main holds the current MainActivity and is replaced on each relaunch.
 * Screens are driven in the order they open: next fetches the activity a parent started, and
 * returnResult runs after a child's save or delete, before the parent is checked.
 */
package com.privatro.fido;

import static com.privatro.fido.AppDriver.next;
import static com.privatro.fido.AppDriver.pickDate;
import static com.privatro.fido.AppDriver.returnResult;
import static com.privatro.fido.AppDriver.saveRefused;
import static com.privatro.fido.AppDriver.tap;
import static com.privatro.fido.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.gui.activities.GeneralInfoDisplayActivity;
import com.privatro.fido.gui.activities.GeneralInfoEditorActivity;
import com.privatro.fido.gui.activities.MainActivity;
import com.privatro.fido.gui.activities.WelcomeActivity;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Pet;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * First start, and the owner's pets: add, switch, view and edit, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerAndPetsTest {

    /**
     * The MainActivity under test, replaced by firstStart and relaunch; drawer, home,
     * homePhotoColor and touchDrawerRow all read from the one launched last.
     */
    private MainActivity main;

    /** Starts on no data and fills the welcome page: the editor of the first pet opens. */
    private GeneralInfoEditorActivity firstStart() throws Exception {
        AppDriver.restart();
        main = (MainActivity) StartTest.launch();
        // A launch on no data opens the welcome page first. Both name and surname are filled
        // because a name alone is refused, as the first test shows.
        final WelcomeActivity welcome = next(main);
        type(welcome, R.id.welcome_name, "Ann");
        type(welcome, R.id.welcome_surname, "Lee");
        tap(welcome, R.id.welcome_save);
        // Once the welcome result reaches main, the next activity main starts is the pet editor.
        // It is returned cast to the caller's type.
        returnResult(main, welcome);
        return next(main);
    }

    /** Types a name and saves the pet editor opened by the home screen. */
    private void savePet(final GeneralInfoEditorActivity editor, final String name) {
        type(editor, R.id.info_name_edittext, name);
        // AppDriver.save is given main as the parent, so this fits only editors started from the
        // home screen or drawer. Editors opened from the info display are saved with tap and
        // returnResult on that display instead.
        AppDriver.save(main, editor, R.id.save_info_button);
    }

    private List<String> drawer() {
        final ListView drawer = main.findViewById(R.id.left_drawer);
        final List<String> rows = new ArrayList<String>();
        // Each row is built through the adapter's getView with no recycled view, so every entry is
        // read even if the ListView has not laid it out. The order is header, pets, then fixed
        // entries, e.g. ["Ann Lee's pets", "Rex", "Settings", "Add a pet", "Info"].
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            final View row = drawer.getAdapter().getView(i, null, drawer);
            rows.add(((TextView) row.findViewById(R.id.drawer_cell_text)).getText().toString());
        }
        return rows;
    }

    private String home() {
        // The home screen shows the name of the selected pet.
        return ((TextView) main.findViewById(R.id.txtView_pet_name)).getText().toString();
    }

    /** Relaunches the app on the saved data. */
    private void relaunch() throws Exception {
        AppDriver.restart();
        main = (MainActivity) StartTest.launch();
    }

    @Test
    public void firstStartAsksForTheOwnerThenTheFirstPet() throws Exception {
        AppDriver.restart();
        main = (MainActivity) StartTest.launch();
        final WelcomeActivity welcome = next(main);
        type(welcome, R.id.welcome_name, "Ann");
        // A name with no surname is refused with the incomplete-data alert.
        assertEquals(Constants.INCOMPLETE_DATA_STRING, saveRefused(welcome, R.id.welcome_save));
        // Back does not close the welcome page, so the owner can't be skipped.
        welcome.onBackPressed();
        assertFalse(welcome.isFinishing());

        type(welcome, R.id.welcome_surname, "Lee");
        // An owner that can't be written keeps the page open
        final File file = AppDriver.context().getFileStreamPath("fido.dat");
        // A directory at the data file's path makes the write of "fido.dat" fail. Deleting it
        // afterwards lets the next save go through.
        file.mkdirs();
        tap(welcome, R.id.welcome_save);
        assertFalse(welcome.isFinishing());
        file.delete();
        tap(welcome, R.id.welcome_save);
        returnResult(main, welcome);
        final Activity editor = next(main);
        assertEquals(GeneralInfoEditorActivity.class, editor.getClass());
        // The first drawer row is the owner header, built from name and surname.
        assertEquals("Ann Lee's pets", drawer().get(0));
    }

    @Test
    public void addedPetsAreListedSelectedAndSaved() throws Exception {
        final GeneralInfoEditorActivity editor = firstStart();
        // With no name typed, the save is refused with the name alert before any date is checked.
        assertEquals(Constants.NAME_ALERT_STRING, saveRefused(editor, R.id.save_info_button));
        type(editor, R.id.info_name_edittext, "Rex");
        pickDate(editor, R.id.generalinfo_datepicker_dob, 2020, Calendar.MAY, 1);
        pickDate(editor, R.id.generalinfo_datepicker_takeover, 2019, Calendar.JANUARY, 1);
        // A takeover in 2019, before the 2020 birth date, is refused with the takeover alert.
        // Moving it to 2021 makes it valid.
        assertEquals(Constants.TAKEOVER_ALERT_STRING, saveRefused(editor, R.id.save_info_button));
        pickDate(editor, R.id.generalinfo_datepicker_takeover, 2021, Calendar.JANUARY, 1);
        ((Spinner) editor.findViewById(R.id.info_spinner)).setSelection(1);
        type(editor, R.id.info_race_edittext, "Siamese");
        ((Spinner) editor.findViewById(R.id.info_sexspinner)).setSelection(1);
        type(editor, R.id.info_microchip_edittext, "380");
        type(editor, R.id.info_color_edittext, "Grey");
        ((CheckBox) editor.findViewById(R.id.info_checkbox)).setChecked(true);
        type(editor, R.id.info_notes_edittext, "Shy");
        // savePet types the same name again and saves, so every field set above is stored with it.
        savePet(editor, "Rex");
        assertEquals("Rex", home());

        // Again from the drawer's "Add a pet"
        final ListView drawerList = main.findViewById(R.id.left_drawer);
        // "Add a pet" is found by its text because its position grows by one with each pet.
        drawerList.performItemClick(null, drawer().indexOf("Add a pet"), 0);
        savePet((GeneralInfoEditorActivity) next(main), "Bob");
        assertEquals("Bob", home());
        // The new pet becomes both the one shown and DataHelper's selected pet.
        assertEquals("Bob", DataHelper.getInstance().getSelectedPet().getName());

        relaunch();
        // After the relaunch, the drawer is rebuilt from the file: header, pets in the order they
        // were added, then Settings, Add a pet and Info.
        assertEquals(List.of("Ann Lee's pets", "Rex", "Bob", "Settings", "Add a pet", "Info"), drawer());
        final Pet rex = DataHelper.getInstance().getListOfPets().get(0);
        // Spinner position 1 is stored as category 1, and the sex spinner's position 1 as sex 1.
        assertEquals(1, rex.getCategory());
        assertEquals("Siamese", rex.getRace());
        assertEquals(1, rex.getSex());
        assertEquals("380", rex.getChip());
        assertEquals("Grey", rex.getColor());
        assertTrue(rex.isCastrated());
        assertEquals("Shy", rex.getNotes());
        final Calendar dob = Calendar.getInstance();
        // getStartDate holds the birth date picked in the editor (2020), not the takeover date
        // (2021).
        dob.setTime(rex.getStartDate());
        assertEquals(2020, dob.get(Calendar.YEAR));
    }

    /** A real tap on a row of the drawer, as the touch screen delivers it. */
    private void touchDrawerRow(final int position) {
        final ListView drawer = main.findViewById(R.id.left_drawer);
        // getChildAt counts only laid-out rows, so the position is shifted by the first visible
        // one. A row that is off screen gives null.
        final View row = drawer.getChildAt(position - drawer.getFirstVisiblePosition());
        // The touch lands at x=10, halfway down the row; a row with top 0 and height 48 is touched
        // at y=24.
        final float y = row.getTop() + row.getHeight() / 2f;
        final long now = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // A DOWN then an UP at the same point 10 ms later makes a tap. ListView delivers the click
        // through posted messages, so the main looper is idled for one simulated second to run it.
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void drawerSwitchesPetsAndIgnoresHeaders() throws Exception {
        savePet(firstStart(), "Rex");
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 3, 0);
        // With one pet, position 3 is "Add a pet": header, Rex, Settings, Add a pet.
        savePet((GeneralInfoEditorActivity) next(main), "Bob");
        AppDriver.idle();

        touchDrawerRow(1);
        assertEquals("Rex", home());
        assertEquals("Rex", DataHelper.getInstance().getSelectedPet().getName());
        // Row 0 is the owner header; touching it keeps Rex shown.
        touchDrawerRow(0);
        assertEquals("Rex", home());
        touchDrawerRow(2);
        assertEquals("Bob", home());
    }

    @Test
    public void petEditedRightAfterFirstStartShowsEverywhereAndIsSaved() throws Exception {
        savePet(firstStart(), "Rex");
        // The home photo button opens the pet's info display.
        tap(main, R.id.home_open_pet_info_btn);
        final GeneralInfoDisplayActivity info = next(main);
        tap(info, R.id.info_edit_button);
        final GeneralInfoEditorActivity editor = next(info);
        assertEquals("Rex", ((TextView) editor.findViewById(R.id.info_name_edittext)).getText().toString());
        type(editor, R.id.info_name_edittext, "Max");
        // This editor was started by the info display, so its result goes back to the display, not
        // to main.
        tap(editor, R.id.save_info_button);
        returnResult(info, editor);
        assertEquals("Max", ((TextView) info.findViewById(R.id.info_name_display)).getText().toString());
        final View save = info.findViewById(R.id.info_save_button);
        // After an edit, the display shows its own save button. Clicking it carries the change on
        // to main.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        returnResult(main, info);

        assertEquals("Max", home());
        assertEquals("Max", drawer().get(1));
        relaunch();
        assertEquals("Max", home());
        // The rename changed the one pet rather than adding a second.
        assertEquals(1, DataHelper.getInstance().getListOfPets().size());
    }

    /** Opens the pet's editor through its info screen. */
    private GeneralInfoEditorActivity editSelectedPet(final GeneralInfoDisplayActivity[] info) throws Exception {
        // The one-element array hands the info display back to the caller along with the editor,
        // so both results can be returned.
        tap(main, R.id.home_open_pet_info_btn);
        info[0] = next(main);
        tap(info[0], R.id.info_edit_button);
        return next(info[0]);
    }

    @Test
    public void onlyASecondPetCanBeDeleted() throws Exception {
        savePet(firstStart(), "Rex");
        final GeneralInfoDisplayActivity[] info = new GeneralInfoDisplayActivity[1];
        // With a single pet, delete is refused with ONLY_PET.
        assertEquals(Constants.ONLY_PET, saveRefused(editSelectedPet(info), R.id.delete_info_button));

        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 3, 0);
        savePet((GeneralInfoEditorActivity) next(main), "Bob");
        // Bob was just added and is selected, so this opens Bob's editor.
        final GeneralInfoEditorActivity editor = editSelectedPet(info);
        // After the confirmed delete, results go editor to info to main, the reverse of the order
        // they were opened.
        AppDriver.deleteConfirmed(editor, R.id.delete_info_button);
        returnResult(info[0], editor);
        returnResult(main, info[0]);

        // With Bob gone, Rex is selected and shown.
        assertEquals("Rex", home());
        assertFalse(drawer().contains("Bob"));
        relaunch();
        assertEquals(List.of("Ann Lee's pets", "Rex", "Settings", "Add a pet", "Info"), drawer());
    }

    /** The gallery's content provider: the picked image's file is in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the path before Robolectric creates the provider. query
         * answers every URI with one row holding this path.
         */
        static String file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(final Uri uri, final String[] projection, final String selection,
                final String[] selectionArgs, final String sortOrder) {
            // The URI, projection, selection and sort order are all ignored.
            final MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { file });
            return cursor;
        }

        @Override
        public String getType(final Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(final Uri uri, final ContentValues values) {
            return null;
        }

        @Override
        public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(final Uri uri, final ContentValues values, final String selection,
                final String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Samples the centre pixel of the home photo. It assumes the drawable is a BitmapDrawable; any
     * other kind throws ClassCastException.
     */
    private int homePhotoColor() {
        final ImageButton photo = main.findViewById(R.id.home_open_pet_info_btn);
        final Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Native graphics mode keeps real pixels in bitmaps, so colours can be compared after a PNG
     * encode and decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoIsStoredAndShownElseTheTypesImage() throws Exception {
        // An 8x8 all-red PNG is written to the cache; pixel (4,4), checked later, is its middle.
        final Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        final File file = new File(AppDriver.context().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.file = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        final GeneralInfoEditorActivity editor = firstStart();
        tap(editor, R.id.info_edit_pet_photo);
        // The photo button starts a chooser; the intent it wraps is the actual image pick.
        final Intent chooser = shadowOf(editor).getNextStartedActivity();
        final Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/images/1")));
        final ImageButton button = editor.findViewById(R.id.info_edit_pet_photo);
        // A red pixel shows the editor loaded the image from the file path that Gallery returned.
        assertEquals(Color.RED, ((BitmapDrawable) button.getDrawable()).getBitmap().getPixel(4, 4));
        savePet(editor, "Rex");
        assertEquals(Color.RED, homePhotoColor());

        // A cat with no photo gets the cat's image, even after a refused save as a dog
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 3, 0);
        final GeneralInfoEditorActivity second = next(main);
        // This editor is for a new pet. Saving it with no name is refused.
        assertEquals(Constants.NAME_ALERT_STRING, saveRefused(second, R.id.save_info_button));
        // A pick that no provider answers leaves the image as it was
        tap(second, R.id.info_edit_pet_photo);
        // No provider has authority "none", so this result brings no image.
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://none/1")));
        ((Spinner) second.findViewById(R.id.info_spinner)).setSelection(1);
        savePet(second, "Tom");
        // The expected colour comes from the centre of the cat drawable, the same spot
        // homePhotoColor samples.
        final Bitmap cat = BitmapFactory.decodeResource(main.getResources(), R.drawable.ic_default_cat);
        assertEquals(cat.getPixel(cat.getWidth() / 2, cat.getHeight() / 2), homePhotoColor());

        relaunch();
        // After the relaunch, row 1 is Rex, and its red photo is read back from the saved data.
        touchDrawerRow(1);
        assertEquals(Color.RED, homePhotoColor());
    }
}
