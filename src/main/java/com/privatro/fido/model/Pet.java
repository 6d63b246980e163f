package com.privatro.fido.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 
 * Representation of a Pet.
 * 
 */
public class Pet implements IPickerHelper, Serializable {

	private static final long serialVersionUID = 5958815483126043409L;

	//
	// Fields
	//
	/**
	 * Random pet ID.
	 */
	private int id = new Random().nextInt(Integer.MAX_VALUE);

	/**
	 * Name of the pet.
	 */
	private String name;

	/**
	 * Category of the pet.
	 */
	private int typeOfPet;

	/**
	 * Identifies sex of the pet (male,female, other).
	 */
	private int sex;

	/**
	 * Represents a photo of the pet.
	 */
	private String petPhoto;

	/**
	 * Represent the color of the hair of the pet.
	 */
	private String color;

	/**
	 * Any other things to store...
	 */
	private String notes;

	/**
	 * Races of the pet.
	 */
	private String race;

	/**
	 * True if castrated.
	 */
	private boolean castrated;

	/**
	 * The code associated with the chip.
	 */
	private String chip;

	/**
	 * Date of birth.
	 */
	private Date dob;

	/**
	 * Date of acquisition.
	 */
	private Date dateOfAcquisition;

	private final List<Measure> measures = new ArrayList<Measure>();

	/**
	 * List of meals of the pet, each for each day.
	 */
	private final List<Meal> weeklyDiet = new ArrayList<Meal>();

	/**
	 * The future events (appointments, charges...) for the pet.
	 */
	private final List<Event> futureEvents = new ArrayList<Event>();

	/**
	 * The past events (appointments, charges...) for the pet.
	 */
	private final List<Event> pastEvents = new ArrayList<Event>();

	/**
	 * @return measures
	 */
	public List<Measure> getMeasures() {
		// This returns the live list, not a copy, so any changes the caller makes modify the pet
		// itself.
		return measures;
	}

	/**
	 * @return Future Events
	 */
	public List<Event> getFutureEvents() {
		return futureEvents;
	}

	/**
	 * @return past Events
	 */
	public List<Event> getPastEvents() {
		return pastEvents;
	}

	/**
	 * Days of the week.
	 */
	public enum DayOfWeek {
		/**
		 * Monday
		 */
		MONDAY,

		/**
		 * Tuesday
		 */
		TUESDAY,

		/**
		 * Wednesday
		 */
		WEDNESDAY,

		/**
		 * Thursday
		 */
		THURSDAY,

		/**
		 * Friday
		 */
		FRIDAY,

		/**
		 * Saturday
		 */
		SATURDAY,

		/**
		 * Sunday
		 */
		SUNDAY

	}

	/**
	 * @param petID
	 *            pet id
	 */
	public void setId(final int petID) {
		this.id = petID;
	}

	/**
	 * @param name
	 *            name of the pet
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param petPhoto
	 *            pet photo
	 */
	public void setPetPhoto(final String petPhoto) {
		this.petPhoto = petPhoto;
	}

	/**
	 * @param category
	 *            catogory of the pet
	 */
	public void setCategory(final int category) {
		this.typeOfPet = category;
	}

	/**
	 * @param sex
	 *            sex of the pet
	 */
	public void setSex(final int sex) {
		this.sex = sex;
	}

	/**
	 * @param color
	 *            hair's color
	 */
	public void setColor(final String color) {
		this.color = color;
	}

	/**
	 * @param notes
	 *            string containing any other informations
	 */
	public void setNotes(final String notes) {
		this.notes = notes;
	}

	/**
	 * @param race
	 *            race of the pet
	 */
	public void setRace(final String race) {
		this.race = race;
	}

	/**
	 * @param castrated
	 *            true if castrated
	 */
	public void setCastrated(final boolean castrated) {
		this.castrated = castrated;
	}

	/**
	 * @param chip
	 *            the code of the chip
	 */
	public void setChip(final String chip) {
		this.chip = chip;
	}

	/**
	 * @return id
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return petPhoto
	 */
	public String getPetPhoto() {
		return this.petPhoto;
	}

	@Override
	public Date getStartDate() {
		// For a pet, the start date of the picker is the date of birth.
		return this.dob;
	}

	@Override
	public Date getEndDate() {
		// For a pet, the end date of the picker is the date of acquisition.
		return this.dateOfAcquisition;
	}

	/**
	 * @return category
	 */
	public int getCategory() {
		return this.typeOfPet;
	}

	/**
	 * @return sex
	 */
	public int getSex() {
		return this.sex;
	}

	/**
	 * @return color
	 */
	public String getColor() {
		return this.color;
	}

	/**
	 * @return notes
	 */
	public String getNotes() {
		return this.notes;
	}

	/**
	 * @return race
	 */
	public String getRace() {
		return this.race;
	}

	/**
	 * @return true if castrated
	 */
	public boolean isCastrated() {
		return this.castrated;
	}

	/**
	 * @return chip
	 */
	public String getChip() {
		return this.chip;
	}

	/**
	 * @return weekly diet
	 */
	public List<Meal> getWeeklyDiet() {
		return this.weeklyDiet;
	}

	@Override
	public void setStartDate(final Date date) {
		this.dob = date;
	}

	@Override
	public void setEndDate(final Date date) {
		this.dateOfAcquisition = date;
	}

}
