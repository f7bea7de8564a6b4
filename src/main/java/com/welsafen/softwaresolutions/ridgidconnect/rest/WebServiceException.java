/*
 * Checked exception for call or parsing failures, keeping its own cause and message; setMessage
 * appends the cause's toString as WebSecurityException does.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest;

public class WebServiceException extends Exception {
	
	private static final long serialVersionUID = -1976058885852859343L;
	private Throwable cause;
	private String message;

	public WebServiceException(Throwable cause, String msg) {
		this.cause = cause;
		this.message = msg;
	}
	
	public void setMessage(String message) {
		this.message = message + (cause != null ? ":: Caused By: " + cause.toString() : "");
	}
	
	@Override
	public String getMessage() {
		return this.message;
	}

}
