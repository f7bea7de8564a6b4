/*
 * Holds an auth token and its expiry as a Date, converting the expiry to and from ticks through
 * ConvertTime so it can be sent in the Auth header and read from service responses.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.account;

import com.welsafen.softwaresolutions.ridgidconnect.rest.ConvertTime;
import com.welsafen.softwaresolutions.ridgidconnect.rest.ICredential;

import java.util.Date;

public class LoginToken implements ICredential {
	private static final long serialVersionUID = 694020211866651279L;

	private String token;
	private Date expireTs;
	
	public LoginToken() {
		
	}
	
	public LoginToken(String token, Date expireTs) {
		this.token = token;
		this.expireTs = expireTs;
	}
	
	/**
	 * Ticks are cut to whole milliseconds, so for ticks at or above the offset, getTicks after
	 * setTicks returns the value rounded down to a multiple of 10000.
	 */
	public final void setTicks(long ticks) {
		this.expireTs = new Date(ConvertTime.getMillisecsFromTicks(ticks));
	}

	/**
	 * -1 marks a missing expiry in both getTicks and getMillis.
	 */
	public final long getTicks() {
		return this.expireTs == null ? -1L : ConvertTime.getTicksFromMillisecs(this.expireTs.getTime());
	}

	public final long getMillis() {
		return this.expireTs == null ? -1L : this.expireTs.getTime();
	}

	public final void setMillis(long time) {
		this.expireTs = new Date(time);
	}

	/**
	 * Example: an expiry 4 minutes ago is not yet expired, while one 5 minutes ago or a null
	 * expiry is.
	 */
	public final boolean isExpired() {
		//Treated as expired only once the expiration time is at least 5 minutes in the past.
		return this.expireTs == null || this.expireTs.getTime() <= System.currentTimeMillis() - (1000 * 60 * 5);
	}

	/**
	 * Needs both a token and an unexpired date; after destroy both are null, so this returns
	 * false.
	 */
	@Override
	public final boolean isValid() {
		return !this.isExpired() && this.token != null;
	}

	@Override
	public final void destroy() {
		this.token = null;
		this.expireTs = null;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
