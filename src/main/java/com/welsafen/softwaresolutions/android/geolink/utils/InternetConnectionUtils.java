package com.welsafen.softwaresolutions.android.geolink.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionUtils {

	/**
	 * Method to check if either WIFI or MOBILE connection is available
	 * 
	 * @param ctx
	 *            - Activity context
	 * @return - true if either WIFI or MOBILE connection is available
	 */
	public static boolean isInternetConnectionActive(Context ctx) {
		boolean wifiConnected = false;
		boolean mobileConnected = false;

		ConnectivityManager connManager  = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfoArray = connManager.getAllNetworkInfo();
		
		// Type names are compared ignoring case. Any other network type, such as Ethernet or
		// Bluetooth, is ignored, so the method returns false when only those are connected.
		for (NetworkInfo info : networkInfoArray) {
			if (info.getTypeName().equalsIgnoreCase("WIFI")) {
	            if (info.isConnected()) {
	            	wifiConnected = true;
				}
			}
			if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
	            if (info.isConnected()) {
	            	mobileConnected = true;
				}
			}
		}
		return (wifiConnected || mobileConnected);
	}
}
