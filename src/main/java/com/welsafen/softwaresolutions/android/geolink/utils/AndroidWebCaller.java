/*
 * Sends HTTP DELETE, GET, POST and PUT requests through Apache HttpClient and returns the result
 * as a WebCallResponse. Each public method only builds the request and its body, then hands it to
 * sendRequest. sendRequest creates a new DefaultHttpClient with connect and read timeouts,
 * attaches the headers, runs the call synchronously and reads the body as text. Any failure while
 * connecting or executing is logged and rethrown as WebServiceException. An HTTP error status is
 * not treated as a failure and is returned in the response.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.util.Log;

import com.welsafen.softwaresolutions.ridgidconnect.rest.IWebCaller;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallHeader;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallResponse;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * This class is an implementation of IWebCaller specific to Android
 *
 */
public class AndroidWebCaller implements IWebCaller {

    private static final String TAG = "AndroidWebCaller";
    /**
     * The no-argument constructor uses this 15000 ms, or 15 seconds, for both the connect timeout
     * and the read timeout.
     */
    private static final int CONECTION_TIMEOUT = 15000;

    /**
     * Applied on every call to both timeouts; a value of 0 means neither one is used.
     */
    private int _timeoutMillis;

    public AndroidWebCaller() {
        this(CONECTION_TIMEOUT);
    }
    public AndroidWebCaller(int timeoutMillis) {
        _timeoutMillis = timeoutMillis;
    }

    private WebCallResponse sendRequest(HttpUriRequest httpRequest,
        WebCallHeader[] headers) throws WebServiceException {
        WebCallResponse result;
        HttpResponse httpResponse;
        HttpParams httpParameters = new BasicHttpParams();

        // Set the timeout in milliseconds until a connection is established.
        // The default value is zero, that means the timeout is not used.
        HttpConnectionParams.setConnectionTimeout(httpParameters, _timeoutMillis);

        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, _timeoutMillis);

        // Each request gets a fresh client, so connections and cookies are not shared between
        // calls.
        HttpClient httpClient = new DefaultHttpClient(httpParameters);

        try {
            // A null headers array throws inside the try, so it also ends up as a
            // WebServiceException.
            for (WebCallHeader header : headers) {
                httpRequest.addHeader(header.getHeaderName(), header.getHeaderValue());
            }
            // execute blocks the calling thread until the reply arrives or a timeout fires, so
            // keep callers off the UI thread.
            httpResponse = httpClient.execute(httpRequest);
            StatusLine status = httpResponse.getStatusLine();

            result = new WebCallResponse();
            // Any status, including 4xx or 5xx, is stored unchanged; the caller decides what
            // counts as success.
            result.setStatusCode(status.getStatusCode());
            if (httpResponse != null) {
                // getResponseBody only logs read errors, so the response is still returned, with
                // an empty string as its body.
                result.setResponseString(getResponseBody(httpResponse.getEntity()));
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw new WebServiceException(e, "There was a problem while connecting");
        }

        return result;
    }

    /**
     * Returns "" when the length is zero, and also when reading fails. A body of unknown length
     * (-1), as with chunked replies, is read to its end. Text is always decoded as UTF-8.
     */
    private String getResponseBody(final HttpEntity entity) {

        String response = "";

        try {

            // getContentLength returns a long; the cast keeps -1 for a length that is not known.
            int length = (int) entity.getContentLength();

            if (length != 0) {
                // Math.max turns the -1 of an unknown length into capacity 0, because a negative
                // capacity would throw.
                StringBuffer sb = new StringBuffer(Math.max(length, 0));
                InputStreamReader isr = new InputStreamReader(entity.getContent(), "UTF-8");
                char[] buff = new char[4096];
                int cnt;
                while ((cnt = isr.read(buff)) != -1) {
                    sb.append(buff, 0, cnt);

                }
                response = sb.toString();
                isr.close();
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return response;
    }

    // IWebCaller specific implementation
    @Override
    public WebCallResponse sendDeleteRequest(String url, WebCallHeader[] headers)
        throws WebServiceException {
        HttpDelete deleteRequest = new HttpDelete(url);
        return sendRequest(deleteRequest, headers);
    }

    @Override
    public WebCallResponse sendGetRequest(String url, WebCallHeader[] headers)
        throws WebServiceException {
        HttpGet httpGet = new HttpGet(url);
        return sendRequest(httpGet, headers);
    }

    @Override
    public WebCallResponse sendPostRequest(String url, WebCallHeader[] headers,
        String postBody) throws WebServiceException {
        try {
            HttpPost httpPost = new HttpPost(url);
            // StringEntity encodes the body as UTF-8. The try also wraps the entity setup, so its
            // errors surface as WebServiceException too.
            httpPost.setEntity(new StringEntity(postBody, "UTF-8"));
            return sendRequest(httpPost, headers);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            // sendRequest already throws WebServiceException, so its failures reach the caller
            // wrapped inside a second one.
            throw new WebServiceException(e, "There was a problem while connecting");
        }
    }

    @Override
    public WebCallResponse sendPutRequest(String url, WebCallHeader[] headers,
        String postBody) throws WebServiceException {
        try {
            HttpPut httpPut = new HttpPut(url);
            httpPut.setEntity(new StringEntity(postBody, "UTF-8"));

            return sendRequest(httpPut, headers);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw new WebServiceException(e, "There was a problem while connecting");
        }
    }

    @Override
    public WebCallResponse sendPostRequest(String url, WebCallHeader[] headers, byte[] postBytes)
        throws WebServiceException {
        HttpPost httpPost = new HttpPost(url);
        // The bytes are sent as given; no content type is set here apart from whatever the header
        // list carries.
        httpPost.setEntity(new ByteArrayEntity(postBytes));
        return sendRequest(httpPost, headers);
    }

    @Override
    public WebCallResponse sendPostRequest(String url, WebCallHeader[] headers,
                                           InputStream dataStream) throws WebServiceException {
        HttpPost httpPost = new HttpPost(url);
        // Length -1 marks the stream length as unknown, so HttpClient sends the body with chunked
        // transfer encoding.
        httpPost.setEntity(new InputStreamEntity(dataStream, -1));
        return sendRequest(httpPost, headers);
    }
}
