/*
 * Pairs the login key used to obtain tokens with the current login token; WebCallWrapper replaces
 * the token on this object in place when it refreshes.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.account;

import com.welsafen.softwaresolutions.ridgidconnect.rest.ICredential;

public class ConnectCredential implements ICredential {
	private LoginKey loginKey;
	private LoginToken loginToken;
	
	public ConnectCredential() {
		
	}
	
	public ConnectCredential(LoginKey lk, LoginToken lt) {
		this.loginKey = lk;
		this.loginToken = lt;
	}

	/**
	 * Clears the contents of key and token but keeps both objects, so isValid returns false
	 * afterwards.
	 */
	@Override
	public void destroy() {
		if (this.loginKey != null) {
			this.loginKey.destroy();
		}

		if (this.loginToken != null) {
			this.loginToken.destroy();
		}
	}
	
	/**
	 * Needs a non-null token; a credential built with the no-arg constructor throws
	 * NullPointerException here.
	 */
	public boolean isExpired() {
		return this.loginToken.isExpired();
	}

	@Override
	public boolean isValid() {
		return this.loginKey != null && this.loginKey.isValid() && this.loginToken != null && this.loginToken.isValid();
	}
	
	public LoginKey getLoginKey() {
		return loginKey;
	}

	public void setLoginKey(LoginKey loginKey) {
		this.loginKey = loginKey;
	}

	public LoginToken getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(LoginToken loginToken) {
		this.loginToken = loginToken;
	}
}
