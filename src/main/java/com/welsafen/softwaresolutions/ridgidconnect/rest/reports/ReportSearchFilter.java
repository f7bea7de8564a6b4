package com.welsafen.softwaresolutions.ridgidconnect.rest.reports;

import com.welsafen.softwaresolutions.ridgidconnect.rest.ConvertTime;
import com.welsafen.softwaresolutions.ridgidconnect.rest.IWebServiceSearchFilter;
import com.welsafen.softwaresolutions.ridgidconnect.rest.util.HTMLEncoder;

import java.util.Date;

/**
 * This class allows the organization and management of search filter values into a single unit.
 */
public class ReportSearchFilter implements IWebServiceSearchFilter {
	/**
	 * An enumeration which defines the known acceptable values that are recognized sort orders.
	 */
	public static class SortOrder {
		/**
		 * These values are sent as the raw sortBy integer. 8 is not defined here.
		 */
		public static final int NO_SORT = 0;
		public static final int JOB_NAME = 1;
		public static final int CUSTOMER_NAME = 2;
		public static final int CITY = 3;
		public static final int STATE = 4;
		public static final int ZIPCODE = 5;
		public static final int JOB_DATE = 6;
		public static final int ADDRESS = 7;
		public static final int PRIORITY = 9;
	}

	/**
	 * The default is JOB_DATE, so sortBy is always in the query string even when never set.
	 */
	private int _sortBy = ReportSearchFilter.SortOrder.JOB_DATE;

	/**
	 * 0 means no job filter because toQueryString drops jobID when it is 0. A job with ID 0
	 * therefore cannot be searched for.
	 */
	private int _jobID = 0;

	private String _reasonForCall = null;

	/**
	 * As with jobID, 0 means no contact filter and the parameter is left out.
	 */
	private int _contactID = 0;

	private String _contactFileAs = null;

	private String _address1 = null;

	private String _city = null;

	private String _state = null;

	private String _postalCode = null;

	/**
	 * Both flags default to true and are always sent unless set to null. Setting null drops the
	 * parameter rather than sending false.
	 */
	private Boolean _showJobsAssignedToCurrentUser = true;

	private Boolean _excludeClosedJobs = true;

	private Date _startDate;

	private Date _endDate;

	/**
	 * Null leaves the direction to the server. Only a non-null value adds isAscending.
	 */
	private Boolean _ascending = null;

	/**
	 * Constructs a search filter object.
	 */
	public ReportSearchFilter() {
		super();
	}

