package com.privatro.fido.exceptions;

/**
 * Thrown when a measure already exists for the chosen day.
 */
public class MeasureAlreadyExistsException extends Exception {

	/**
	 * Throwable is Serializable; a fixed value keeps the serialized form stable across builds.
	 */
	private static final long serialVersionUID = 1L;

}
