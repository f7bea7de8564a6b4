package com.welsafen.softwaresolutions.ridgidconnect.rest.geolink;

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
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONObject;

/**
 *         This concrete implementation of the service
 *         interface allows callers to post GeoLink
 *         data to WELSAFENConnect.
 * 
 */
public class GeoLinkService extends WebService implements IGeoLinkService
{
    /**
     * Hostpath for the geolink web service at the
     * production location.
     */
    public static final String   HOST_PATH_PROD             = "https://www.service.example/PublicServices";
    
    /**
     * Hostpath for the geolink web service at the QA
     * testing location.
     */
    public static final String   HOST_PATH_TEST             = "http://qa-server.example/PublicServices";
    
    /**
     * Hostpath for the geolink web service at the Local
     * testing location (when the svc is being hosted
     * directly on localhost).
     */
    public static final String   HOST_PATH_LOCAL			= "http://localhost";
    
    /**
     * File name of the actual service svc further hosting.
     */
    public static final String   SERVICE_NAME               = "GeoLinkRest.svc";
    
    // //////////////////////////////////////////////////
    // URI TEMPLATES
    // //////////////////////////////////////////////////
    private static final String  URI_TEMPLATE_LINE          = "line";
    private static final String  URI_TEMPLATE_MAP_CONTACT   = "mapcontact";
    private static final String  URI_TEMPLATE_MAP_JOB       = "mapjob";
    private static final String  URI_TEMPLATE_POINTS        = "points";
    
    
    /**
     * Allows a host and service to be provided in the
     * event that the web host path to the service needs to
     * change in the future by the user.
     * 
     * @param theWebCaller
     *            An {@link IWebCaller} object.
     * @param theAppName
     *            A {@link String} containing the name of
     *            the mobile app to the calling the web
     *            service. This is a required portion of
     *            the WELSAFENConnect security layer.
     * @param theServiceHostPath
     *            A {@link String} containing the root path
     *            to access the host that houses the
     *            GeoLinkService.
     * @param serviceName
     *            A {@link String} containing the file name
     *            of the service on the host.
     * @param theOnCredentialChanged
     *            An {@link OnConnectCredentialChangedListener}
     *            which allows the service to notify the
     *            caller that the credentials being used
     *            have changed. Null is acceptable.
     */
    public GeoLinkService(final IWebCaller theWebCaller, 
    					  final String theAppName, 
                          final String theServiceHostPath, 
                          final String serviceName,
                          final OnConnectCredentialChangedListener theOnCredentialChanged)
    {
        super(theWebCaller, theAppName, theServiceHostPath, serviceName, theOnCredentialChanged);
    }
    
    /**
     * Allows a host to be provided in the event that the
     * web host path to the service needs to change in the
     * future by the user. The default service name is used.
     * 
     * @param theWebCaller
     *            An {@link IWebCaller} object.
     * @param theAppName
     *            A {@link String} containing the name of
     *            the mobile app to the calling the web
     *            service. This is a required portion of
     *            the WELSAFENConnect security layer.
     * @param theServiceHostPath
     *            A {@link String} containing the root path
     *            to access the host that houses the
     *            GeoLinkService.
     * @param theOnCredentialChanged
     *            An {@link OnConnectCredentialChangedListener}
     *            which allows the service to notify the
     *            caller that the credentials being used
     *            have changed. Null is acceptable.
     */
    public GeoLinkService(final IWebCaller theWebCaller, 
    					  final String theAppName, 
                          final String theServiceHostPath, 
                          final OnConnectCredentialChangedListener theOnCredentialChanged)
    {
    	// Fills in SERVICE_NAME as the file name of the service on the host.
    	this(theWebCaller, theAppName, theServiceHostPath, SERVICE_NAME, theOnCredentialChanged);
    }
    
    /**
     * Allows only the web caller and app name to be provided.
     * The production host path and the default service name
     * are used.
     * 
     * @param theWebCaller
     *            An {@link IWebCaller} object.
     * @param theAppName
     *            A {@link String} containing the name of
     *            the mobile app to the calling the web
     *            service. This is a required portion of
     *            the WELSAFENConnect security layer.
     * @param theOnCredentialChanged
     *            An {@link OnConnectCredentialChangedListener}
     *            which allows the service to notify the
     *            caller that the credentials being used
     *            have changed. Null is acceptable.
     */
    public GeoLinkService(final IWebCaller theWebCaller, 
    					  final String theAppName, 
                          final OnConnectCredentialChangedListener theOnCredentialChanged)
    {
        // Uses the production host and, through the next constructor, SERVICE_NAME.
        this(theWebCaller, theAppName, HOST_PATH_PROD, theOnCredentialChanged);
    }
    
