/*
 * Holds the event names, bundle parameter keys and fixed parameter values that SSAnalyticsLogger
 * uses to build Firebase Analytics events.
 */
package com.welsafen.softwaresolutions.analyticslogger.analytics;

public class Constants
{  
    /**
     * Event names; logEvent sends its bundle under LOG_EVENT_TYPE_ANALYTICS.
     */
    public static final String LOG_EVENT_TYPE_ANALYTICS = "AnalyticsEvent";
    public static final String LOG_EVENT_TYPE_SCREEN_TRACKING = "ScreenTracking";
    
    /**
     * Bundle keys, each filled from the category, action or label passed to logEvent.
     */
    public static final String INTENTION = "UserIntention";
    public static final String LOCATION = "AppLocation";
    public static final String PRODUCT_SEGMENT = "ProductSegment";
    public static final String USER_ACTION = "UserAction";
    public static final String EVENT_TYPE = "EventType";
    public static final String PRODUCT_ID = "ProductID";
    public static final String PRODUCT_NAME = "ProductName";
    
    /**
     * Version keys: the standard one carries a fixed value, and the doc one carries the caller's
     * argument.
     */
    public static final String STANDARD_EVENTS_VERSION = "StandardEventsVersion";
    public static final String DOC_EVENTS_VERSION = "DocEventsVersion";
    
    public static final String PRODUCT_CATALOG = "ProductCatalog";  
    
    public static final String CULTURE = "Culture"; 
    
    //Analytics values
    public static final String WELSAFEN = "WELSAFEN";

    public static final String GREENLEE = "GREENLEE";
    
    public static final String USER_INTERACTION = "UserInteraction";
    
    public static final String SCREEN_NAME = "ScreenName";
}
