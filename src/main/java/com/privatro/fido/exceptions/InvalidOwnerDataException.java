package com.privatro.fido.exceptions;

/**
 * Thrown when the owner's name or surname is missing.
 */
public class InvalidOwnerDataException extends Exception {

	/**
	 * Throwable is Serializable; the fixed value keeps stored instances readable after
	 * recompiling.
	 */
	private static final long serialVersionUID = 1L;

}
