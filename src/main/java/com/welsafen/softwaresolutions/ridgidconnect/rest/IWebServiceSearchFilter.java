package com.welsafen.softwaresolutions.ridgidconnect.rest;

/**
 * This represents a generic interface for creating 
 * a query string for a RESTful web service.
 *   
 */
public interface IWebServiceSearchFilter {

		/**
		 * Builds the query string for one page of results of the given size.
		 */
		public String toQueryString(int page, int pageSize);
}
