/*
 * Callback pair: one receives parsed LocatorData, the other a closed-socket notice.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

public interface LocatorDataDelegate
{
	void didReceiveLocatorData(LocatorData LocatorData);
	void didReceiveBTSocketClosed();
}
