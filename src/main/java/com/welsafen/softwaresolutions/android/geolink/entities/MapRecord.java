/*
 * ORMLite entity for a map that owns lines, with a title, description, contact and sync state. Its
 * lines load lazily and are copied once, in reverse order, into a cached list. addLineToMap and
 * removeLineToMap edit that list without touching the database. MapsDAO.deleteMap walks this list
 * to find which points to delete, and toJson builds its payload from the title, description and
 * contact id.
 */
package com.welsafen.softwaresolutions.android.geolink.entities;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.welsafen.softwaresolutions.android.commons.records.DomainObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapRecord implements Serializable, DomainObject{

	private static final long serialVersionUID = 2388078893011606620L;

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true) private int id;
	@DatabaseField private Date createdDate;
	@DatabaseField private int remoteId;
	@DatabaseField private String title;
	@DatabaseField private int contactId;
	@DatabaseField private String contactName;
	@DatabaseField private String desc;
	@DatabaseField private boolean synched;
	/**
	 * Defaults to an empty string rather than null for new records.
	 */
	@DatabaseField private String colorCodes = "";
	
	@SerializedName("lines")
	@ForeignCollectionField(eager=false) private Collection<LineRecord> lines;
	/**
	 * Package-visible cache, null until getLines first runs.
	 */
	ArrayList<LineRecord> mLines;
	
	public String toJson() throws JSONException{
		JSONObject jObject = new JSONObject();
	
		jObject.put("Title",this.title);
		jObject.put("Description",this.desc);
		jObject.put("ContactID",this.contactId);
				
		return jObject.toString();
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public Date getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public int getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(int remoteId) {
		this.remoteId = remoteId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isSynched() {
		return synched;
	}

	public void setSynched(boolean synched) {
		this.synched = synched;
	}

	public ArrayList<LineRecord> getLines() {
		if(mLines == null) {
			mLines = new ArrayList<LineRecord>();
			if(lines!=null) {
				for(LineRecord l: this.lines) {
					// Each line is inserted at the front, so a collection yielding A, B, C gives
					// the list C, B, A. Later calls reuse the cached list and ignore newer
					// database rows.
					mLines.add(0, l);
				}
			}
		}
		return mLines;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public void addLineToMap(LineRecord line) {
		// Also inserts at the front, so the most recently added line comes first.
		getLines().add(0, line);
			
	}
	
	public void removeLineToMap(LineRecord line) {
		getLines().remove(line);
			
	}

	/**
	 * Always returns 0, so every compared pair counts as equal.
	 */
	public int compareTo(DomainObject o) {
		return 0;
	}

	public int getFilterId() {
		return 0;
	}

	public String getDisplayName() {
		return null;
	}

	public String getColorCodes() {
		return colorCodes;
	}

	public void setColorCodes(String colorCodes) {
		this.colorCodes = colorCodes;
	}
}