    /**
     * Posts one new line as JSON and returns the IDs the server assigned.
     */
    @Override
    public SavedGeoLinkItemAndNoteIDs createLine(final GeoLinkNewLine theLineData, final ConnectCredential theIdentity)
            throws WebServiceException, WebSecurityException
    {   	
    	if(theLineData == null)
    		throw new NullPointerException("A GeoLinkNewLine object must not be null when attempting to send to WELSAFENConnect.");
    	// Zero or a negative MapID is rejected before any network call is made. Both this check
    	// and the null check run outside the try, so they reach the caller unwrapped.
    	if(theLineData.getMapID() <= 0)
    		throw new IllegalArgumentException("A GeoLinkNewLine object must contain \"MapID\" before sending to WELSAFENConnect.");
    	
    	final String endpoint = new StringBuffer().append(super.getServiceURL()).append("/").append(URI_TEMPLATE_LINE).toString();
        SavedGeoLinkItemAndNoteIDs toReturn = null;
        
        try
        {
        	// Prepare arguments for the request.
        	final WebCallHeader headers[] = new WebCallHeader[1];
        	headers[0] = new WebCallHeader("content-type", "application/json");
        	
        	// A fresh wrapper is built for every request from the base service's settings; no
        	// wrapper is kept between calls.
        	final WebCallWrapper callWrapper = new WebCallWrapper(super.getWebCaller(), super.getApplicationName(), super.getServiceHostPath(), super.getOnConnectCredentialChangedListener());
        	// The body is the line's JSON text turned into bytes by String.getBytes(), which uses
        	// the platform default charset.
        	final WebCallResponse response = callWrapper.sendPostRequest(endpoint, headers, theLineData.toJSONObject().toString().getBytes(), theIdentity);
        	
        	// A null response is turned into an exception here, so the status lookup below never
        	// dereferences null.
        	if(response == null)
        		throw new WebServiceException(new NullPointerException(), "createLine() returned a null response from the server.");
        	
        	// The status is recorded before it is checked, so the stored code reflects a failing
        	// response even when this method then throws.
        	super.setStatusCode(response.getStatusCode());
        	
        	// Check to make sure we have an HTTP 200.
        	if(response.getStatusCode() != STATUS_CODE_SUCCESS)
        		throw new WebServiceException(new RuntimeException(), "Unexpected HTTP response code returned from server: " + response.getStatusCode());
        	
        	// The reply must be one JSON object carrying GeoLinkItemID and NoteID.
        	final JSONObject responseObj = new JSONObject(response.getResponseString());
        	toReturn = deserializeSavedGeoLinkItemAndNoteIDs(responseObj);
        }
        catch(final WebServiceException wse)
        {
        	// A WebServiceException raised inside the try (null response or non-200 status) is
        	// rethrown unchanged, so the general catch below does not wrap it a second time.
        	throw wse;
        }
        catch(final Exception ex)
        {
        	// Any other failure becomes a WebServiceException with the cause attached. This
        	// includes JSON building, a reply that does not parse, or a missing key.
        	throw new WebServiceException(ex, "There was an error while logging the location points.");
        }
        
        return toReturn;
    }
    
    /**
     * Both map-creation entry points delegate to createMap, which picks the endpoint from the
     * runtime type.
     */
    @Override
    public SavedGeoLinkItemAndNoteIDs createContactMap(final GeoLinkNewContactMap theMapInfo, final ConnectCredential theIdentity) throws WebServiceException, WebSecurityException
    {
        return createMap(theMapInfo, theIdentity);
    }
    
    @Override
    public SavedGeoLinkItemAndNoteIDs createReportMap(final GeoLinkNewReportMap theMapInfo, final ConnectCredential theIdentity) throws WebServiceException, WebSecurityException
    {
        return createMap(theMapInfo, theIdentity);
    }

