/*
 * Declares the contact operations, which are a paged criteria search, a paged proximity search and
 * a save. Each takes a credential and can throw WebServiceException or WebSecurityException.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.contacts;

import com.welsafen.softwaresolutions.ridgidconnect.rest.WebSecurityException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.ConnectCredential;

public interface IContactService {
	
	/**
	 * In ContactService, pageIndex and pageSize must each be at least 1.
	 */
	public SimpleContactRest[] searchContacts(ContactSearchFilter filter, int pageIndex, int pageSize, ConnectCredential cc) 
		throws WebServiceException,WebSecurityException;
	
	public SimpleContactRest[] searchClosestContacts(ContactProximityFilter filter, int pageIndex, int pageSize, ConnectCredential cc)
		throws WebServiceException, WebSecurityException;	
	
	public SimpleContactRest  save(SimpleContactRest simpleContact, ConnectCredential cc)
	  throws WebServiceException, WebSecurityException; 
}
