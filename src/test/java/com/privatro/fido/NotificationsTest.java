/*
 * Checks the reminder and meal alarms under Robolectric: the lead time set on the info screen, the
 * alarms set at boot through MyBroadcastAlarmService, and the notifications those alarms post.
 * saveNotifiables stores a pet with one notifiable event and one notifiable meal, then restarts;
 * the event and meal fields keep them so that tests can compute the expected times. Alarms are
 * read from the shadow AlarmManager and told apart by the service their intent starts, which
 * alarmOf and fire rely on.
 */
package com.privatro.fido;

import static com.privatro.fido.AppDriver.DAY;
import static com.privatro.fido.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.gui.activities.DietOverviewActivity;
import com.privatro.fido.gui.activities.InfoActivity;
import com.privatro.fido.gui.activities.RemindersListActivity;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Event;
import com.privatro.fido.model.Food;
import com.privatro.fido.model.Meal;
import com.privatro.fido.model.Pet;
import com.privatro.fido.notification.DietService;
import com.privatro.fido.notification.MyBroadcastAlarmService;
import com.privatro.fido.notification.ReminderService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The notification lead time, the alarms set again at boot, and the notifications they post.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Event event;
    private Meal meal;

    /** Saves a pet with a notifiable event in two days and a notifiable meal at 08:00, the given days away. */
    private void saveNotifiables(final int mealDays) throws Exception {
        final Pet pet = AppDriver.loadSavedPet();
        event = new Event();
        event.setTitle("Vet");
        event.setPlace("Clinic");
        event.setStartDate(new Date(System.currentTimeMillis() + 2 * DAY));
        event.setNotification(true);
        pet.getFutureEvents().add(event);
        meal = new Meal();
        meal.setFood(new Food("Meat", 200));
        // The meal's day is fixed at Tuesday whatever its first date, and the meal notification
        // shows this day.
        meal.setDay(Pet.DayOfWeek.TUESDAY);
        final Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, mealDays);
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 0);
        // The first date is mealDays from today at 08:00; seconds and milliseconds stay as the
        // clock has them.
        meal.setFirstDate(at.getTime());
        meal.setNotificationEnabled(true);
        pet.getWeeklyDiet().add(meal);
        DataHelper.getInstance().saveDataToFile(AppDriver.context());
        // Saved before the restart, so the code under test reads them back from the file.
        AppDriver.restart();
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(AppDriver.context().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** @return the time of the alarm that starts the given service */
    private static long alarmOf(final Class<?> service) {
        // Returns the first alarm whose intent starts the service; when there is none, the test
        // fails with an AssertionError.
        for (final ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(service.getName())) {
                return alarm.getTriggerAtMs();
            }
        }
        throw new AssertionError("No alarm for " + service);
    }

    @Test
    public void infoScreenSavesTheLeadTimeAndSetsTheAlarmsAgain() throws Exception {
        saveNotifiables(-8);
        final android.app.Activity main = StartTest.launch();
        final ListView drawer = main.findViewById(R.id.left_drawer);
        // The drawer's last item opens the info screen.
        drawer.performItemClick(null, drawer.getAdapter().getCount() - 1, 0);
        final InfoActivity info = next(main);
        final EditText minutes = info.findViewById(R.id.info_edittext);
        // The saved 900000 ms shows as 15 minutes.
        assertEquals("15", minutes.getText().toString());

        minutes.setText("121");
        minutes.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 121 is refused with an alert, and the non-number below is not saved either: the lead
        // time stays at 15 minutes and no alarm is set.
        assertEquals(Constants.MINUTES_ALERT_STRING, AppDriver.alertMessage());
        minutes.setText("half");
        minutes.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(15 * 60000, AppDriver.savedOwner().getMinutesBeforeNotification());
        assertEquals(0, alarms().size());

        minutes.setText("30");
        minutes.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Typing 30 stores 30 * 60000 = 1800000 ms, and saving sets both alarms again.
        assertEquals(30 * 60000, AppDriver.savedOwner().getMinutesBeforeNotification());
        assertEquals(Constants.MINS_SAVED, ShadowToast.getTextOfLatestToast());
        assertEquals(2, alarms().size());
        assertEquals(event.getStartDate().getTime() - 30 * 60000, alarmOf(ReminderService.class));
        // The meal's first date was 8 days ago; one week on is still past and two weeks on is 6
        // days ahead, so the alarm is 14 days after the first date, less 30 minutes.
        assertEquals(meal.getStartDate().getTime() + 14 * DAY - 30 * 60000, alarmOf(DietService.class));
    }

    @Test
    public void bootSetsAnAlarmForEachNotifiableItemAndAPastMealAtItsNextWeeklyTimeWithTheLeadTime() throws Exception {
        saveNotifiables(-8);
        AppDriver.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.idle();
        final Intent started = shadowOf(AppDriver.context()).getNextStartedService();
        // The shadow context records the started service without running it, so the service is
        // built and created from that intent below.
        assertEquals(MyBroadcastAlarmService.class.getName(), started.getComponent().getClassName());
        // Done, it stops, so that a next start sets the alarms again
        assertTrue(shadowOf(Robolectric.buildService(MyBroadcastAlarmService.class, started).create().get())
                .isStoppedBySelf());

        // With the default 15-minute lead, the event rings 15 minutes before its start, and the
        // meal 15 minutes before its time 14 days on.
        assertEquals(2, alarms().size());
        assertEquals(event.getStartDate().getTime() - 15 * 60000, alarmOf(ReminderService.class));
        assertEquals(meal.getStartDate().getTime() + 14 * DAY - 15 * 60000, alarmOf(DietService.class));
    }

    /** Fires the alarm of the service, as the alarm manager does, and returns what it posts. */
    @SuppressWarnings("unchecked")
    private static Notification fire(final Class<?> service) throws Exception {
        final NotificationManager manager = AppDriver.context().getSystemService(NotificationManager.class);
        // Earlier notifications are cleared, so only what this alarm posts is counted.
        manager.cancelAll();
        for (final ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // The saved intent goes through AppDriver.parcelled first, and the service then runs
            // with flags 0 and start id 1, as if the alarm had fired.
            final Intent intent = AppDriver.parcelled(shadowOf(alarm.operation).getSavedIntent());
            if (intent.getComponent().getClassName().equals(service.getName())) {
                Robolectric.buildService((Class<? extends Service>) service, intent).create().startCommand(0, 1);
            }
        }
        final List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static String opened(final PendingIntent intent) {
        return shadowOf(intent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void alarmsPostTheNotificationsOfTheEventAndTheMeal() throws Exception {
        saveNotifiables(1);
        // Creating the service sets the alarms directly, without a boot broadcast.
        Robolectric.buildService(MyBroadcastAlarmService.class).create();

        Notification posted = fire(ReminderService.class);
        assertEquals("Vet", shadowOf(posted).getContentTitle());
        // The event text is its start time as HH:mm followed by its place, and tapping the
        // notification opens the reminders list.
        assertEquals("at: " + new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(event.getStartDate()) + ". Clinic",
                shadowOf(posted).getContentText());
        assertEquals(RemindersListActivity.class.getName(), opened(posted.contentIntent));

        posted = fire(DietService.class);
        assertEquals("Meat", shadowOf(posted).getContentTitle());
        // The meal text shows its hour and the day set on it, Tuesday, though its first date is
        // tomorrow.
        assertEquals("at: 08:00. TUESDAY", shadowOf(posted).getContentText());
        assertEquals(DietOverviewActivity.class.getName(), opened(posted.contentIntent));
    }
}