    /**
     * Sends all points in one request. A null or empty input returns null without contacting the
     * server, so callers must handle null as well as an empty array.
     */
    @Override
    public SavedGeoLinkItemAndNoteIDs[] pushPoints(final GeoLinkPoint[] thePoints, final ConnectCredential theIdentity)
            throws WebServiceException, WebSecurityException
    {
    	if(thePoints == null || thePoints.length == 0)
    		return null;
    	
    	final String endpoint = new StringBuffer().append(super.getServiceURL()).append("/").append(URI_TEMPLATE_POINTS).toString();
    	SavedGeoLinkItemAndNoteIDs[] savedItems = null;
    	
    	try
        {
    		// Build a JSONObject array of the current points so that
    		// they may be sent to WELSAFENConnect.
    		final JSONArray ja = new JSONArray();
    		
    		// A null element in the points array throws NullPointerException here, and the catch
    		// below wraps it as a WebServiceException.
    		for(int i = 0; i < thePoints.length; i++)
    			ja.put(thePoints[i].toJSONObject());
    		
    		// Prepare arguments for the web call.
        	final WebCallHeader headers[] = new WebCallHeader[1];
        	headers[0] = new WebCallHeader("content-type", "application/json");
        	
        	final WebCallWrapper callWrapper = new WebCallWrapper(super.getWebCaller(), super.getApplicationName(), super.getServiceHostPath(), super.getOnConnectCredentialChangedListener());
        	// This post passes the JSON array as a String, while the single-item posts pass bytes.
        	final WebCallResponse response = callWrapper.sendPostRequest(endpoint, headers, ja.toString(), theIdentity);
        	
        	if(response == null)
        		throw new WebServiceException(new NullPointerException(), "pushPoints() returned a null response from the server.");
        	
        	super.setStatusCode(response.getStatusCode());
        	
        	// Check to make sure we have an HTTP 200.
        	if(response.getStatusCode() != STATUS_CODE_SUCCESS)
        		throw new WebServiceException(new RuntimeException(), "Unexpected HTTP response code returned from server: " + response.getStatusCode());
        	
        	final JSONArray responseObjArray = new JSONArray(response.getResponseString());
        	// The result is sized by the server's reply, not by the number of points sent. An
        	// empty JSON array gives an empty, non-null result.
        	savedItems = new SavedGeoLinkItemAndNoteIDs[responseObjArray.length()];
        	
        	// Add each of the new SavedGeoLinkItemAndNoteIDs items.
        	for(int j = 0; j < responseObjArray.length(); j++)
        		savedItems[j] = deserializeSavedGeoLinkItemAndNoteIDs(responseObjArray.getJSONObject(j));
        }
        catch(final WebServiceException wse)
        {
        	throw wse;
        }
        catch(final Exception ex)
        {
        	throw new WebServiceException(ex, "There was an error while logging the location points.");
        }
    	
    	return savedItems;
    }
    
    /**
     * Shared by createContactMap and createReportMap. The parameter is the base GeoLinkMap type,
     * so the instanceof check limits input to the two new-map subtypes.
     */
    private SavedGeoLinkItemAndNoteIDs createMap(final GeoLinkMap theMapInfo, final ConnectCredential theIdentity) throws WebSecurityException, WebServiceException
    {
    	// Verify inputs.
    	if(theMapInfo == null)
    		throw new NullPointerException("A GeoLinkNewMap must not be null when sending to WELSAFENConnect");
    	
    	if(!((theMapInfo instanceof GeoLinkNewContactMap) || (theMapInfo instanceof GeoLinkNewReportMap)))
    		throw new IllegalArgumentException("The implicit type must be either GeoLinkNewContactMap or GeoLinkNewReportMap");
    	
    	final boolean isContactMap = (theMapInfo instanceof GeoLinkNewContactMap);
    	// Contact maps post to "mapcontact" and report maps to "mapjob". The same "mapjob" path,
    	// with an ID appended, is used as a GET by getMapsAssociatedWithJob.
    	final String endpoint = new StringBuffer().append(super.getServiceURL()).append("/").append(isContactMap ? URI_TEMPLATE_MAP_CONTACT : URI_TEMPLATE_MAP_JOB).toString();
    	SavedGeoLinkItemAndNoteIDs toReturn = null;
    	
    	try
        {
    		// Prepare arguments for the request.
        	final WebCallHeader headers[] = new WebCallHeader[1];
        	headers[0] = new WebCallHeader("content-type", "application/json");
        	
        	final WebCallWrapper callWrapper = new WebCallWrapper(super.getWebCaller(), super.getApplicationName(), super.getServiceHostPath(), super.getOnConnectCredentialChangedListener());
        	final WebCallResponse response = callWrapper.sendPostRequest(endpoint, headers, theMapInfo.toJSONObject().toString().getBytes(), theIdentity);
        	
        	if(response == null)
        		throw new WebServiceException(new NullPointerException(), "createMap() returned a null response from the server.");
        	
        	super.setStatusCode(response.getStatusCode());
        	
        	// Check to make sure we have an HTTP 200.
        	if(response.getStatusCode() != STATUS_CODE_SUCCESS)
        		throw new WebServiceException(new RuntimeException(), "Unexpected HTTP response code returned from server: " + response.getStatusCode());
        	
        	final JSONObject responseObj = new JSONObject(response.getResponseString());
        	toReturn = deserializeSavedGeoLinkItemAndNoteIDs(responseObj);
        }
        catch(final WebServiceException wse)
        {
        	throw wse;
        }
        catch(final Exception ex)
        {
        	// The map kind is decided before the try, so this message names the right kind even
        	// when serialization fails.
        	throw new WebServiceException(ex, "There was an error while creating the map for the " + (isContactMap ? "contact" : "report"));
        }
        
        return toReturn;
    }
    
