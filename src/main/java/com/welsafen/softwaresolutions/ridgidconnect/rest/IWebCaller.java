package com.welsafen.softwaresolutions.ridgidconnect.rest;

import java.io.InputStream;

/**
 * This represents a generic scheme for calling a RESTful web service and this hides the type of network/web library/etc.
 *   
 */
public interface IWebCaller {
		/**
		 * WebCallWrapper reads a 401 from the returned response to refresh its token, so
		 * implementations have to return 401 responses rather than throw for them.
		 */
		public WebCallResponse sendGetRequest(String urlString, WebCallHeader[] headers) throws WebServiceException;
		public WebCallResponse sendPostRequest(String urlString, WebCallHeader[] headers, String postData) throws WebServiceException;
		public WebCallResponse sendPostRequest(String urlString, WebCallHeader[] headers, byte[] postData) throws WebServiceException;
		public WebCallResponse sendPostRequest(String urlString, WebCallHeader[] headers, InputStream postDataStream) throws WebServiceException;
		public WebCallResponse sendPutRequest(String urlString, WebCallHeader[] headers, String postData) throws WebServiceException;
		public WebCallResponse sendDeleteRequest(String urlString, WebCallHeader[] headers) throws WebServiceException;
}
