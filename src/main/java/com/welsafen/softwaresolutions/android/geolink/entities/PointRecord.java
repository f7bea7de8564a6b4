/*
 * ORMLite entity for the Point table: one reading tied to a line, holding position, depth,
 * accuracy, signal and angle values, plus a type that is one of the four TYPE constants. The depth
 * and accuracy getters can scale their stored value for imperial display. getLocation turns
 * latitude and longitude into a cached LatLng. When a point is saved through the ORM, its line row
 * is created first if it has no id yet, and loading a point refreshes its line.
 */
package com.welsafen.softwaresolutions.android.geolink.entities;

import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.welsafen.softwaresolutions.android.commons.records.DomainObject;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName="Point")
public class PointRecord implements Serializable,DomainObject {
	
	private static final long serialVersionUID = -105112918345305509L;
	
	/**
	 * LineRecord.addPointToLine branches on these values: start and end points are stored in their
	 * own fields as well, and all other types are only appended.
	 */
	public final static int TYPE_SINGLE_POINT = 0;
	public final static int TYPE_START_POINT = 1;
	public final static int TYPE_CONTINUOUS_POINT = 2;
	public final static int TYPE_END_POINT = 3;
	
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true) private int id;
	@DatabaseField private int type;
	@DatabaseField private Date createdDate;
	@DatabaseField private long frequencyHz;
	@DatabaseField private float depthNm;
	@DatabaseField private long gradient;
	@DatabaseField private long topPolarAngle;
	@DatabaseField private long topAzimuthAngle;
	@DatabaseField private long bottomPolarAngle;
	@DatabaseField private long bottomAzimuthAngle;
	@DatabaseField private long proxNumber;
	@DatabaseField private long topSignalStrength;
	@DatabaseField private long bottomSignalStrength;
	@DatabaseField private long currentMa;
	@DatabaseField private short satellites;
	@DatabaseField private String checkSum;
	@DatabaseField private float longitude;
	@DatabaseField private float latitude;
	@DatabaseField private float altitude;
	@DatabaseField private float accuracy;
	
	/**
	 * foreignAutoCreate lets saving a point insert its line first when that line has no id yet.
	 * The line_id column name is what the DAOs filter and join on.
	 */
	@DatabaseField (columnName = "line_id", foreign=true, foreignAutoCreate=true, foreignAutoRefresh = true) private LineRecord line;
	/**
	 * Points with this flag false are the ones PointDAO counts and pages as unsynched.
	 */
	@DatabaseField private boolean synched;
	
	/**
	 * Not persisted; built on the first getLocation call.
	 */
	private LatLng mLocation = null;
	
	public long getTopPolarAngle() {
		return topPolarAngle;
	}

	public void setTopPolarAngle(long topPolarAngle) {
		this.topPolarAngle = topPolarAngle;
	}

	public float getDepth(boolean imperial) {
		// Returns the stored value unchanged unless imperial is true, in which case it is
		// multiplied by 3.28084; 2.0 becomes about 6.56.
		return imperial ?  (depthNm * 3.28084f) : depthNm;
	}

	public void setDepthNm(float depthNm) {
		this.depthNm = depthNm;
	}

	public long getGradient() {
		return gradient;
	}

	public void setGradient(long gradient) {
		this.gradient = gradient;
	}

	public long getBottomAzimuthAngle() {
		return bottomAzimuthAngle;
	}

	public void setBottomAzimuthAngle(long bottomAzimuthAngle) {
		this.bottomAzimuthAngle = bottomAzimuthAngle;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public long getBottomSignalStrength() {
		return bottomSignalStrength;
	}

	public void setBottomSignalStrength(long bottomSignalStrength) {
		this.bottomSignalStrength = bottomSignalStrength;
	}

	public long getBottomPolarAngle() {
		return bottomPolarAngle;
	}

	public void setBottomPolarAngle(long bottomPolarAngle) {
		this.bottomPolarAngle = bottomPolarAngle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getFrequencyHz() {
		return frequencyHz;
	}

	public void setFrequencyHz(long frequencyHz) {
		this.frequencyHz = frequencyHz;
	}

	public float getAccuracy(boolean imperial) {
		// Scaled the same way as depth: 10.0 becomes about 32.81 when imperial is true.
		return imperial ?  (accuracy * 3.28084f) : accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public float getAltitude() {
		return altitude;
	}

	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}

	public long getTopAzimuthAngle() {
		return topAzimuthAngle;
	}

	public void setTopAzimuthAngle(long topAzimuthAngle) {
		this.topAzimuthAngle = topAzimuthAngle;
	}

	public long getProxNumber() {
		return proxNumber;
	}

	public void setProxNumber(long proxNumber) {
		this.proxNumber = proxNumber;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public boolean getSynched() {
		return synched;
	}

	public void setSynched(boolean synched) {
		this.synched = synched;
	}

	public short getSatellites() {
		return satellites;
	}

	public void setSatellites(short satellites) {
		this.satellites = satellites;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	public long getTopSignalStrength() {
		return topSignalStrength;
	}

	public void setTopSignalStrength(long topSignalStrength) {
		this.topSignalStrength = topSignalStrength;
	}

	public long getCurrentMa() {
		return currentMa;
	}

	public void setCurrentMa(long currentMa) {
		this.currentMa = currentMa;
	}

	public LineRecord getLine() {
		return line;
	}

	public void setLine(LineRecord line) {
		this.line = line;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public boolean isLocationValid() {
		// False only when latitude and longitude are both exactly 0. A point with latitude 0 and
		// longitude 5 still counts as valid.
		return this.getLatitude() != 0 || this.getLongitude() != 0 ? true : false; 
	}

	/**
	 * Always returns 0, so every pair compares as equal.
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

	public LatLng getLocation() {
		 // Cached after the first call, so later setLatitude or setLongitude calls do not change
		 // the returned LatLng.
		 if(mLocation==null) {
			 mLocation = new LatLng(latitude, longitude);
		 }
		 
		 return mLocation;
	}
	
}
