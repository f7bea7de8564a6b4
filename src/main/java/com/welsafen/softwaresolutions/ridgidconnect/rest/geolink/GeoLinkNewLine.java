package com.welsafen.softwaresolutions.ridgidconnect.rest.geolink;

import com.welsafen.softwaresolutions.ridgidconnect.rest.JSONable;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONObject;

/**
 * A line that belongs to a map through _mapID. Its _lineID is assigned later by the server.
 */
public class GeoLinkNewLine implements JSONable {
	
    
	/**
	 * A label of exactly 255 characters is accepted and 256 is rejected.
	 */
	private static final int MAX_LABEL_LENGTH = 255;
	
	private int _mapID;
	
	private String _label;
	private char _apwaColorCode;
	
	private int _lineID;
	private String _noteText;
	
	/**
	 * Constructs a new GeoLinkNewLine instance with the specified data.
	 */
	public GeoLinkNewLine(int mapID, char apwaColorCode, String label) {
		_mapID = mapID;
		_apwaColorCode = apwaColorCode;
		// Goes through setLabel so the length limit also applies at construction. A null label is
		// allowed.
		setLabel(label);
	}
	/**
	 * Constructs a new GeoLinkNewLine instance with the specified data.
	 */
	public GeoLinkNewLine(int mapID, char apwaColorCode) {
		this(mapID, apwaColorCode, null);
	}
	/**
	 * Constructs a new GeoLinkNewLine instance.
	 */
	public GeoLinkNewLine() {}
	
	/**
	 * Represents this GeoLinkNewLine instance as a JSONObject.
	 * @throws JSONException 
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Until setLineID is called, GeoLinkLineID is sent as 0.
		return new JSONObject()
				.put("GeoLinkMapID", _mapID)
				.put("GeoLinkLineID", _lineID)
				.put("Label", _label)
				.put("APWAColorCode", String.valueOf(_apwaColorCode))
				.put("NoteText", _noteText);
	}
	
	/**
	 * Returns the parent GeoLinkMapID for this line.
	 */
	public int getMapID() {
		return _mapID;
	}
	/**
	 * Sets the parent GeoLinkMapID for this line.
	 */
	public void setMapID(int mapID) {
		_mapID = mapID;
	}
	public String getLabel() {
		return _label;
	}
	public void setLabel(String label) {
		// Unlike GeoLinkMap.setTitle, the error message includes the label text itself rather than
		// its length.
		if (label != null && label.length() > MAX_LABEL_LENGTH)
			throw new IllegalArgumentException(new StringBuffer("Label field can not be greater than ").append(MAX_LABEL_LENGTH).append(" characters. Passed: ").append(label).toString());
		
		_label = label;
	}
	public char getApwaColorCode() {
		return _apwaColorCode;
	}
	public void setApwaColorCode(char apwaColorCode) {
		_apwaColorCode = apwaColorCode;
	}
	/**
	 * Returns the server generated identifier for this object.
	 */
	public int getLineID() {
		return _lineID;
	}
	/**
	 * Sets the server generated identifier for this object.
	 */
	protected void setLineID(int lineID) {
		this._lineID = lineID;
	}
	/**
	 * @return the _noteText
	 */
	public String getNoteText() {
		return _noteText;
	}
	/**
	 * @param _noteText the _noteText to set
	 */
	public void setNoteText(String _noteText) {
		this._noteText = _noteText;
	}

}
