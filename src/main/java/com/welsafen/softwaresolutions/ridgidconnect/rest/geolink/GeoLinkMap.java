package com.welsafen.softwaresolutions.ridgidconnect.rest.geolink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map data sent as JSON. Subclasses add their own keys on top of the three written here.
 */
public class GeoLinkMap {

	/**
	 * Maximum value for the length of GeoLinkMap.Title.
	 * @see #setTitle(String)
	 */
	public static final short MAX_TITLE_LENGTH = 255;
	
	private String _description;
	private String _title;
	private int _geoLinkMapID;
	
	/**
	 * Constructs a new GeoLinkMap instance with the specified data.
	 */
	public GeoLinkMap(String title, String description) {
		// Goes through setTitle so the length limit also applies at construction. The description
		// is not checked.
		setTitle(title);
		_description = description;
	}
	/**
	 * Constructs a new GeoLinkMap instance.
	 */
	public GeoLinkMap() {}
	
	/**
	 * Represents this GeoLinkMap instance as a JSONObject.
	 * @throws JSONException 
	 */
	public JSONObject toJSONObject() throws JSONException {
		// _geoLinkMapID is 0 until setGeoLinkMapID is called.
		return new JSONObject()
			.put("GeoLinkMapID", _geoLinkMapID)
			.put("Title", _title)
			.put("Description", _description);
	}
	/**
	 * Returns a String representation of this object.
	 */
	@Override
	public String toString() {
		// Null or empty parts get placeholders. For example, no title and no description gives
		// "Untitled/No Description", and title "A" with description "B" gives "A/B".
		return new StringBuffer(
					(_title == null || "".equals(_title)) ? "Untitled" : _title)
				.append(
					(_description == null || "".equals(_description)) ? "/No Description" : new StringBuffer("/").append(_description).toString()).toString();
	}
	public String getTitle() {
		return _title;
	}
	public void setTitle(String title) {
		if (title != null && title.length() > MAX_TITLE_LENGTH)
			throw new IllegalArgumentException(new StringBuffer("Title field can not be greater than ").append(MAX_TITLE_LENGTH).append(" characters. Passed: ").append(title.length()).toString());
		
		_title = title;
	}
	public String getDescription() {
		return _description;
	}
	public void setDescription(String description) {
		_description = description;
	}
	public int getGeoLinkMapID() {
		return _geoLinkMapID;
	}
	/**
	 * Protected, so only subclasses and this package can assign the ID.
	 */
	protected void setGeoLinkMapID(int geoLinkMapID) {
		_geoLinkMapID = geoLinkMapID;
	}
}
