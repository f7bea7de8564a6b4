package com.welsafen.softwaresolutions.ridgidconnect.rest.geolink;

import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONObject;

/**
 * Map that also sends a NoteText value.
 */
public class GeoLinkMapWithNote extends GeoLinkMap {
	private String _noteText;
	/**
	 * Constructs a new GeoLinkMapWithNote instance with the specified data.
	 */
	public GeoLinkMapWithNote(String title, String description, String noteText) {
		super(title, description);
		_noteText = noteText;
	}
	/**
	 * Constructs a new GeoLinkMapWithNote instance.
	 */
	public GeoLinkMapWithNote() {
		
	}
	/**
	 * Represents this GeoLinkMapWithNote instance as a JSONObject.
	 * @throws JSONException 
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Writes the base map keys first, then adds NoteText.
		return super.toJSONObject()
				.put("NoteText", _noteText);
	}
	
	public String getNoteText() {
		return _noteText;
	}
	public void setNoteText(String _noteText) {
		this._noteText = _noteText;
	}
}
