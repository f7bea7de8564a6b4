package com.welsafen.softwaresolutions.ridgidconnect.rest.upload;

import java.util.Date;

/**
 * POJO Class to hold information about an item to be uploaded to the server.
 */
public class UploadInfo {

	/**
	 * When null, no creation-time field is sent with the upload.
	 */
	private Date _dateCreated;
	/**
	 * When null, no description field is sent.
	 */
	private String _description;
	/**
	 * Defaults to 0. Only values above 0 are sent, as the jobID field.
	 */
	private int _reportID;
	/**
	 * When null, no title field is sent.
	 */
	private String _title;
	/**
	 * Used both as the filename of the file part and as the prefix of the title, description and
	 * date field names. Changing it changes those field names too.
	 */
	private String _fileName;
	private String _mimeType;

	/**
	 * Constructor
	 */
	public UploadInfo() {
	}
	
	/**
	 * Constructor
	 * @param fileName - File name of item being uploaded 
	 * @param mimeType - MIME type of item being uploaded
	 */
	public UploadInfo(String fileName, String mimeType) {
		// The no-argument constructor leaves every field null and the report ID at 0.
		_fileName = fileName;
		_mimeType = mimeType;		
	}

	/**
	 * Get Report ID 
	 * @return reportID - integer ID for the report that the media is being uploaded to
	 */
	public int getReportID() {
		return _reportID;
	}

	/**
	 * Set reportID
	 * @param reportID - Integer ID of report that the media is being uploaded to
	 */
	public void setReportID(int reportID) {
		this._reportID = reportID;
	}

	/**
	 * Get Date Created associated with media
	 * @return dateCreated - Date of Creation for this item
	 */
	public Date getDateCreated() {
		return _dateCreated;
	}

	/**
	 * Set Date Created associated with media
	 * @param dateCreated - Date of Creation for this item
	 */
	public void setDateCreated(Date dateCreated) {
		this._dateCreated = dateCreated;
	}

	/**
	 * Get Title of Uploaded Media
	 * @return title - Title associated with media being uploaded
	 */
	public String getTitle() {
		return _title;
	}

	/**
	 * Set Title of Uploaded Media
	 * @param title - Title associated with media being uploaded 
	 */
	public void setTitle(String title) {
		this._title = title;
	}

	/**
	 * Get Description of Uploaded Media
	 * @return description - Description associated with media being uploaded
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * Set Description of Uploaded Media
	 * @param description - Description associated with media being uploaded
	 */
	public void setDescription(String description) {
		this._description = description;
	}

	/**
	 * Get MIME Type of Uploaded Media
	 * @return mimeType - MIME type of media being uploaded
	 */
	public String getMimeType() {
		return _mimeType;
	}

	/**
	 * Set MIME Type of Uploaded Media
	 * @param mimeType - MIME type of media being uploaded
	 */
	public void setMimeType(String mimeType) {
		this._mimeType = mimeType;
	}

	/**
	 * Get File Name of Uploaded Media
	 * @return fileName - File Name of media being uploaded
	 */
	public String getFileName() {
		return _fileName;
	}

	/**
	 * Set File Name of Uploaded Media
	 * @param fileName - File Name of media being uploaded
	 */
	public void setFileName(String fileName) {
		this._fileName = fileName;
	}

}
