/*
 * Carries out contact searches and saves over HTTP with JSON bodies, building on the base
 * WebService for the service URL, the caller and status tracking. Both searches check their paging
 * arguments, build a URL from the service URL, a path segment and a filter's query string, and
 * send a GET with a JSON content type through a new WebCallWrapper. A successful response body is
 * parsed as a JSON array of contacts. Save POSTs one contact's JSON and parses one contact back.
 * In all three, failures other than WebServiceException and WebSecurityException are wrapped in a
 * WebServiceException.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.contacts;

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

public class ContactService extends WebService implements IContactService {
	/**
	 * Path segments placed after the service URL and a "/" separator.
	 */
	private static final String METHOD_CONTACT_PROX = "contactprox";
	public static final String HOST_PATH_LOCAL = "http://localhost";
	public static final String HOST_PATH_PROD  = "https://www.contacts.example/PublicServices";
	public static final String HOST_PATH_TEST  = "https://test-server.example/PublicServices";
	private static final String METHOD_CONTACT = "contact";
	/**
	 * Default service name, used when a constructor is not given one.
	 */
	public static final String SERVICE_NAME = "ContactRest.svc";
	
	/**
	 * The shorter constructors chain down to this one, filling in SERVICE_NAME and then
	 * HOST_PATH_PROD.
	 */
	public ContactService(IWebCaller webCaller, String applicationName, String hostPath, String serviceName,OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		super(webCaller, applicationName, hostPath, serviceName, onConnectCredentialChangedListener);
	}
	public ContactService(IWebCaller webCaller, String applicationName, String hostPath, OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		this(webCaller, applicationName, hostPath, SERVICE_NAME, onConnectCredentialChangedListener);
	}
	public ContactService(IWebCaller webCaller, String applicationName, OnConnectCredentialChangedListener onConnectCredentialChangedListener) {
		this(webCaller, applicationName, HOST_PATH_PROD, onConnectCredentialChangedListener);
	}
		
	/* (non-Javadoc)
	 * @see com.welsafen.softwaresolutions.ridgidconnect.rest.contacts.IContactService#searchContacts(com.welsafen.softwaresolutions.ridgidconnect.rest.contacts.ContactSearchFilter, int, int)
	 */
	public SimpleContactRest[] searchContacts(ContactSearchFilter filter,int pageIndex, int pageSize, ConnectCredential cc) throws WebServiceException, WebSecurityException {
		
		// Validate the supplied arguments.
		if(pageIndex < 1) {
			// These checks run before the try block, so IllegalArgumentException reaches the
			// caller unwrapped. Paging is 1-based.
			throw new IllegalArgumentException("Page index should be a positive integer greater than zero.");
		}
		if(pageSize < 1) {
			throw new IllegalArgumentException("Page size should be a postive integer greater than zero.");
		}
		
		SimpleContactRest[] ret = null;
		String queryString = null;
		try {
			// If a filter wasn't supplied, use the no-argument variant.
			ContactSearchFilter searchFilter = null;
			
			// A null filter becomes an empty one, so the query carries only paging and sortBy=0.
			if(filter == null) {
				searchFilter = new ContactSearchFilter();
			} else {
				searchFilter = filter;
			}
			queryString = searchFilter.toQueryString(pageIndex,pageSize);
			
			// Produces the service URL, then "/contact", then the query, for example
			// "<serviceURL>/contact?pageIndex=1&pageSize=20&sortBy=0".
			String requestURL = new StringBuffer()
				.append(super.getServiceURL())
				.append("/")
				.append(METHOD_CONTACT)
				.append(queryString).toString();
			
			WebCallHeader[] headers = new WebCallHeader[] {
					  new WebCallHeader("content-type", "application/json")
			};
			
			// A fresh wrapper is built for every call from the base service's caller, application
			// name, host path and credential listener.
			WebCallWrapper webCallWrapper = new WebCallWrapper(super.getWebCaller(), 
															   super.getApplicationName(), 
															   super.getServiceHostPath(),
															   super.getOnConnectCredentialChangedListener());
			
			// The credential goes with the request to the wrapper.
			WebCallResponse data = webCallWrapper.sendGetRequest(requestURL,headers,cc);
			
			// A null response skips the status update and the method returns null.
			if(data != null) {				
				// The status is stored before it is checked, so it is recorded even when a
				// non-success code leads to an exception below.
				super.setStatusCode(data.getStatusCode());
				if(data.getStatusCode() == STATUS_CODE_SUCCESS) {
					// A null body gives a null result. A success with "[]" gives an empty array.
					if(data.getResponseString() != null) {
						ret = deserializeContacts(new JSONArray(data.getResponseString()));
					}
				} else {
					// This plain Exception is caught below and comes out as a WebServiceException
					// carrying the status text as its cause.
					throw new Exception(new StringBuffer().append("Server returned a non-OK status code: ").append(data.getStatusCode()).toString());
				}				
			}
			
		} catch(Exception e) {
			// The two declared exception types are rethrown unchanged. Anything else, such as a
			// JSONException from a malformed body, is wrapped.
			if(e instanceof WebServiceException) {
				throw (WebServiceException)e;
			} else if(e instanceof WebSecurityException) {
				throw (WebSecurityException)e;
			} else {
				throw new WebServiceException(e,"An error occurred while retrieving the requested contact(s).");
			}
		}
		return ret;
	} // End searchContacts()
	
	
	/* (non-Javadoc)
	 * @see com.welsafen.softwaresolutions.ridgidconnect.rest.contacts.IContactService#searchClosestContacts(com.welsafen.softwaresolutions.ridgidconnect.rest.contacts.ContactProximityFilter, int, int)
	 */
	public SimpleContactRest[] searchClosestContacts(ContactProximityFilter filter,
			int pageIndex, int pageSize, ConnectCredential cc) throws WebServiceException, WebSecurityException {

		// Validate the supplied arguments.
		if(pageIndex < 1) {
			throw new IllegalArgumentException("Page index should be a positive integer greater than zero.");
		}
		if(pageSize < 1) {
			throw new IllegalArgumentException("Page size should be a postive integer greater than zero.");
		}
		
		// Unlike searchContacts, a null filter is rejected rather than replaced, and the
		// NullPointerException is thrown outside the try, so it is not wrapped.
		if(filter == null) {
			throw new NullPointerException("The filter passed must not be null. It contains coordinate info which is mandatory.");
		}
					
		SimpleContactRest[] ret = null;
				
		try {
							
			// Same URL shape as the search, but on the "contactprox" path with the proximity
			// filter's pageNumber, pageSize, latitude and longitude.
			String requestURL = new StringBuffer()
					.append(super.getServiceURL())
					.append("/")
					.append(METHOD_CONTACT_PROX)
					.append(filter.toQueryString(pageIndex,pageSize)).toString();
					
			WebCallHeader[] headers = new WebCallHeader[] {
						  new WebCallHeader("content-type", "application/json")
				};
			WebCallWrapper webCallWrapper = new WebCallWrapper(super.getWebCaller(), 
															   super.getApplicationName(), 
															   super.getServiceHostPath(),
															   super.getOnConnectCredentialChangedListener());
			
			WebCallResponse data = webCallWrapper.sendGetRequest(requestURL,headers,cc);
			
			if(data != null) {				
				super.setStatusCode(data.getStatusCode());
				if(data.getStatusCode() == STATUS_CODE_SUCCESS) {
					if(data.getResponseString() != null) {
						ret = deserializeContacts(new JSONArray(data.getResponseString()));
					}
				} else {
					throw new Exception(new StringBuffer().append("Server returned a non-OK status code: ").append(data.getStatusCode()).toString());
				}				
			}
			// Returns from inside the try. A null response or a null body returns null.
			return ret;
		} catch(Exception e) {
			if(e instanceof WebServiceException) {
				throw (WebServiceException)e;
			} else if(e instanceof WebSecurityException) {
				throw (WebSecurityException)e;
			} else {
				throw new WebServiceException(e,"An error occurred while retrieving the requested contact(s).");
			}
		}
	}	
	
	/**
	 * Posts the contact as JSON to "<serviceURL>/contact" with no query string.
	 */
	public SimpleContactRest save(SimpleContactRest simpleContact, ConnectCredential cc) throws WebServiceException, WebSecurityException {
		SimpleContactRest returnContact = null;
		
		try {
			String requestURL = new StringBuffer()
				.append(super.getServiceURL())
				.append("/")
				.append(METHOD_CONTACT)
				.toString();
			
			WebCallHeader[] headers = new WebCallHeader[] {
					  new WebCallHeader("content-type", "application/json")
			};
			
			WebCallWrapper webCallWrapper = new WebCallWrapper(super.getWebCaller(), 
															   super.getApplicationName(), 
															   super.getServiceHostPath(),
															   super.getOnConnectCredentialChangedListener());
			
			// The request body is the contact's toJSONObject string. A null contact throws here
			// and comes out wrapped as a WebServiceException.
			WebCallResponse data = webCallWrapper.sendPostRequest(requestURL,headers,simpleContact.toJSONObject().toString(),cc);			
			// Unlike the searches, any status code is accepted. Only the body decides whether a
			// contact is returned.
			super.setStatusCode(data.getStatusCode());
			// A non-null body must be a single JSON object, not an array.
			if(data.getResponseString() != null) {
				returnContact = deserializeSingleContact(new JSONObject(data.getResponseString()));
			}
			
			
			return returnContact;
		} catch(Exception e) {
			if(e instanceof WebServiceException) {
				throw (WebServiceException)e;
			} else if(e instanceof WebSecurityException) {
				throw (WebSecurityException)e;
			} else {
				throw new WebServiceException(e,"An error occurred while retrieving the requested contact operation.");
			}
		}		
	}
	
	/**
	 * Fills a result array of the same length, keeping element order. A null array gives null.
	 */
	protected SimpleContactRest[] deserializeContacts(JSONArray results) throws JSONException {
		if(results != null) {
			SimpleContactRest[] rests = new SimpleContactRest[results.length()];
			for(int i=0; i < results.length();i ++) {
				rests[i] = deserializeSingleContact(results.getJSONObject(i));
			} // End for-loop.
			return rests;
		} else {
			return null;
		}
	}
	
	/**
	 * Text fields that the JSON marks null become null. Customer class and coordinates fall back
	 * to their UNKNOWN constants instead.
	 */
	protected SimpleContactRest deserializeSingleContact(JSONObject jObj) throws JSONException {
		SimpleContactRest contactInfo = new SimpleContactRest();
		contactInfo.setAddress1(jObj.isNull("Address1") ? null : jObj.getString("Address1"));
		contactInfo.setAddress2(jObj.isNull("Address2") ? null : jObj.getString("Address2"));
		contactInfo.setCity(jObj.isNull("City") ? null : jObj.getString("City"));
		contactInfo.setCompanyName(jObj.isNull("CompanyName") ? null : jObj.getString("CompanyName"));
		// ContactID has no null check, so a contact without a usable ID throws JSONException.
		contactInfo.setContactID(jObj.getInt("ContactID"));
		contactInfo.setCustomerClass((jObj.isNull("CustomerClass") ? SimpleContactRest.CUSTOMER_CLASS_UNKNOWN : jObj.getInt("CustomerClass")));
		// Reads the key "EmailAddress", whereas toJSONObject writes "Email".
		contactInfo.setEmail(jObj.isNull("EmailAddress") ? null : jObj.getString("EmailAddress"));
		contactInfo.setFax(jObj.isNull("Fax") ? null : jObj.getString("Fax"));
		contactInfo.setFileAs(jObj.isNull("FileAs") ? null : jObj.getString("FileAs"));
		contactInfo.setFirstName(jObj.isNull("FirstName") ? null : jObj.getString("FirstName"));
		contactInfo.setLastName(jObj.isNull("LastName") ? null : jObj.getString("LastName"));
		contactInfo.setMobilePhone(jObj.isNull("MobilePhone") ? null : jObj.getString("MobilePhone"));
		contactInfo.setPhone(jObj.isNull("Phone") ? null : jObj.getString("Phone"));
		contactInfo.setPhoneExtension(jObj.isNull("PhoneExtension") ? null : jObj.getString("PhoneExtension"));
		contactInfo.setPostalCode(jObj.isNull("PostalCode") ? null : jObj.getString("PostalCode"));
		contactInfo.setState(jObj.isNull("State") ? null : jObj.getString("State"));
		contactInfo.setTitle(jObj.isNull("Title") ? null : jObj.getString("Title"));
		contactInfo.setLatitude(jObj.isNull("Latitude") ? SimpleContactRest.LAT_LONG_UNKNOWN : jObj.getDouble("Latitude"));
		contactInfo.setLongitude(jObj.isNull("Longitude") ? SimpleContactRest.LAT_LONG_UNKNOWN : jObj.getDouble("Longitude"));
		return contactInfo;
	}

}
