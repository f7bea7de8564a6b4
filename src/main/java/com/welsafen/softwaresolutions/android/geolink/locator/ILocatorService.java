/*
 * Declares what a locator service offers. It has paired register and unregister calls for data,
 * connection, depth and location listeners, plus a one-shot read and a start and stop of
 * continuous data updates, each returning LocatorData. It also covers choosing the current
 * Locator, the last known depth (with a flag for imperial units) and the last known location, and
 * a status value from LogLocationService. Finally, it has a Bluetooth scan that takes a Context
 * and a LocatorAdapter, and foreground and background notices.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import android.content.Context;
import android.location.Location;

import com.welsafen.softwaresolutions.android.geolink.adapters.LocatorAdapter;
import com.welsafen.softwaresolutions.android.geolink.entities.Locator;

public interface ILocatorService {
	public void registerForDataUpdates(ILocatorDataListener pListener);
	public void unregisterFromDataUpdates(ILocatorDataListener pListener);
	
	public void registerForLocatorConnectionUpdates(ILocatorConnectionListener pListener);
	public void unregisterFromLocaterConnectionUpdates(ILocatorConnectionListener pListener);
	
	public void registerForDepthUpdates(ILocatorDepthListener pListener);
	public void unregisterFromDepthUpdates(ILocatorDepthListener pListener);
	
	public void registerForLocationUpdates(ILocatorLocationListener pListener);
	public void unregisterFromLocationUpdates(ILocatorLocationListener pListener);

	public LocatorData oneShotData();
	
	public LocatorData startDataUpdates();
	public LocatorData stopDataUpdates();
	
	public void setLocator(Locator pLocator);
	public Locator getLocator();
	public float getLastKnownDepth(boolean pIsImperial);
	public Location getLastKnowLocation();
	public LogLocationService.LocatorStatus getLocatorStatus();
	
	public void startBluetoothScan(Context pContext, LocatorAdapter pLocatorAdapter);
	public void stopBluetoothScan();
	
	public void appsIsInForeground();
	public void appIsInBackground();
}
