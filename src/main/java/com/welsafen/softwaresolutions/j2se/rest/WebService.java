/*
 * Base for client classes of one web service. It holds the IWebCaller that performs the HTTP
 * calls, an optional IWebCallerSecurity, default headers and the parts of the service URL. Every
 * send method routes through sendWebCallRequest, which builds one header array from the default
 * headers, the call headers and an Auth token, then dispatches by an int method code. When
 * security is set, a 401 reply triggers a token refresh and a resend. After AUTH_RETRY_COUNT
 * rejected attempts it throws WebSecurityException. The caller and the security object can be
 * swapped through setters between calls.
 */
package com.welsafen.softwaresolutions.j2se.rest;

/**
 * This class contains client side objects to allow access to a webservice.
 */
public abstract class WebService {

	/**
	 * sendWebCallRequest switches on these codes to pick the IWebCaller method; POST has two
	 * codes, one for String bodies and one for byte[] bodies.
	 */
	public static final int WEB_CALL_GET = 0;
	public static final int WEB_CALL_PUT = 1;
	public static final int WEB_CALL_DELETE = 2;
	public static final int WEB_CALL_POST_STRING = 3;
    public static final int WEB_CALL_POST_BYTES = 4;
	private IWebCaller webCaller = null;
	private IWebCallerSecurity webCallerSecurity = null;
	private String applicationName;
	private String serviceHostPath;
	private String serviceName;
	private WebCallHeader[] defaultHeaders;
	
	private int statusCode;
	
	public static final int STATUS_CODE_SUCCESS = 200;
	public static final int STATUS_CODE_UNAUTHORIZED = 401;
				
	/**
	 * Number of sends allowed while every reply is 401: with 2, two rejected sends end in
	 * WebSecurityException.
	 */
	private static final int AUTH_RETRY_COUNT = 2;

	public WebService(IWebCaller webCaller, String applicationName, String hostPath, 
					  String serviceName) {
		this(webCaller, applicationName, hostPath, serviceName, null);
	}
	
	public WebService(IWebCaller webCaller, String applicationName, String hostPath, 
			  String serviceName, IWebCallerSecurity webCallerSecurity) {
		
		this.webCaller = webCaller;				
		this.applicationName = applicationName;
		this.serviceHostPath = hostPath;
		this.serviceName = serviceName;
		this.webCallerSecurity = webCallerSecurity;
	}	
	
	/**
	 * Returns the response of the last attempt. The security object and web caller are each read
	 * once through their getters, so a setter call made meanwhile does not affect this request.
	 */
	private WebCallResponse sendWebCallRequest(int webCallMethod, String url, WebCallHeader[] headers, String postString, byte[] postBytes) throws WebServiceException, WebSecurityException {
		WebCallResponse ret = null;
		int loopCounter = 0;
		
		IWebCallerSecurity webCallerSecurity = getWebCallerSecurity();
		// default headers first, then the call's headers, then the auth header last
		WebCallHeader[] webHeaders = new WebCallHeader[(webCallerSecurity != null ? 1 : 0) + ((defaultHeaders != null ? defaultHeaders.length : 0) + (headers != null ? headers.length : 0))];
		
		int i;
		if (defaultHeaders != null) {
			for (i=0; i<defaultHeaders.length; i++) {				
				webHeaders[i] = defaultHeaders[i];
			}
		}
		if (headers != null) {
			// Call headers are shifted past the default headers: with 2 defaults and 3 call
			// headers, i runs from 2 to 4 and reads headers[0] to headers[2].
			for (i = defaultHeaders != null ? defaultHeaders.length : 0; i<(defaultHeaders != null ? defaultHeaders.length : 0) + headers.length; i++) {
				webHeaders[i] = defaultHeaders != null ? headers[i-defaultHeaders.length] : headers[i];
			}
		}		
		if (webCallerSecurity != null) {
			// The token is refreshed before the first send as well, not only after a 401.
			webCallerSecurity.onSecurityTokenExpired();
			webHeaders[webHeaders.length-1] = new WebCallHeader("Auth", webCallerSecurity.getSecurityToken());
		}
		IWebCaller webCaller = getWebCaller();
		
		do {
			switch (webCallMethod) {
				case WEB_CALL_GET:
					ret = webCaller.sendGetRequest(url, webHeaders);
					break;
				case WEB_CALL_PUT:
					ret = webCaller.sendPutRequest(url, webHeaders, postString);
					break;					
				case WEB_CALL_DELETE:
					ret = webCaller.sendDeleteRequest(url, webHeaders);
					break;
				case WEB_CALL_POST_STRING:
					ret = webCaller.sendPostRequest(url, webHeaders, postString);
					break;
				case WEB_CALL_POST_BYTES:
					ret = webCaller.sendPostRequest(url, webHeaders, postBytes);
					break;
			}
			// Only a 401 retries, and only when security is set; any other status, such as 403 or
			// 500, returns at once. Trace: a first 401 makes loopCounter 1 and replaces the Auth
			// slot in place; a second 401 makes it 2, the loop ends and the check below throws.
			if (webCallerSecurity != null && ret.getStatusCode() == STATUS_CODE_UNAUTHORIZED) {
				webCallerSecurity.onSecurityTokenExpired();
				webHeaders[webHeaders.length-1] = new WebCallHeader("Auth", webCallerSecurity.getSecurityToken());
				loopCounter++;
			} else {
				break;
			}
		} while (loopCounter < AUTH_RETRY_COUNT);
		
		if (loopCounter >= AUTH_RETRY_COUNT) {
			throw new WebSecurityException("Unable to authenticate the provided credentials.");
		}
		return ret;
	}
	
