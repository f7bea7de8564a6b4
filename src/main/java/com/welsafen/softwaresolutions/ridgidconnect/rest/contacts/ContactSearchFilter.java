/*
 * Collects optional search criteria for the contact search and renders them, with paging and sort
 * values, as the query string ContactService.searchContacts appends to its "contact" path. Unset
 * or blank text criteria are left out. Sort order is checked against a fixed set of codes when it
 * is set.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.contacts;

import com.welsafen.softwaresolutions.ridgidconnect.rest.IWebServiceSearchFilter;
import com.welsafen.softwaresolutions.ridgidconnect.rest.util.HTMLEncoder;

/**
 * Represents a filter consisting of one or more querying points <br>
 * that may be applied to the searchContact method, effectively <br>
 * constraining the set of returned data to match.
 */
public class ContactSearchFilter implements IWebServiceSearchFilter {

	/**
	 * Sort codes are sent as the integer value of sortBy.
	 */
	public static final int SORT_BY_NO_SORT = 0;
	public static final int SORT_BY_LAST_NAME = 1;
	public static final int SORT_BY_CITY = 2;
	public static final int SORT_BY_STATE = 3;
	public static final int SORT_BY_ZIP_CODE = 4;
	public static final int SORT_BY_COMPANY_NAME = 5;
	public static final int SORT_BY_FILE_AS = 6;
	
	/**
	 * A null or all-whitespace text criterion leaves its parameter out of the query.
	 */
	private String _fileAs = null;
	private String _address1 = null;
	private String _city = null;
	private String _state = null;
	private String _phone = null;
	/**
	 * A null value leaves isAscending out of the query, so the server picks the direction.
	 */
	private Boolean _ascending = null;
	private int _sortBy = SORT_BY_NO_SORT;
	
	/**
	 * Builds a new array on each call, listing every accepted sort code. All codes fit in a short.
	 */
	private static final short[] getAllSortingOptions() {
		return new short [] { SORT_BY_CITY,
							  SORT_BY_COMPANY_NAME,
							  SORT_BY_FILE_AS,
							  SORT_BY_LAST_NAME,
							  SORT_BY_NO_SORT,
							  SORT_BY_STATE,
							  SORT_BY_ZIP_CODE };
	}
	/* (non-Javadoc)
	 * @see com.welsafen.softwaresolutions.ridgidconnect.rest.IWebServiceSearchFilter#toQueryString(int, int)
	 */
	public String toQueryString(int pageNumber, int pageSize) {
		// The paging key here is pageIndex, unlike pageNumber in the proximity filter. sortBy is
		// always sent, even when it is 0 (no sort).
		StringBuffer buff = new StringBuffer(512)
				.append("?pageIndex=").append(pageNumber)
				.append("&pageSize=").append(pageSize)
				.append("&sortBy=").append(_sortBy);
		// Make sure we are not putting nulls into the query string.
		if(_address1 != null && (!("").equals(_address1.trim()))) {
			// Only the emptiness test uses trim. The value itself is encoded untrimmed, so "
			// Boston " keeps its spaces.
			buff.append("&Address1=").append(HTMLEncoder.encode(_address1));
		}
		if(_city != null && (!("").equals(_city.trim()))) {
			buff.append("&City=").append(HTMLEncoder.encode(_city));
		}
		if(_state != null && (!("").equals(_state.trim()))) {
			buff.append("&State=").append(HTMLEncoder.encode(_state));
		}
		if(_fileAs != null && (!("").equals(_fileAs.trim()))) {
			buff.append("&FileAs=").append(HTMLEncoder.encode(_fileAs));
		}
		if(_phone != null && (!("").equals(_phone.trim()))) {
			buff.append("&Phone=").append(HTMLEncoder.encode(_phone));
		}
		if(_ascending != null) {
			buff.append("&isAscending=").append(_ascending);
		}
		return buff.toString();
	}	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Reuses the query form with -1 paging. An empty filter prints
		// "?pageIndex=-1&pageSize=-1&sortBy=0".
		return this.toQueryString(-1,-1);
	}
	
	public String getAddress1() {
		return _address1;
	}
	public void setAddress1(String address1) {
		this._address1 = address1;
	}
	public String getCity() {
		return _city;
	}
	public void setCity(String city) {
		this._city = city;
	}
	public String getState() {
		return _state;
	}
	public void setState(String state) {
		this._state = state;
	}
	public String getFileAs() {
		return _fileAs;
	}
	public void setFileAs(String fileAs) {
		this._fileAs = fileAs;
	}
	public String getPhone() {
		return _phone;
	}
	public void setPhone(String phone) {
		this._phone = phone;
	}
	public int getSortBy() {
		return _sortBy;
	}
	public void setSortBy(int sortBy) {
		// A linear scan over the accepted codes. A match stores the value. No match throws, and
		// the earlier sort value stays in place, so 7 throws IllegalArgumentException.
		boolean isValidSortBy = false;
		short[] validSorts = getAllSortingOptions();
		for(int i = 0; i<validSorts.length;i++) {
			if(validSorts[i] == sortBy) {
				isValidSortBy = true;
				this._sortBy = sortBy;
				break;			
			}
		}
		if(!isValidSortBy) {
			throw new IllegalArgumentException(new StringBuffer()
			.append("Invalid argument passed for field sortBy. Passed: ")
			.append(sortBy).toString());
		}
	}
	public Boolean getAscending() {
		return _ascending;
	}
	public void setAscending(Boolean ascending) {
		this._ascending = ascending;
	}
	
}
