package com.privatro.fido.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.privatro.fido.R;
import com.privatro.fido.model.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * This is the abstract class for both Meals and Reminders Notification Service. By making this you can generalize the notification creating
 * function since there are so many things in common between Meals and Reminders
 * @param <X> the type of item the notification is about
 */
public abstract class AbstractService<X> extends Service{

	private X extra;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
//		description:
//			Called each time the service is started; it builds and shows the notification
//			and then stops the service.
//		params:
//			Intent:
//				Is the data structure which contains the information regarding the event that needs notification.
//
//		returns:
//			The value returned by super.onStartCommand.
		
		Random random=new Random();
		// The same random value is the pending intent's request code and the notification id, so
		// each start posts a separate notification instead of replacing an earlier one.
		int casual=random.nextInt(); // randomly generated  id. 
		Intent i=getIntent(); // the activity opened from the notification
		// FLAG_ONE_SHOT lets the pending intent fire only once; both the content tap and the
		// action button share it.
		PendingIntent pendingIntent=PendingIntent.getActivity(this, casual, i, PendingIntent.FLAG_ONE_SHOT);// pending intent is used instead of the simpler Intent
																							//as gives the Notification Manager permission to perform the intent of behalf of the calling process
		
		extra=getExtra(intent); // the item carried by the Intent
		// The notification text shows only hour and minute from setTime, formatted in 24-hour
		// form, for example "at: 07:30. ".
		Calendar cal=Calendar.getInstance();
		cal.setTime(setTime(extra));
		SimpleDateFormat sdf=new SimpleDateFormat(Constants.HH_MM, Locale.ENGLISH); // formatting the output of the date
		Notification.Builder notifyBuilder=new Notification.Builder(this)
				.setContentTitle(setTitle(extra)) // the title of the NOtification
				.setContentText(Constants.AT+sdf.format(cal.getTime())+Constants.DOT+setExtraDetails(extra)) // text that appears in the notification window
				.setSmallIcon(R.drawable.ic_launcher) // this is the icon that is shown if the notification window is minimized
				.setContentIntent(pendingIntent) // pending intent that gives the Notification Manager the permission to launch the activity 
				.addAction(0, Constants.OPEN_VIEW, pendingIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL); // default is vibrate,sound etc
		// Notification.Builder.build needs API level 16 or later.
		Notification notification=notifyBuilder.build();
		NotificationManager notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		notificationManager.notify(casual, notification);

		// The service handles one intent per start and stops itself straight after posting, so it
		// never stays running between alarms.
		this.stopSelf(); // the service is stopped once the notification is shown
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v(Constants.STARTED, null);
		return null;
	} 
	/**
	 * Returns the activity that the notification opens when tapped.
	 */
	public abstract Intent getIntent();
	

	/**
	 * Reads the item that the scheduler put under the "Notification" extra.
	 */
	public abstract X getExtra(Intent i);
	public abstract Date setTime(X extra);
	public abstract String setTitle(X extra);
	public abstract String setExtraDetails(X extra);
	/**
	 * Subclasses return the item's casual id.
	 */
	public abstract int getID(X extra);

}
