/*
 * ORMLite entity for the Line table: a line belonging to a map and holding its points. Points load
 * lazily through a foreign collection and are copied once into a cached list by getPoints.
 * addPointToLine and removePointToLine change only that list, not the database. The depth,
 * accuracy and start or end helpers all read from that list. toJson builds its payload from the
 * label, code, notes and the parent map's remote id.
 */
package com.welsafen.softwaresolutions.android.geolink.entities;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.welsafen.softwaresolutions.android.commons.records.DomainObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName="Line")
public class LineRecord implements Serializable, DomainObject{
	
	private static final long serialVersionUID = 2999081321568503279L;

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true) private int id;
	@DatabaseField private Date createdDate;
	@DatabaseField private int remoteId;
	@DatabaseField private boolean isLine;
	@DatabaseField private char code;
	@DatabaseField private String notes;
	@DatabaseField private boolean synched;
	@DatabaseField private String label;
	
	@DatabaseField private boolean simulator;
	
	/**
	 * Auto-refresh fills in the map's fields when a line is loaded, and toJson relies on this to
	 * read getRemoteId.
	 */
	@DatabaseField(foreign=true, foreignAutoRefresh = true) private MapRecord map;
	@SerializedName("points") 
	@ForeignCollectionField(eager=false) private Collection<PointRecord> points;
	/**
	 * Package-visible cache built by getPoints, null until the first call.
	 */
	List<PointRecord> mPoints;
	
	private PointRecord mStartPoint;
	private PointRecord mEndPoint;
	private PointRecord mSinglePoint;
	
	public String toJson() throws JSONException{
		
		JSONObject o = new JSONObject();
		// The map must be set, or reading its remote id throws a NullPointerException.
		o.put("GeoLinkMapID", this.map.getRemoteId());
		o.put("Label", this.label);
		o.put("APWAColorCode", this.code);
		o.put("NoteText", this.notes);
		
		return o.toString();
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

	public boolean isLine() {
		return isLine;
	}

	public void setIsLine(boolean isLine) {
		this.isLine = isLine;
	}

	public char getCode() {
		return code;
	}

	public void setCode(char code) {
		this.code = code;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public boolean getSynched() {
		return synched;
	}

	public void setSynched(boolean synched) {
		this.synched = synched;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * The first call copies the lazy collection in its iteration order. Later calls return the
	 * same list, so rows saved afterwards are not seen until a fresh record is loaded. A missing
	 * collection gives an empty list.
	 */
	public List<PointRecord> getPoints() {
		if(mPoints == null) {
			mPoints = new ArrayList<PointRecord>();
			if(points!=null) {
				for(PointRecord p: this.points) {
					mPoints.add(p);
				}
			}
		}
		return mPoints;
	}

	public MapRecord getMap() {
		return map;
	}

	public void setMap(MapRecord map) {
		this.map = map;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * Synchronized on the record. Start and end points are also kept in their own fields, and
	 * every point, whatever its type, is appended to the cached list.
	 */
	public synchronized void addPointToLine(PointRecord point) {
		if(point.getType() != PointRecord.TYPE_CONTINUOUS_POINT) {
			if(point.getType() == PointRecord.TYPE_START_POINT) {				
				mStartPoint = point;
			} else if(point.getType() == PointRecord.TYPE_END_POINT){
				mEndPoint = point;
			} else if(point.getType() == PointRecord.TYPE_CONTINUOUS_POINT) {
				mSinglePoint = point;
			} 
		}
		getPoints().add(point);
	}
	
	public void removePointToLine(PointRecord point) {
		getPoints().remove(point);
	}

	public int compareTo(DomainObject o) {
		return 0;
	}

	public int getFilterId() {
		return 0;
	}

	public String getDisplayName() {
		return null;
	}
	
	public float getMaxDepth(boolean imperial) {
		// With no points, the result is Float.MIN_VALUE, the smallest positive float, not zero.
		float maxDepth = Float.MIN_VALUE; 
	   
		for(PointRecord p: this.getPoints()) {
			if(p.getDepth(imperial) > maxDepth) {
				maxDepth = p.getDepth(imperial);
			}
	    }
	    return maxDepth;
	}

	public float getMinDepth(boolean imperial) {
		float minDepth = Float.MAX_VALUE;
	   
		for(PointRecord p: this.getPoints()) {
			// Depths of zero or less are skipped. For depths 0, 3 and 1.5 the result is 1.5; if no
			// depth is positive, Float.MAX_VALUE is returned.
			if(p.getDepth(imperial) > 0) {
				if(p.getDepth(imperial) < minDepth) {
					minDepth = p.getDepth(imperial);
				}
			}
		}
	    return minDepth;
	}
	
	public float getAccuracy(boolean imperial) {
		float accuracy = Float.MAX_VALUE;
	   
		// Keeps the smallest accuracy value; with no points, Float.MAX_VALUE is returned.
		for(PointRecord p: this.getPoints()) {
			if(p.getAccuracy(imperial) < accuracy) {
				accuracy = p.getAccuracy(imperial);
			}
		}
		
	    return accuracy;
	}

	public PointRecord getStartPoint() {
		// The result depends only on list order: the first point, or null when the list is empty.
		return this.getPoints().size() > 0 ? this.getPoints().get(0) : null;
	}

	public PointRecord getEndPoint() {
		int size = this.getPoints().size();
		return size > 0 ? this.getPoints().get(size-1) : null;
	}
	
	public PointRecord getSinglePoint() {
		// Returns the same first point as getStartPoint.
		return this.getPoints().size() > 0 ? this.getPoints().get(0) : null;
	}

	public boolean isSimulator() {
		return simulator;
	}

	public void setSimulator(boolean simulator) {
		this.simulator = simulator;
	}
}
