package com.welsafen.softwaresolutions.ridgidconnect.rest.reports;

import com.welsafen.softwaresolutions.ridgidconnect.rest.ConvertTime;
import com.welsafen.softwaresolutions.ridgidconnect.rest.IWebCaller;
import com.welsafen.softwaresolutions.ridgidconnect.rest.OnConnectCredentialChangedListener;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallHeader;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallResponse;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebCallWrapper;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebSecurityException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebService;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.ConnectCredential;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONArray;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONObject;

import java.util.Date;

/**
 * This class contains all the functionality to connect to the "job" service in Connect to get and set
 * job records.
 */
public class ReportService extends WebService implements IReportService {
		/**
	 * Gets the relative URI for service URIs to the job service part of the WelsafenConnect Public Services
	 * web service suite.
	 */
	public static final String SERVICE_NAME = "JobRest.svc";

	/**
	 * Gets the convenience default URI host path for web calls to the WelsafenConnect Public Services web service suite.
	 * <p>This should reference the web production server as a host path.</p>
	 * @returns A constant <c>String</c> which contains that host path.
	 */
	public static final String HOST_PATH_PROD = "https://www.service.example/PublicServices";

	/**
	 * Gets the convenience default URI host path for web calls to the WelsafenConnect Public Services web service suite.
	 * <p>This should reference a typical test server that is REST-enabled as a host path.</p>
	 * @returns A constant <c>String</c> which contains that host path.
	 */
	public static final String HOST_PATH_TEST = "http://test-host.example/PublicServices";

	/**
	 * Gets the convenience default URI host path for web calls to the WelsafenConnect Public Services web service suite.
	 * <p>This should reference a typical local development server (http://localhost) as a host path.</p>
	 * @returns A constant <c>String</c> which contains that host path.
	 */
	public static final String HOST_PATH_LOCAL = "http://localhost";

	/**
	 * Listing and updating share the "job" path. Listing appends a query string and uses GET,
	 * while updating appends "/{id}" and uses POST.
	 */
	private static final String METHOD_GET_JOBS = "job";

	private static final String METHOD_UPDATE_JOB = "job";

	/**
	 * Constructs a new instance of the reports service class.
	 * <p>This is the general constructor that all others should use (directly or indirectly).</p>
	 * @param webCaller The <c>IWebCaller</c> object used to actually perform the webservice calls.
	 * @param applicationName The name of the application requesting the calls.
	 * @param hostPath The host path portion of the web service URI, i.e. "http://localhost" (without quotations).
	 * @param serviceName The relative path portion of the web service URI.
	 * @param onConnectCredentialChangedListener The event listener listening for anything that might have changed with
	 * the connect credential(s) being used in a web service call (i.e. via an update of oAuth tokens).
	 */
	public ReportService(IWebCaller webCaller, String applicationName,
			String hostPath, String serviceName,
			OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		super(webCaller, applicationName, hostPath, serviceName,
				onConnectCredentialChangedListener);
	}

	/**
	 * Constructs a new instance of the reports service class that defaults the
	 * service name to <c>ReportService.SERVICE_NAME</c>.
	 * @param webCaller The <c>IWebCaller</c> object used to actually perform the webservice calls.
	 * @param applicationName The name of the application requesting the calls.
	 * @param hostPath The host path portion of the web service URI, i.e. "http://localhost" (without quotations).
	 * @param onConnectCredentialChangedListener The event listener listening for anything that might have changed with
	 * the connect credential(s) being used in a web service call (i.e. via an update of oAuth tokens).
	 */
	public ReportService(IWebCaller webCaller, String applicationName,
			String hostPath,
			OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		this(webCaller, applicationName, hostPath, ReportService.SERVICE_NAME,
				onConnectCredentialChangedListener);
	}

	/**
	 * Constructs a new instance of the reportsservice class that defaults the host path and service name.
	 * @param webCaller The <c>IWebCaller</c> object used to actually perform the webservice calls.
	 * @param applicationName The name of the application requesting the calls.
	 * @param onConnectCredentialChangedListener The event listener listening for anything that might have changed with
	 * the connect credential(s) being used in a web service call (i.e. via an update of oAuth tokens).
	 * <p>It is built off of the <c>ReportService.HOST_PATH_PROD</c> constant string value and the <c>ReportService.SERVICE_NAME</c> constant string value.</p>
	 */
	public ReportService(IWebCaller webCaller, String applicationName,
			OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		this(webCaller, applicationName, ReportService.HOST_PATH_PROD,
				onConnectCredentialChangedListener);
	}

