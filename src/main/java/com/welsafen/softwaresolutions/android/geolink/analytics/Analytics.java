/*
 * Reports user actions and map contents to two analytics back ends: Google Analytics events sent
 * through EasyTracker, and named Flurry events sent through the FlurryAnalytics singleton with
 * string parameters. Every method is static and needs a Context, which EasyTracker uses and which
 * supplies the "no title" and "no description" placeholder strings. Some methods send to both
 * services, some to one only. Map and utility methods reduce a MapRecord or LineRecord to counts,
 * yes/no flags and size buckets before sending. Labels, parameter keys and bucket values come from
 * Parameters and Events.
 */
package com.welsafen.softwaresolutions.android.geolink.analytics;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;

import java.util.ArrayList;
import java.util.HashMap;

public class Analytics {
	/**
	 * Google Analytics action strings; recordUtilityStatistics picks ACTION_SIMULATOR or
	 * ACTION_LOCATOR from a line's simulator flag, and ACTION_EVENT marks things that happened
	 * rather than user choices.
	 */
	private static final String ACTION_USER = "user action";
	private static final String ACTION_SIMULATOR = "simulator";
	private static final String ACTION_LOCATOR = "locator";
	private static final String ACTION_EVENT = "event";
	/**
	 * CATEGORY_UI groups screen interactions, while CATEGORY_RECORD groups events about recorded
	 * map content.
	 */
	private static final String CATEGORY_UI = "UI";
	private static final String CATEGORY_RECORD = "Map Data";
	private static final String SWITCH_METRI_IMPERIAL = "Switch metric-imperial";
	private static final String LOCATOR_DISCONNECTED = "Locator disconnected";
	private static final String SELECT_SIMULATOR_SOURCE = "Select simulator source";
	private static final String SELECT_REAL_LOCATOR_SOURCE = "Select real locator source";
	private static final String LOCATOR_CONNECTED_ACL = "Locator connected acl";
	private static final String DELETE_MAP = "Delete map";
	private static final String SHARE_MAP = "Share map";
	private static final String OPEN_RECORDED_MAP = "Open recorded map";
	private static final String MAP_NUMBER_IN_LANDING_SCREEN = "Maps in landing screen";

	/**
	 * Builds one Google Analytics event from category, action, label and numeric value and sends
	 * it through the tracker obtained from the context.
	 */
	private static void recordEvent(Context context, String category,String action, String label, long value) {
		EasyTracker.getInstance(context).send(MapBuilder.createEvent(category,action,label,value).build());
	}

	/**
	 * Same as the four-value overload but always sends 0 as the event value, for events where only
	 * the occurrence matters.
	 */
	private static void recordEvent(Context context, String category, String action, String label) {
		EasyTracker.getInstance(context).send(MapBuilder.createEvent(category,action,label,0L).build());
	}

	public static void recordSwitchMetricImperial(Context context) {
		recordEvent(context, CATEGORY_UI, ACTION_USER, SWITCH_METRI_IMPERIAL);
	}

	public static void recordLocatorConnectedACL(Context context) {
		recordEvent(context, CATEGORY_UI, ACTION_USER, LOCATOR_CONNECTED_ACL);
	}

