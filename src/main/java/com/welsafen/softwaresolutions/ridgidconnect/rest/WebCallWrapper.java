/*
 * Wraps authenticated calls: each public send method forwards to one shared routine that checks
 * the credential's login key, fetches a login token when it is missing or invalid, appends it as
 * an "Auth" header and sends the request through the inherited IWebCaller. A 401 response triggers
 * one token refresh and one resend, and a second 401 ends in WebSecurityException. Each token the
 * routine stores on the credential is reported to the listener held by the base service, so
 * callers can persist the updated credential.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest;

import com.welsafen.softwaresolutions.ridgidconnect.rest.account.AccountSecurityService;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.ConnectCredential;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.LoginToken;

/**
 * This class handles all of the web calls where the security is expected
 * to be enforced.  This will handle the logic for maintaining tokens
 * and obtaining them based on expired tokens.
 *
 */
public class WebCallWrapper extends AccountSecurityService {
	/**
	 * Total attempts, not extra retries: 2 means the first send plus one resend after a token
	 * refresh.
	 */
	private static final int RETRY_COUNT = 2;
 	/**
 	 * Selectors passed to sendWebCallRequest to pick the IWebCaller method; its switch handles
 	 * only these five values.
 	 */
 	public static final int WEB_CALL_GET = 0;
 	public static final int WEB_CALL_PUT = 1;
 	public static final int WEB_CALL_DELETE = 2;
 	public static final int WEB_CALL_POST_STRING = 3;
 	public static final int WEB_CALL_POST_BYTES = 4;

 	public WebCallWrapper(IWebCaller webCaller, String applicationName, String serviceHostPath, String serviceName) {
		super(webCaller, applicationName, serviceHostPath, serviceName);
	}

	public WebCallWrapper(IWebCaller webCaller, String applicationName, String serviceHostPath) {
		super(webCaller, applicationName, serviceHostPath);
	}
	
	public WebCallWrapper(IWebCaller webCaller, String applicationName, String serviceHostPath, OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		super(webCaller, applicationName, serviceHostPath);
		
		// The inherited constructor passes a null listener, so the listener can only be set after
		// super returns.
		super.setOnConnectCredentialChangedListener(onConnectCredentialChangedListener);
	}

	public WebCallWrapper(IWebCaller webCaller, String applicationName, String serviceHostPath, String serviceName, OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		super(webCaller, applicationName, serviceHostPath, serviceName);
		
		super.setOnConnectCredentialChangedListener(onConnectCredentialChangedListener);
	}
	
