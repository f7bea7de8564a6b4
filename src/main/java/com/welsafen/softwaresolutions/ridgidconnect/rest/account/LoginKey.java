/*
 * Holds the auth key string and the status code returned by the key request, which callers compare
 * against SecurityKeyReturnStatuses.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.account;

import com.welsafen.softwaresolutions.ridgidconnect.rest.ICredential;

public class LoginKey implements ICredential {
	private static final long serialVersionUID = 697697906363951110L;

	private int requestStatus;
	private String key;

	public LoginKey() {
		
	}
	
	/**
	 * A key given alone is recorded as a successful request.
	 */
	public LoginKey(String key) {
		this.key = key;
		this.setRequestStatus(IAccountSecurityService.SecurityKeyReturnStatuses.SUCCESSFUL);
	}
	
	public LoginKey(String key, int requestStatus) {
		this.key = key;
		this.setRequestStatus(requestStatus);
	}
	
	/**
	 * Leaves the key null, so isValid returns false.
	 */
	public LoginKey(int requestStatus) {
		this.setRequestStatus(requestStatus);
	}

	/**
	 * Clears only the key; the request status is kept.
	 */
	@Override
	public void destroy() {
		this.key = null;
	}

	@Override
	public boolean isValid() {
		// Null, empty and whitespace-only keys such as "  " are all invalid.
		return this.key != null && !"".equals(this.key.trim());
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public void setRequestStatus(int requestStatus) {
		this.requestStatus = requestStatus;
	}
	
	public int getRequestStatus() {
		return requestStatus;
	}
}
