/*
 * Contract that DispatchService implements for posting location batches and time-clock events;
 * both methods take the credential used for the request and report the outcome as a boolean.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.dispatch;

import com.welsafen.softwaresolutions.ridgidconnect.rest.WebSecurityException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.ConnectCredential;

import java.util.Date;

public interface IDispatchService {
	
	public boolean logLocationUpdates(LocationUpdate[] locationUpdates, ConnectCredential credentials) throws WebServiceException, WebSecurityException;
	public boolean logTimeClockEvent(String timeClockEvent, Date eventDate, ConnectCredential connectCredential) throws WebServiceException, WebSecurityException;

}
