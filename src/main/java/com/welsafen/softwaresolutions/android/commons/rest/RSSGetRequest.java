package com.welsafen.softwaresolutions.android.commons.rest;

import com.j256.ormlite.dao.Dao;
import com.welsafen.softwaresolutions.android.commons.database.SecurityTokenDao;
import com.welsafen.softwaresolutions.j2se.rest.WebServiceException;

import org.json.JSONException;

/**
 * Class used to get an entity or a list of entities
 * from the RSS Web service
 * 
 */
public class RSSGetRequest extends RESTRequest {

private String resource;

private String host;

private String route;
    
  /**
   * Page number used in paged result sets
   */
  private int pageNumber;
    
  /**
   * Page size used in paged result sets
   */
  private int pageSize;
  
  private Dao dao;
  

  /**
   * Constructor used to get all records (no paging) from the route given 
   * @param route
   * @param dao
   */
  public RSSGetRequest(String host, String route, Dao dao) {
    this(host, route , 0, 0, dao);
  }
  
  /**
   * Constructor used get a paged result set 
   * @param route
   * @param pageNumber
   * @param pageSize
   * @param dao the dao used to read the security token
   */
  public RSSGetRequest (String host, String route, int pageNumber, int pageSize, Dao dao) {
    // The token is read from the DAO twice. With no stored token an empty string is passed, which
    // still sends an auth header with an empty value.
    super((new SecurityTokenDao(dao).getSecurityToken() != null)? (new SecurityTokenDao(dao).getSecurityToken().getAuthToken()) : "");
    
    this.host = host;
    this.route = route;
    this.pageNumber = pageNumber;
    this.pageSize = pageSize;
  
  }
   
  /**
   * Fetches resource/entityId, not route; resource is set only through setResource, so it must be
   * set first. Returns the JSONObject, or null on any failure.
   */
  public Object getById(String entityId, Object entity) throws WebServiceException, JSONException {

    return super.getEntityById(host, getResource(), entityId);
  }
   

  @Override
  public String start() throws Exception {
    // Uses the route and paging set in the constructor or the setters; sendGetRequest turns a
    // non-success status into an exception.
    return this.sendGetRequest(host, route, pageNumber, pageSize);
  }
  
    

/**
 * @return the resource
 */
public String getResource() {
  return resource;
}

/**
 * @param resource the resource to set
 */
public void setResource(String resource) {
  this.resource = resource;
}

/**
 * @return the route
 */
public String getRoute() {
  return route;
}

/**
 * @param route the route to set
 */
public void setRoute(String route) {
  this.route = route;
}

/**
 * @return the pageNumber
 */
public int getPageNumber() {
  return pageNumber;
}

/**
 * @param pageNumber the pageNumber to set
 */
public void setPageNumber(int pageNumber) {
  this.pageNumber = pageNumber;
}

/**
 * @return the pageSize
 */
public int getPageSize() {
  return pageSize;
}

/**
 * @param pageSize the pageSize to set
 */
public void setPageSize(int pageSize) {
  this.pageSize = pageSize;
}


}
