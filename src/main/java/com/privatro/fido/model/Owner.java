package com.privatro.fido.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The owner of the pets: the root of all the data saved on disk.
 * 
 */
public class Owner implements Serializable {

	/**
	 * Owner is the root written to disk, so a change here affects reading the whole data file.
	 */
	private static final long serialVersionUID = -3124519755236114571L;

	/**
	 * Name of the owner.
	 */
	private final String name;

	/**
	 * Surname of the owner.
	 */
	private final String surname;

	/**
	 * The pets of the owner.
	 */
	private final List<Pet> pets = new ArrayList<Pet>();

	/**
	 * ID of the pet selected last.
	 */
	private int selectedPetID;

	/**
	 * How long before an event its notification fires, in milliseconds.
	 */
	private long minutesBeforeNotification = (long) Constants.DEFAULT_NOTIFICATION_TIME
			* Constants.MILLISECS_IN_A_MIN;

	/**
	 * @param name
	 *            name of the owner
	 * @param surname
	 *            surname of the owner
	 */
	public Owner(final String name, final String surname) {
		this.name = name;
		this.surname = surname;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return surname
	 */
	public String getSurname() {
		return this.surname;
	}

	/**
	 * @return the live list of pets
	 */
	public List<Pet> getPets() {
		// The list itself, not a copy: callers that change it change the owner.
		return this.pets;
	}

	/**
	 * @param pet
	 *            pet to add
	 */
	public void addPet(final Pet pet) {
		// No duplicate check; the same pet can be added twice.
		this.pets.add(pet);
	}

	/**
	 * @param petID
	 *            id of the selected pet
	 */
	public void setSelectedPetID(final int petID) {
		this.selectedPetID = petID;
	}

	/**
	 * @return the time before a notification, in milliseconds
	 */
	public long getMinutesBeforeNotification() {
		return this.minutesBeforeNotification;
	}

	/**
	 * @param minutesBeforeNotification
	 *            the time before a notification, in milliseconds
	 */
	public void setMinutesBeforeNotification(final long minutesBeforeNotification) {
		// Milliseconds despite the name, e.g. 15 minutes is 900000.
		this.minutesBeforeNotification = minutesBeforeNotification;
	}

}
