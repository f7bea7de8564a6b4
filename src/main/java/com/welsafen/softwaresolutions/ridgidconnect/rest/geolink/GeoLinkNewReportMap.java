package com.welsafen.softwaresolutions.ridgidconnect.rest.geolink;

import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONObject;

/**
 * Map linked to a report. It writes the base map keys plus the report ID.
 */
public class GeoLinkNewReportMap extends GeoLinkMap {
	

    
	private int _reportID; 
	
	/**
	 * Constructs a new GeoLinkNewReportMap instance with the specified data.
	 */
	public GeoLinkNewReportMap(int reportID, String title, String description) {
		super(title, description);
		_reportID = reportID;
	}
	/**
	 * Constructs a new GeoLinkNewReportMap instance with the specified data.
	 */
	public GeoLinkNewReportMap(int reportID) {
		_reportID = reportID;
	}
	/**
	 * Constructs a new GeoLinkNewReportMap instance.
	 */
	public GeoLinkNewReportMap() {
		
	}
	/**
	 * Represents this GeoLinkNewReportMap instance as a JSONObject.
	 * @throws JSONException 
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		// The report ID is sent under the key "JobID". Server-side readers look for that name, not
		// "ReportID".
		return super.toJSONObject()
				.put("JobID", _reportID);
	}
	/**
	 * Returns a String representation of this object.
	 */
	@Override
	public String toString() {
		// Only the title and description appear; the report ID is not included.
		return super.toString();
	}
	public int getReportID() {
		return _reportID;
	}
	public void setReportID(int ReportID) {
		_reportID = ReportID;
	}
}
