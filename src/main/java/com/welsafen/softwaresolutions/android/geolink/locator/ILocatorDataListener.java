/*
 * Callback that receives a LocatorData object when locator data changes.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

public interface ILocatorDataListener {
	public void onDataChanged(LocatorData locatorData);
}
