package com.welsafen.softwaresolutions.android.commons.rest;

import com.j256.ormlite.dao.Dao;
import com.welsafen.softwaresolutions.android.commons.database.SecurityTokenDao;
import com.welsafen.softwaresolutions.android.commons.exceptions.NoResultsFoundException;

public class  RSSPostRequest extends RESTRequest{

  private String host;
  private String route;
  private int pageNumber;
  private int pageSize;
  private String postBody;
  private Dao dao;
  
  /**
   * Sets no host, route or body and sends no auth header.
   */
  public RSSPostRequest() {
	  
  }
  
  /**
   * Constructor for all non paged Posts
   * @param host
   * @param route
   * @param entity
   * @param dao
   */
  public RSSPostRequest(String host, String route, String entity, Dao dao) {

    this(host, route, entity, 0, 0, dao);
    // Only this constructor keeps the dao; the paged constructor does not store it.
    this.dao = dao;
  }

  /**
   * Constructor used for paged results 
   * @param host
   * @param route
   * @param postBody
   * @param pageNumber
   * @param pageSize
   * @param dao
   */
  public RSSPostRequest (String host, String route, String postBody, int pageNumber, int pageSize, Dao dao) {
    super((new SecurityTokenDao(dao).getSecurityToken() != null)? (new SecurityTokenDao(dao).getSecurityToken().getAuthToken()) : "");
    
    this.host = host;
    this.postBody = postBody;
    this.route = route;
    this.pageNumber = pageNumber;
    this.pageSize = pageSize;
  }

  /**
   * Starts the Post request
   * @throws Exception
   * @return the response string
   */
  @Override
  public String start() throws Exception {
	// Asks for no record count, and the status is not checked here.
	String response = sendPostRequest(host, route, postBody, false, pageNumber, pageSize).getResponseString();
    // A missing body or an empty JSON array is reported as NoResultsFoundException instead of
    // being returned.
    if (response == null  || response.trim().equals("[]")) {
      throw new NoResultsFoundException();
    }
    return response;
  }
}
