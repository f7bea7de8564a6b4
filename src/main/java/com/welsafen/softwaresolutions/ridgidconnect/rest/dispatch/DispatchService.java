/*
 * Posts field data to a dispatch web service: batches of location samples and single time-clock
 * events. Each one is turned into JSON and sent as a POST through a WebCallWrapper built from the
 * settings held by the WebService base class. Both senders follow the same path: check the input,
 * build the endpoint from getServiceURL plus a method segment, post with a JSON content-type
 * header, and record the HTTP status on the base class. Only a 200 reply whose body is exactly
 * "true" counts as success, and other failures reach the caller as WebServiceException.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.dispatch;

import com.welsafen.softwaresolutions.ridgidconnect.rest.ConvertTime;
import com.welsafen.softwaresolutions.ridgidconnect.rest.IWebCaller;
import com.welsafen.softwaresolutions.ridgidconnect.rest.OnConnectCredentialChangedListener;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallHeader;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallResponse;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallWrapper;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebSecurityException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebService;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.ConnectCredential;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONArray;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.Date;

public class DispatchService extends WebService implements IDispatchService {

	public static final String HOST_PATH_TEST = "http://testserver.example/PublicServices";
	public static final String HOST_PATH_PROD = "https://www.fieldservice.example/PublicServices";
	public static final String HOST_PATH_LOCAL = "http://localhost";

	public static final String SERVICE_NAME = "DispatchRest.svc";
	
	/**
	 * These four event names are the only values logTimeClockEvent accepts, and it sends them
	 * unchanged as the EventType field.
	 */
	public static final String TIME_CLOCK_EVENT_CLOCK_IN = "ClockIn";
	public static final String TIME_CLOCK_EVENT_CLOCK_OUT = "ClockOut";
	public static final String TIME_CLOCK_EVENT_START_BREAK = "StartBreak";
	public static final String TIME_CLOCK_EVENT_END_BREAK = "EndBreak";
	
	/**
	 * Path segments appended after getServiceURL and a slash to form each endpoint, e.g. a service
	 * URL S gives S/locationupdates.
	 */
	private static final String METHOD_LOCATION_UPDATE = "locationupdates";
	private static final String METHOD_TIMECLOCK_UPDATE = "events";
	
	public DispatchService(IWebCaller webCaller, String applicationName,
			String hostPath, String serviceName, OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		super(webCaller, applicationName, hostPath, serviceName, onConnectCredentialChangedListener);
	}
	
	public DispatchService(IWebCaller webCaller, String applicationName,
			String hostPath, OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		// Fills in SERVICE_NAME as the service name.
		this(webCaller, applicationName, hostPath, SERVICE_NAME, onConnectCredentialChangedListener);
	}
	
	public DispatchService(IWebCaller webCaller, String applicationName,
			OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		// Fills in HOST_PATH_PROD as the host path, and SERVICE_NAME through the chained
		// constructor.
		this(webCaller, applicationName, HOST_PATH_PROD, onConnectCredentialChangedListener);
	}
	
	
	/**
	 * Logs a set of LocationUpdate objects to the server.
	 * @throws WebServiceException
	 */
	@Override
	public boolean logLocationUpdates(LocationUpdate[] locationUpdates, ConnectCredential credentials) throws WebServiceException {
		// Null or empty input returns false before any URL is built or request sent.
		if (locationUpdates == null || locationUpdates.length == 0) {
			return false;
		}
		
		// get the complete method URL
		String endPointUrl = new StringBuffer(String.valueOf(super.getServiceURL())).append("/").append(METHOD_LOCATION_UPDATE).toString();
		
		// create a JSONArray to pass up
		JSONArray locationArray = new JSONArray();
		LocationUpdate userLocation;

		try {
			// iterate through the list of location objects and populate the array
			for (int i = 0; i < locationUpdates.length; i++) {
				userLocation = locationUpdates[i];
				// Checked for each element before anything is sent, so one missing date stops the
				// whole batch; a missing date on the third element gives "Problem index: 2".
				// Because this runs inside the try, the caller gets it wrapped in a
				// WebServiceException, and a null element also fails here and is wrapped.
				if (userLocation.getSampleDate() == null)
					throw new IllegalArgumentException(new StringBuffer("Parameter \"Sampledate\" is required for all LocationUpdates. Problem index: ").append(i).toString());
				
				// populate a new json array of location updates
				locationArray.put(
						new JSONObject()
						.put("Accuracy", userLocation.getAccuracy())
						.put("DateTime",ConvertTime.getTicksFromMillisecs(userLocation.getSampleDate().getTime()))
						.put("Latitude", userLocation.getLatitude())
						.put("Longitude", userLocation.getLongitude())
						.put("Speed", userLocation.getSpeed())
					);	
			} // end for loop

			
			// create a header collection
			WebCallHeader[] headers = new WebCallHeader[] {
					new WebCallHeader("content-type", "application/json") // we're posting a json object
			};
		
			// A new wrapper is built for each call from the base-class settings, and it is passed
			// the same listener given to this service's constructor.
			WebCallWrapper webCall = new WebCallWrapper(super.getWebCaller(), super.getApplicationName(), super.getServiceHostPath(), super.getOnConnectCredentialChangedListener());
			WebCallResponse data = webCall.sendPostRequest(endPointUrl, headers, locationArray.toString(), credentials);
			// A null response yields false without updating the stored status code.
			if (data == null) return false;
			
			// Recorded before the status check, so a non-200 reply still leaves its code on the
			// base class.
			super.setStatusCode(data.getStatusCode());
			
			if (data.getStatusCode() != HttpURLConnection.HTTP_OK) {
				// Any non-200 status becomes a bare exception, which the generic handler below
				// wraps with the location-logging message.
				throw new Exception();
			}
			
			// Case-sensitive match against "true", so a body such as "True" returns false.
			return Boolean.TRUE.toString().equals(data.getResponseString());
		} catch (WebServiceException wse) {
			// Rethrown as is, so it keeps its own message instead of being wrapped again by the
			// handler below.
			throw wse;
			
		} catch (Exception ex) {
			throw new WebServiceException(ex, "There was an error while logging the location points.");
		}
	}
	/**
	 * Logs an event to the server that will update the time clock.
	 * @throws WebServiceException
	 * @throws WebSecurityException 
	 */
	@Override
	public boolean logTimeClockEvent(String timeClockEvent, Date eventTime, ConnectCredential connectCredential) throws WebServiceException, WebSecurityException {
		// A null event fails every equals test, so it is rejected as "Unknown TimeClockEvent:
		// null". This check and the date check sit outside the try, so their
		// IllegalArgumentException reaches the caller unwrapped, unlike the sample-date check in
		// logLocationUpdates.
		if (!TIME_CLOCK_EVENT_CLOCK_IN.equals(timeClockEvent) && 
			!TIME_CLOCK_EVENT_CLOCK_OUT.equals(timeClockEvent) && 
			!TIME_CLOCK_EVENT_END_BREAK.equals(timeClockEvent) && 
			!TIME_CLOCK_EVENT_START_BREAK.equals(timeClockEvent)) {
			throw new IllegalArgumentException(new StringBuffer("Unknown TimeClockEvent: ").append(timeClockEvent).toString());
		}
		if (eventTime == null)
			throw new IllegalArgumentException("eventTime required for method logTimeClockEvent.");
		
		// get the complete method URL
		String endPointUrl = new StringBuffer(String.valueOf(super.getServiceURL())).append("/").append(METHOD_TIMECLOCK_UPDATE).toString();

		// Stays false when the call returns no response.
		boolean returnVal = false;
		
		try {
			// create a JSONObject to pass up
			JSONObject jsonObject = new JSONObject()
						.put("EventType", timeClockEvent)
						.put("EventDate", ConvertTime.getTicksFromMillisecs(eventTime.getTime()));
						
			// create a header collection
			WebCallHeader[] headers = new WebCallHeader[] {
					new WebCallHeader("content-type", "application/json") // we're posting a json object
			};
	
			WebCallWrapper webCall = new WebCallWrapper(super.getWebCaller(), super.getApplicationName(), super.getServiceHostPath(), super.getOnConnectCredentialChangedListener());
			WebCallResponse data = webCall.sendPostRequest(endPointUrl, headers, jsonObject.toString(), connectCredential);
			if (data != null) {
				// Same status handling as logLocationUpdates: the code is recorded first, and a
				// non-200 reply is wrapped with the time-clock message.
				super.setStatusCode(data.getStatusCode());
				if (data.getStatusCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception();
				}

				returnVal = Boolean.TRUE.toString().equals(data.getResponseString());
			}
			
			return returnVal;
			
		} catch (WebServiceException wse) {
			throw wse;
		} catch (Exception ex) {
			throw new WebServiceException(ex, "There was an error while updating the time clock.");
		}
	}
}
