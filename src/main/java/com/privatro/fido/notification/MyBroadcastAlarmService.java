package com.privatro.fido.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Event;
import com.privatro.fido.model.Meal;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
	This service is started by MyBroadcastReceiver. It loads the saved data through the
	DataHelper and schedules an alarm for each notifiable event or meal.
*/


public class MyBroadcastAlarmService extends Service {
	
	/**
	 * This list holds Event and Meal items; any item that is not an Event is treated as a Meal.
	 */
	private List<INotification> notificableList;

	@Override
	public void onCreate() {
		DataHelper data=DataHelper.getInstance();
		try {
			// If loading fails, only a log line is written and scheduling still continues with
			// whatever the DataHelper already holds.
			data.loadFromFile(getApplicationContext());
		} catch (ClassNotFoundException | IOException e) {
			Log.v(Constants.ERROR, Constants.STHING_WRONG + getClass());
		}
		notificableList=data.getNotificableEvents();
		
		for(int i=0; i<notificableList.size(); i++){
			Log.i("Notificable list size", notificableList.size()+" "+notificableList.get(i));
			setAlarm(this, notificableList.get(i), notificableList.get(i) instanceof Event ? ReminderService.class : DietService.class);
		}
		// Stopped once done, so that a next start creates it and sets the alarms again.
		stopSelf();
	}

	/**
	 * Sets the alarm that starts service with the item, the owner's minutes before its start. Only
	 * meals are shifted forward when their time has passed: a past meal is set at its time in the
	 * first week still to come, while a past event is still set at its original time.
	 */
	public static void setAlarm(final Context ctx, final INotification item, final Class<?> service) {
		final AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		final long minsBeforeNotification = DataHelper.getInstance().getOwner().getMinutesBeforeNotification();
		final Calendar cal = Calendar.getInstance();
		cal.setTime(item.getStartDate());
		while (item instanceof Meal && cal.getTime().before(new Date())) {
			cal.add(Calendar.DATE, Constants.WEEK_LENGTH);
		}
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() - minsBeforeNotification,
				getAlarmIntent(ctx, item, service));
	}

	/**
	 * The pending intent that starts service with the item. Its request code is the item's casual
	 * id, so items with the same id overwrite each other's pending alarm, and a changed item's alarm
	 * carries its new data.
	 */
	public static PendingIntent getAlarmIntent(final Context ctx, final INotification item, final Class<?> service) {
		final Intent intent = new Intent(ctx, service);
		intent.putExtra(Constants.NOTIFICATION_EXTRA, item);
		return PendingIntent.getService(ctx, item.getCasualID(), intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