	/**
	 * Returns a string representation of this search filter in a form useful in constructing query strings.
	 * <p>The resulting string will begin with a question mark (?).</p>
	 * @param pageIndex A zero-based integer index of the page to start at.
	 * @param pageSize An integer count of the desired number of rows to return.
	 * @return A string representing this object.
	 */
	public String toQueryString(int pageIndex, int pageSize) {
		// pageIndex, pageSize and sortBy always come first. For example, a default filter with
		// page 0 and size 20 gives
		// "?pageIndex=0&pageSize=20&sortBy=6&showJobsAssignedToCurrentUser=true&excludeClosedJobs=true".
		String s = new StringBuffer("?pageIndex=").append(pageIndex).append(
				"&pageSize=").append(pageSize).append("&sortBy=").append(
				this._sortBy).toString();
		if (this._showJobsAssignedToCurrentUser != null) {
			s += (new StringBuffer("&showJobsAssignedToCurrentUser=")
					.append(this._showJobsAssignedToCurrentUser).toString());
		}
		if (this._excludeClosedJobs != null) {
			s += (new StringBuffer("&excludeClosedJobs=").append(
					this._excludeClosedJobs).toString());
		}
		if (this._jobID != 0) {
			s += (new StringBuffer("&jobID=").append(this._jobID).toString());
		}
		// Blank or whitespace-only text is skipped like null. Non-blank text is passed to
		// HTMLEncoder untrimmed, surrounding spaces included.
		if ((this._address1 != null) && (!"".equals(this._address1.trim()))) {
			s += (new StringBuffer("&address1=").append(
					HTMLEncoder.encode(this._address1)).toString());
		}
		if ((this._city != null) && (!"".equals(this._city.trim()))) {
			s += (new StringBuffer("&city=").append(
					HTMLEncoder.encode(this._city)).toString());
		}
		if ((this._contactFileAs != null)
				&& (!"".equals(this._contactFileAs.trim()))) {
			s += (new StringBuffer("&contactFileAs=").append(
					HTMLEncoder.encode(this._contactFileAs)).toString());
		}
		if (this._contactID != 0) {
			s += (new StringBuffer("&contactID=").append(this._contactID)
					.toString());
		}
		if ((this._postalCode != null)
				&& (!"".equals(this._postalCode.trim()))) {
			s += (new StringBuffer("&postalCode=").append(
					HTMLEncoder.encode(this._postalCode)).toString());
		}
		if ((this._reasonForCall != null)
				&& (!"".equals(this._reasonForCall.trim()))) {
			s += (new StringBuffer("&reasonForCall=").append(
					HTMLEncoder.encode(this._reasonForCall)).toString());
		}
		if ((this._state != null) && (!"".equals(this._state.trim()))) {
			s += (new StringBuffer("&state=").append(
					HTMLEncoder.encode(this._state)).toString());
		}
		// Dates go out as ConvertTime ticks, not epoch milliseconds. These two parameter names
		// start with a capital letter, unlike the others.
		if (this._startDate != null) {
			s += (new StringBuffer("&StartDate=").append(
					ConvertTime.getTicksFromMillisecs(this._startDate
							.getTime())).toString());
		}
		if (this._endDate != null) {
			s += (new StringBuffer("&EndDate=").append(
					ConvertTime.getTicksFromMillisecs(this._endDate.getTime()))
					.toString());
		}
		if (this._ascending != null) {
			s += (new StringBuffer("&isAscending=").append(this._ascending)
					.toString());
		}
		return s;
	}

	/**
	 * Gets the sort order applied to list searches.
	 * @return An integer value (see {@link ReportSearchFilter.SortOrder}).
	 */
	public int getSortBy() {
		return this._sortBy;
	}

	/**
	 * Sets the sort order applied to list searches.
	 * @param sortBy An integer value (see {@link ReportSearchFilter.SortOrder}). Unless otherwise specified defaults to ReportSearchFilter.SortOrder.JOB_DATE.
	 */
	public void setSortBy(int sortBy) {
		// No range check is done, so any int is sent as sortBy.
		this._sortBy = sortBy;
	}

	/**
	 * Gets the job id forthe job filter.
	 * @return An <c>int</c> value.	 
	 */
	public int getJobID() {
		return this._jobID;
	}

	/**
	 * Sets the job id forthe job filter.
	 * @param jobID An <c>int</c> value.
	 */
	public void setJobID(int jobID) {
		// Setting 0 clears the job filter.
		this._jobID = jobID;
	}

	/**
	 * Gets the reason for call forthe job filter.
	 * @return A <c>String</c> object.	 
	 */
	public String getReasonForCall() {
		return this._reasonForCall;
	}

	/**
	 * Sets the reason for call forthe job filter.
	 * @param reasonForCall A <c>String</c> object.
	 */
	public void setReasonForCall(String reasonForCall) {
		this._reasonForCall = reasonForCall;
	}

	/**
	 * Gets the contact id for the job filter.
	 * @return An <c>int</c> value.	 
	 */
	public int getContactID() {
		return this._contactID;
	}

	/**
	 * Sets the contact id for thejob filter.
	 * @param contactID An <c>int</c> value.
	 */
	public void setContactID(int contactID) {
		this._contactID = contactID;
	}

	/**
	 * Gets the contact name for the job filter.
	 * @return A<c>String</c> object.	 
	 */
	public String getContactFileAs() {
		return this._contactFileAs;
	}

