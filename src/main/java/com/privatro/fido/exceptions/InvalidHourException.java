package com.privatro.fido.exceptions;

/**
 * Thrown when an hour or a number of minutes is out of its range.
 */
public class InvalidHourException extends Exception {

	/**
	 * Throwable is Serializable; a fixed value keeps the serialized form stable across builds.
	 */
	private static final long serialVersionUID = 1L;

}
