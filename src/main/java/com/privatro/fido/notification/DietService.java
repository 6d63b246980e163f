/*
 * Supplies the meal parts of the notification AbstractService builds: the meal read from the start
 * intent, its start time, food name and day name, and the diet overview screen opened on tap.
 */
package com.privatro.fido.notification;

import android.content.Intent;

import com.privatro.fido.gui.activities.DietOverviewActivity;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Meal;

import java.util.Date;

public class DietService extends AbstractService<Meal>{

	@Override
	public Intent getIntent() {
		return new Intent(this, DietOverviewActivity.class);
	}

	@Override
	public Meal getExtra(Intent i) {
		// Reads the Meal that getAlarmIntent put under this key.
		return (Meal) i.getSerializableExtra(Constants.NOTIFICATION_EXTRA);
	}

	@Override
	public Date setTime(Meal extra) {
		return extra.getStartDate();
	}

	@Override
	public String setTitle(Meal extra) {
		return extra.getFood().getName();
	}

	@Override
	public String setExtraDetails(Meal extra) {
		return extra.getDay().name();
	}

	@Override
	public int getID(Meal extra) {
		return extra.getCasualID();
	}

}
