package com.welsafen.softwaresolutions.android.commons.rest;

import com.welsafen.softwaresolutions.j2se.rest.J2SEWebCaller;
import com.welsafen.softwaresolutions.j2se.rest.WebCallHeader;
import com.welsafen.softwaresolutions.j2se.rest.WebCallResponse;
import com.welsafen.softwaresolutions.j2se.rest.WebServiceException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for REST calls. It holds the request headers that every send method passes on, and builds
 * URLs from host, route and optional page segments.
 */
public class RESTRequest implements RSSURLRequest {

  public static final String HEADER_NAME_LAST_PAGE = "last-page";

  //
  // Headers that are used to send and receive content from the server
  public static final String HEADER_NAME_AUTHORIZATION = "auth";
  public static final String HEADER_NAME_RECORD_COUNT = "record-count";

  //
  // Default resources that are sent with the RESTRequest
  public static final String SECURITY_LOGIN_TOKEN_RESOURCE = "security/logintoken";
  public static final String USER_RESOURCE = "user";


  /**
   * The headers sent with the request
   */
  WebCallHeader _requestHeaders[] =
    new WebCallHeader[] {
      new WebCallHeader("content-type", "application/json")
    };



  private J2SEWebCaller _webCaller = new J2SEWebCaller();
  /**
   * Holds the last GET or DELETE response; PUT and POST responses are not stored here.
   */
  private WebCallResponse _webCallResponse;

  /**
   * Adds the auth header to the request headers when a token is given
   */
  public RESTRequest(String authToken) {
    // A null token leaves only the content-type header. An empty string still adds an auth header
    // with an empty value.
    if (authToken != null) {
      ArrayList<WebCallHeader> headers = new ArrayList<WebCallHeader>();
      headers.add(_requestHeaders[0]);
      headers.add(new WebCallHeader(HEADER_NAME_AUTHORIZATION, authToken));
      _requestHeaders = headers.toArray(new WebCallHeader[headers.size()]);
    }
  }

  /**
   * Base constructor
   */
  public RESTRequest() {
    this(null);
  }

  /**
   * Sends a a GET request to the web service
   * @return A String containing the JSON blob
   * @throws WebServiceException if the HTTP request fails
   */
  protected String sendGetRequest ( String host, String route, int pageNumber, int pageSize) throws  WebServiceException {

    String url = makeURL(host, route, pageNumber, pageSize);    

    try {
      _webCallResponse = _webCaller.sendGetRequest(url, _requestHeaders);

      // A non-success status becomes a WebServiceException, and the catch below rethrows it as is
      // so it is not wrapped a second time.
      if (_webCallResponse.isRequestSuccessful() == false) {
        throw new WebServiceException(new Throwable(), "Request received status code :" + _webCallResponse.getStatusCode() + " from " + route );
      }

      return _webCallResponse.getResponseString();
    } catch (WebServiceException wse) {
      throw wse;
    } catch (Exception e) {
      throw new WebServiceException(e, "There was an error while getting from " + route);
    }

  }
  
  /**
   * Sends a a GET request to the web service
   * @return A String containing the JSON blob
   * @throws WebServiceException if the HTTP request fails
   */
  protected String sendGetRequest (String host, String route)  throws  WebServiceException {

    // Page values of 0 add no segments to the URL.
    return this.sendGetRequest(host, route, 0, 0);
  }

 
  /**
   * Send post request
   * @return full web call response
   * @throws WebServiceException if the HTTP request fails
   */
  protected WebCallResponse sendPostRequest (String host, String route, String body, 
      boolean isRecordCountNeeded, int pageNumber, int pageSize) throws  WebServiceException {
    
    
    String url = makeURL(host, route, pageNumber, pageSize);

    // The header is added to a copy of this object's header array, so it goes with this request
    // only.
    WebCallHeader[] requestHeaders = _requestHeaders;
    if (isRecordCountNeeded == true) {
      ArrayList<WebCallHeader> headers = new ArrayList<WebCallHeader>();
      for (int index = 0; index < _requestHeaders.length; index++) {
        headers.add(_requestHeaders[index]);
      }
      headers.add(new WebCallHeader(HEADER_NAME_RECORD_COUNT, "true"));
      requestHeaders = headers.toArray(new WebCallHeader[headers.size()]);
    }

      try {
        // Unlike GET, PUT and DELETE, only a status of 400 or above fails here; callers inspect
        // the returned response.
        WebCallResponse webCallResponse = _webCaller.sendPostRequest(url, requestHeaders, body);
        if (webCallResponse.getStatusCode() >= 400) {
          throw new WebServiceException(new Throwable(), "Request received status code :" + webCallResponse.getStatusCode() + " from " + url);
        }
        return webCallResponse;
      } catch (WebServiceException wse) {
        throw new WebServiceException(wse, "There was an error while posting to " + route);
      }

  }
  
