package com.welsafen.softwaresolutions.android.commons.rest;

/**
 * Interface for web calls
 */


public interface RSSURLRequest {

  /**
   * @return the response string
   */
  public String start() throws Exception;
}
