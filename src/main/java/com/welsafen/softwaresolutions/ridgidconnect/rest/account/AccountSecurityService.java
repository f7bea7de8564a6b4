package com.welsafen.softwaresolutions.ridgidconnect.rest.account;

import com.welsafen.softwaresolutions.ridgidconnect.rest.ConvertTime;
import com.welsafen.softwaresolutions.ridgidconnect.rest.IWebCaller;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallHeader;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallResponse;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebSecurityException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebService;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONObject;

import java.util.Date;

public class AccountSecurityService extends WebService implements IAccountSecurityService {
	private static final String METHOD_GET_KEY = "loginauthkey";
	private static final String METHOD_GET_TOKEN = "loginauthtoken";

	public static final String SERVICE_NAME = "AccountRest.svc";

	public static final String HOST_PATH_PROD = "https://www.service-portal.example/PublicServices";
	public static final String HOST_PATH_TEST = "http://test-host.example/PublicServices";
	public static final String HOST_PATH_LOCAL = "http://localhost";

	/**
	 * Auth header value is token:expiry-in-WCF-ticks, e.g. "abc:621355968000010000" for an expiry
	 * 1 ms after the epoch. A null LoginToken yields null.
	 */
	protected static final String getAuthHeaderFromToken(LoginToken lt) {
		return lt != null ? new StringBuffer(String.valueOf(lt.getToken())).append(":").append(lt.getTicks()).toString() : null;
	}
	
	public AccountSecurityService(IWebCaller webCaller, String applicationName, String serviceHostPath, String serviceName) {
		super(webCaller, applicationName, serviceHostPath, serviceName, null);
	}

	public AccountSecurityService(IWebCaller webCaller, String applicationName, String serviceHostPath) {
		this(webCaller, applicationName, serviceHostPath, SERVICE_NAME);
	}
	
	public AccountSecurityService(IWebCaller webCaller, String applicationName) {
		this(webCaller, applicationName, HOST_PATH_PROD);
	}

	@Override
	public ConnectCredential getSecurityCredentials(String username, String password) throws WebServiceException, WebSecurityException {
		// The key request's Status decides the outcome; only SUCCESSFUL goes on to fetch a token.
		LoginKey key = getSecurityKey(username, password, super.getApplicationName());
		
		switch(key.getRequestStatus()) {
			case SecurityKeyReturnStatuses.SUCCESSFUL:
				LoginToken token = getSecurityToken(key.getKey());
				// token is null when the token request got 401; the credential is still returned,
				// and WebCallWrapper fetches a token on first use.
				return new ConnectCredential(key, token);
			case SecurityKeyReturnStatuses.DEACTIVATED:
				throw new WebSecurityException("Your account has been deactivated.");
			case SecurityKeyReturnStatuses.COMPANY_ACCESS_CANCELLED:
				throw new WebSecurityException("Your company's account has been cancelled.");
			case SecurityKeyReturnStatuses.LOCKED_OUT:
				throw new WebSecurityException("Your account has been locked.");
			case SecurityKeyReturnStatuses.ACCOUNT_ISSUE:
				throw new WebSecurityException("There was an issue with your account. Please log in to http://www.service-portal.example to fix this issue.");
			// FAILED, JOB_CODE_EXPIRED and unknown statuses all end here.
			default:
				throw new WebSecurityException("Unable to authenticate with your given account information.");
		}
	}
	
	/**
	 * This calls the RESTful service via POST to 
	 * get the logon auth key.  This is the first part of the security
	 * protocol and requires the username and password.
	 * 
	 * @param username - The username of the account to get the key for.
	 * @param password - The password of the account to get the key for.
	 * @param applicationName - The name of the service requesting access.
	 * @throws WebServiceException - This represents any issue in calling the service result.
	 * @return A LoginKey with the auth key and the request status.
	 */
	protected LoginKey getSecurityKey(String username, String password, String applicationName) throws WebServiceException {
		LoginKey ret = new LoginKey();
		
		try {
			// URL form: <service URL>/loginauthkey.
			String requestURL = new StringBuffer(super.getServiceURL()).append("/").append(METHOD_GET_KEY).toString();
			
			JSONObject postData = new JSONObject();
			postData.put("username", username);
			postData.put("password", password);
			postData.put("applicationName", applicationName);
			
			WebCallHeader header = new WebCallHeader("content-type", "application/json");
			WebCallResponse data = super.getWebCaller().sendPostRequest(requestURL, new WebCallHeader[] { header }, postData.toString());
			
			super.setStatusCode(data.getStatusCode());

			if(data != null) {
				JSONObject json = new JSONObject(data.getResponseString());
				ret.setKey(json.getString("Key"));
				ret.setRequestStatus(json.getInt("Status"));
			}
			
			return ret;
		} catch(WebServiceException webServiceException) {
			// Rethrown as-is so the catch below does not wrap it a second time.
			throw webServiceException;
		} catch (Exception e) {
			// JSON parse errors and missing fields end up here, wrapped with their cause.
			throw new WebServiceException(e, "There was an error while getting the security key.");
		}
	}
	
	/**
	 * This represents the call of the GET request to get the auth token for the
	 * logged on account.  The auth token is then used to verify the identity of the
	 * account.
	 * 
	 * @param key - This is the key used when logging in.
	 * @return The LoginToken of the logged in account, or null if the request was unauthorized.
	 * @throws WebServiceException - This represents any issue in calling the service result.
	 */
	public LoginToken getSecurityToken(String key) throws WebServiceException {
		LoginToken ret = null;
		
		try {
			// URL form: <service URL>/loginauthtoken/<key>/<applicationName>.
			String requestURL = new StringBuffer(super.getServiceURL()).append("/").append(METHOD_GET_TOKEN).append("/").append(key).append("/").append(super.getApplicationName()).toString();
			WebCallHeader header = new WebCallHeader("content-type", "application/json");
			WebCallResponse data = getWebCaller().sendGetRequest(requestURL, new WebCallHeader[] { header });
			super.setStatusCode(data.getStatusCode());

			// Only 401 maps to null; any other status is parsed as a token body, and a body that
			// doesn't parse becomes a WebServiceException.
			if(data != null && this.getStatusCode() != STATUS_CODE_UNAUTHORIZED) {
				JSONObject json = new JSONObject(data.getResponseString());
				// ExpirationDate arrives in WCF ticks and is stored as a Java Date.
				ret = new LoginToken(json.getString("Token"), new Date(ConvertTime.getMillisecsFromTicks(json.getLong("ExpirationDate"))));
			}
			
			return ret;
		} catch(WebServiceException webServiceException) {
			throw webServiceException;
		} catch (Exception e) {
			throw new WebServiceException(e, "There was an error while retrieving the security token.");
		}
	}
}
