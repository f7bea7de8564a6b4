/*
 * Callback that receives a new depth reading as a float.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

public interface ILocatorDepthListener {
	public void onDepthChanged(float depth);
}
