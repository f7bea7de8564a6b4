package com.welsafen.softwaresolutions.ridgidconnect.rest.geolink;

import com.welsafen.softwaresolutions.ridgidconnect.rest.JSONable;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONObject;

/**
 * Map linked to a contact. It writes the base map keys plus ContactID.
 */
public class GeoLinkNewContactMap extends GeoLinkMap implements JSONable {
	

    
	private int _contactID; 
	
	/**
	 * Constructs a new GeoLinkNewContactMap instance with the specified data.
	 */
	public GeoLinkNewContactMap(int contactID, String title, String description) {
		super(title, description);
		_contactID = contactID;
	}
	/**
	 * Constructs a new GeoLinkNewContactMap instance with the specified data.
	 */
	public GeoLinkNewContactMap(int contactID) {
		_contactID = contactID;
	}
	/**
	 * Constructs a new GeoLinkNewContactMap instance.
	 */
	public GeoLinkNewContactMap() {
		
	}
	/**
	 * Represents this GeoLinkNewContactMap instance as a JSONObject.
	 * @throws JSONException 
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		// ContactID is 0 when no ID was given.
		return super.toJSONObject()
				.put("ContactID", _contactID);
	}
	/**
	 * Returns a String representation of this object.
	 */
	@Override
	public String toString() {
		// Only the title and description appear; the contact ID is not included.
		return super.toString();
	}
	public int getContactID() {
		return _contactID;
	}
	public void setContactID(int contactID) {
		_contactID = contactID;
	}
}
