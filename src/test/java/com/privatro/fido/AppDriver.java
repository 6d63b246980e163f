package com.privatro.fido;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;

import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.model.Owner;
import com.privatro.fido.model.Pet;

import java.io.ObjectInputStream;

import java.lang.reflect.Field;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: the saved data a test starts from, and a user's taps, typing and picks.
 * DataHelper is a process-wide singleton, so each test drops it, as a new start of the app would.
 */
public final class AppDriver {

    /**
     * 24L makes the arithmetic long: 2*365*DAY = 63,072,000,000 ms would overflow int, which ends
     * at about 24.8 days.
     */
    public static final long DAY = 24L * 3600 * 1000;

    private AppDriver() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets the data in memory, as a new start of the app does. */
    public static void restart() throws Exception {
        // Fails with NoSuchFieldException if DataHelper's static field is renamed.
        final Field helper = DataHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        // null receiver because the field is static; the next getInstance then builds a fresh
        // helper.
        helper.set(null, null);
    }

    /** Saves an owner with one pet, born two years ago and taken a year ago, and forgets it in memory. */
    public static Pet saveOwnerWithPet(final String petName) throws Exception {
        restart();
        DataHelper.getInstance().setNewOwner("Ann", "Lee", context());
        final Pet pet = new Pet();
        pet.setName(petName);
        // Relative to now, so the pet's age does not drift between runs; leap days are ignored.
        pet.setStartDate(new Date(System.currentTimeMillis() - 2 * 365 * DAY));
        pet.setEndDate(new Date(System.currentTimeMillis() - 365 * DAY));
        DataHelper.getInstance().getOwner().addPet(pet);
        DataHelper.getInstance().saveDataToFile(context());
        // Forgets memory after saving, so the test has to load from the file.
        restart();
        return pet;
    }

    /** @return the owner as the data file holds it, read without touching the app's memory */
    public static Owner savedOwner() throws Exception {
        // Reads fido.dat straight from app files; try-with-resources closes the stream even if
        // readObject throws.
        try (ObjectInputStream in = new ObjectInputStream(context().openFileInput("fido.dat"))) {
            return (Owner) in.readObject();
        }
    }

    /** @return the first pet as the data file holds it */
    public static Pet savedPet() throws Exception {
        // Throws IndexOutOfBoundsException if the file holds no pet.
        return savedOwner().getPets().get(0);
    }

    /** Saves an owner and pet, then loads them with the pet selected, as the home screen leaves them. */
    public static Pet loadSavedPet() throws Exception {
        saveOwnerWithPet("Rex");
        DataHelper.getInstance().loadFromFile(context());
        final Pet pet = DataHelper.getInstance().getListOfPets().get(0);
        DataHelper.getInstance().setSelectedPet(pet);
        return pet;
    }

    /** Taps the editor's save button: the editor closes and its result goes back to its opener. */
    public static void save(final Activity opener, final Activity editor, final int saveId) {
        tap(editor, saveId);
        // Asserted first, so a refused save fails here rather than with a missing result.
        assertTrue(editor.isFinishing());
        returnResult(opener, editor);
    }

    /** Builds the activity that was started last, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(final Activity from) throws Exception {
        // peek leaves the intent queued for returnResult, which takes it with
        // getNextStartedActivity.
        final Intent intent = shadowOf(from).peekNextStartedActivity();
        final Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Built from a parcelled copy, so the activity gets copies as on a device. setup runs
        // create, start and resume.
        return Robolectric.buildActivity(cls, parcelled(intent)).setup().get();
    }

    /** A copy of the intent, as another activity receives it on a device: its extras are copies. */
    public static Intent parcelled(final Intent intent) {
        final Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading back what was written.
        parcel.setDataPosition(0);
        final Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Hands the result of the finished child to the activity that started it. */
    public static void returnResult(final Activity parent, final Activity child) {
        // Consumes the queued intent, so each returnResult matches one started activity.
        final Intent request = shadowOf(parent).getNextStartedActivity();
        // The result is parcelled too, so the opener gets copies, as on a device.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(),
                parcelled(shadowOf(child).getResultIntent()));
    }

    public static void type(final Activity activity, final int id, final String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(final Activity activity, final int id) {
        // performClick runs the listener at once, on this thread.
        activity.findViewById(id).performClick();
    }

    /** Taps a date button and picks a day in its date picker. */
    public static void pickDate(final Activity activity, final int id, final int year, final int month,
            final int day) {
        tap(activity, id);
        final DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month counts from 0, like Calendar.MONTH.
        dialog.updateDate(year, month, day);
        press(dialog, Dialog.BUTTON_POSITIVE);
    }

    /** Picks an hour in the time picker on show. */
    public static void pickTime(final int hour, final int minute) {
        // Expects the time picker to be the latest dialog, opened by a date pick or a meal's hour
        // button.
        final TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        press(dialog, Dialog.BUTTON_POSITIVE);
    }

    /** @return the message of the alert on show */
    public static String alertMessage() {
        final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // null when the latest alert is no longer showing, so an alert closed earlier is not
        // counted.
        return alert.isShowing() ? shadowOf(alert).getMessage().toString() : null;
    }

    /** Taps Save and expects the editor to stay open with the given alert. */
    public static String saveRefused(final Activity editor, final int saveId) {
        tap(editor, saveId);
        assertFalse(editor.isFinishing());
        final String message = alertMessage();
        // Dismissed so the next alertMessage does not return this message again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return message;
    }

    /** Taps the editor's delete button and confirms with Yes. */
    public static void deleteConfirmed(final Activity editor, final int deleteId) {
        tap(editor, deleteId);
        press(ShadowAlertDialog.getLatestAlertDialog(), Dialog.BUTTON_POSITIVE);
    }

    /** Presses a button of a dialog; the dialog hands the press on through the main looper. */
    public static void press(final AlertDialog dialog, final int button) {
        dialog.getButton(button).performClick();
        // The click only posts the press; idling the main looper runs the listener before
        // returning.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