	/**
	 * Sets the contact name for the job filter.
	 * @param contactFileAs A<c>String</c> object.
	 */
	public void setContactFileAs(String contactFileAs) {
		this._contactFileAs = contactFileAs;
	}

	/**
	 * Gets the contact address line one for the job filter.
	 * @return A <c>String</c> object.	 
	 */
	public String getAddress1() {
		return this._address1;
	}

	/**
	 * Sets the contact address line one for the job filter.
	 * @param address1 A<c>String</c> object.
	 */
	public void setAddress1(String address1) {
		this._address1 = address1;
	}

	/**
	 * Gets the contact city for the job filter.
	 * @return A <c>String</c> object.	 
	 */
	public String getCity() {
		return this._city;
	}

	/**
	 * Sets the contact city for the job filter.
	 * @param city A <c>String</c> object.
	 */
	public void setCity(String city) {
		this._city = city;
	}

	/**
	 * Gets the state forthe job filter.
	 * @return A <c>String</c> object.	 
	 */
	public String getState() {
		return this._state;
	}

	/**
	 * Sets the state for the job filter.
	 * @param state A <c>String</c> object.
	 */
	public void setState(String state) {
		this._state = state;
	}

	/**
	 * Gets the postal code for the job filter.
	 * @return A <c>String</c> object.	 
	 */
	public String getPostalCode() {
		return this._postalCode;
	}

	/**
	 * Sets the postal code for the job filter.
	 * @param postalCode A <c>String</c> object.
	 */
	public void setPostalCode(String postalCode) {
		this._postalCode = postalCode;
	}

	/**
	 * Gets a value indicating whether to filter results for jobs assigned to the current user.
	 * @return A <c>Boolean</c> object.	 
	 */
	public Boolean getShowJobsAssignedToCurrentUser() {
		return this._showJobsAssignedToCurrentUser;
	}

	/**
	 * Sets a value indicating whether to filter results for jobs assigned to the current user.
	 * @param showJobsAssignedToCurrentUser A <c>Boolean</c> object.
	 */
	public void setShowJobsAssignedToCurrentUser(
			Boolean showJobsAssignedToCurrentUser) {
		// Null drops the parameter from the query string, which is not the same as false.
		this._showJobsAssignedToCurrentUser = showJobsAssignedToCurrentUser;
	}

	/**			 * Gets a value indicating whether to filter results for closed jobs.
	 * @return A <c>Boolean</c> object.
	 */
	public Boolean getExcludeClosedJobs() {
		return this._excludeClosedJobs;
	}

	/**
	 * Sets a value indicating whether to filter results for closed jobs
	 * @param excludeClosedJobs
	 *            A <c>Boolean<c> object.
	 */
	public void setExcludeClosedJobs(Boolean excludeClosedJobs) {
		this._excludeClosedJobs = excludeClosedJobs;
	}

	/**
	 * Gets the start date of the filter.
	 * @return A Date object.	 
	 */
	public Date getStartDate() {
		return this._startDate;
	}

	/**
	 * Sets the start date of the filter.
	 * @param startDate A Date object.
	 */
	public void setStartDate(Date startDate) {
		// The Date reference is stored as given, so later changes to that Date change this filter.
		this._startDate = startDate;
	}

	/**
	 * Gets the end date of the filter.
	 * @return A Date object.	 
	 */
	public Date getEndDate() {
		return this._endDate;
	}

	/**
	 * Sets the end date of the filter.
	     @param endDate A Date object.
	 */
	public void setEndDate(Date endDate) {
		this._endDate = endDate;
	}

	/**
	 * Gets the ascending flag.
	 * @return A <c>Boolean<c> object.	 
	 */

	public Boolean getAscending() {
		return this._ascending;
	}

	/**
	 * Sets the ascending flag.
	 * @param ascending A <c>Boolean<c> object. If null, uses default.
	 */
	public void setAscending(Boolean ascending) {
		this._ascending = ascending;
	}
}
