/*
 * Carries out HTTP requests over HttpURLConnection and packs the status code, the body and one
 * selected response header into a WebCallResponse. Every IWebCaller method funnels into
 * sendRequest, and the String forms turn their body into bytes first. A separate POST overload
 * streams its body from an InputStream through sendRequestStream. Both paths open a new connection
 * per call, set the method and headers, write any body and read the status. They then read the
 * body from the input or error stream through getResponseStream and getResponseBody, release the
 * streams and connection in finally, and report any IOException as WebServiceException.
 */
package com.welsafen.softwaresolutions.j2se.rest;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class J2SEWebCaller implements IWebCaller {
	
	private static final String METHOD_POST = "POST";
	private static final String METHOD_GET = "GET";
	private static final String METHOD_PUT = "PUT";
	private static final String METHOD_DELETE = "DELETE";
    
    @Override
    public WebCallResponse sendDeleteRequest(String url, WebCallHeader[] headers) throws WebServiceException {
    	return sendRequest(url, headers, METHOD_DELETE, null);
    }
    
    @Override
    public WebCallResponse sendGetRequest(String url, WebCallHeader[] headers) throws WebServiceException {
    	return sendRequest(url, headers, METHOD_GET, null);
    }
     
	@Override
	public WebCallResponse sendPostRequest(String url, WebCallHeader[] headers, String postBody) throws WebServiceException {
        // A null body stays null, so no body is sent; otherwise String.getBytes encodes it in the
        // platform default charset.
        return sendRequest(url, headers, METHOD_POST, postBody != null ? postBody.getBytes() : null);
	}
	    	    
    @Override
    public WebCallResponse sendPostRequest(String url, WebCallHeader[] headers, byte[] postBytes) throws WebServiceException {
        return sendRequest(url, headers, METHOD_POST, postBytes);
	}
    
    @Override
    public WebCallResponse sendPutRequest(String url, WebCallHeader[] headers, String postBody) throws WebServiceException {
    	// Uses the same null handling and encoding as the String POST above.
    	return sendRequest(url, headers, METHOD_PUT, postBody != null ? postBody.getBytes() : null);
    }
    
	/**
	 * This overload is not part of IWebCaller, so it is reachable only through a J2SEWebCaller
	 * reference. The stream is read to its end but not closed here, so the caller still owns it.
	 */
	public WebCallResponse sendPostRequest(String url, WebCallHeader[] headers, InputStream dataStream) throws WebServiceException {
        return sendRequestStream(url, headers, METHOD_POST, dataStream);
	}
        
    /**
     * Unlike sendRequest, this adds no default headers or Content-Length and never fills in
     * response headers, so getHeaders on its result is null.
     */
    private WebCallResponse sendRequestStream(String url, WebCallHeader[] headers, String method, InputStream postData) throws WebServiceException {
		    		                	
			HttpURLConnection conn = null;
			OutputStream os = null;
	        InputStream is = null;
	        try {
				URL serverUrl = new URL(url);
				conn = (HttpURLConnection)serverUrl.openConnection();
				conn.setRequestMethod(method);
	            // setRequestProperty replaces an earlier value for the same name, so a duplicated
	            // header name keeps only its last value.
	            if (headers != null && headers.length > 0) {
	                for (int i=0; i<headers.length; i++) {
	                	conn.setRequestProperty(headers[i].getHeaderName(), headers[i].getHeaderValue());
	                }
	            }	            
	            if (postData != null) {
	                // This must be set before getOutputStream. Any non-null stream, even an empty
	                // one, makes the request carry a body.
	                conn.setDoOutput( true );
					os = conn.getOutputStream();
					byte[] buffer = new byte[2048];
					int bytesRead;
					// This inner catch covers both the read and the write, so a write failure is
					// also reported with the local-stream message. WebServiceException is not an
					// IOException, so the outer catch does not wrap it again.
					try {
					    while ((bytesRead = postData.read(buffer)) != -1) {
			            	os.write(buffer, 0, bytesRead);

					    }
					}  catch (IOException e) {
						throw new WebServiceException(e, "Could not read local stream to write to socket.");
					}		            
	            }                                
				
				// getResponseCode sends the request if it has not gone out yet, and waits for the
				// status line.
				int rc = conn.getResponseCode();
				
				WebCallResponse wcr = new WebCallResponse();
				wcr.setStatusCode(rc);				
				is = getResponseStream(conn, rc);
				// Here the raw stream is read without a BufferedInputStream; getResponseBody reads
				// it in 2048-byte blocks either way.
				wcr.setResponseString(getResponseBody(is));
								
	            return wcr;
	            
	        } catch (IOException ioe) {
	        	throw new WebServiceException(ioe, "Failed to open connection to host.");
	        } finally {	        	
	        	// Each close sits in its own try, so a failure on one resource does not skip the
	        	// rest. Errors here are swallowed, so they never replace the returned result or
	        	// the exception already in flight.
	        	try {
					if (is != null) is.close();
				} catch (Exception e) {}
				try {
					if (os != null) os.close();
				} catch (Exception e) {}
				try {
					if (conn != null) conn.disconnect();
				} catch (Exception e) {}
	        }                   
    }

    /**
     * Sends a request whose body, if there is one, is a byte array of known length.
     */
    private WebCallResponse sendRequest(String url, WebCallHeader[] headers, String method, byte[] postBytes) throws WebServiceException {
    	        
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        
        try {
	        URL serverUrl = new URL(url);
	        
	        conn = (HttpURLConnection)serverUrl.openConnection();
			conn.setRequestMethod(method);
			// These defaults are set before the caller's headers, so a caller header with the same
			// name replaces them.
			conn.setRequestProperty("Accept-Encoding", "deflated");
			conn.setRequestProperty("Accept-Ranges", "bytes");
	        if (headers != null && headers.length > 0) {
                for (int i=0; i<headers.length; i++) {
                	conn.setRequestProperty(headers[i].getHeaderName(), headers[i].getHeaderValue());
                }
	        }
            // A zero-length array is treated like null: output is not enabled and no
            // Content-Length is sent. For example, a PUT with an empty string goes out with no
            // body.
            if (postBytes != null && postBytes.length > 0) {
                conn.setDoOutput( true );
                // Content-Length counts the encoded bytes, so for non-ASCII text it can exceed the
                // String's length.
                conn.setRequestProperty( "Content-Length", String.valueOf( postBytes.length ) );
                // All request headers must be set by this point, because HttpURLConnection rejects
                // setRequestProperty once it is connected.
                conn.connect();
                os = conn.getOutputStream();
                os.write( postBytes );
            }                                
			
			int rc = conn.getResponseCode();
			
			WebCallResponse wcr = new WebCallResponse();
			wcr.setStatusCode(rc);
			
			// Only the record-count header is copied, as a WebCallHeader that getHeaderValue reads.
			// Without that header, getHeaders stays null.
			if (conn.getHeaderField("record-count") != null){
				Vector headerVector = new Vector();
				headerVector.add(new WebCallHeader("record-count", conn.getHeaderField("record-count")));
				wcr.setHeaders(headerVector);
			}
												
			is = new BufferedInputStream(getResponseStream(conn, rc));
			wcr.setResponseString(getResponseBody(is));
						
            return wcr;
            
        } catch (IOException ioe) {
        	// conn is still null when the URL could not be parsed
        	if (conn != null) conn.getErrorStream();
        	throw new WebServiceException(ioe, "Failed to open connection to host.");
        } finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {}
			}        
        }                       
    }
    
    /**
     * For status 400 and above getInputStream throws, so the body is read from the error stream,
     * which is null when the server sent none; then the body is empty.
     */
    private InputStream getResponseStream(HttpURLConnection conn, int rc) throws IOException {
    	InputStream body = rc >= 400 ? conn.getErrorStream() : conn.getInputStream();
    	return body != null ? body : new ByteArrayInputStream(new byte[0]);
    }

    /**
     * Reads to the end of the stream and decodes the bytes as UTF-8. The stream is left open for
     * the caller to close.
     */
    private String getResponseBody(InputStream is) throws IOException {
    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    	byte[] buffer = new byte[2048];
    	int bytesRead;
        while ((bytesRead = is.read(buffer)) != -1) {                    
        	bytes.write(buffer, 0, bytesRead);
        }
        return bytes.toString("UTF-8");
    }    
}