    /**
     * The ID is appended without a range check; for example, ID 42 requests the service URL plus
     * "/map/42", and zero or negative IDs still go to the server.
     */
    @Override
    public GeoLinkMap getMap(final int theMapID, final ConnectCredential theIdentity) throws WebSecurityException, WebServiceException
    {
    	final String endpoint = new StringBuffer().append(super.getServiceURL()).append("/").append("map/").append(theMapID).toString();
    	GeoLinkMap mapObject = null;
    	
    	try
        {
    		// Prepare arguments for the request.
        	final WebCallHeader headers[] = new WebCallHeader[1];
        	headers[0] = new WebCallHeader("content-type", "application/json");
        	
        	final WebCallWrapper callWrapper = new WebCallWrapper(super.getWebCaller(), super.getApplicationName(), super.getServiceHostPath(), super.getOnConnectCredentialChangedListener());
        	final WebCallResponse response = callWrapper.sendGetRequest(endpoint, headers, theIdentity);
        	
        	if(response == null)
        		throw new WebServiceException(new NullPointerException(), "getMap() returned a null response from the server.");
        	
        	super.setStatusCode(response.getStatusCode());
        	
        	// Check to make sure we have an HTTP 200.
        	if(response.getStatusCode() != STATUS_CODE_SUCCESS)
        		throw new WebServiceException(new RuntimeException(), "Unexpected HTTP response code returned from server: " + response.getStatusCode());
        	
        	final JSONObject responseObj = new JSONObject(response.getResponseString());
        	// Only GeoLinkMapID, Title and Description are read from the reply; other fields are
        	// ignored.
        	mapObject = deserializeSimpleGeoLinkMap(responseObj);
        }
        catch(final WebServiceException wse)
        {
        	throw wse;
        }
        catch(final Exception ex)
        {
        	throw new WebServiceException(ex, "There was an error while getting the map.");
        }
    	
    	return mapObject;
    }
    