	/**
	 * Unlike the other send methods, DELETE is protected, so only subclasses can issue it.
	 */
	protected WebCallResponse sendDeleteRequest(String url, WebCallHeader[] headers) throws WebServiceException, WebSecurityException {
		return sendWebCallRequest(WEB_CALL_DELETE, url, headers, null, null);
    }
    
    public WebCallResponse sendGetRequest(String url, WebCallHeader[] headers) throws WebServiceException, WebSecurityException {
    	return sendWebCallRequest(WEB_CALL_GET, url, headers, null, null);
    }
     
	public WebCallResponse sendPostRequest(String url, WebCallHeader[] headers, String postBody) throws WebServiceException, WebSecurityException {
        return sendWebCallRequest(WEB_CALL_POST_STRING, url, headers, postBody, null);
	}
	    	    
    public WebCallResponse sendPostRequest(String url, WebCallHeader[] headers, byte[] postBytes) throws WebServiceException, WebSecurityException {
        return sendWebCallRequest(WEB_CALL_POST_BYTES, url, headers, null, postBytes);
	}       
        
    public WebCallResponse sendPutRequest(String url, WebCallHeader[] headers, String postBody) throws WebServiceException, WebSecurityException {
    	return sendWebCallRequest(WEB_CALL_PUT, url, headers, postBody, null);
    }  
	
	public String getServiceURL() {
		return serviceHostPath + (serviceHostPath != null && serviceHostPath.charAt(serviceHostPath.length()-1) != '/' ? "/" : "") + serviceName;
	}
	
    /**
     * Only subclasses can set this value; the send methods here leave it unchanged.
     */
    protected void setStatusCode(int statusCode) {
    	this.statusCode = statusCode;
    }
    
    public int getStatusCode() {
    	return statusCode;
    }
    
    public void setWebCaller(IWebCaller webCaller) {
    	this.webCaller = webCaller;
    }
    
    public IWebCaller getWebCaller() {
    	return webCaller;
    }

	public String getApplicationName() {
		return applicationName;
	}

	public String getServiceHostPath() {
		return serviceHostPath;
	}

	public String getServiceName() {
		return serviceName;
	}

	public IWebCallerSecurity getWebCallerSecurity() {
		return webCallerSecurity;
	}

	public void setWebCallerSecurity(IWebCallerSecurity webCallerSecurity) {
		this.webCallerSecurity = webCallerSecurity;
	}

	public WebCallHeader[] getDefaultHeaders() {
		return defaultHeaders;
	}

	/**
	 * The array is stored as given and read on every send, so later changes to its elements show
	 * up in later requests.
	 */
	public void setDefaultHeaders(WebCallHeader[] defaultHeaders) {
		this.defaultHeaders = defaultHeaders;
	}
}
