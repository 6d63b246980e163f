package com.privatro.fido.model;

import com.privatro.fido.notification.INotification;

import java.util.Date;
import java.util.Random;

/**
 * 
 * An event of the pet (appointment, charge...), with its cost.
 * 
 */
public class Event implements INotification, IPickerHelper {

	/**
	 * Fixed so saved files stay readable; incompatible field changes would break reading them.
	 */
	private static final long serialVersionUID = 3360421785526290573L;

	/**
	 * Random integer identifier
	 */
	private int casualID;

	private String title;

	private String place;

	private Date startDate;

	private Date endDate;

	private boolean allDay;

	/**
	 * false --> no notification for this event!
	 */
	private boolean notification;

	/**
	 * Becomes true once a notification has been set for this event.
	 */
	private boolean alreadyNotifiable;

	private String notes;

	/**
	 * Index of Constants.EVENT_TYPES.
	 */
	private int type;

	/**
	 * Cost of the event.
	 */
	private double amount;

	/**
	 * The ID is random, like the one of a meal.
	 */
	public Event() {
		final Random casualNumber = new Random();
		// Any int, negative ones included.
		this.casualID = casualNumber.nextInt();
	}

	@Override
	public int getCasualID() {
		return this.casualID;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	/**
	 * @param title
	 *            title of the event
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * @return place
	 */
	public String getPlace() {
		return this.place;
	}

	/**
	 * @param place
	 *            place of the event
	 */
	public void setPlace(final String place) {
		this.place = place;
	}

	@Override
	public Date getStartDate() {
		return this.startDate;
	}

	@Override
	public void setStartDate(final Date date) {
		this.startDate = date;
	}

	@Override
	public Date getEndDate() {
		return this.endDate;
	}

	@Override
	public void setEndDate(final Date mEndDate) {
		this.endDate = mEndDate;
	}

	/**
	 * @return true if the event lasts all day
	 */
	public boolean isAllDay() {
		return this.allDay;
	}

	/**
	 * @param allDay
	 *            true if the event lasts all day
	 */
	public void setAllDay(final boolean allDay) {
		this.allDay = allDay;
	}

	/**
	 * @return true if notification is wanted
	 */
	public boolean isNotifiable() {
		// The user's wish. isAlreadyNotifiable says whether an alarm has actually been set.
		return this.notification;
	}

	/**
	 * @param notification
	 *            true if notification is wanted
	 */
	public void setNotification(final boolean notification) {
		this.notification = notification;
	}

	/**
	 * @return true once a notification has been set
	 */
	public boolean isAlreadyNotifiable() {
		return this.alreadyNotifiable;
	}

	@Override
	public void setAlreadyNotifiable(final boolean isNotifiable) {
		// Set true by notifyEvent and false by deleteNotification.
		this.alreadyNotifiable = isNotifiable;
	}

	/**
	 * @return notes
	 */
	public String getNotes() {
		return this.notes;
	}

	/**
	 * @param notes
	 *            notes of the event
	 */
	public void setNotes(final String notes) {
		this.notes = notes;
	}

	/**
	 * @param type
	 *            index of Constants.EVENT_TYPES
	 */
	public void setType(final int type) {
		this.type = type;
	}

	@Override
	public int getDetails() {
		// The type of the event, an index of Constants.EVENT_TYPES.
		return this.type;
	}

	/**
	 * @return cost of the event
	 */
	public double getAmount() {
		return this.amount;
	}

	/**
	 * @param amount
	 *            cost of the event
	 */
	public void setAmount(final double amount) {
		this.amount = amount;
	}

}
