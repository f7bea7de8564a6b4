/*
 * Holds one process-wide, mutable snapshot of locator readings and position. It is filled from
 * three inputs: comma-separated key,value signal sentences from the locator, GPGGA sentences, and
 * Android Location objects. Each parser writes fields in place, so a field missing from a sentence
 * keeps its earlier value. A position of exactly (0,0) stands for no fix; makeLocationError and
 * setLocationInvalid write it, and isLocationValid tests for it. Readers get depth and accuracy
 * scaled to the chosen units, and getLocation packages the position with the provider and time of
 * the last write.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import android.location.Location;

import java.util.Hashtable;
import java.util.regex.Pattern;

public class LocatorData {
	/**
	 * Shared by the whole process and created lazily by getInstance.
	 */
	private static LocatorData instance = null;

	private long	frequencyHz;		// DOC;

	private long	bottomSignalStrength;// BMAG;
	private long	bottomAzimuthAngle;	// BAZ;
	private long	bottomElevationAngle;// BEL;

	private long	topSignalStrength;	// TMAG;
	private long	topAzimuthAngle;		// TAZ;
	private long	topElevationAngle;	// TEL;

	private long	gradient;
	private long	depthCm;
	private long	depthIn;
	private long	currentMa;	// CUR;

	private float	longitude;

	private float	latitude;

	private float	accuracy;

	private short	satellites;

	private float	altitude;
	
	/**
	 * Wall-clock time of the last position write, taken from System.currentTimeMillis rather than
	 * from the sentence; it becomes the time of getLocation's result.
	 */
	private long 	gpsTimeStamp;
	
	/**
	 * GPS_LOCATOR after a GPGGA parse, GPS_DEVICE after setPropertiesFromLocation, and null before
	 * either; makeLocationError leaves it unchanged.
	 */
	private String 	provider;
	
	/**
	 * Last comma-separated word of the latest signal sentence, star included, such as "*102".
	 */
	private String	checkSum;
	public static final String GPS_DEVICE = "gps_device";
	public static final String GPS_LOCATOR = "gps_locator";
	
	/**
	 * Reused by getLocation on every call rather than replaced with a new object.
	 */
	private Location mLocation;
	private static final float DEVICE_ACCURACY_IN_FEETS = 8.2f;
	
	// Singleton
	private LocatorData()
	{
		
	}
	
	private static Object sync = new Object();
	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static LocatorData getInstance()
	{
		if(instance == null)
		{
			synchronized(sync)
			{
				if(instance == null){
					instance = new LocatorData();
				}
			}

		}
		return instance;
	}

	/**
	 * A null text changes nothing. Each field is parsed in its own try, so an absent or
	 * unparseable field leaves its previous value in place.
	 */
	public void setPropertiesFromSeekTekText(String theSeekTekText) 
	{
		if (theSeekTekText != null)
		{
			String[] myWords;
			Hashtable<String, String> locatorHash = new Hashtable<String, String>();

			/*
			"$SIG,
			BMAG,0,
			BAZ,0,
			BEL,30,
			TMAG,0,
			TAZ,0,
			TEL,30,
			GRAD,0,
			DEPCM,0,
			DEPIN,0,
			CUR,0,
			DOC,0,
			AV_BMAG,0,
			AV_BAZ,0,
			AV_BEL,30,
			AV_TMAG,0,
			AV_TAZ,0,
			AV_TEL,30,
			AV_GRAD,0,
			AV_DEPCM,0,
			AV_DEPIN,0,
			AV_CUR,0,
			AV_DOC,0,
			*102

			or

			$SIG,
			*20"

			Note  the "DOC" is the same as the "AV_DOC" ie: the frequency
			*/
			
			
			myWords = theSeekTekText.split(",");
			
			int currentIndex;
			// start the parsing at the second value
			//   and stop before reaching the checksum.
			for(currentIndex = 1 ; currentIndex < myWords.length - 1 ; currentIndex +=2)
			{
				// Words are taken as key,value pairs starting at index 1, so word 0 never becomes
				// a key.
				locatorHash.put(myWords[currentIndex],myWords[currentIndex+1]);
			}

			// Set the current checksum
			try{
				// After the loop, currentIndex is the first odd index not below length minus 1.
				// With 4 words it is 3, the last word. With 5 words it is 5, which is out of
				// range, so the catch takes word 4. Either way the checksum is the last word, and
				// "$SIG,*20" gives "*20".
				checkSum = myWords[currentIndex];
			}
			catch (Exception e)
			{
				checkSum = myWords[currentIndex-1];
			}
			

			/*    The first check is to ensure that $SIG has at least one value
			 * Sometimes we only get an "$SIG" or "$SIG,*20" which is invalid data
			 */
			
			/*
			Get the value frequency  (DOC) first
			*/
			
			if (locatorHash.get("SIG") != null) {

				// Reached only when some pair had the key SIG. Float.parseFloat(null) throws for a
				// missing key, so that field keeps its old value, and the cast truncates toward
				// zero, so 12.9 stores 12.
				try {
					setFrequencyHz((long) Float.parseFloat(locatorHash.get("DOC")));
				} catch (Exception e) {
				}

				try {
					setBottomSignalStrength((long) Float.parseFloat(locatorHash.get("BMAG")));
				} catch (Exception e) {
				}

				try {
					setBottomAzimuthAngle((long) Float.parseFloat(locatorHash.get("BAZ")));
				} catch (Exception e) {
				}

				try {
					setBottomElevationAngle((long) Float.parseFloat(locatorHash.get("BEL")));
				} catch (Exception e) {
				}

				try {
					setTopSignalStrength((long) Float.parseFloat(locatorHash.get("TMAG")));
				} catch (Exception e) {
				}

				try {
					setTopAzimuthAngle((long) Float.parseFloat(locatorHash.get("TAZ")));
				} catch (Exception e) {
				}

				try {
					setTopElevationAngle((long) Float.parseFloat(locatorHash.get("TEL")));
				} catch (Exception e) {
				}

				try {
					setGradient((long) Float.parseFloat(locatorHash.get("GRAD")));
				} catch (Exception e) {
				}
				
				try {
					setDepthCm((long) Float.parseFloat(locatorHash.get("DEPCM")));
				} catch (Exception e) {
				}

				try {
					setDepthIn((long) Float.parseFloat(locatorHash.get("DEPIN")));
				} catch (Exception e) {
				}

				try {
					setCurrentMa((long) Float.parseFloat(locatorHash.get("CUR")));
				} catch (Exception e) {
				}

				try {
					setFrequencyHz((long) Float.parseFloat(locatorHash.get("AVG")));
				}catch (Exception e) {
				}

				// The AV_ keys are read after the plain keys, so when present they overwrite the
				// values just set.
				try {
					setBottomSignalStrength((long) Float.parseFloat(locatorHash.get("AV_BMAG")));
				} catch (Exception e) {
				}

				try {
					setBottomAzimuthAngle((long) Float.parseFloat(locatorHash.get("AV_BAZ")));
				} catch (Exception e) {
				}

				try {
					setBottomElevationAngle((long) Float.parseFloat(locatorHash.get("AV_BEL")));
				} catch (Exception e) {
				}

				try {
					setTopSignalStrength((long) Float.parseFloat(locatorHash.get("AV_TMAG")));
				} catch (Exception e) {
				}

				try {
					setTopAzimuthAngle((long) Float.parseFloat(locatorHash.get("AV_TAZ")));
				} catch (Exception e) {
				}

				try {
					setTopElevationAngle((long) Float.parseFloat(locatorHash.get("AV_TEL")));
				} catch (Exception e) {
				}


				try {
					setGradient((long) Float.parseFloat(locatorHash.get("AV_GRAD")));
				} catch (Exception e) {
				}

				try {
					setDepthCm((long) Float.parseFloat(locatorHash.get("AV_DEPCM")));
				} catch (Exception e) {
				}

				try {
					setDepthIn((long) Float.parseFloat(locatorHash.get("AV_DEPIN")));
				} catch (Exception e) {
				}

				try {
					setCurrentMa((long) Float.parseFloat(locatorHash.get("AV_CUR")));
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * A quality field of "0" leaves everything unchanged, and a fix at exactly (0,0) is dropped
	 * without any change.
	 */
	public void setPropertiesFromGpggaText(String theGpggaText)
	{
		/*
		Example:
		$GPGGA,161229.487,3723.2475,N,12158.3416,W,1,08,1.1,399.7,M,-2.1,M,,*64

		Field 0: $GPGGA. Global Positioning System Fix Data
		Field 1: Time: 16:12:29.487 UTC
		Field 2:  Latitude 3723.2475
		Field 3: N for north
		Field 4: Longitude 12158.3416
		Field 5: W for west
		Field 6: GPS Quality Indicator
		                                    0 - fix not valid
		                                    1 - GPS fix
		Field 7: Number of satellites being tracked: 08
		Field 8: Horizontal dilution: 1.1
		Field 9: Altitude: 399.7 Meters
		Field 10: M for meters
		Field 11: Height of geoid: -2.1
		Field 12: M for meters
		Field 13: Time in seconds since last DGPS update
		Field 14: DGPS reference station id
		Field 15: Checksum: *64 (XOR all the characters between the '$' and '*')
		*/

		String[] values = theGpggaText.split(",");
		// The split runs before the try, so a null text throws to the caller. A short sentence or
		// a bad number inside the try is caught and clears the position.
		try {  
			if (!values[6].equals("0"))
			{
				// Through the parsers below, "3723.2475","N" becomes 37.387458 and
				// "12158.3416","W" becomes -121.97236.
				float latitude = 	parseLatitude(values[2], values[3]);
				float longitude =	parseLongitude(values[4], values[5]);
				short satellites = 	(short)Float.parseFloat(values[7]);
		
				if (!isLocationValid(latitude, longitude))
				{
					return;
				}
				
				this.latitude = latitude; 
				this.longitude = longitude;
				this.satellites = satellites;
				this.satellites = (short)Float.parseFloat(values[7]);
				String accuracyString = values[8];
				// Field 8 is cut at any star and rounded to a whole number, so "1.1" stores 1.
				this.accuracy = Math.round(Float.parseFloat(accuracyString.split(Pattern.quote("*"))[0]));
				this.altitude = Float.parseFloat(values[9]);
				// Stamped with the device clock rather than field 1, so staleness checks count
				// from this parse.
				this.gpsTimeStamp = System.currentTimeMillis();
				this.provider = GPS_LOCATOR;
			}
		} catch (Exception e) {
			makeLocationError();
		}
	}
	
	/**
	 * Zeros the position and its extras so that isLocationValid reports false; timestamp, provider
	 * and signal fields are left alone.
	 */
	public void makeLocationError()
	{
		latitude  = 0;
		longitude = 0;
		satellites = 0;
		accuracy = 0;
		altitude = 0;
		setLocationInvalid();
	}
	
	/**
	 * Satellites keep their previous value, and the timestamp is the time of this call, not the
	 * Location's own time.
	 */
	public void setPropertiesFromLocation(Location location)
	{
		this.latitude = (float)location.getLatitude();
		this.longitude = (float)location.getLongitude();
		this.accuracy = location.getAccuracy();
		this.altitude = (float)location.getAltitude();
		this.gpsTimeStamp = System.currentTimeMillis();
		this.provider = GPS_DEVICE;
	}
	
	/**
	 * Converts NMEA ddmm.mmmm to decimal degrees. "3723.2475" divided by 100 is 37.232475; the
	 * whole part 37 is degrees, and the rest times 100 is 23.2475 minutes, which divided by 60
	 * gives 0.387458, for 37.387458. Any hemisphere text other than exactly "S" stays positive,
	 * and a parse failure returns 100.
	 */
	public float parseLatitude(String text_value, String NorthSouth)
	{
		
		float latitude = 100; 
		
		try{
			double doubleValue = Double.parseDouble(text_value) / 100;
			
			Double thisDouble = new Double(doubleValue);
			int intPart = thisDouble.intValue();
			
			double fractional = doubleValue - intPart;  
			
			fractional = (fractional * 100.0 / 60.0);
			
			// adjust our sign
			float directionSign = 1;
			if (NorthSouth.equals("S"))
			{
				directionSign = -1;
			}
			
			latitude = (float) (directionSign * (intPart + fractional));
		}
		catch (Exception e)
		{
			
		}

		return latitude;
	}

	/**
	 * Same conversion, with only "W" negating the result: "12158.3416" gives 121 + 58.3416/60 =
	 * 121.97236, then -121.97236. A parse failure returns 100.
	 */
	public float parseLongitude(String text_value, String EastWest)
	{
		float longitude = 100; 
		
		try {
			double doubleValue = Double.parseDouble(text_value) / 100;
			
			Double thisDouble = new Double(doubleValue);
			int intPart = thisDouble.intValue();
			
			double fractional = doubleValue - intPart;
			
			fractional = (fractional * 100.0 / 60.0);
			
			// adjust our sign
			float directionSign = 1;
			if (EastWest.equals("W"))
			{
				directionSign = -1;
			}
			
			longitude = (float) (directionSign * (intPart + fractional));
		} catch (Exception e) {
		}
		
	    return longitude;
	}
	
	/**
	 * Only exactly (0,0) counts as invalid, which is the value makeLocationError and
	 * setLocationInvalid write.
	 */
	private boolean isLocationValid(float latitude, float longitude)
	{
		if ((latitude == 0) && (longitude == 0))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Same test on the stored fields; getLocation and LocationUpdatesManager use it to tell a fix
	 * from none.
	 */
	public boolean isLocationValid(){
		if (this.latitude == 0 && this.longitude == 0){
			return false;
		}
		else{
			return true;
		}
	}
	
	public void setLocationInvalid()
	{
		setLatitude(0);
		setLongitude(0);
		setAltitude(0);
		setAccuracy(0);
		setSatellites((short)0);
	}
	
	public long getFrequencyHz() {
		return frequencyHz;
	}

	public void setFrequencyHz(long frequencyHz) {
		this.frequencyHz = frequencyHz;
	}

	public long getBottomSignalStrength() {
		return bottomSignalStrength;
	}

	public void setBottomSignalStrength(long bottomSignalStrength) {
		this.bottomSignalStrength = bottomSignalStrength;
	}

	public long getBottomAzimuthAngle() {
		return bottomAzimuthAngle;
	}

	public void setBottomAzimuthAngle(long bottomAzimuthAngle) {
		this.bottomAzimuthAngle = bottomAzimuthAngle;
	}

	public long getBottomElevationAngle() {
		return bottomElevationAngle;
	}

	public void setBottomElevationAngle(long bottomElevationAngle) {
		this.bottomElevationAngle = bottomElevationAngle;
	}

	public long getTopSignalStrength() {
		return topSignalStrength;
	}

	public void setTopSignalStrength(long topSignalStrength) {
		this.topSignalStrength = topSignalStrength;
	}

	public long getTopAzimuthAngle() {
		return topAzimuthAngle;
	}

	public void setTopAzimuthAngle(long topAzimuthAngle) {
		this.topAzimuthAngle = topAzimuthAngle;
	}

	public long getTopElevationAngle() {
		return topElevationAngle;
	}

	public void setTopElevationAngle(long topElevationAngle) {
		this.topElevationAngle = topElevationAngle;
	}

	public long getGradient() {
		return gradient;
	}

	public void setGradient(long gradient) {
		this.gradient = gradient;
	}

	/**
	 * Returns feet from the inch reading or metres from the centimetre reading, so 30 in gives 2.5
	 * and 150 cm gives 1.5. The two readings are stored separately, so they can differ.
	 */
	public float getDepth(boolean isCurrentUnitsImperial){
		float scaled_depth;
		if(isCurrentUnitsImperial){
			scaled_depth = ((float)this.depthIn)/ 12.0f;
			
		}
		else{
			scaled_depth = ((float)this.depthCm)/100.0f;
		}
		return scaled_depth;
	}
	
	public void setDepthCm(long depthCm) {
		this.depthCm = depthCm;
	}

	public void setDepthIn(long depthIn) {
		this.depthIn = depthIn;
	}

	public long getCurrentMa() {
		return currentMa;
	}

	public void setCurrentMa(long currentMa) {
		this.currentMa = currentMa;
	}
	

	public String getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	/**
	 * Multiplies by 3.28084, the metres-to-feet factor, when imperial, so 5 becomes about 16.4.
	 */
	public float getAccuracy(boolean isCurrentMeasurementUnitsImperial) {
		float scaledAccuracy;
		if (isCurrentMeasurementUnitsImperial) {
			scaledAccuracy = this.accuracy * 3.28084f;
		}
		else{
			scaledAccuracy = this.accuracy;
		}
		
		return scaledAccuracy;
	}

	/**
	 * Takes an int, so a fractional accuracy can only be stored through the GPGGA parser or
	 * setPropertiesFromLocation.
	 */
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public float getAltitude() {
		return altitude;
	}

	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}

	public short getSatellites() {
		return satellites;
	}

	public void setSatellites(short satellites) {
		this.satellites = satellites;
	}
	
	public static float getDeviceAccuracyInFeets(){
		return DEVICE_ACCURACY_IN_FEETS;
	}
	
	/**
	 * Returns null when there is no fix. Otherwise it refreshes and returns the same reused
	 * object, so a caller holding an earlier result sees its fields change; altitude is not
	 * copied.
	 */
	public Location getLocation(boolean isCurrentUnitsImperial)
	{
		if (isLocationValid())
		{
			if (mLocation == null)
			{
				mLocation = new Location(this.provider);
			}
			mLocation.setProvider(this.provider);
			mLocation.setTime(this.gpsTimeStamp);
			mLocation.setLatitude(this.getLatitude());
			mLocation.setLongitude(this.getLongitude());
			mLocation.setAccuracy(this.getAccuracy(isCurrentUnitsImperial));
			
			return mLocation;	
		}
		else
		{
			return null;
		}
	}
}