    /**
     * On success the result is never null; an empty JSON array from the server yields an empty
     * array.
     */
    @Override
    public GeoLinkMap[] getMapsAssociatedWithContact(final int theContactID, final ConnectCredential theIdentity) throws WebSecurityException, WebServiceException
    {
    	final String endpoint = new StringBuffer().append(super.getServiceURL()).append("/").append("mapscontact/").append(theContactID).toString();
    	GeoLinkMap[] rVal = null;
    	
    	try
        {
    		// Prepare arguments for the request.
        	final WebCallHeader headers[] = new WebCallHeader[1];
        	headers[0] = new WebCallHeader("content-type", "application/json");
        	
        	final WebCallWrapper callWrapper = new WebCallWrapper(super.getWebCaller(), super.getApplicationName(), super.getServiceHostPath(), super.getOnConnectCredentialChangedListener());
        	final WebCallResponse response = callWrapper.sendGetRequest(endpoint, headers, theIdentity);
        	
        	if(response == null)
        		throw new WebServiceException(new NullPointerException(), "getMapsAssociatedWithContact() returned a null response from the server.");
        	
        	super.setStatusCode(response.getStatusCode());
        	
        	// Check to make sure we have an HTTP 200.
        	if(response.getStatusCode() != STATUS_CODE_SUCCESS)
        		throw new WebServiceException(new RuntimeException(), "Unexpected HTTP response code returned from server: " + response.getStatusCode());
        	
        	final JSONArray responseObjArray = new JSONArray(response.getResponseString());
        	rVal = new GeoLinkMap[responseObjArray.length()];
        	
        	for(int j = 0; j < responseObjArray.length(); j++)
        		rVal[j] = deserializeSimpleGeoLinkMap(responseObjArray.getJSONObject(j));
        }
        catch(final WebServiceException wse)
        {
        	throw wse;
        }
        catch(final Exception ex)
        {
        	throw new WebServiceException(ex, "There was an error while getting the map.");
        }
    	
    	return rVal;

    }
    
    
    /**
     * Same contract as getMapsAssociatedWithContact, using the "mapjob/" path.
     */
    @Override
    public GeoLinkMap[] getMapsAssociatedWithJob(final int theJobID, final ConnectCredential theIdentity) throws WebSecurityException, WebServiceException
    {
    	final String endpoint = new StringBuffer().append(super.getServiceURL()).append("/").append("mapjob/").append(theJobID).toString();
    	GeoLinkMap[] rVal = null;
    	
    	try
        {
    		// Prepare arguments for the request.
        	final WebCallHeader headers[] = new WebCallHeader[1];
        	headers[0] = new WebCallHeader("content-type", "application/json");
        	
        	final WebCallWrapper callWrapper = new WebCallWrapper(super.getWebCaller(), super.getApplicationName(), super.getServiceHostPath(), super.getOnConnectCredentialChangedListener());
        	final WebCallResponse response = callWrapper.sendGetRequest(endpoint, headers, theIdentity);
        	
        	if(response == null)
        		throw new WebServiceException(new NullPointerException(), "getMapsAssociatedWithJob() returned a null response from the server.");
        	
        	super.setStatusCode(response.getStatusCode());
        	
        	// Check to make sure we have an HTTP 200.
        	if(response.getStatusCode() != STATUS_CODE_SUCCESS)
        		throw new WebServiceException(new RuntimeException(), "Unexpected HTTP response code returned from server: " + response.getStatusCode());
        	
        	final JSONArray responseObjArray = new JSONArray(response.getResponseString());
        	rVal = new GeoLinkMap[responseObjArray.length()];
        	
        	for(int j = 0; j < responseObjArray.length(); j++)
        		rVal[j] = deserializeSimpleGeoLinkMap(responseObjArray.getJSONObject(j));
        }
        catch(final WebServiceException wse)
        {
        	throw wse;
        }
        catch(final Exception ex)
        {
        	throw new WebServiceException(ex, "There was an error while getting the map.");
        }
    	
    	return rVal;
    }
    
    /**
     * Any JSONException from reading either key propagates, and the service methods wrap it as a
     * WebServiceException.
     */
    protected static SavedGeoLinkItemAndNoteIDs deserializeSavedGeoLinkItemAndNoteIDs(final JSONObject theObj) throws JSONException
    {
    	final SavedGeoLinkItemAndNoteIDs geoLinkObject = new SavedGeoLinkItemAndNoteIDs();
    	geoLinkObject.setGeoLinkItemID(theObj.getInt("GeoLinkItemID"));
    	geoLinkObject.setNoteID(theObj.getInt("NoteID"));
    	return geoLinkObject;
    }
    
    /**
     * The reply must carry all three keys. Title and Description are read as strings, GeoLinkMapID
     * as an int.
     */
    protected static GeoLinkMap deserializeSimpleGeoLinkMap(final JSONObject theObj) throws JSONException
    {
    	final GeoLinkMap geoLinkMapObject = new GeoLinkMap();
    	geoLinkMapObject.setGeoLinkMapID(theObj.getInt("GeoLinkMapID"));
    	geoLinkMapObject.setTitle(theObj.getString("Title"));
    	geoLinkMapObject.setDescription(theObj.getString("Description"));
    	return geoLinkMapObject;
    }
}
