package com.privatro.fido.exceptions;

/**
 * Thrown when a date comes before the date it must follow.
 */
public class InvalidDateException extends Exception {

	/**
	 * Throwable is Serializable; the fixed value keeps stored instances readable after
	 * recompiling.
	 */
	private static final long serialVersionUID = 1L;

}
