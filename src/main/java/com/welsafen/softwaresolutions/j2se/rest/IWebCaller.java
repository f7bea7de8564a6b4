/*
 * Declares the HTTP operations a caller must provide: DELETE, GET, PUT and two POST forms. Each
 * takes a URL and request headers and returns a WebCallResponse, or fails with
 * WebServiceException.
 */
package com.welsafen.softwaresolutions.j2se.rest;

public interface IWebCaller {
	public WebCallResponse sendDeleteRequest(String url, WebCallHeader[] headers) throws WebServiceException;
	public WebCallResponse sendGetRequest(String url, WebCallHeader[] headers) throws WebServiceException;
	public WebCallResponse sendPostRequest(String url, WebCallHeader[] headers, String postBody) throws WebServiceException;
	public WebCallResponse sendPostRequest(String url, WebCallHeader[] headers, byte[] postBytes) throws WebServiceException;
	public WebCallResponse sendPutRequest(String url, WebCallHeader[] headers, String postBody) throws WebServiceException;	
}
