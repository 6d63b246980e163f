/*
 * Robolectric tests of the reminders list, its editor and ReminderController. openReminders writes
 * a saved pet with the given upcoming events, relaunches, and opens the list. That list then
 * serves as the parent of every editor. Results are checked three ways: on rows built from the two
 * adapters (reminder_list for upcoming, reminder_list_2 for past), on ShadowAlarmManager's alarms,
 * and on the pet that AppDriver.savedPet reads back. The last test calls ReminderController
 * directly, where getUpToDateList(0) is the past list and getUpToDateList(1) the upcoming one.
 */
package com.privatro.fido;

import static com.privatro.fido.AppDriver.DAY;
import static com.privatro.fido.AppDriver.next;
import static com.privatro.fido.AppDriver.pickDate;
import static com.privatro.fido.AppDriver.pickTime;
import static com.privatro.fido.AppDriver.returnResult;
import static com.privatro.fido.AppDriver.saveRefused;
import static com.privatro.fido.AppDriver.tap;
import static com.privatro.fido.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.controller.ReminderController;
import com.privatro.fido.gui.activities.MainActivity;
import com.privatro.fido.gui.activities.ReminderEditorActivity;
import com.privatro.fido.gui.activities.RemindersListActivity;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Event;
import com.privatro.fido.model.Pet;
import com.privatro.fido.notification.ReminderService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Reminders: add, list, edit and delete upcoming events, and the past events with their costs.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private MainActivity main;
    /**
     * The reminders list that every editor here is opened from and saved back to.
     */
    private RemindersListActivity list;

    /** A saved pet with the given events in its upcoming list, and its reminders open. */
    private void openReminders(final Event... upcoming) throws Exception {
        final Pet pet = AppDriver.loadSavedPet();
        for (final Event e : upcoming) {
            // Events are appended in the given order, unsorted, whether or not their start has
            // passed. Saving and restarting makes the app load them from the file.
            pet.getFutureEvents().add(e);
        }
        DataHelper.getInstance().saveDataToFile(AppDriver.context());
        AppDriver.restart();
        main = (MainActivity) StartTest.launch();
        tap(main, R.id.home_open_reminders_btn);
        list = next(main);
    }

    /**
     * Start and end are equal. The notes "Notes of <title>" are what the past-event dialog test
     * looks for.
     */
    private static Event event(final String title, final long start) {
        final Event e = new Event();
        e.setTitle(title);
        e.setStartDate(new Date(start));
        e.setEndDate(new Date(start));
        e.setNotes("Notes of " + title);
        return e;
    }

    private ReminderEditorActivity openAdd() throws Exception {
        // Adding is a menu item on the list's action bar.
        shadowOf(list).clickMenuItem(R.id.action_add_object);
        return next(list);
    }

    private ReminderEditorActivity openRow(final int listId, final int position) throws Exception {
        ((ListView) list.findViewById(listId)).performItemClick(null, position, 0);
        return next(list);
    }

    private void save(final ReminderEditorActivity editor) {
        AppDriver.save(list, editor, R.id.save_event_button);
    }

    private String cell(final int listId, final int position, final int id) {
        final ListView listView = list.findViewById(listId);
        // A fresh row view is built for the position, so the row need not be on screen.
        final View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<Event> saved(final boolean upcoming) throws Exception {
        final Pet pet = AppDriver.savedPet();
        // true selects the pet's future events and false its past ones, both taken from
        // AppDriver.savedPet.
        return upcoming ? pet.getFutureEvents() : pet.getPastEvents();
    }

    /** Fills the form of an event starting on the given day at 10:30 and ending at 11:30. */
    private static void fill(final ReminderEditorActivity editor, final String title, final Calendar day) {
        type(editor, R.id.event_editview, title);
        type(editor, R.id.event_place_edittext, "Clinic");
        // Each pickTime follows its pickDate, giving a start at 10:30 and an end at 11:30 on the
        // same day.
        pickDate(editor, R.id.event_datepicker_startbutton, day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        pickTime(10, 30);
        pickDate(editor, R.id.event_datepicker_endbutton, day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        pickTime(11, 30);
    }

    private static Calendar inDays(final int days) {
        // Keeps the current time of day and shifts the date; -2 gives two days ago.
        final Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day;
    }

    @Test
    public void addedEventsAreListedSortedSavedAndNotified() throws Exception {
        openReminders();
        ReminderEditorActivity editor = openAdd();
        // The vet visit, 10 days ahead, is added first.
        fill(editor, "Vet visit", inDays(10));
        ((CheckBox) editor.findViewById(R.id.event_all_day_checkbox)).setChecked(true);
        ((Spinner) editor.findViewById(R.id.event_spinner)).setSelection(2);
        // The amount is typed as text and stored as the double 40.5.
        type(editor, R.id.event_amount_edittext, "40.5");
        type(editor, R.id.event_notes_edittext, "Bring the booklet");
        ((CheckBox) editor.findViewById(R.id.event_notification_checkbox)).setChecked(true);
        save(editor);

        editor = openAdd();
        // Grooming, 3 days ahead, is added second and leaves the notification box unticked.
        fill(editor, "Grooming", inDays(3));
        save(editor);

        // Grooming is listed first although it was added last, because upcoming rows are sorted by
        // start.
        assertEquals("Grooming", cell(R.id.reminder_list, 0, R.id.reminder_list_event_name));
        assertEquals("Vet visit", cell(R.id.reminder_list, 1, R.id.reminder_list_event_name));
        final Calendar vetDay = inDays(10);
        assertEquals(String.valueOf(vetDay.get(Calendar.DAY_OF_MONTH)),
                cell(R.id.reminder_list, 1, R.id.reminder_list_day_number));
        // Weekday and month are compared as English short names, so this expects the default
        // locale to format the same way.
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(vetDay.getTime()),
                cell(R.id.reminder_list, 1, R.id.reminder_list_day_name));
        assertEquals(new SimpleDateFormat("MMM", Locale.ENGLISH).format(vetDay.getTime()),
                cell(R.id.reminder_list, 1, R.id.reminder_list_month_short));
        // The row shows 10:30 even though all-day is ticked.
        assertEquals("10:30", cell(R.id.reminder_list, 1, R.id.reminder_list_hour));
        assertEquals("Clinic", cell(R.id.reminder_list, 1, R.id.reminder_list_place));
        final ListView listView = list.findViewById(R.id.reminder_list);
        final View card = listView.getAdapter().getView(1, null, listView).findViewById(R.id.reminder_background);
        // Type position 2 gives the magenta reminder background.
        assertEquals(R.drawable.ic_remindersquare_magenta, shadowOf(card.getBackground()).getCreatedFromResId());

        final ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (AlarmManager) list.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Saving comes before sorting in ReminderController.add, so the file keeps the order of adding
        final Event vet = saved(true).get(0);
        assertEquals("Vet visit", vet.getTitle());
        assertEquals(40.5, vet.getAmount(), 0);
        assertEquals(2, vet.getDetails());
        assertTrue(vet.isAllDay());
        assertEquals("Bring the booklet", vet.getNotes());
        // The alarm rings 15 minutes (15 × 60000 ms) before the start, e.g. 10:15 for a 10:30
        // start.
        assertEquals(vet.getStartDate().getTime() - 15 * 60000, alarm.getTriggerAtMs());
        assertEquals(ReminderService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anEventNeedsATitleAndAnEndAfterItsStartAndItsAmountDefaultsToZero() throws Exception {
        openReminders();
        final ReminderEditorActivity editor = openAdd();
        ((CheckBox) editor.findViewById(R.id.event_notification_checkbox)).setChecked(true);
        // With nothing filled in, the title check refuses the save first.
        assertEquals(Constants.EVENT_ALERT_STRING, saveRefused(editor, R.id.save_event_button));
        fill(editor, "Walk", inDays(2));
        final Calendar before = inDays(1);
        // An end at 9:00 one day before the start is refused with HOUR_ALERT.
        pickDate(editor, R.id.event_datepicker_endbutton, before.get(Calendar.YEAR), before.get(Calendar.MONTH),
                before.get(Calendar.DAY_OF_MONTH));
        pickTime(9, 0);
        assertEquals(Constants.HOUR_ALERT_STRING, saveRefused(editor, R.id.save_event_button));
        // A refused save sets no alarm
        final AlarmManager alarms = editor.getSystemService(AlarmManager.class);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        final Calendar after = inDays(2);
        // The end moves to the start's day at 12:00, after the 10:30 start, so the save is
        // accepted.
        pickDate(editor, R.id.event_datepicker_endbutton, after.get(Calendar.YEAR), after.get(Calendar.MONTH),
                after.get(Calendar.DAY_OF_MONTH));
        pickTime(12, 0);
        save(editor);
        // The amount field was left empty and is stored as 0.0.
        assertEquals(0.0, saved(true).get(0).getAmount(), 0);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void anUpcomingEventIsEditedAndItsNotificationCancelled() throws Exception {
        openReminders();
        ReminderEditorActivity editor = openAdd();
        fill(editor, "Vet", inDays(4));
        ((CheckBox) editor.findViewById(R.id.event_notification_checkbox)).setChecked(true);
        save(editor);
        final AlarmManager alarms = list.getSystemService(AlarmManager.class);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Tapping row 0 opens the editor filled with that event's values.
        editor = openRow(R.id.reminder_list, 0);
        assertEquals("Vet", ((EditText) editor.findViewById(R.id.event_editview)).getText().toString());
        assertEquals("Clinic", ((EditText) editor.findViewById(R.id.event_place_edittext)).getText().toString());
        assertTrue(((CheckBox) editor.findViewById(R.id.event_notification_checkbox)).isChecked());
        type(editor, R.id.event_editview, "Vaccine");
        ((CheckBox) editor.findViewById(R.id.event_notification_checkbox)).setChecked(false);
        save(editor);

        assertEquals("Vaccine", cell(R.id.reminder_list, 0, R.id.reminder_list_event_name));
        // Unticking the notification cancels the alarm set by the first save.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("Vaccine", saved(true).get(0).getTitle());
        // The edit replaced the event rather than adding a copy.
        assertEquals(1, saved(true).size());

        // Moved into the past, it goes to the past events
        editor = openRow(R.id.reminder_list, 0);
        // The dates move to two days ago, so on saving the event leaves the upcoming list.
        fill(editor, "Vaccine", inDays(-2));
        save(editor);
        assertTrue(saved(true).isEmpty());
        assertEquals(List.of("Vaccine"), saved(false).stream().map(Event::getTitle).toList());
    }

    @Test
    public void anUpcomingEventIsDeletedFromItsEditor() throws Exception {
        // The event is written straight into the saved data, 3 * DAY ahead.
        openReminders(event("Vet", System.currentTimeMillis() + 3 * DAY));
        final ReminderEditorActivity editor = openRow(R.id.reminder_list, 0);
        AppDriver.deleteConfirmed(editor, R.id.delete_event_button);
        returnResult(list, editor);
        assertEquals(0, ((ListView) list.findViewById(R.id.reminder_list)).getAdapter().getCount());
        assertTrue(saved(true).isEmpty());
    }

    private AlertDialog openPast(final int position) {
        ((ListView) list.findViewById(R.id.reminder_list_2)).performItemClick(null, position, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void pastEventsAreListedNewestFirstAndTakeAnAmountOrAreDeleted() throws Exception {
        final long now = System.currentTimeMillis();
        // All three events start in the future list. After loading, only Next stays there, and Old
        // and Recent move to the past list.
        openReminders(event("Old", now - 5 * DAY), event("Recent", now - DAY), event("Next", now + DAY));
        assertEquals(1, ((ListView) list.findViewById(R.id.reminder_list)).getAdapter().getCount());
        final TabHost tabs = list.findViewById(android.R.id.tabhost);
        // What a tap on "Past" does (Robolectric's TabHost draws no tab to tap)
        tabs.setCurrentTab(1);
        // Past rows are newest first: Recent, 1 day ago, above Old, 5 days ago.
        assertEquals("Recent", cell(R.id.reminder_list_2, 0, R.id.reminder_list_event_name));
        assertEquals("Old", cell(R.id.reminder_list_2, 1, R.id.reminder_list_event_name));

        AlertDialog dialog = openPast(1);
        // The dialog shows the event's notes and holds an EditText for the amount.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Notes of Old"));
        ((EditText) shadowOf(dialog).getView()).setText("25");
        AppDriver.press(dialog, Dialog.BUTTON_NEGATIVE);
        // The negative button stores 25 on Old. Index 1 of the saved past list is also Old, so the
        // file keeps the newest-first order.
        assertEquals(25.0, saved(false).get(1).getAmount(), 0);

        dialog = openPast(0);
        // The neutral button deletes the tapped event, here Recent.
        AppDriver.press(dialog, Dialog.BUTTON_NEUTRAL);
        assertEquals(1, ((ListView) list.findViewById(R.id.reminder_list_2)).getAdapter().getCount());
        assertEquals("Old", cell(R.id.reminder_list_2, 0, R.id.reminder_list_event_name));
        assertEquals(List.of("Old"), saved(false).stream().map(Event::getTitle).toList());
    }

    @Test
    public void controllerPutsEventsInTheirListSortedAndMovesPastOnes() throws Exception {
        // The controller works on the loaded pet's lists.
        AppDriver.loadSavedPet();
        final ReminderController controller = new ReminderController(AppDriver.context());
        final long now = System.currentTimeMillis();
        final Event past = event("Past", now - DAY);
        final Event later = event("Later", now + 5 * DAY);
        final Event sooner = event("Sooner", now + DAY);
        // add files each event as past or upcoming by its start.
        controller.add(past);
        controller.add(later);
        controller.add(sooner);
        assertEquals(List.of(past), controller.getUpToDateList(0));
        // Upcoming events are sorted by start: Sooner (1 day) before Later (5 days).
        assertEquals(List.of(sooner, later), controller.getUpToDateList(1));

        // Upcoming events whose start has passed move to the front of the past list, newest first
        final List<Event> upcoming = controller.getUpToDateList(1);
        final Event passed = event("Passed", now - 2 * DAY);
        final Event justPassed = event("Just passed", now - 1000);
        upcoming.add(0, justPassed);
        upcoming.add(0, passed);
        // Reading the upcoming list again drops the two events whose start has passed.
        assertEquals(List.of(sooner, later), controller.getUpToDateList(1));
        // They are put in front of the past list, newest first: Just passed (1 s ago), then Passed
        // (2 days ago). Past stays behind them even though it is newer than Passed.
        assertEquals(List.of(justPassed, passed, past), controller.getUpToDateList(0));

        // delete removes the event from the upcoming list.
        controller.delete(later);
        assertEquals(List.of(sooner), controller.getUpToDateList(1));
    }
}
