/*
 * Checked exception for rejected logins and failed token refresh; it keeps its own message and
 * cause fields instead of passing them to Exception.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest;

public class WebSecurityException extends Exception {

	private static final long serialVersionUID = -1976058885852859343L;
	private Throwable cause;
	private String message;

	public WebSecurityException(String msg) {
		this.message = msg;
	}
	
	public WebSecurityException(Throwable cause, String msg) {
		this.cause = cause;
		this.message = msg;
	}
	
	/**
	 * Example: setMessage("Denied") with a cause of new IOException() gives "Denied:: Caused By:
	 * java.io.IOException".
	 */
	public void setMessage(String message) {
		this.message = message + (cause != null ? ":: Caused By: " + cause.toString() : "");
	}
	
	@Override
	public String getMessage() {
		return this.message;
	}

}
