/*
 * Exception for authentication failures, carrying its own message and an optional cause.
 * WebService throws it when token refreshes still end in 401.
 */
package com.welsafen.softwaresolutions.j2se.rest;

public class WebSecurityException extends Exception {

	private static final long serialVersionUID = -1976058885852859343L;
	private String message;
	private Throwable cause;
	
	public WebSecurityException(String msg) {
		this.message = msg;
	}
	
	public WebSecurityException(Throwable cause, String msg) {
		this.cause = cause;
		this.message = msg;
	}
	
	/**
	 * Unlike the constructors, this appends the cause's toString after ":: Caused By: " whenever a
	 * cause is set.
	 */
	public void setMessage(String message) {
		this.message = message + (cause == null ? "" : ":: Caused By: " + cause.toString());
	}
	
	@Override
	public String getMessage() {
		return message;
	}	
}
