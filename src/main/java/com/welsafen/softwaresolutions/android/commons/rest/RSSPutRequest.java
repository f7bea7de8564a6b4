/*
 * Defines a request type with no fields and only an empty constructor.
 */
package com.welsafen.softwaresolutions.android.commons.rest;

/**
 * Unlike the other request classes, it neither extends RESTRequest nor implements RSSURLRequest.
 */
public class RSSPutRequest {
  
  /**
   * Default constructor
   */
  public  RSSPutRequest () {    
  }

}
