/*
 * A contact record that maps to and from the service's JSON, with a name-based display string.
 * Identity comes from the contact ID alone. equals and hashCode both use it, so two records with
 * the same ID but different details count as equal in sets and maps.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.contacts;

import com.welsafen.softwaresolutions.ridgidconnect.rest.JSONable;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONObject;

/**
 * JSON representation of a contact, used as the return type <br>
 * of the ContactService.searchContacts service.
 */
public class SimpleContactRest implements JSONable {

	/**
	 * NaN is never equal to itself, so test for this value with Double.isNaN, not ==.
	 */
	public static final double LAT_LONG_UNKNOWN = Double.NaN;
	/**
	 * The deserializer uses this when CustomerClass is null. The setter accepts any int.
	 */
	public static final int CUSTOMER_CLASS_UNKNOWN = -1;
	public static final int CUSTOMER_CLASS_RESIDENTIAL = 1;
	public static final int CUSTOMER_CLASS_COMMERCIAL = 2;	

	/**
	 * Sole key for equals and hashCode.
	 */
	private int _contactID;
	private int _customerClass;
	private String _companyName;
	private String _firstName;
	private String _lastName;
	private String _fileAs;
	private String _address1;
	private String _address2;
	private String _city;
	private String _state;
	private String _title;
	private String _postalCode;
	private String _phone;
	private String _phoneExtension;
	private String _mobilePhone;
	private String _fax;
	private String _email;
	/**
	 * A newly built object holds 0.0 for both coordinates, not LAT_LONG_UNKNOWN, until they are
	 * set.
	 */
	private double _latitude;
	private double _longitude;
		
	/* (non-Javadoc)
	 * @see com.welsafen.softwaresolutions.ridgidconnect.rest.JSONable#toJSONObject()
	 */
	public JSONObject toJSONObject() throws JSONException {
		// Writes every field under fixed keys, including "Email". The deserializer reads
		// "EmailAddress", so a round trip through these two methods does not carry the email
		// across.
		return new JSONObject()
			.put("ContactID",_contactID)
			.put("CustomerClass",_customerClass)
			.put("CompanyName",_companyName)
			.put("FirstName", _firstName)
			.put("LastName", _lastName)
			.put("FileAs", _fileAs)
			.put("Address1", _address1)
			.put("Address2", _address2)
			.put("City", _city)
			.put("State", _state)
			.put("Title",_title)
			.put("PostalCode", _postalCode)
			.put("Phone", _phone)
			.put("PhoneExtension", _phoneExtension)
			.put("MobilePhone", _mobilePhone)
			.put("Fax", _fax)
			.put("Email", _email)
			.put("Latitude", _latitude)
			.put("Longitude", _longitude);		
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// For example, "Ann", "Lee" and "Acme" give "Ann Lee/Acme". A last name alone gives "Lee",
		// a company alone gives "Acme", and no names at all give null.
		String ret = null;
		// Human-readable name is first + last names,
		// separated from the company name by a slash if both present.
		// If neither available, just use the company name.
		if(_firstName != null) {
			ret = _firstName;				
		}
		if(_lastName != null) {
			if(_firstName != null) {
				ret += " ";
			} else {
				// Starting from "" keeps the first concatenation from turning a null into the text
				// "null".
				ret = "";
			}
			ret += _lastName;
		}
		if(_companyName != null) {
			ret = ret == null ? _companyName : ret + "/" + _companyName;
		}
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {
		// The same reference is equal. A SimpleContactRest with the same contact ID is equal.
		// Anything else, including null, is not.
		boolean result = true;
		if(other != this) {
			if(other instanceof SimpleContactRest) {
				result = other == null ?
					 false : _contactID == ((SimpleContactRest)other).getContactID();				
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Matches equals, since both depend only on the contact ID.
		return new Integer(_contactID).hashCode();				
	}
	
	public int getContactID() {
		return _contactID;
	}
	public void setContactID(int contactID) {
		this._contactID = contactID;
	}
	public int getCustomerClass() {
		return _customerClass;
	}
	public void setCustomerClass(int customerClass) {
		this._customerClass = customerClass;
	}
	public String getCompanyName() {
		return _companyName;
	}
	public void setCompanyName(String companyName) {
		this._companyName = companyName;
	}
	public String getFirstName() {
		return _firstName;
	}
	public void setFirstName(String firstName) {
		this._firstName = firstName;
	}
	public String getLastName() {
		return _lastName;
	}
	public void setLastName(String lastName) {
		this._lastName = lastName;
	}
	public String getFileAs() {
		return _fileAs;
	}
	public void setFileAs(String fileAs) {
		this._fileAs = fileAs;
	}
	public String getAddress1() {
		return _address1;
	}
	public void setAddress1(String address1) {
		this._address1 = address1;
	}
	public String getAddress2() {
		return _address2;
	}
	public void setAddress2(String address2) {
		this._address2 = address2;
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
	public String getTitle() {
		return _title;
	}
	public void setTitle(String title) {
		this._title = title;
	}
	public String getPostalCode() {
		return _postalCode;
	}
	public void setPostalCode(String postalCode) {
		this._postalCode = postalCode;
	}
	public String getPhone() {
		return _phone;
	}
	public void setPhone(String phone) {
		this._phone = phone;
	}
	public String getPhoneExtension() {
		return _phoneExtension;
	}
	public void setPhoneExtension(String phoneExtension) {
		this._phoneExtension = phoneExtension;
	}
	public String getMobilePhone() {
		return _mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this._mobilePhone = mobilePhone;
	}
	public String getFax() {
		return _fax;
	}
	public void setFax(String fax) {
		this._fax = fax;
	}
	public String getEmail() {
		return _email;
	}
	public void setEmail(String email) {
		this._email = email;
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
