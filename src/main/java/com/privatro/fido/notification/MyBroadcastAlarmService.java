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
		
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		
		for(int i=0; i<notificableList.size(); i++){
			Log.i("Notificable list size", notificableList.size()+" "+notificableList.get(i));
			long minsBeforeNotification=DataHelper.getInstance().getOwner().getMinutesBeforeNotification();
			
			Intent service;
			if(notificableList.get(i) instanceof Event){ // a new Intent is built for each item so that every pending intent is created with its own id
				 service = new Intent(this, ReminderService.class);
				service.putExtra(Constants.NOTIFICATION_EXTRA, notificableList.get(i));
			}else{
				 service = new Intent(this, DietService.class);
				service.putExtra(Constants.NOTIFICATION_EXTRA, notificableList.get(i));
			}
			// Each alarm's request code is the item's casual id, so items with the same id
			// overwrite each other's pending alarm; a changed item's alarm carries its new data.
			PendingIntent pendingIntent = PendingIntent.getService(this, notificableList.get(i).getCasualID(), service, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			
			Calendar cal=Calendar.getInstance();
			cal.setTime(notificableList.get(i).getStartDate());

			// Only meals are shifted forward when their time has passed; a past event is still set
			// at its original time.
			while(notificableList.get(i) instanceof Meal && (cal.getTime().before(new Date()) )  ){
				cal.add(Calendar.DATE, Constants.WEEK_LENGTH); // a past meal is scheduled for the same time in the first week still to come
			}
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()-minsBeforeNotification, pendingIntent);
		}
		// Stopped once done, so that a next start creates it and sets the alarms again.
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
