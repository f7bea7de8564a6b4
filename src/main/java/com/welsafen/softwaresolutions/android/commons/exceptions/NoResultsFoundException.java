/*
 * Checked exception with a fixed message; URLConnectionWithPopup shows a no-results toast for it.
 */
package com.welsafen.softwaresolutions.android.commons.exceptions;

public class NoResultsFoundException extends Exception {
	
	private static final long serialVersionUID = 5499464038965365229L;

	public NoResultsFoundException() {
		super("Server call returned null response");
	}

}
