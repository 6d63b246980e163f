package com.privatro.fido.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * A measure of the pet taken on one day.
 * 
 */
public class Measure implements Serializable {

	/**
	 * Fixed so stored measures stay readable while the fields keep the same shape.
	 */
	private static final long serialVersionUID = -2292616519236480143L;

	/**
	 * Day of the measure.
	 */
	private Date date;

	/**
	 * Weight in kilograms.
	 */
	private double weight;

	/**
	 * Height in centimetres.
	 */
	private double height;

	/**
	 * Length in centimetres.
	 */
	private double length;

	/**
	 * @return date
	 */
	public Date getDate() {
		return this.date;
	}

	/**
	 * @param date
	 *            day of the measure
	 */
	public void setDate(final Date date) {
		this.date = date;
	}

	/**
	 * @return weight in kilograms
	 */
	public double getWeight() {
		return this.weight;
	}

	/**
	 * @param weight
	 *            weight in kilograms
	 */
	public void setWeight(final double weight) {
		// Kilograms and centimetres are fixed here; no conversion is done on set or get.
		this.weight = weight;
	}

	/**
	 * @return height in centimetres
	 */
	public double getHeight() {
		return this.height;
	}

	/**
	 * @param height
	 *            height in centimetres
	 */
	public void setHeight(final double height) {
		this.height = height;
	}

	/**
	 * @return length in centimetres
	 */
	public double getLength() {
		return this.length;
	}

	/**
	 * @param length
	 *            length in centimetres
	 */
	public void setLength(final double length) {
		this.length = length;
	}

}
