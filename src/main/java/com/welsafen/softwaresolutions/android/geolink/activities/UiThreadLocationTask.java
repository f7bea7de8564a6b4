package com.welsafen.softwaresolutions.android.geolink.activities;

import com.welsafen.softwaresolutions.android.geolink.entities.Locator;

/**
 * Task posted to the UI thread by SettingsActivity_.setupUIOnLocationChanged: runs the inherited
 * UI update with the values it was given.
 */
class UiThreadLocationTask implements Runnable {

    private final SettingsActivity_ activity;
    private final boolean isLocatorConnected;
    private final Locator locatorToDisplay;

    UiThreadLocationTask(SettingsActivity_ activity, boolean isLocatorConnected, Locator locatorToDisplay) {
        this.activity = activity;
        this.isLocatorConnected = isLocatorConnected;
        this.locatorToDisplay = locatorToDisplay;
    }

    @Override
    public void run() {
        activity.superSetupUIOnLocationChanged(isLocatorConnected, locatorToDisplay);
    }
}
