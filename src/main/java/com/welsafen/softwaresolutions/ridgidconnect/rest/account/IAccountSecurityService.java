package com.welsafen.softwaresolutions.ridgidconnect.rest.account;

import com.welsafen.softwaresolutions.ridgidconnect.rest.WebSecurityException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;

public interface IAccountSecurityService {

	/**
	 * This represents a wrapper call to perform the getSecurityKey and getSecurity
	 * tokens into one single call.
	 * 
	 * @param username - The username of the account to get the key for.
	 * @param password - The password of the account to get the key for.
	 * @return ConnectCredential - This represents the login credential if successful.
	 * @throws WebServiceException - This represents any issue in calling the service result.
	 * @throws WebSecurityException - This represents a rejected login.
	 */
	public ConnectCredential getSecurityCredentials(String username, String password) throws WebServiceException, WebSecurityException;
	
	/**
	 * Values of the Status field in the loginauthkey response, stored in LoginKey.requestStatus.
	 * getSecurityCredentials gives its own message for SUCCESSFUL, LOCKED_OUT, DEACTIVATED,
	 * ACCOUNT_ISSUE and COMPANY_ACCESS_CANCELLED.
	 */
	public class SecurityKeyReturnStatuses {
		public static final int FAILED = 0;
		public static final int SUCCESSFUL = 1;
		public static final int LOCKED_OUT = 2;
		public static final int DEACTIVATED = 3;
		public static final int JOB_CODE_EXPIRED = 4;
		public static final int ACCOUNT_ISSUE = 5;
		public static final int COMPANY_ACCESS_CANCELLED = 6;
	}
}
