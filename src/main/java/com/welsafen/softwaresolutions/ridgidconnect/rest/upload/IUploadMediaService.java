/*
 * Declares the media-upload contract with two overloads, one that streams the item from an
 * InputStream and one that sends bytes already in memory, both authenticated by a
 * ConnectCredential.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.upload;

import com.welsafen.softwaresolutions.ridgidconnect.rest.WebSecurityException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.ConnectCredential;

import java.io.InputStream;

/**
 * Interface to define the API for a rest service that is able to upload media files to the server.
 */
public interface IUploadMediaService {

	/**
	 * Appended to the file name to form a form-field name, so a file named a.jpg sends its
	 * creation time as field a.jpg_dateCreatedTicksUTC.
	 */
	public static final String FORM_PARAM_NAME_FILE_DATE_CREATED_TICKS_UTC = "_dateCreatedTicksUTC";
	public static final String FORM_PARAM_NAME_FILE_TITLE = "_title";
	public static final String FORM_PARAM_NAME_FILE_DESC = "_desc";
	
	/**
	 * Implementations may refresh an expired login token on the credential before sending.
	 */
	void uploadMedia(UploadInfo uploadInfo, InputStream fileToUpload, ConnectCredential userCredentials) throws WebServiceException, WebSecurityException;
	
	/**
	 * fileDateCreated is in milliseconds; the implementation sends it and reportID only when they
	 * are above zero.
	 */
	void uploadMedia(int reportID, long fileDateCreated, String fileTitle, String fileDesc, String fileName,	String fileMimeType, 
			byte[] fileData, ConnectCredential userCredentials) throws WebServiceException, WebSecurityException;
		
}
