package com.welsafen.softwaresolutions.ridgidconnect.rest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This represents a generic interface used to 
 * provide the JSONObject representation.
 *   
 */
public interface JSONable {

		/**
		 * Returns this object as a JSONObject; serialization failures surface as JSONException.
		 */
		public JSONObject toJSONObject() throws JSONException;
}