	/**
	 * Reported twice: as a Google Analytics UI event and as a Flurry locator-selection event whose
	 * locator type parameter is "Simulator"; recordSelectRealLocator below sends the same Flurry
	 * event with "Non Simulator".
	 */
	public static void recordSelectSimulator(Context context) {
		recordEvent(context, CATEGORY_UI, ACTION_USER, SELECT_SIMULATOR_SOURCE);
		HashMap<String,String> logParams = new HashMap<String,String>();
		logParams.put(Parameters.LOCATOR_TYPE,Parameters.LOCATOR_TYPE_SIMULATOR);
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_LOCATOR_SELECTION, logParams);
	}

	public static void recordSelectRealLocator(Context context) {
		recordEvent(context, CATEGORY_UI, ACTION_USER, SELECT_REAL_LOCATOR_SOURCE);
		HashMap<String, String> logParams = new HashMap<String,String>();
		logParams.put(Parameters.LOCATOR_TYPE,Parameters.LOCATOR_TYPE_NON_SIMULATOR);
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_LOCATOR_SELECTION, logParams);
	}

	/**
	 * Uses ACTION_EVENT rather than ACTION_USER, so disconnections are kept apart from actions the
	 * user started.
	 */
	public static void recordLocatorDisconnected(Context context) {
		recordEvent(context, CATEGORY_UI, ACTION_EVENT, LOCATOR_DISCONNECTED);
	}

	/**
	 * The Flurry parameter map stays empty, so FlurryAnalytics.logEvent takes its name-only path;
	 * recordShareMap and recordOpenRecordedMap work the same way.
	 */
	public static void recordDeleteMap(Context context) {
		recordEvent(context, CATEGORY_UI, ACTION_USER, DELETE_MAP);

		HashMap<String, String> logParams = new HashMap<String,String>();
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_DELETE_MAP,logParams);
	}

	public static void recordShareMap(Context context) {
		recordEvent(context, CATEGORY_UI, ACTION_USER, SHARE_MAP);

		HashMap<String, String> logParams = new HashMap<String,String>();
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_SHARE_MAP,logParams);
	}

	public static void recordOpenRecordedMap(Context context) {
		recordEvent(context, CATEGORY_RECORD, ACTION_USER, OPEN_RECORDED_MAP);

		HashMap<String, String> logParams = new HashMap<String,String>();
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_OPEN_MAP,logParams);
	}

	/**
	 * Sends the count of one utility type as the event value, with the utility's display value as
	 * label and simulator or locator as action.
	 */
	private static void recordUtilityStatistics(Context context, boolean isSimulator, String utility, long value) {
		recordEvent(context, CATEGORY_RECORD, isSimulator ? ACTION_SIMULATOR : ACTION_LOCATOR, utility, value);
	}

	/**
	 * Tallies the map's lines per line code, kept apart by simulator flag, then sends one event
	 * per code and source that has a nonzero tally.
	 */
	public static void recordMapAnalyzis(Context context, MapRecord mapRecord) {
		// The order of this array fixes the index of each code, so both tally arrays are indexed
		// by getIndexForCode and read back through codes[i].
		Character codes[] = LineCodes.getInstance().getCodes();
		long numOfUtils[] = new long[codes.length];
		long numOfSimulatorUtils[] = new long[codes.length];
		ArrayList<LineRecord> lineRecords = mapRecord.getLines();
		// Example: two real lines with the code at index 1 and one simulated line with the same
		// code give numOfUtils[1] = 2 and numOfSimulatorUtils[1] = 1.
		for (LineRecord l : lineRecords) {
			if (l.isSimulator()) {
				numOfSimulatorUtils[LineCodes.getInstance().getIndexForCode(l.getCode())]++;
			} else {
				numOfUtils[LineCodes.getInstance().getIndexForCode(l.getCode())]++;
			}
		}

		// Codes with a zero tally are skipped, so a map with no lines sends nothing; the example
		// above sends one locator event with value 2.
		for (int i=0; i < numOfUtils.length; i++) {
			if (numOfUtils[i] > 0) {
				recordUtilityStatistics(context, false, LineCodes.getInstance().getValueForCode(codes[i]), numOfUtils[i]);
			}
		}

		// Second pass for simulated lines; in the example it sends one simulator event with value
		// 1 for the same code label.
		for (int i=0; i < numOfSimulatorUtils.length; i++) {
			if (numOfSimulatorUtils[i] > 0) {
				recordUtilityStatistics(context,true, LineCodes.getInstance().getValueForCode(codes[i]), numOfSimulatorUtils[i]);
			}
		}

	}

	/**
	 * The label is whatever the caller passes, and the value is always 1, so each call counts as
	 * one occurrence of that GPS action.
	 */
	public static void recordGPSSource(Context context, String gpsAction) {
		recordEvent(context, CATEGORY_UI, ACTION_EVENT, gpsAction, 1);
	}

	/**
	 * The number of maps is carried as the event value, not in the label.
	 */
	public static void recordMapsInLandingScreen(Context context, long numberOfMaps) {
		recordEvent(context, CATEGORY_UI, ACTION_USER, MAP_NUMBER_IN_LANDING_SCREEN,numberOfMaps);
	}

	//------------------------------------------------------------------------------------------------------
	//--------------------------------------Flurry-----------------------------------------------------------
	//------------------------------------------------------------------------------------------------------
	
	/*	This param is for MapRecords.
	 * */
	public static void recordSaveMapWithUtilities(Context context, MapRecord mapRecord){
		
		//get relevant data from mapRecord
		String title = mapRecord.getTitle();
		// Flurry-only report on saving a map; the title and description are only checked against
		// the placeholder strings, so their text is never sent.
		String description = mapRecord.getDesc();
		// The utilities parameter is the length of getColorCodes() and is sent as a plain number,
		// not as a bucket.
		int utilityCount = mapRecord.getColorCodes().length();
		int pointCount = 0; 
		int lineCount = 0;
		
		ArrayList<LineRecord> lineRecords = mapRecord.getLines();
		// A line record with more than one point counts as a line; one with one point or none
		// counts as a point.
		for (LineRecord l : lineRecords) {
			if(l.getPoints().size() > 1)
				lineCount++;
			else
				pointCount++;
		}
		//init map params
		HashMap<String, String> logParams = new HashMap<String,String>();
		
		//check title
		String titleP = title.equals(context.getResources().getString(R.string.universal_no_title)) ? Parameters.PARAMETER_NO : Parameters.PARAMETER_YES;
		// "No" only when the title equals the placeholder resource string exactly; any other
		// title, including one that differs only in case, gives "Yes"; a null title would throw a
		// NullPointerException at equals.
		logParams.put(Parameters.PARAMETER_TITLE, titleP);
		
		//check description
		String description2P = description.equals(context.getResources().getString(R.string.universal_no_description)) ? Parameters.PARAMETER_NO : Parameters.PARAMETER_YES;
		logParams.put(Parameters.PARAMETER_DESCRIPTION, description2P);
		
		//utilities
		logParams.put(Parameters.PARAMETER_UTILITIES, String.valueOf(utilityCount));
		
		//points
		if(pointCount > 0 && pointCount <= 10) {
			// Point buckets: 0 gives PARAMETER_POINTS_NONE, 1-10 small, 11-30 average, above 30
			// large; for example 12 points send "10-30".
			logParams.put(Parameters.PARAMETER_POINTS, Parameters.PARAMETER_POINTS_SMALL);
		} else if (pointCount > 10 && pointCount <= 30) {
			logParams.put(Parameters.PARAMETER_POINTS, Parameters.PARAMETER_POINTS_AVERAGE);
		} else if (pointCount > 30) {
			logParams.put(Parameters.PARAMETER_POINTS, Parameters.PARAMETER_POINTS_LARGE);
		} else
			logParams.put(Parameters.PARAMETER_POINTS, Parameters.PARAMETER_POINTS_NONE);
		
		//lines
		if(lineCount > 0 && lineCount <= 3) {
			// Line buckets: 0 gives PARAMETER_LINES_NONE, 1-3 small, 4-10 average, above 10 goes
			// to PARAMETER_LINES_LARGE; for example 4 lines send "3-10".
			logParams.put(Parameters.PARAMETER_LINES, Parameters.PARAMETER_LINES_SMALL);
		} else if (lineCount > 3 && lineCount <= 10) {
			logParams.put(Parameters.PARAMETER_LINES, Parameters.PARAMETER_LINES_AVERAGE);
		} else if (lineCount > 10) {
			logParams.put(Parameters.PARAMETER_LINES, Parameters.PARAMETER_LINES_LARGE);
		} else
			logParams.put(Parameters.PARAMETER_LINES, Parameters.PARAMETER_LINES_NONE);
		
		//save map
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_SAVE_MAP, logParams);
	}
	
	/*	This param is for MapRecords.
	 * */
	public static void recordUpdateMapWithUtilities(Context context, MapRecord mapRecordToUpdate, MapRecord mapRecordUpdated){
		
		//get relevant data from mapRecord
		int pointCount2 = 0; 
		// Flurry-only report on updating a map: counts lines, points and utilities in the old
		// record and the new one, then sends the differences; the suffix-2 variables first hold
		// the new record's counts and are then overwritten with the deltas.
		int lineCount2 = 0;
		int utilityCount2 = mapRecordUpdated.getColorCodes().length();
		int pointCount = 0; 
		int lineCount = 0;
		int utilityCount = mapRecordToUpdate.getColorCodes().length();
		
		//map record to update
		ArrayList<LineRecord> lineRecords = mapRecordToUpdate.getLines();
		// Same line/point split as in recordSaveMapWithUtilities: more than one point makes a
		// line.
		for (LineRecord l : lineRecords)
			if(l.getPoints().size() > 1)
				lineCount++;
			else
				pointCount++;
		//updated map record
		lineRecords = mapRecordUpdated.getLines();
		for (LineRecord l : lineRecords)
			if(l.getPoints().size() > 1)
				lineCount2++;
			else
				pointCount2++;
		//get differences
		lineCount2 = lineCount2 - lineCount;
		// Differences are new minus old; for example 8 points before and 5 after gives -3.
		pointCount2 = pointCount2 - pointCount;
		// The utility delta is sent as a raw number and may be negative or zero.
		utilityCount2 = utilityCount2 - utilityCount;
		//init map params
		HashMap<String, String> logParams = new HashMap<String,String>();
				
		//utilities
		logParams.put(Parameters.PARAMETER_UTILITIES, String.valueOf(utilityCount2));
		
		//points
		if(pointCount2 > 0 && pointCount2 <= 10) {
			// The buckets match the save report, but a zero or negative delta falls through to
			// PARAMETER_POINTS_NONE, so -3 is sent as "0".
			logParams.put(Parameters.PARAMETER_POINTS, Parameters.PARAMETER_POINTS_SMALL);
		} else if (pointCount2 > 10 && pointCount2 <= 30) {
			logParams.put(Parameters.PARAMETER_POINTS, Parameters.PARAMETER_POINTS_AVERAGE);
		} else if (pointCount2 > 30) {
			logParams.put(Parameters.PARAMETER_POINTS, Parameters.PARAMETER_POINTS_LARGE);
		} else
			logParams.put(Parameters.PARAMETER_POINTS, Parameters.PARAMETER_POINTS_NONE);
		
		//lines
		if(lineCount2 > 0 && lineCount2 <= 3) {
			// Likewise, a line delta of 0 or less falls through to PARAMETER_LINES_NONE.
			logParams.put(Parameters.PARAMETER_LINES, Parameters.PARAMETER_LINES_SMALL);
		} else if (lineCount2 > 3 && lineCount2 <= 10) {
			logParams.put(Parameters.PARAMETER_LINES, Parameters.PARAMETER_LINES_AVERAGE);
		} else if (lineCount2 > 10) {
			logParams.put(Parameters.PARAMETER_LINES, Parameters.PARAMETER_LINES_LARGE);
		} else
			logParams.put(Parameters.PARAMETER_LINES, Parameters.PARAMETER_LINES_NONE);
		
		//update map
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_UPDATE_MAP, logParams);
	}
	
	/*	This param is for MapRecords.
	 * */
	public static void recordEventEditMapInfo(Context context, String title, String description) {
		//init params
		HashMap<String, String> logParams = new HashMap<String,String>();
				
		//title
		title = title.equals(context.getResources().getString(R.string.universal_no_title)) ? Parameters.PARAMETER_NO : Parameters.PARAMETER_YES;
		// The title parameter is reused to hold "Yes" or "No", so only presence against the
		// placeholder is sent, never the text.
		logParams.put(Parameters.PARAMETER_TITLE, title);
				
		//description
		description = description.equals(context.getResources().getString(R.string.universal_no_description)) ? Parameters.PARAMETER_NO : Parameters.PARAMETER_YES;
		logParams.put(Parameters.PARAMETER_DESCRIPTION, description);
		
		//edit map
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_EDIT_MAP, logParams);
		
	}
	
	/*
	 * This param is for LineRecords.
	 * */
	
	public static void recordEventNewUtility(Context context, LineRecord lineRecord){
		//get relevant data from lineRecord
		String title = lineRecord.getLabel();
		// Only the label and notes are compared with the placeholders; the utility itself is sent
		// by its display value.
		String description = lineRecord.getNotes();
		// The line's code is turned into its display value through LineCodes, and that value
		// becomes the utility parameter.
		String utility = LineCodes.getInstance().getValueForCode(lineRecord.getCode());
		
		//init map params
		HashMap<String, String> logParams = new HashMap<String,String>();
		
		//check title
		String titleP = title.equals(context.getResources().getString(R.string.universal_no_title)) ? Parameters.PARAMETER_NO : Parameters.PARAMETER_YES;
		// The map's "no title" and "no description" placeholders also serve as the reference for a
		// line's label and notes.
		logParams.put(Parameters.PARAMETER_TITLE, titleP);
		
		//check description
		String description2P = description.equals(context.getResources().getString(R.string.universal_no_description)) ? Parameters.PARAMETER_NO : Parameters.PARAMETER_YES;
		logParams.put(Parameters.PARAMETER_DESCRIPTION, description2P);
		
		//utility
		logParams.put(Parameters.PARAMETER_UTILITY, utility);
		
		//new utility
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_NEW_UTILITY, logParams);
		
	}
	
	/*
	 * This param is for LineRecords.
	 * */
	
	public static void recordEventEditUtility(Context context, String label, String notes){
		//init map params
		HashMap<String, String> logParams = new HashMap<String,String>();
		
		//check title
		label = label.equals(context.getResources().getString(R.string.universal_no_title)) ? Parameters.PARAMETER_NO : Parameters.PARAMETER_YES;
		// Like recordEventEditMapInfo, the label parameter is overwritten with "Yes" or "No"
		// before it is sent.
		logParams.put(Parameters.PARAMETER_TITLE, label);
		
		//check description
		notes = notes.equals(context.getResources().getString(R.string.universal_no_description)) ? Parameters.PARAMETER_NO : Parameters.PARAMETER_YES;
		// A null notes value would throw a NullPointerException here, before any event is logged.
		logParams.put(Parameters.PARAMETER_DESCRIPTION, notes);
				
		//Edit utility
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_EDIT_UTILITY, logParams);		
	}
	
	/*
	 * This param is for LineRecords.
	 * */
	
	public static void recordEventDeleteUtility(){
		
		//init map params
		HashMap<String, String> logParams = new HashMap<String,String>();
				
		//Delete utility
		FlurryAnalytics.getInstance().logEvent(Events.EVENT_DELETE_UTILITY, logParams);		
	}	
}