	/**
	 * A null filter uses the defaults: JOB_DATE sort, with both assigned-to-current-user and
	 * exclude-closed set to true. The result is null, not an empty array, when the response body
	 * is null.
	 */
	public ReportInfo[] getReports(ReportSearchFilter filter, int pageIndex,
			int pageSize, ConnectCredential credentials)
			throws WebServiceException, WebSecurityException {
		ReportInfo[] ret = null;

		try {
			ReportSearchFilter searchFilter;
			if (filter == null) {
				searchFilter = new ReportSearchFilter();
			} else {
				searchFilter = filter;
			}

			String queryString = searchFilter.toQueryString(pageIndex, pageSize);

			// For example, the service URL + "/job" + "?pageIndex=0&pageSize=20&sortBy=6...".
			String requestURL = new StringBuffer(String.valueOf(super.getServiceURL())).append(
					"/").append(ReportService.METHOD_GET_JOBS).append(
					queryString).toString();

			WebCallHeader[] headers = { new WebCallHeader("content-type",
					"application/json") };

			// The wrapper is built per call from this service's settings, so nothing is kept
			// between requests.
			WebCallWrapper webCallWrapper = new WebCallWrapper(
					super.getWebCaller(), super.getApplicationName(),
					super.getServiceHostPath(),
					super.getOnConnectCredentialChangedListener());

			WebCallResponse data = webCallWrapper.sendGetRequest(requestURL,
					headers, credentials);

			// The status code is recorded before parsing, so it is still available if parsing
			// below fails.
			super.setStatusCode(data.getStatusCode());

			if (data.getResponseString() != null) {
				// The body must be a JSON array. An object or other text throws JSONException,
				// which the catch below wraps.
				JSONArray json = new JSONArray(data.getResponseString());

				ret = ReportService.deserializeReports(json);
			}

			return ret;
		} catch (Exception e) {
			// WebServiceException and WebSecurityException pass through unchanged. Anything else,
			// including JSONException and runtime errors, is wrapped in WebServiceException.
			if (e instanceof WebServiceException) {
				throw (WebServiceException) e;
			} else if (e instanceof WebSecurityException) {
				throw (WebSecurityException) e;
			} else {
				throw new WebServiceException(e,
						"An error occurred while retrieving the requested job(s).");
			}
		}
	}

	public void updateReport(int reportId, ReportInfo record,
			ConnectCredential cc) throws WebSecurityException,
			WebServiceException {
		// These checks run before any network call and throw IllegalArgumentException outside the
		// try, so it is never wrapped. record must be non-null because getStatus is called on it,
		// and its status must exactly match a ReportStatuses value.
		if (reportId <= 0) {
			throw new IllegalArgumentException(
					"Jobs always have IDs greater than zero.");
		} else if (!ReportStatuses.isValidStatus(record.getStatus())) {
			throw new IllegalArgumentException(new StringBuffer(
					"Unknown value for report status: ").append(
					record.getStatus()).toString());
		}

		// For example, the service URL + "/job/42" for reportId 42.
		String requestURL = new StringBuffer(String.valueOf(super.getServiceURL())).append("/")
				.append(ReportService.METHOD_UPDATE_JOB).append("/").append(
						reportId).toString();

		WebCallHeader[] headers = { new WebCallHeader("content-type",
				"application/json") };

		WebCallWrapper webCallWrapper = new WebCallWrapper(
				super.getWebCaller(), super.getApplicationName(), super
						.getServiceHostPath(), super
						.getOnConnectCredentialChangedListener());

		try {
			// Only these fields form the update body; address, note, customer and contact are not
			// sent. A null start or end date throws NullPointerException here, which is wrapped as
			// WebServiceException.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ReasonForCall", record.getReportName());
			jsonObject.put("Description", record.getDesc());
			jsonObject.put("Status", record.getStatus());
			jsonObject.put("StartDate", ConvertTime
					.getTicksFromMillisecs(record.getStartDate().getTime()));
			jsonObject.put("EndDate", ConvertTime
					.getTicksFromMillisecs(record.getEndDate().getTime()));
			jsonObject.put("Priority", record.getPriority());

			WebCallResponse data = webCallWrapper.sendPostRequest(requestURL,
					headers, jsonObject.toString(), cc);

			super.setStatusCode(data.getStatusCode());

			// Anything other than HTTP 200 counts as a failure.
			if (data.getStatusCode() != STATUS_CODE_SUCCESS) {
				// Thrown inside the try so the catch below turns it into a WebServiceException.
				// The recorded status code stays set.
				throw new Exception(
						"Non-success status returned from WelsafenConnect.");
			}
		} catch (Exception e) {
			if (e instanceof WebServiceException) {
				throw (WebServiceException) e;
			} else if (e instanceof WebSecurityException) {
				throw (WebSecurityException) e;
			} else {
				throw new WebServiceException(e,
						"An error occured updating the job.");
			}
		}
	}

