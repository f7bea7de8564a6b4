package com.welsafen.softwaresolutions.j2se.rest;

/**
 * One HTTP header, sent with a request or read from a response.
 */
public class WebCallHeader {
	private String headerName;
	private String headerValue;

	public WebCallHeader(String headerName, String headerValue) {
		this.headerName = headerName;
		this.headerValue = headerValue;
	}

	public String getHeaderName() {
		return headerName;
	}

	public String getHeaderValue() {
		return headerValue;
	}
}
