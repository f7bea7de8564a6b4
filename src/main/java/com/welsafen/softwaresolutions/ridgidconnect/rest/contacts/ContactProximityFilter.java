/*
 * Holds a latitude and longitude and turns them, along with paging values, into the query string
 * that ContactService.searchClosestContacts appends after its "contactprox" path.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.contacts;

import com.welsafen.softwaresolutions.ridgidconnect.rest.IWebServiceSearchFilter;

public class ContactProximityFilter implements IWebServiceSearchFilter {

	private double _latitude;
	private double _longitude;
	
	public ContactProximityFilter() {
		// With no coordinates given, both default to -1, and -1 is what gets written into the
		// query string.
		this(-1d, -1d);
	}
	
	public ContactProximityFilter(double latitude, double longitude) {
		_latitude = latitude;
		_longitude = longitude;
	}
	
	/* (non-Javadoc)
	 * @see com.welsafen.softwaresolutions.ridgidconnect.rest.IWebServiceSearchFilter#toQueryString(int, int)
	 */
	public String toQueryString(int pageNumber, int pageSize) {
		// Every parameter is always written, with doubles in Double.toString form: page 1, size 20
		// at 40.5, -3.0 gives "?pageNumber=1&pageSize=20&latitude=40.5&longitude=-3.0".
		StringBuffer buff = new StringBuffer()
			.append("?pageNumber=").append(pageNumber)
			.append("&pageSize=").append(pageSize)
			.append("&latitude=").append(_latitude)
			.append("&longitude=").append(_longitude);
		return buff.toString();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return new StringBuffer()
			.append("Latitude=").append(_latitude)
			.append("; Longitude=").append(_longitude).append(";")
			.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Adds the two Double hashes, so swapping latitude and longitude gives the same hash.
		return new Double(_latitude).hashCode() + new Double(_longitude).hashCode();
	}

	public double getLatitude() {
		return _latitude;
	}

	public void setLatitude(double _latitude) {
		this._latitude = _latitude;
	}

	public double getLongitude() {
		return _longitude;
	}

	public void setLongitude(double _longitude) {
		this._longitude = _longitude;
	}
	
	
	
}
