/*
 * Checked exception for invalid credentials; wherever it is imported, its name hides
 * java.lang.SecurityException.
 */
package com.welsafen.softwaresolutions.android.commons.exceptions;

public class SecurityException extends Exception {
	
	private static final long serialVersionUID = 7597510593427596683L;

	public SecurityException() {
		super("The returned credentials were not valid");
	}

}
