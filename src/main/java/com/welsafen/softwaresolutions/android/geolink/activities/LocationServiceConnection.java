package com.welsafen.softwaresolutions.android.geolink.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;

/**
 * Connection to LogLocationService for SettingsActivity. Once connected, the activity is registered
 * for locator connection updates, which also sends it the current state at once.
 */
class LocationServiceConnection implements ServiceConnection {

    private final SettingsActivity activity;

    LocationServiceConnection(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.locationService = ((LogLocationService.MyBinder) binder).getService();
        activity.locationService.registerForLocatorConnectionUpdates(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.locationService = null;
    }
}