  /**
   * Sends a a POST request to the web service, asking for the record count
   * @return full web call response
   * @throws WebServiceException if the HTTP request fails
   */
  public WebCallResponse sendPostRequest (String host, String route, String body) throws  WebServiceException {
    
    // This public overload always asks for the record count and sends no paging.
    return this.sendPostRequest(host, route, body, true, 0, 0);
  }
  
  
  /**
   * Sends a a DELETE request to the web service
   * @return full json response string
   * @throws WebServiceException if the HTTP request fails
   */
  protected String sendDeleteRequest(String host, String route) throws WebServiceException {
    
    String url = makeURL(host, route);
    
    try {
      _webCallResponse = _webCaller.sendDeleteRequest(url, _requestHeaders);

      if (_webCallResponse.isRequestSuccessful()== false) {
        throw new WebServiceException(new Throwable(), "Request received status code :" + _webCallResponse.getStatusCode() + " from " + url);
      }

      return _webCallResponse.getResponseString();

    } catch (WebServiceException wse) {
      throw wse;
    }catch (Exception e) {
      throw new WebServiceException(e, "There was an error while deleting from " + route);
    }

  }
  /**
   * Send put request to the web service
   * @param entityToSave
   * @return full json response
   * @throws WebServiceException if the HTTP request fails
   */
  protected String sendPutRequest(String host, String route, String entityToSave) throws WebServiceException {

    String url = makeURL(host, route);
    
    try {
      WebCallResponse webCallResponse = _webCaller.sendPutRequest(url, _requestHeaders, entityToSave);
  
      if (webCallResponse.isRequestSuccessful() == false) {
        throw new WebServiceException(new Throwable(), "Request received status code :" + webCallResponse.getStatusCode() + " from " + url);
      }

      return webCallResponse.getResponseString();
    }catch(WebServiceException wse) {
      throw wse;
    }catch (Exception e) {
      throw new WebServiceException(e, "There was an error while putting to" + route);
    }

  }

  /**
   * Appends the route to the URL of the host, the page number and the page
   * size to the URL if is is present
   * @param host
   * @param route
   * @param pageNumber
   * @param pageSize
   * @return
   */
  private String makeURL (String host, String route, int pageNumber, int pageSize) {
    
    String url =   host + route;

    // Host and route are joined with no separator added. Host "h/", route "user", page 2 and size
    // 50 give "h/user/2/50". Page 0 with size 50 gives "h/user/50".
    if (pageNumber != 0) {
      url += "/" + pageNumber;
    }
    
    if (pageSize != 0) {
      url += "/" + pageSize;
    }

    return url;   
  }

  /**
   * Appends the route to the URL of the host
   * @param host
   * @param route
   */  
  private String makeURL (String host, String route) {
    
    return makeURL(host, route, 0, 0);
  }
  
  
  /**
   * Get object by entity Id
   * @param entityRoute
   * @param entityId
   * @return the entity, or null if it could not be retrieved
   * @throws WebServiceException
   * @throws JSONException
   */
  public JSONObject getEntityById ( String host, String entityRoute, String entityId) throws WebServiceException, JSONException {

    JSONObject jsonObj = null;
    
    try {
      // Any failure, HTTP or JSON, returns null, so the declared exceptions never leave this
      // method.
      String jsonBody = this.sendGetRequest(host, (entityRoute + "/" + entityId));
      jsonObj = new JSONObject(jsonBody);
    } catch (Exception e) {
    }
      
    return jsonObj;
  }
  
