/*
 * Holds the outcome of one HTTP call: the status code, the decoded body text and an optional
 * Vector of WebCallHeader objects. It only stores what a caller such as J2SEWebCaller sets, and
 * getHeaderValue searches the stored headers by name.
 */
package com.welsafen.softwaresolutions.j2se.rest;

import java.util.Vector;

public class WebCallResponse {
	private int statusCode;
	private String responseString;
	private Vector headers;
		
	public Vector getHeaders() {
		return headers;
	}

	public void setHeaders(Vector headers) {
		this.headers = headers;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	
	public String getResponseString() {
		return responseString;
	}
	
	/**
	 * True only for 2xx codes: 204 gives true, while 301 or 404 give false.
	 */
	public boolean isRequestSuccessful() {
		return statusCode >= 200 && statusCode < 300;
	}
	
	/**
	 * Compares names ignoring case and keeps scanning after a match, so with duplicate names the
	 * last one wins. Returns null when no name matches.
	 */
	public String getHeaderValue(String key){
		String result = null;
		WebCallHeader currentHeader;
		for(int i = 0; i < headers.size(); i++){
			currentHeader = (WebCallHeader) headers.elementAt(i);
			if (currentHeader.getHeaderName().equalsIgnoreCase(key)){
				result = currentHeader.getHeaderValue();
			}
		}
		return result;
	}
	
	@Override
	public String toString() {
		return responseString;
	}	
}
