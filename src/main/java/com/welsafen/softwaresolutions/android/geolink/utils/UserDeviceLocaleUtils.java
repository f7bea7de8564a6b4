package com.welsafen.softwaresolutions.android.geolink.utils;

import java.util.Locale;

public class UserDeviceLocaleUtils {

	/**
	 * Culture reported with analytics events: the device locale's language and country, joined by
	 * "-" and lower-cased like the entries of the locale list asset (e.g. "en-us").
	 * @return culture of the device locale
	 */
	public static String getDeviceCultureForGoogleAnalytics() {
		Locale locale = Locale.getDefault();
		return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase(Locale.US);
	}
}
