/*
 * Checked exception with a fixed message; URLConnectionWithPopup answers it with an out-of-network
 * toast.
 */
package com.welsafen.softwaresolutions.android.commons.exceptions;

public class OutOfCoverageException extends Exception {
	
	private static final long serialVersionUID = -8072758581455243350L;

	public OutOfCoverageException() {
		super("Out of network coverage");
	}

}
