/*
 * Drives the measures screens under Robolectric: it opens the list from the home screen, adds
 * measures through an editor whose date picker is set a number of days from today, then reads list
 * rows, the overview header and the measures saved in the file. The tests cover the list order,
 * refused saves, editing on a locked date and deleting, and the last one calls MeasuresController
 * directly. Dates are compared as dd/MM/yyyy strings from day(), which steps by AppDriver.DAY from
 * the current time.
 */
package com.privatro.fido;

import static com.privatro.fido.AppDriver.DAY;
import static com.privatro.fido.AppDriver.next;
import static com.privatro.fido.AppDriver.returnResult;
import static com.privatro.fido.AppDriver.saveRefused;
import static com.privatro.fido.AppDriver.tap;
import static com.privatro.fido.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privatro.fido.controller.MeasuresController;
import com.privatro.fido.gui.activities.MeasureEditorActivity;
import com.privatro.fido.gui.activities.MeasuresListActivity;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Measure;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Measures: add, list, edit and delete, and the controller's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasuresTest {

    /**
     * The list opened by openMeasures; the other helpers read or drive it, so openMeasures must
     * run first.
     */
    private MeasuresListActivity list;

    private void openMeasures() throws Exception {
        AppDriver.saveOwnerWithPet("Rex");
        final android.app.Activity main = StartTest.launch();
        tap(main, R.id.home_open_measures_btn);
        list = next(main);
    }

    /** Opens the add action and fills the form for the day that many days from today. */
    private MeasureEditorActivity fillNew(final int days, final String weight, final String height,
            final String length) throws Exception {
        // Leaves the form unsaved, so a test can either save it or check the refusal.
        shadowOf(list).clickMenuItem(R.id.action_add_object);
        final MeasureEditorActivity editor = next(list);
        final Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        ((DatePicker) editor.findViewById(R.id.measure_date_picker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        type(editor, R.id.weight_edittext, weight);
        type(editor, R.id.height_edittext, height);
        type(editor, R.id.length_edittext, length);
        return editor;
    }

    private void save(final MeasureEditorActivity editor) {
        AppDriver.save(list, editor, R.id.save_measure_button);
    }

    private MeasureEditorActivity openRow(final int position) throws Exception {
        ((ListView) list.findViewById(R.id.measure_list)).performItemClick(null, position, 0);
        return next(list);
    }

    private String text(final View view, final int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View row(final int position) {
        final ListView listView = list.findViewById(R.id.measure_list);
        // Builds the row view fresh from the adapter, with nothing to reuse.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String day(final int days) {
        // Formats now plus days times AppDriver.DAY the way the list shows dates; for example,
        // day(-2) is the date two days back.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + days * DAY));
    }

    @Test
    public void addedMeasuresAreListedNewestFirstAndOverviewed() throws Exception {
        openMeasures();
        // Before any measure exists, the overview shows this text in place of a weight.
        assertEquals("No measures available", text(list.getWindow().getDecorView(), R.id.measures_overview_size));
        save(fillNew(-3, "10.5", "30", "50"));
        save(fillNew(0, "11", "31", "51"));
        // Saved out of order (three days back, today, a week back), they are listed as today,
        // three days back, a week back.
        save(fillNew(-7, "9", "29", "49"));

        // Weights and sizes show one decimal, so the typed 11 reads 11.0 kg.
        assertEquals("11.0 kg", text(row(0), R.id.measure_list_subject));
        assertEquals(day(0), text(row(0), R.id.measure_list_date));
        assertEquals("Heigth: 31.0 cm, length: 51.0 cm", text(row(0), R.id.measure_list_details));
        assertEquals("10.5 kg", text(row(1), R.id.measure_list_subject));
        assertEquals("9.0 kg", text(row(2), R.id.measure_list_subject));
        final View overview = list.getWindow().getDecorView();
        // The overview takes the newest measure's weight and date.
        assertEquals("11.0 kg", text(overview, R.id.measures_overview_size));
        assertEquals("Last update: " + day(0), text(overview, R.id.measures_overview_lastupdate));
        assertEquals(3, AppDriver.savedPet().getMeasures().size());
    }

    @Test
    public void futureDaysTakenDaysAndBadFieldsSaveNothing() throws Exception {
        openMeasures();
        // A measure a day back is saved first, so that the same day can be refused below.
        save(fillNew(-1, "10", "30", "50"));
        // Each refusal returns its own alert: a future day, a day that already has a measure, then
        // a missing weight.
        assertEquals(Constants.MEASURES_FUTURE_DATE, saveRefused(fillNew(2, "10", "30", "50"), R.id.save_measure_button));
        assertEquals(Constants.MEASURE_ALERT_STRING, saveRefused(fillNew(-1, "10", "30", "50"), R.id.save_measure_button));
        assertEquals(Constants.INCOMPLETE_DATA_STRING, saveRefused(fillNew(-2, "", "30", "50"), R.id.save_measure_button));
        // A decimal height is refused as incomplete here, though a decimal weight such as 10.5 is
        // accepted.
        assertEquals(Constants.INCOMPLETE_DATA_STRING, saveRefused(fillNew(-2, "10", "3.5", "50"), R.id.save_measure_button));
        assertEquals(1, AppDriver.savedPet().getMeasures().size());
        // The list still shows only the first measure.
        assertEquals(1, ((ListView) list.findViewById(R.id.measure_list)).getAdapter().getCount());
    }

    @Test
    public void aMeasureIsEditedOnItsLockedDay() throws Exception {
        openMeasures();
        save(fillNew(-2, "10.5", "30", "50"));
        MeasureEditorActivity editor = openRow(0);
        // An existing measure's date picker is disabled, so editing cannot move it to another day.
        assertFalse(editor.findViewById(R.id.measure_date_picker).isEnabled());
        assertEquals("30", ((EditText) editor.findViewById(R.id.height_edittext)).getText().toString());
        save(editor);
        assertEquals("Heigth: 30.0 cm, length: 50.0 cm", text(row(0), R.id.measure_list_details));

        editor = openRow(0);
        type(editor, R.id.weight_edittext, "12.4");
        type(editor, R.id.length_edittext, "52");
        save(editor);
        assertEquals("12.4 kg", text(row(0), R.id.measure_list_subject));
        // The edit keeps the original date and replaces the measure instead of adding one.
        assertEquals(day(-2), text(row(0), R.id.measure_list_date));
        final Measure saved = AppDriver.savedPet().getMeasures().get(0);
        assertEquals(52, saved.getLength(), 0);
        assertEquals(1, AppDriver.savedPet().getMeasures().size());
    }

    @Test
    public void aDeletedMeasureLeavesTheListTheOverviewAndTheFile() throws Exception {
        openMeasures();
        save(fillNew(-2, "10", "30", "50"));
        final MeasureEditorActivity editor = openRow(0);
        AppDriver.deleteConfirmed(editor, R.id.delete_measure_button);
        returnResult(list, editor);
        assertEquals(0, ((ListView) list.findViewById(R.id.measure_list)).getAdapter().getCount());
        // Deleting the only measure brings back the empty overview text and empties the saved
        // list.
        assertEquals("No measures available", text(list.getWindow().getDecorView(), R.id.measures_overview_size));
        assertTrue(AppDriver.savedPet().getMeasures().isEmpty());
    }

    private static Measure measure(final long time, final double weight) {
        final Measure m = new Measure();
        m.setDate(new Date(time));
        m.setWeight(weight);
        return m;
    }

    @Test
    public void controllerKeepsOneMeasureADayNewestFirst() throws Exception {
        AppDriver.loadSavedPet();
        final MeasuresController controller = new MeasuresController(AppDriver.context());
        // Noon leaves an hour on either side within the same day, which the day-based checks below
        // rely on.
        final Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        final long today = noon.getTimeInMillis();
        final Measure old = measure(today - 10 * DAY, 1);
        final Measure newest = measure(today, 3);
        final Measure middle = measure(today - 5 * DAY, 2);
        controller.add(old);
        controller.add(newest);
        controller.add(middle);
        // Added as old, newest, middle, they come back newest first.
        assertEquals(List.of(newest, middle, old), controller.getListOfMeasures());
        assertEquals(newest, controller.getFirstMeasure());

        // 11:00 five days back falls on the middle measure's day; yesterday has no measure.
        assertTrue(controller.measureAlreadyExistsForDay(new Date(today - 5 * DAY - 3600000)));
        assertFalse(controller.measureAlreadyExistsForDay(new Date(today - DAY)));

        // Edit and delete find the measure by its day, whatever the hour
        final Measure edited = measure(today - 5 * DAY + 3600000, 4);
        controller.edit(edited);
        // The 13:00 measure five days back replaces the noon one at the same position.
        assertEquals(List.of(newest, edited, old), controller.getListOfMeasures());
        // A weight-0 measure at 11:00 ten days back deletes the old one, matched by its day.
        controller.delete(measure(today - 10 * DAY - 3600000, 0));
        assertEquals(List.of(newest, edited), controller.getListOfMeasures());
        // The controller's changes reach the saved pet, where two measures remain.
        assertEquals(2, AppDriver.savedPet().getMeasures().size());
    }
}
