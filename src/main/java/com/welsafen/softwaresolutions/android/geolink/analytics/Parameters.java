/*
 * Flurry parameter keys and values used by Analytics: locator type values, yes/no flags for title
 * and description, and labels of the size buckets for points and lines. Only the labels are stored
 * here, and Analytics applies the numeric limits.
 */
package com.welsafen.softwaresolutions.android.geolink.analytics;

/**
* This class contains all the params for each event
 * that can be send to the FlurryAnalytics SDK 
* 
*/
public class Parameters {
	
	/**
	 * Key for the locator selection event; its value is one of the two strings below.
	 */
	public static String LOCATOR_TYPE = "Locator type";
	public static String LOCATOR_TYPE_SIMULATOR = "Simulator";
	public static String LOCATOR_TYPE_NON_SIMULATOR = "Non Simulator";
	
	public static String PARAMETER_YES = "Yes";
	public static String PARAMETER_NO = "No";
	public static String PARAMETER_TITLE = "Title";
	public static String PARAMETER_DESCRIPTION = "Description";
	public static String PARAMETER_UTILITY = "Utility";
	public static String PARAMETER_UTILITIES = "Utilities";
	public static String PARAMETER_POINTS = "Points";
	/**
	 * Bucket labels for points; Analytics sends "0" for zero, "1-10" up to 10, "10-30" for 11 to
	 * 30 and "> 30" above that.
	 */
	public static String PARAMETER_POINTS_NONE = "0";
	public static String PARAMETER_POINTS_SMALL = "1-10";
	public static String PARAMETER_POINTS_AVERAGE = "10-30";
	public static String PARAMETER_POINTS_LARGE = "> 30";
	public static String PARAMETER_LINES = "Lines";
	public static String PARAMETER_LINES_NONE = "0";
	/**
	 * Bucket labels for lines; Analytics sends "1-3" up to 3, "3-10" for 4 to 10, and
	 * PARAMETER_LINES_LARGE for any count above 10.
	 */
	public static String PARAMETER_LINES_SMALL = "1-3";
	public static String PARAMETER_LINES_AVERAGE = "3-10";
	public static String PARAMETER_LINES_LARGE = "> 30";

}
