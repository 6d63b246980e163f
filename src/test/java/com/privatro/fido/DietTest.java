/*
 * Drives the diet screens under Robolectric: it opens the diet overview from the home screen, adds
 * meals through the editor, then reads back the next-meal labels, the list rows and the pet saved
 * in the file. The list shows today's meals until its switch turns on the week view, so tests flip
 * that switch before reading or opening a row for another day. Alarm checks read Robolectric's
 * shadow AlarmManager, and the last test calls DietController directly to check the week's order,
 * today's meals and the next meal.
 */
package com.privatro.fido;

import static com.privatro.fido.AppDriver.next;
import static com.privatro.fido.AppDriver.returnResult;
import static com.privatro.fido.AppDriver.saveRefused;
import static com.privatro.fido.AppDriver.tap;
import static com.privatro.fido.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.privatro.fido.controller.DietController;
import com.privatro.fido.gui.activities.DietEditorActivity;
import com.privatro.fido.gui.activities.DietOverviewActivity;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Food;
import com.privatro.fido.model.Meal;
import com.privatro.fido.model.Pet;
import com.privatro.fido.notification.DietService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Diet: add, list today or the week, the next meal, edit, delete and meal notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class DietTest {

    /**
     * The overview opened by openDiet; every helper below reads or drives it, so openDiet must run
     * first.
     */
    private DietOverviewActivity diet;

    /** The weekday that many days from today. */
    private static Pet.DayOfWeek day(final int days) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Calendar numbers Sunday 1 and Monday 2, so adding 5 and taking mod 7 indexes the values
        // with Monday 0 and Sunday 6; for example, tomorrow seen from a Sunday is (2 + 5) % 7 = 0.
        return Pet.DayOfWeek.values()[(c.get(Calendar.DAY_OF_WEEK) + 5) % 7];
    }

    private void openDiet() throws Exception {
        AppDriver.saveOwnerWithPet("Rex");
        final android.app.Activity main = StartTest.launch();
        tap(main, R.id.home_open_diet_btn);
        diet = next(main);
    }

    private DietEditorActivity fillNew(final Pet.DayOfWeek day, final int hour, final int minute,
            final String food, final String grams) throws Exception {
        // Fills the editor for a new meal but does not save it, so callers can tick more fields or
        // check a refused save.
        shadowOf(diet).clickMenuItem(R.id.action_add_object);
        final DietEditorActivity editor = next(diet);
        ((Spinner) editor.findViewById(R.id.diet_day_picker)).setSelection(day.ordinal());
        tap(editor, R.id.diet_hour_button);
        AppDriver.pickTime(hour, minute);
        type(editor, R.id.diet_spinner, food);
        type(editor, R.id.diet_quantity_field, grams);
        return editor;
    }

    private void save(final DietEditorActivity editor) {
        AppDriver.save(diet, editor, R.id.save_diet_button);
    }

    private String text(final int id) {
        return ((TextView) diet.findViewById(id)).getText().toString();
    }

    /** The rows of the list as "day hour food grams". */
    private List<String> rows() {
        final ListView listView = diet.findViewById(R.id.dietoverview_list);
        final List<String> rows = new ArrayList<String>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, with no view to reuse, so its texts match
            // the current data.
            final View row = listView.getAdapter().getView(i, null, listView);
            rows.add(((TextView) row.findViewById(R.id.diet_list_day_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.diet_list_hour)).getText() + " "
                    + ((TextView) row.findViewById(R.id.diet_list_subject)).getText() + " "
                    + ((TextView) row.findViewById(R.id.diet_list_details)).getText());
        }
        return rows;
    }

    @Test
    public void mealsAreListedForTodayOrTheWeekWithTheNextMeal() throws Exception {
        openDiet();
        assertEquals("No available meals", text(R.id.diet_next_meal_name_txt));
        // Rows and labels show the first three characters of a day's name.
        final String tomorrow = day(1).toString().substring(0, 3);
        save(fillNew(day(1), 8, 0, "Meat", "200"));
        assertEquals("Meat", text(R.id.diet_next_meal_name_txt));
        assertEquals(tomorrow + " at 08:00", text(R.id.diet_next_meal_date_txt));
        // The list starts on today's meals, so tomorrow's meal shows in the labels but not in the
        // rows.
        assertTrue(rows().isEmpty());

        // A meal at the current minute still counts, so one today at 23:59 is always next
        save(fillNew(day(0), 23, 59, "Fish", "50"));
        final String today = day(0).toString().substring(0, 3);
        assertEquals("Today at 23:59", text(R.id.diet_next_meal_date_txt));
        assertEquals(List.of(today + " 23:59 Fish 50 gr"), rows());

        ((Switch) diet.findViewById(R.id.diet_switch)).setChecked(true);
        // The week view runs from Monday to Sunday.
        final List<String> week = new ArrayList<String>(List.of(today + " 23:59 Fish 50 gr", tomorrow + " 08:00 Meat 200 gr"));
        // On a Sunday, tomorrow is Monday and comes first in the week, so the Meat row moves to
        // index 0.
        if (day(0) == Pet.DayOfWeek.SUNDAY) {
            week.add(0, week.remove(1));
        }
        assertEquals(week, rows());
        // Both meals are in the saved file, not only on screen.
        assertEquals(2, AppDriver.savedPet().getWeeklyDiet().size());
    }

    @Test
    public void aMealNeedsAFoodAndItsGrams() throws Exception {
        openDiet();
        // saveRefused returns the alert shown; an empty food and then an empty gram count are each
        // refused with the same message.
        assertEquals(Constants.INCOMPLETE_DATA_STRING, saveRefused(fillNew(day(1), 8, 0, "", "200"), R.id.save_diet_button));
        assertEquals(Constants.INCOMPLETE_DATA_STRING, saveRefused(fillNew(day(1), 8, 0, "Meat", ""), R.id.save_diet_button));
        assertTrue(AppDriver.savedPet().getWeeklyDiet().isEmpty());
    }

    private DietEditorActivity openRow(final int position) throws Exception {
        ((ListView) diet.findViewById(R.id.dietoverview_list)).performItemClick(null, position, 0);
        return next(diet);
    }

    @Test
    public void aMealIsEditedThenDeleted() throws Exception {
        openDiet();
        save(fillNew(day(0), 23, 59, "Fish", "50"));
        // Row 0 is today's only meal, and its editor opens filled with the saved food, grams and
        // day.
        DietEditorActivity editor = openRow(0);
        assertEquals("Fish", ((EditText) editor.findViewById(R.id.diet_spinner)).getText().toString());
        assertEquals("50", ((EditText) editor.findViewById(R.id.diet_quantity_field)).getText().toString());
        assertEquals(day(0), ((Spinner) editor.findViewById(R.id.diet_day_picker)).getSelectedItem());
        type(editor, R.id.diet_quantity_field, "80");
        save(editor);
        // Editing changes the meal in place: still one row, now 80 gr.
        assertEquals(List.of(day(0).toString().substring(0, 3) + " 23:59 Fish 80 gr"), rows());
        assertEquals(80, AppDriver.savedPet().getWeeklyDiet().get(0).getFood().getQuantity());

        editor = openRow(0);
        // Deleting goes through a confirmation, and the overview is checked only after the
        // editor's result is returned to it.
        AppDriver.deleteConfirmed(editor, R.id.delete_meal_button);
        returnResult(diet, editor);
        assertTrue(rows().isEmpty());
        assertEquals("No available meals", text(R.id.diet_next_meal_name_txt));
        assertTrue(AppDriver.savedPet().getWeeklyDiet().isEmpty());
    }

    @Test
    public void aNotifiedMealHasAnAlarmOnItsDayUntilTurnedOff() throws Exception {
        openDiet();
        final DietEditorActivity editor = fillNew(day(1), 8, 0, "Meat", "200");
        ((CheckBox) editor.findViewById(R.id.diet_notification_enabled_chk)).setChecked(true);
        save(editor);
        final ShadowAlarmManager alarms = shadowOf(diet.getSystemService(AlarmManager.class));
        final ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        final Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, 1);
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // With the default 15-minute lead, a meal tomorrow at 08:00:00.000 rings tomorrow at
        // 07:45.
        assertEquals(at.getTimeInMillis() - 15 * 60000, alarm.getTriggerAtMs());
        assertEquals(DietService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // An edited meal's alarm carries the meal as saved last
        ((Switch) diet.findViewById(R.id.diet_switch)).setChecked(true);
        // The week view is needed here, since the meal is tomorrow and the today list would be
        // empty.
        DietEditorActivity edit = openRow(0);
        tap(edit, R.id.diet_hour_button);
        AppDriver.pickTime(9, 0);
        type(edit, R.id.diet_quantity_field, "170");
        save(edit);
        final ShadowAlarmManager.ScheduledAlarm edited = alarms.getNextScheduledAlarm();
        // 09:00 is 3600000 ms after 08:00, so the alarm moves to 08:45, still 15 minutes ahead.
        assertEquals(at.getTimeInMillis() + 3600000 - 15 * 60000, edited.getTriggerAtMs());
        // The meal carried by the alarm's intent is read after passing the intent through
        // AppDriver.parcelled, and it holds the new 170 grams and the 09:00 start.
        final Meal rung = (Meal) AppDriver.parcelled(shadowOf(edited.operation).getSavedIntent())
                .getSerializableExtra(Constants.NOTIFICATION_EXTRA);
        assertEquals(170, rung.getFood().getQuantity());
        assertEquals(at.getTimeInMillis() + 3600000, rung.getStartDate().getTime());

        edit = openRow(0);
        ((CheckBox) edit.findViewById(R.id.diet_notification_enabled_chk)).setChecked(false);
        save(edit);
        // Unticking the notification and saving leaves no alarm scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * A meal on the given weekday whose first date is today at that hour and minute; seconds and
     * milliseconds stay as the clock has them.
     */
    private static Meal meal(final Pet.DayOfWeek day, final int hour, final int minute) {
        final Meal meal = new Meal();
        meal.setDay(day);
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        meal.setFirstDate(c.getTime());
        meal.setFood(new Food("Food", 1));
        return meal;
    }

    @Test
    public void controllerOrdersTheWeekAndFindsTodayAndTheNextMeal() throws Exception {
        AppDriver.loadSavedPet();
        final DietController controller = new DietController(AppDriver.context());
        // With no meals, getNextMeal returns null.
        assertNull(controller.getNextMeal());

        final Meal friday = meal(Pet.DayOfWeek.FRIDAY, 10, 0);
        final Meal mondayLate = meal(Pet.DayOfWeek.MONDAY, 9, 0);
        final Meal mondayEarly = meal(Pet.DayOfWeek.MONDAY, 7, 30);
        controller.add(friday);
        controller.add(mondayLate);
        controller.add(mondayEarly);
        // Added as Friday, Monday 09:00 and Monday 07:30, the week comes back sorted by day and
        // then by time.
        assertEquals(List.of(mondayEarly, mondayLate, friday), controller.getWeeklyDiet());

        controller.delete(friday);
        controller.delete(mondayLate);
        controller.delete(mondayEarly);
        final Meal today = meal(day(0), 12, 0);
        controller.add(today);
        controller.add(meal(day(1), 12, 0));
        // getTodayDiet keeps today's meal and drops tomorrow's, though both are at 12:00.
        assertEquals(List.of(today), controller.getTodayDiet());

        // Two days ago is five days ahead: later this week, or first of the next one
        controller.delete(today);
        // Only tomorrow's meal remains, so removing index 0 empties the controller.
        controller.delete(controller.getWeeklyDiet().get(0));
        final Meal twoDaysAgo = meal(day(-2), 12, 0);
        controller.add(meal(day(-1), 12, 0));
        controller.add(twoDaysAgo);
        // Yesterday's meal recurs in six days and the one from two days ago in five, so the older
        // one is next.
        assertEquals(twoDaysAgo, controller.getNextMeal());
    }
}
