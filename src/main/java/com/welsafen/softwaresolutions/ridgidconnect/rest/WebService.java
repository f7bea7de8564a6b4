/*
 * Base for service clients, holding the IWebCaller, application name, host path, service name and
 * credential listener that subclasses read through accessors. Subclasses build request URLs from
 * getServiceURL and record each response's HTTP status with setStatusCode, which later calls
 * overwrite.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest;

/**
 * This is a generic implementation of some services supporting the 
 * handling and configuration of a web service.
 *   
 */
public abstract class WebService {
	public static final int STATUS_CODE_UNAUTHORIZED = 401;
	public static final int STATUS_CODE_SUCCESS = 200;

	/**
	 * Status of the most recent response a subclass recorded; 0 until the first call, and shared
	 * by all calls on this instance.
	 */
	private int statusCode;
	private IWebCaller webCaller;
	private String applicationName;
	private String serviceHostPath;
	private String serviceName;
	private OnConnectCredentialChangedListener onConnectCredentialChangedListener;
	
	public WebService(IWebCaller webCaller, String applicationName, String serviceHostPath, String serviceName) {
		this(webCaller, applicationName, serviceHostPath, serviceName, null);
	}
	
	public WebService(IWebCaller webCaller, String applicationName, String serviceHostPath, String serviceName, OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		this.webCaller = webCaller;
		this.applicationName = applicationName;
		this.serviceHostPath = serviceHostPath;
		this.serviceName = serviceName;
		this.onConnectCredentialChangedListener = onConnectCredentialChangedListener;
	}
	
	public String getServiceURL() {
		return this.serviceHostPath + (this.serviceHostPath != null && this.serviceHostPath.charAt(this.serviceHostPath.length()-1) != '/' ? "/" : "") + serviceName;
	}

	protected void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public int getStatusCode() {
		return this.statusCode;
	}
	
	/**
	 * Affects only later requests; WebCallWrapper reads the caller once per request.
	 */
	public void setWebCaller(IWebCaller webCaller) {
		this.webCaller = webCaller;
	}
	
	public IWebCaller getWebCaller() {
		return this.webCaller;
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
	
	public void setOnConnectCredentialChangedListener(OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		this.onConnectCredentialChangedListener = onConnectCredentialChangedListener;
	}
	
	protected OnConnectCredentialChangedListener getOnConnectCredentialChangedListener() {
		return this.onConnectCredentialChangedListener;
	}
}
