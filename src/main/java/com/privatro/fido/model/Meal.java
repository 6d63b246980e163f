package com.privatro.fido.model;

import com.privatro.fido.notification.INotification;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

/**
 * 
 * A class representing a meal for THE pet.
 * 
 */
public class Meal implements INotification, Serializable, IPickerHelper {

	private static final long serialVersionUID = -7609369362502104111L;

	/**
	 * Date of meal which when is time the users should eat. For this
	 * application: hours!
	 */
	private Date startDate;

	/**
	 * Name of food to eat
	 */
	private Food food;

	/**
	 * false --> no notification for this meal!
	 */
	private boolean notificationEnabled;

	/**
	 * Day of the week!
	 */
	private Pet.DayOfWeek day;

	/**
	 * Random integer identifier
	 */
	private int casualID;

	/**
	 * Becomes true once a notification has been set for this meal.
	 */
	private boolean alreadyNotifiable;

	/**
	 * The ID is random and is not checked for uniqueness, so two meals may share one.
	 */
	public Meal() {
		final Random casualNumber = new Random();
		setCasualID(casualNumber.nextInt());
	}

	/**
	 * @param hourOfDay
	 *            hourday selected
	 */
	public void setFirstDate(final Date hourOfDay) {
		this.startDate = hourOfDay;
	}

	/**
	 * @return true if notification is present
	 */
	public boolean isNotificationEnabled() {
		return this.notificationEnabled;
	}

	/**
	 * set notification
	 */
	public void setNotificationEnabled(final boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}

	/**
	 * @return food
	 */
	public Food getFood() {
		return food;
	}

	/**
	 * @param food
	 *            food
	 */
	public void setFood(final Food food) {
		this.food = food;
	}

	/**
	 * @return day week days
	 */
	public Pet.DayOfWeek getDay() {
		return day;
	}

	/**
	 * @param day
	 *            day of the week
	 */
	public void setDay(final Pet.DayOfWeek day) {
		this.day = day;
	}

	@Override
	public int getCasualID() {
		return casualID;
	}

	public void setCasualID(int casualID) {
		this.casualID = casualID;
	}

	@Override
	public void setAlreadyNotifiable(boolean alreadyNotifiable) {
		this.alreadyNotifiable = alreadyNotifiable;
	}

	public boolean isAlreadyNotifiable() {
		return alreadyNotifiable;
	}

	/**
	 * This method ignores its argument; the start date can only be set through setFirstDate or
	 * setEndDate.
	 */
	@Override
	public void setStartDate(final Date mStartDate) {

	}

	@Override
	public Date getStartDate() {
		return startDate;
	}

	@Override
	public void setEndDate(Date mEndDate) {
		// Meals have a single time, so the end date is stored in the start-date field.
		this.startDate = mEndDate;

	}

	@Override
	public Date getEndDate() {
		// Returns the same value as getStartDate.
		return startDate;
	}

	@Override
	public int getDetails() {
		// This gives the weekday index from 0 for Monday to 6 for Sunday; it throws if no day is
		// set.
		return day.ordinal();
	}

	@Override
	public String getTitle() {
		// Throws if no food has been set.
		return food.getName();
	}

}
