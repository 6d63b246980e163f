package com.privatro.fido.model;

import java.io.Serializable;

/**
 * 
 * The food of a meal and its quantity.
 * 
 */
public class Food implements Serializable {

	/**
	 * Fixed so a Food inside saved data keeps deserializing after recompiles.
	 */
	private static final long serialVersionUID = 4012731964378217254L;

	/**
	 * Name of the food.
	 */
	private final String name;

	/**
	 * Quantity in grams.
	 */
	private final int quantity;

	/**
	 * @param name
	 *            name of the food
	 * @param quantity
	 *            quantity in grams
	 */
	public Food(final String name, final int quantity) {
		// Both fields are final: to change a meal's food, a new Food is built, as performSave
		// does.
		this.name = name;
		this.quantity = quantity;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return quantity in grams
	 */
	public int getQuantity() {
		return this.quantity;
	}

}
