/*
 * String constants naming the user goal an analytics event belongs to, such as recording, editing,
 * sharing or deleting maps and utilities, managing settings, and product registration. Each text
 * is sent as the event category as it stands, so the values must stay the same for reports to line
 * up across releases.
 */
package com.welsafen.softwaresolutions.android.geolink.googleAnalytics.category;

public class AnalyticsCategoryDescription {

    public static final String CHOOSE_LOCATOR = "Choose Locator";
    public static final String SHOW_UTILITY_DETAILS = "Show Utility Details";
    public static final String SAVE_UTILITY_INFO = "Save Utility Info";
    public static final String DELETE_UTILITY = "Delete Utility";
    /**
     * EDIT_UTILITY_INFO and EDIT_MAP_INFO have the same text as the action locations of the same
     * name, so one string can show up in a report both as a category and as a location.
     */
    public static final String EDIT_UTILITY_INFO = "Edit Utility Info";
    public static final String RECORD_NEW_MAP = "Record New Map";
    public static final String EXPORT_IMAGE = "Export Image";
    public static final String SHARE_MAP = "Share Map";
    public static final String OPEN_IN_GOOGLE_EARTH = "Open In Google Earth";
    public static final String OPEN_MAP = "Open Map";
    public static final String DELETE_MAP = "Delete Map";
    public static final String EDIT_MAP_INFO = "Edit Map Info";
    public static final String SAVE_MAP_INFO = "Save Map Info";
    public static final String LONG_PRESS_MAP = "Long Press Map";
    public static final String RECORD_NEW_UTILITY = "Record New Utility";
    /**
     * Recording a utility is split into start, abort, type-choice and stop categories, so each
     * step of one recording is counted on its own.
     */
    public static final String START_UTILITY_RECORDING = "Start Utility Recording";
    public static final String ABORT_UTILITY_RECORDING = "Abort Utility Recording";
    public static final String CHOOSE_UTILITY_TYPE = "Choose Utility Type";
    public static final String CHOOSE_LINE_UTILITY = "Choose Line Utility";
    public static final String CHOOSE_POINT_UTILITY = "Choose Point Utility";
    public static final String STOP_UTILITY_RECORDING = "Stop Utility Recording";
    public static final String FOCUS_CURRENT_LOCATION = "Focus Current Location";
    public static final String FILTER_DISPLAYED_UTILITIES = "Filter Displayed Utilities";
    public static final String MANAGE_SETTINGS = "Manage Settings";
    public static final String SEND_FEEDBACK = "Send Feedback";
    public static final String CONNECTED_LOCATOR = "Connected Locator";
    public static final String DOWNLOAD_APP = "Download App";
    public static final String OPEN_PRODUCT_REGISTRATION_NOTIFICATION = "Open Product Registration Notification";
    public static final String RATE_APP = "Rate App";
    public static final String REGISTER_PRODUCT = "Register Product";
    /**
     * Scheduling a registration reminder, registering and denying registration are separate
     * categories, so each answer to a registration prompt is counted apart.
     */
    public static final String SCHEDULE_NOTIFICATION_TO_REGISTER_PRODUCT = "Schedule Notification To Register Product";
    public static final String CHANGE_UNIT = "Change Unit";
    public static final String SHOW_UTILITIES_LIST = "Show Utilities List";
    public static final String DENY_PRODUCT_REGISTRATION = "Deny Product Registration";
    public static final String VIEW_PDP = "View PDP";
    public static final String VIEW_LOCATOR_SETTINGS = "View Locator Settings";
    public static final String INSTALL_RELATED_APP = "Install Related App";


}