	/**
	 * headers and credential must be non-null, though an empty headers array works. postData is
	 * read only for PUT and string POST, and postBytes only for byte POST.
	 */
	private WebCallResponse sendWebCallRequest(int webCallMethod, String urlString, WebCallHeader[] headers, String postData, byte[] postBytes, ConnectCredential credential) throws WebServiceException, WebSecurityException  {
		WebCallResponse ret = null;
		int loopCounter = 0;
		OnConnectCredentialChangedListener credsListener = super.getOnConnectCredentialChangedListener();
		LoginToken lt = null;

		if(credential.getLoginKey() == null || !credential.getLoginKey().isValid()) {
			throw new WebSecurityException("Unable to authenticate the provided credentials.");
		}

		// One extra slot at the end is reserved for the Auth header, so the caller's array is left
		// unchanged.
		WebCallHeader[] webHeaders = new WebCallHeader[headers.length+1];
		for(int i = 0; i < headers.length; i++) {
			webHeaders[i] = headers[i];
		}

		// A missing or invalid token is fetched with the key before the first send; if that fails
		// it throws instead of sending.
		if(credential.getLoginToken() == null || !credential.getLoginToken().isValid()) {
			lt =  super.getSecurityToken(credential.getLoginKey().getKey());
			if(lt == null || !lt.isValid()) {
				throw new WebSecurityException("Could not authorize token refresh.");
			}
			credential.setLoginToken(lt);
			if(credsListener != null) {
				credsListener.onConnectCredentialChanged(credential);
			}
		}
		// The value is the token, a colon and the expiry in ticks, so token abc gives abc:<ticks>,
		// built by getAuthHeaderFromToken.
		webHeaders[webHeaders.length-1] = new WebCallHeader("Auth", getAuthHeaderFromToken(credential.getLoginToken()));
		IWebCaller webCaller = super.getWebCaller();

		do {
			switch(webCallMethod) {
				case WEB_CALL_GET:
					ret = webCaller.sendGetRequest(urlString, webHeaders);
					break;
				case WEB_CALL_PUT:
					ret = webCaller.sendPutRequest(urlString, webHeaders, postData);
					break;
				case WEB_CALL_DELETE:
					ret = webCaller.sendDeleteRequest(urlString, webHeaders);
					break;
				case WEB_CALL_POST_STRING:
					ret = webCaller.sendPostRequest(urlString, webHeaders, postData);
					break;
				case WEB_CALL_POST_BYTES:
					ret = webCaller.sendPostRequest(urlString, webHeaders, postBytes);
					break;
			}

			// Any status other than 401, error codes included, breaks out with loopCounter still
			// below RETRY_COUNT, so that response is returned as is.
			if( ret.getStatusCode() != STATUS_CODE_UNAUTHORIZED) {
				break;
			} else {
				//See if we need to refresh the token.
				lt = getSecurityToken(credential.getLoginKey().getKey());

				// If the refresh fails, the old header stays and the request is resent unchanged;
				// the credential and listener are touched only on success.
				if(lt != null && lt.isValid()) {
					credential.setLoginToken(lt);
					webHeaders[webHeaders.length-1] = new WebCallHeader("Auth", getAuthHeaderFromToken(credential.getLoginToken()));

					if(credsListener != null) {
						credsListener.onConnectCredentialChanged(credential);
					}
				}
			}
			
		} while(++loopCounter < RETRY_COUNT);

		// Trace: first send gets 401, counter goes 0 to 1 and it resends; the second 401 takes it
		// to 2, the loop ends and this throws. A success breaks before the increment, so it never
		// reaches here.
		if(loopCounter >= RETRY_COUNT) {
			throw new WebSecurityException("Unable to authenticate the provided credentials.");
		}
		
		return ret;
	}
	
	/**
	 * Protected, unlike the other four senders, so only subclasses and this package can issue
	 * authenticated DELETEs.
	 */
	protected WebCallResponse sendDeleteRequest(String urlString, WebCallHeader[] headers, ConnectCredential credential) throws WebServiceException, WebSecurityException {
		return sendWebCallRequest(WEB_CALL_DELETE, urlString, headers, null, null, credential); 
	}
	
	public WebCallResponse sendGetRequest(String urlString, WebCallHeader[] headers, ConnectCredential credential) throws WebServiceException, WebSecurityException {
		return sendWebCallRequest(WEB_CALL_GET, urlString, headers, null, null, credential); 
	}
	
	public WebCallResponse sendPostRequest(String urlString, WebCallHeader[] headers, String postData, ConnectCredential credential) throws WebServiceException, WebSecurityException {
		return sendWebCallRequest(WEB_CALL_POST_STRING, urlString, headers, postData, null, credential); 
	}
	
	public WebCallResponse sendPostRequest(String urlString, WebCallHeader[] headers, byte[] postData, ConnectCredential credential) throws WebServiceException, WebSecurityException {
		return sendWebCallRequest(WEB_CALL_POST_BYTES, urlString, headers, null, postData, credential); 
	}
	
	public WebCallResponse sendPutRequest(String urlString, WebCallHeader[] headers, String postData, ConnectCredential credential) throws WebServiceException, WebSecurityException {
		return sendWebCallRequest(WEB_CALL_PUT, urlString, headers, postData, null, credential); 
	}
}
