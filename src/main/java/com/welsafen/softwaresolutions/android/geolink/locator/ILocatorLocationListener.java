/*
 * Callback that receives a new Android Location from the locator side.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import android.location.Location;

public interface ILocatorLocationListener {
	public void onLocationChanged(Location pLocation);
}
