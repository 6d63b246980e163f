/*
 * Reacts to any broadcast it is registered for by starting MyBroadcastAlarmService, which reloads
 * the saved data and sets the alarms again.
 */
package com.privatro.fido.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privatro.fido.model.Constants;

public class MyBroadcastReceiver extends BroadcastReceiver{

	/**
	 * This Broadcast Receiver starts the MyBroadcastAlarmService, which schedules
	 * the Meal-/Reminder-Service notifications
	 * 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(Constants.BROADCAST_RECEIVER, Constants.STARTED);
		
		// No extras are passed; the service reads everything through DataHelper.
		Intent service = new Intent(context, MyBroadcastAlarmService.class);
		context.startService(service);
		
		
	}

	
	
	
}
