/*
 * Declares the callbacks that receive log-service updates: the latest point and location, the
 * total point count, each logged line with its endpoints, the start-line marker, a check on a
 * LocationManager, and Bluetooth socket closing and insecure reconnect requests.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.location.Location;
import android.location.LocationManager;

import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;

/**
 * Implement this interface to receive updates from the log service
 */
public interface UpdateFromLogServiceDelegate {
	public void displayValues(PointRecord lastPoint);
	
	public void displayLocation(Location lastLocation);
	
	public boolean checkGPSEnabled(LocationManager locationManager);
	
	public void setTotalPoints(int totalPoints);
	
	public void setBTSocketClossed();
	
	public void startRequestConnectInsecure();
	
	public void logLineOnMap(LineRecord line, PointRecord start, PointRecord end);
	
	public void setStartLineMarker(PointRecord startPoint);
	
	public void incrementLines();
}
