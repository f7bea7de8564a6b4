/*
 * Holds one point belonging to a GeoLink line: position, fix quality, logged time, a label, a note
 * and a set of optional Long-valued readings. toJSONObject flattens every field into one
 * JSONObject under fixed key names. toString reuses that, so the printed form is the JSON text.
 * Only setLabel checks its input; every other setter stores the value as given.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.geolink;

import com.welsafen.softwaresolutions.ridgidconnect.rest.ConvertTime;
import com.welsafen.softwaresolutions.ridgidconnect.rest.JSONable;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.json.JSONObject;

import java.util.Date;

public class GeoLinkPoint implements JSONable {
    
	/**
	 * Both identifiers stay 0 until set, and a point is tied to its line only through _lineID.
	 */
	private int _pointID;
	private int _lineID;
	
	/**
	 * May be null, in which case toJSONObject sends -1 instead of a converted time.
	 */
	private Date _loggedDate;
	private int _type;
	private String _label;
	private float _latitude;
	private float _longitude;
	private float _accuracy;
	private float _altitude;
	private short _satelliteCount;
	/**
	 * Boxed Long, so each of these readings can be left null, whereas the primitive fields above
	 * default to 0.
	 */
	private Long _frequencyHz;
	private Long _proxNumber;
	private Long _depthNm;
	private Long _currentMa;
	private Long _gradient;
	private String _checkSum;
	private Long _topSignalStrength;
	private Long _topPolarAngle;
	private Long _topAzimuthAngle;
	private Long _bottomSignalStrength;
	private Long _bottomPolarAngle;
	private Long _bottomAzimuthAngle;
	private String _noteText;
	
	/**
	 * Represents this GeoLinkPoint instance as a JSONObject.
	 * @throws JSONException 
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Each field maps to one key. The logged date goes through
		// ConvertTime.getTicksFromMillisecs from its millisecond value, while the Long readings
		// and strings are passed through as they are, null included.
		return new JSONObject()
				.put("GeoLinkPointID", _pointID)
				.put("GeoLinkLineID", _lineID)
				.put("LoggedDate", _loggedDate == null ? -1L : ConvertTime.getTicksFromMillisecs(_loggedDate.getTime()))
				.put("Type", _type)
				.put("Label", _label)
				.put("Latitude", _latitude)
				.put("Longitude", _longitude)
				.put("Accuracy", _accuracy)
				.put("Altitude", _altitude)
				.put("SatelliteCount", _satelliteCount)
				.put("FrequencyHz", _frequencyHz)
				.put("ProxNumber", _proxNumber)
				.put("DepthNm", _depthNm)
				.put("CurrentMa", _currentMa)
				.put("Gradient", _gradient)
				.put("CheckSum", _checkSum)
				.put("BottomSignalStrength", _bottomSignalStrength)
				.put("BottomPolarAngle", _bottomPolarAngle)
				.put("BottomAzimuthAngle", _bottomAzimuthAngle)
				.put("TopSignalStrength", _topSignalStrength)
				.put("TopPolarAngle", _topPolarAngle)
				.put("TopAzimuthAngle", _topAzimuthAngle)
				.put("NoteText", _noteText);
	}
	/**
	 * Returns a String representation of this object in JSON format.
	 */
	@Override
	public String toString() {
		try {
			// The JSON text doubles as the display form, so adding a key in toJSONObject also
			// changes what toString prints.
			return toJSONObject().toString();
		} catch (JSONException e) {
			// Falls back to Object's class-name-and-hash form if serialization fails, so toString
			// itself never throws JSONException.
			return super.toString();
		}
	}
	/**
	 * Gets the server generated identifier for this object.
	 * @see #setPointID(int)
	 */
	public int getPointID() {
		return _pointID;
	}
	/**
	 * Sets the server generated identifier for this object.
	 * @param pointID for the new point.
	 * @see #getPointID()
	 */
	public void setPointID(int pointID) {
		// No range check, so any int, including 0 or a negative value, is stored.
		_pointID = pointID;
	}
	/**
	 * Sets the GeoLinkLine identifier for this point. This will tie the point to an existing line based on the identifier provided.
	 * @param lineID of the parent line.
	 * @see #getLineID()
	 */
	public void setLineID(int lineID) {
		_lineID = lineID;
	}
	/**
	 * Returns the GeolinkLine Identifier for this point.
	 * @see #setLineID(int)
	 */
	public int getLineID() {
		return _lineID;
	}
	public Date getLoggedDate() {
		return _loggedDate;
	}
	public void setLoggedDate(Date loggedDate) {
		// Stored as given; null is allowed and is handled in toJSONObject.
		_loggedDate = loggedDate;
	}
	public int getType() {
		return _type;
	}
	public void setType(int type) {
		this._type = type;
	}
	public String getLabel() {
		return _label;
	}
	public void setLabel(String label) {
		// The limit is inclusive: 255 characters are accepted, 256 throw with the rejected length
		// in the message, and null passes.
		if (label != null && label.length() > 255)
			throw new IllegalArgumentException(new StringBuffer("Label field can be a maximum of 255 characters in length. Passed: ").append(label.length()).toString());
		
		_label = label;
	}
	public float getLatitude() {
		return _latitude;
	}
	public void setLatitude(float latitude) {
		// Held as float, so coordinates keep only single precision, about seven significant
		// digits.
		_latitude = latitude;
	}
	public float getLongitude() {
		return _longitude;
	}
	public void setLongitude(float longitude) {
		_longitude = longitude;
	}
	public float getAccuracy() {
		return _accuracy;
	}
	public void setAccuracy(float accuracy) {
		_accuracy = accuracy;
	}
	public float getAltitude() {
		return _altitude;
	}
	public void setAltitude(float altitude) {
		_altitude = altitude;
	}
	public short getSatelliteCount() {
		return _satelliteCount;
	}
	public void setSatelliteCount(short satelliteCount) {
		_satelliteCount = satelliteCount;
	}
	public Long getFrequencyHz() {
		return _frequencyHz;
	}
	public void setFrequencyHz(Long frequencyHz) {
		// Passing null clears the reading.
		_frequencyHz = frequencyHz;
	}
	public Long getProxNumber() {
		return _proxNumber;
	}
	public void setProxNumber(Long proxNumber) {
		_proxNumber = proxNumber;
	}
	public Long getDepthNm() {
		return _depthNm;
	}
	public void setDepthNm(Long depthNm) {
		_depthNm = depthNm;
	}
	public Long getCurrentMa() {
		return _currentMa;
	}
	public void setCurrentMa(Long currentMa) {
		_currentMa = currentMa;
	}
	public Long getGradient() {
		return _gradient;
	}
	public void setGradient(Long gradient) {
		_gradient = gradient;
	}
	public String getCheckSum() {
		return _checkSum;
	}
	public void setCheckSum(String checkSum) {
		// Free text with no length check, unlike the label.
		_checkSum = checkSum;
	}
	public Long getTopSignalStrength() {
		return _topSignalStrength;
	}
	public void setTopSignalStrength(Long topSignalStrength) {
		_topSignalStrength = topSignalStrength;
	}
	public Long getTopPolarAngle() {
		return _topPolarAngle;
	}
	public void setTopPolarAngle(Long topPolarAngle) {
		_topPolarAngle = topPolarAngle;
	}
	public Long getTopAzimuthAngle() {
		return _topAzimuthAngle;
	}
	public void setTopAzimuthAngle(Long topAzimuthAngle) {
		_topAzimuthAngle = topAzimuthAngle;
	}
	public Long getBottomSignalStrength() {
		return _bottomSignalStrength;
	}
	public void setBottomSignalStrength(Long bottomSignalStrength) {
		_bottomSignalStrength = bottomSignalStrength;
	}
	public Long getBottomPolarAngle() {
		return _bottomPolarAngle;
	}
	public void setBottomPolarAngle(Long bottomPolarAngle) {
		_bottomPolarAngle = bottomPolarAngle;
	}
	public Long getBottomAzimuthAngle() {
		return _bottomAzimuthAngle;
	}
	public void setBottomAzimuthAngle(Long bottomAzimuthAngle) {
		_bottomAzimuthAngle = bottomAzimuthAngle;
	}

	public String getNoteText() {
		return _noteText;
	}
	/**
	 * The parameter shadows the field, so the this qualifier is what makes the assignment reach
	 * the field.
	 */
	public void setNoteText(String _noteText) {
		this._noteText = _noteText;
	}
}
