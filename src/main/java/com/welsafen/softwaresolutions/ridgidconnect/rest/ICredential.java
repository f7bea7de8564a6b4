/*
 * Contract shared by login key, token and combined credential: validity test and clearing.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest;

public interface ICredential {
	public boolean isValid();
	public void destroy();
}
