/*
 * Polls locator data on a timer and posts the newest fresh location, or null, through a handler.
 * Each tick checks the fix's age against a limit that depends on its provider. A stale or missing
 * locator fix turns the fused-location settings on, and a change from a device fix to a locator
 * fix turns them off. pause and resume switch the request between a slow low-power rate and a fast
 * high-accuracy rate.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.welsafen.softwaresolutions.android.geolink.utils.PrefUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUpdatesManagerOld implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {

    /**
     * Age limits in milliseconds: a locator fix expires after 4 s, a device fix after 10 s.
     */
    public static final long LOCATION_EXPIRATIONINTERVAL = 4000;
    public static final long LOCATIONMANAGER_EXPIRATIONINTERVAL = 10000;
    public static final long LOCATION_UPDATESINTERVAL = 2000;
    public static final long FUSEDLOCATION_UPDATESINTERVAL = 1000;
    /**
     * Fused interval used while paused, in place of the 1 s foreground rate.
     */
    public static final long FUSEDLOCATION_UPDATEINTERVAL_BACKGROUND = 30000;
    Context context;
    LocatorData locatorData;
    Timer timer;
    OnLocationUpdateListener listener;
    String lastProvider;
    private boolean fusedEnabled = true;
    /**
     * Starts at the foreground rate.
     */
    private long updateInterval = FUSEDLOCATION_UPDATESINTERVAL;
    private int priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
    LocationRequest locationRequest;
    private Handler handler;
    private boolean fusedStarted = false;
    TimerTask locationTask = new LocationTimerTask(this);

    public LocationUpdatesManagerOld(Context context, LocatorData locatorData, OnLocationUpdateListener listener) {

        this.context = context;
        this.locatorData = locatorData;
        this.listener = listener;

        // The no-argument Handler binds to the constructing thread's looper, so that thread needs
        // one, and every posted location runs there instead of on the timer thread.
        handler = new Handler();

        locationRequest = new LocationRequest();
    }


    @Override
    public void onLocationChanged(Location location) {

        Log.e("Location coord", String.valueOf(location.getLatitude()) + " " + String.valueOf(location.getLongitude()));
        locatorData.setPropertiesFromLocation(location);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * pause, resume and the fused start and stop methods are synchronized because the timer thread
     * changes the same flags and request.
     */
    public synchronized void pause() {
        Log.e("Pause", "Called");
        updateInterval = FUSEDLOCATION_UPDATEINTERVAL_BACKGROUND;
        priority = LocationRequest.PRIORITY_LOW_POWER;

        // Settings are applied again only while fused updates are marked as started, and only then
        // is the check timer cancelled.
        if (fusedStarted) {
            startFusedLocation();
            stop();
        }
    }

    public synchronized void resume() {

        Log.e("Resume", "Called");
        updateInterval = FUSEDLOCATION_UPDATESINTERVAL;
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY;

        // Unlike pause, this never touches the timer, so start must be called again for the checks
        // to run.
        if (fusedStarted) {
            startFusedLocation();
        }
    }

    public void start() {

        Log.e("Location Timer", "Started");

        timer = new Timer();
        // The first check runs at once, then every 2000 ms at a fixed rate.
        timer.scheduleAtFixedRate(new LocationCheckTask(), new Date(), LOCATION_UPDATESINTERVAL);
    }


    public void stop() {

        Log.e("Location Timer", "Stopped");

        // The null check covers stop being called before start. A cancelled Timer cannot be
        // reused, which is why start builds a new one.
        if (timer != null) {
            timer.cancel();
        }
    }

    final synchronized void stopFusedLocation() {

        Log.e("StopFusedLocation", String.valueOf(updateInterval));
        fusedStarted = false;
        fusedEnabled = false;
    }

    final synchronized void startFusedLocation() {

        Log.e("StartFusedLocation", String.valueOf(updateInterval) + " " + String.valueOf(priority));
        fusedEnabled = true;
        locationRequest.setInterval(updateInterval);
        locationRequest.setPriority(priority);
        fusedStarted = true;
    }

    final void postLocation(Location location) {

        handler.post(new LocationUpdateRunnable(this, location));
    }

    public interface OnLocationUpdateListener {

        void onLocationUpdate(Location location);
    }

    class LocationCheckTask extends TimerTask {

        @Override
        public void run() {

            if (locatorData.isLocationValid()) {

                // Example: a locator fix 5000 ms old fails the 4000 ms limit, so the else branch
                // turns fused settings on and posts null; a device fix of the same age passes the
                // 10000 ms limit and is posted.
                Location location = locatorData.getLocation(PrefUtils.isCurrentMeasurementUnitImperial(context));

                // Locator fixes expire sooner than fixes from the device's own location provider
                if (System.currentTimeMillis() - location.getTime() < (location.getProvider().equals(LocatorData.GPS_LOCATOR) ? LOCATION_EXPIRATIONINTERVAL : LOCATIONMANAGER_EXPIRATIONINTERVAL)) {

                    // Fused settings are turned off only on the step from a device fix to a
                    // locator fix, not on every locator fix.
                    if (LocatorData.GPS_LOCATOR.equals(location.getProvider()) && LocatorData.GPS_DEVICE.equals(lastProvider)) {
                        stopFusedLocation();
                    }

                    // Set only for fresh fixes, so a stale tick keeps the previous provider.
                    lastProvider = location.getProvider();
                    postLocation(location);

                } else {

                    if (location.getProvider().equals(LocatorData.GPS_LOCATOR)) {
                        startFusedLocation();
                    }
                    postLocation(null);
                }

            } else {

                // With no valid locator data, fused settings are turned on whatever the provider.
                startFusedLocation();
                postLocation(null);
            }
        }

    }


}
