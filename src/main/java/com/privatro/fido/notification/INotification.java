package com.privatro.fido.notification;

import java.io.Serializable;
import java.util.Date;

/**
 * This is the interface implemented by Events and Meals as they both need to be notified
 *
 */
public interface INotification extends Serializable{

	
	/**
	 * Events and Meals implement this so that one scheduler can handle both types.
	 */
	public String getTitle();
	/**
	 * The scheduler uses this as the alarm's request code, so it must be unique per item or alarms
	 * replace each other.
	 */
	public int getCasualID();
	public Date getStartDate();
	public int getDetails();
	public void setAlreadyNotifiable(boolean isNotifiable);
	
}