	/**
	 * Deserializes JSON services objects into strongly typed <c>ReportInfo</c> objects.
	 * @param json A <c>JSONArray</c> object that encapsulates the JSON returned by the web services.
	 * @return An array of strongly typed <c>ReportInfo</c>.
	 */
	protected static ReportInfo[] deserializeReports(JSONArray json)
			throws JSONException {
		// Order is kept and an empty array gives an empty array. Any element that is not a JSON
		// object throws JSONException and aborts the whole list.
		ReportInfo[] reports = new ReportInfo[json.length()];
		for (int i = 0; i < json.length(); i++) {
			JSONObject jObj = json.getJSONObject(i);
			reports[i] = ReportService.deserializeSingleReport(jObj);
		}
		return reports;
	}

	/**
	 * Deserializes JSON services objects into a strongly typed <c>ReportInfo</c> object.
	 * @param jObj A <c>JSONObject</c> object that encapsulates the JSON returned by the web services.
	 * @return A strongly typed <c>ReportInfo</c>.
	 */
	protected static ReportInfo deserializeSingleReport(JSONObject jObj)
			throws JSONException {
		ReportInfo aReport = new ReportInfo();
		// JobID, ReasonForCall, Description, ContactID, Status, Priority and both dates are
		// required. A missing key throws JSONException.
		aReport.setId(jObj.getInt("JobID"));
		aReport.setReportName(jObj.getString("ReasonForCall"));
		aReport.setDesc(jObj.getString("Description"));
		// For these optional fields, both a missing key and a JSON null become Java null.
		aReport.setAddress1(jObj.isNull("Address1") ? null : jObj
				.getString("Address1"));
		aReport.setAddress2(jObj.isNull("Address2") ? null : jObj
				.getString("Address2"));
		aReport.setCity(jObj.isNull("City") ? null : jObj.getString("City"));
		aReport.setState(jObj.isNull("State") ? null : jObj.getString("State"));
		aReport.setZipCode(jObj.isNull("PostalCode") ? null : jObj
				.getString("PostalCode"));
		aReport.setNote(jObj.isNull("Note") ? null : jObj.getString("Note"));
		aReport.setCustomer(!jObj.isNull("Customer") ? jObj
				.getString("Customer") : null);
		aReport.setContactID(jObj.getInt("ContactID"));
		aReport.setStatus(jObj.getString("Status"));
		aReport.setPriority(jObj.getString("Priority"));
		// Ticks are turned back into epoch milliseconds for Date, which must mirror
		// getTicksFromMillisecs used when sending.
		aReport.setStartDate(new Date(ConvertTime
				.getMillisecsFromTicks(jObj.getLong("StartDate"))));
		aReport.setEndDate(new Date(ConvertTime
				.getMillisecsFromTicks(jObj.getLong("EndDate"))));
		return aReport;
	}

	/**
	 * Serializes a <c>ReportInfo</c> object into a corresponding JSON Services object (not really just text).
	 * @param record A <c>ReportInfo</c> object to serialize to Services.
	 * @return A <c>JSONObject</c> that represents the Services object equivalent to the object specified.
	 */
	protected static JSONObject serializeSingleReport(ReportInfo record)
			throws JSONException {
		// Unlike the updateReport body, this writes every field including JobID. A null start or
		// end date throws NullPointerException.
		JSONObject ret = new JSONObject();
		ret.put("JobID", record.getId());
		ret.put("ReasonForCall", record.getReportName());
		ret.put("Description", record.getDesc());
		ret.put("Address1", record.getAddress1());
		ret.put("Address2", record.getAddress2());
		ret.put("City", record.getCity());
		ret.put("State", record.getState());
		ret.put("PostalCode", record.getZipCode());
		ret.put("Note", record.getNote());
		ret.put("Customer", record.getCustomer());
		ret.put("ContactID", record.getContactID());
		ret.put("Status", record.getStatus());
		ret.put("Priority", record.getPriority());
		ret.put("StartDate", ConvertTime.getTicksFromMillisecs(record
				.getStartDate().getTime()));
		ret.put("EndDate", ConvertTime.getTicksFromMillisecs(record
				.getEndDate().getTime()));
		return ret;
	}
}