  /**
   * Queries entities at the route given, posting the filter and the optional sort
   * @return full web call response
   * @throws WebServiceException 
   * @throws JSONException 
   */
  
  public WebCallResponse queryEntities (String host, String route, String _entityFilter, String sort, boolean isRecordCountNeeded, 
      int pageNumber, int pageSize)
      throws WebServiceException, JSONException {
    String postBody = _entityFilter;
    WebCallResponse webCallResponse = null;
    String url = makeURL(host, route, pageNumber, pageSize);
    // With a sort, the body becomes the two-element array [filter, sort], and both must parse as
    // JSON objects or JSONException is thrown. Without a sort, the filter is sent unchanged.
    if (sort != null) {
        JSONArray jArray = new JSONArray();
        JSONObject jObj = new JSONObject(_entityFilter);
        jArray.put(jObj);
        jObj = new JSONObject(sort);
        jArray.put(jObj);
        postBody = jArray.toString();
    }
    // The header is added to a copy here the same way as in sendPostRequest.
    WebCallHeader[] requestHeaders = _requestHeaders;
    if (isRecordCountNeeded == true) {
        ArrayList<WebCallHeader> headers = new ArrayList<WebCallHeader>();
        for (int index = 0; index < _requestHeaders.length; index++) {
          headers.add(_requestHeaders[index]);
        }
        headers.add(new WebCallHeader(HEADER_NAME_RECORD_COUNT, "true"));
        requestHeaders = headers.toArray(new WebCallHeader[headers.size()]);
      }

        try {
          // No status check; the caller reads the response.
          webCallResponse = _webCaller.sendPostRequest(url, requestHeaders, postBody);
        } catch (WebServiceException wse) {
          throw wse;
        }
      
        return webCallResponse;
  }

  
  /**
   * Saves an entity to the database at the route given
   * @param entityToSave
   * @param saveRoute 
   * @return String the Id of the entity saved
   * @throws WebServiceException
   * @throws JSONException
   */
  public String saveEntity( String host, String saveRoute,  String entityToSave) 
  throws WebServiceException, JSONException {
    String json = sendPutRequest(host, saveRoute, entityToSave);
    // Reads the "Id" field of the reply; optString gives an empty string when it is missing.
    return new JSONObject(json).optString("Id");
  }
  
  /**
   * Delete an Entity by ID
   * @param deleteRoute 
   * @param entityId id of the Entity to be deleted
   * @return full json response string
   * @throws WebServiceException
   */
  public String deleteEntity ( String host, String deleteRoute, String entityId) 
      throws WebServiceException {

    // Route and id are joined with a slash, so "user" and "7" give "user/7".
    return this.sendDeleteRequest(host, (deleteRoute + "/" + entityId));
  }
  
  /**
   * Gets a list of entities from the database at the route given
   * @param getRoute
   * @param pageNumber
   * @param pageSize
   * @return A JSONArray of records
   * @throws WebServiceException 
   * @throws JSONException 
   */ 
  public JSONArray getEntities (String host, String getRoute, int pageNumber, int pageSize) throws  WebServiceException, JSONException { 
    
    String jsonBody = this.sendGetRequest(host, getRoute, pageNumber, pageSize);
    // Throws JSONException when the body is not a JSON array, such as a single object.
    return new JSONArray(jsonBody);
  }
  
  /**
   * Gets a list of entities from the database at the route given
   * @param getRoute
   * @return A JSONArray of records
   * @throws WebServiceException 
   * @throws JSONException 
   */ 
  public JSONArray getEntities (String host, String getRoute) throws  WebServiceException, JSONException { 
    return  getEntities(host, getRoute, 0, 0);
  }

  @Override
  public String start() throws Exception {
    return null;
  }

}
