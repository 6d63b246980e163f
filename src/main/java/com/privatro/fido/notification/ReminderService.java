/*
 * Supplies the reminder parts of the notification AbstractService builds: the event read from the
 * start intent, its start time, title and place, and the reminders list opened on tap.
 */
package com.privatro.fido.notification;

import android.content.Intent;

import com.privatro.fido.gui.activities.RemindersListActivity;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Event;

import java.util.Date;

/**
 * 
 * A specific implementation of the AbstractService for reminders
 *
 */
public class ReminderService extends AbstractService<Event>{

	@Override
	public Intent getIntent() {
		return new Intent(this, RemindersListActivity.class);
	}

	@Override
	public Event getExtra(Intent i) {
		// Reads the Event that getAlarmIntent put under this key; MyBroadcastAlarmService sends
		// only Event items to this service.
		return (Event) i.getSerializableExtra(Constants.NOTIFICATION_EXTRA);
	}

	@Override
	public Date setTime(Event extra) {
		return extra.getStartDate();
	}

	@Override
	public String setTitle(Event extra) {
		return extra.getTitle();
	}

	@Override
	public String setExtraDetails(Event extra) {
		return extra.getPlace();
	}
	@Override
	public int getID(Event extra) {
		return extra.getCasualID();
	}
	
}
