package com.welsafen.softwaresolutions.android.commons.rest;

/**
 * The constructor calls the no-argument base constructor, so requests carry only the content-type
 * header.
 */
public class RSSDeleteRequest extends RESTRequest {
  /**
   * Id of the Entity that needs to be deleted
   */
  private String currentEntityId;

  
  /**
   * Constructor 
   * @param resource
   */
  public RSSDeleteRequest (String resource) {
  }

  
}
