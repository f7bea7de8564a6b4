/*
 * Exception that wraps a lower-level failure, such as an IOException from J2SEWebCaller, together
 * with a message.
 */
package com.welsafen.softwaresolutions.j2se.rest;

public class WebServiceException extends Exception {

	private static final long serialVersionUID = -1976058885852859343L;
	private Throwable cause;
	private String message;
	
	public WebServiceException(Throwable cause, String msg) {
		this.cause = cause;
		this.message = msg;
	}
	
	/**
	 * A cause given at construction is appended to the new message as ":: Caused By: " followed by
	 * its toString.
	 */
	public void setMessage(String message) {
		this.message = message + (cause == null ? "" : ":: Caused By: " + cause.toString());
	}
	
	@Override
	public String getMessage() {
		return message;
	}	
}
