package com.privatro.fido.exceptions;

/**
 * Thrown when a mandatory field of a form is left empty.
 */
public class EmptyFieldException extends Exception {

	/**
	 * Throwable is Serializable; a fixed value keeps the serialized form stable across recompiles.
	 */
	private static final long serialVersionUID = 1L;

}
