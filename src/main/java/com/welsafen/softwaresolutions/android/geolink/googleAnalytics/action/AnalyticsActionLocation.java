/*
 * String constants naming the screen or place in the app where an analytics action happens. The
 * text itself is what gets sent, so changing a value splits reports between the old and new names.
 */
package com.welsafen.softwaresolutions.android.geolink.googleAnalytics.action;

public class AnalyticsActionLocation {

    public static final String MY_MAPS = "My Maps";
    public static final String MY_MAPS_MENU = "My Maps Menu";
    public static final String MAP = "Map";
    public static final String MAP_MENU = "Map Menu";
    public static final String NOTIFICATIONS = "Notifications";
    public static final String MAP_TOOLBAR = "Map Toolbar";
    public static final String RECORD_UTILITY = "Record Utility";
    public static final String UTILITIES_LIST = "Utilities List";
    public static final String UTILITY_DETAILS = "Utility Details";
    public static final String EDIT_UTILITY_INFO = "Edit Utility Info";
    public static final String EDIT_MAP_INFO = "Edit Map Info";
    public static final String SETTINGS = "Settings";
    public static final String WELSAFEN_TRAX = "WELSAFEN Trax";
    public static final String LOCATOR_SETTINGS = "Locator Settings";
    /**
     * These values are words separated by spaces, unlike the hyphenated trigger values, so the two
     * sets are never confused in a report.
     */
    public static final String PRODUCT_REGISTRATION_INVITATION_POP_UP = "Product Registration Invitation Pop-Up";


}
