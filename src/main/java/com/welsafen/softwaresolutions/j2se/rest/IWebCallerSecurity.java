/*
 * Supplies the token that WebService sends as its Auth header, and refreshes it on demand.
 */
package com.welsafen.softwaresolutions.j2se.rest;

public interface IWebCallerSecurity {
	String getSecurityToken();
	void onSecurityTokenExpired() throws WebSecurityException, WebServiceException;
}
