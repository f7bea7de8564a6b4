/*
 * String keys used in analytics labels for the utility type and the locator name, plus one fixed
 * product-name string.
 */
package com.welsafen.softwaresolutions.android.geolink.googleAnalytics.label;

public class AnalyticsLabelConstants {

    public static final String UTILITY_TYPE = "UtilityType";
    public static final String LOCATOR_NAME = "LocatorName";
    public static final String LOCATOR_PRODUCT_NAME = "SR-24 Line Locator with Bluetooth® and GPS";


}
