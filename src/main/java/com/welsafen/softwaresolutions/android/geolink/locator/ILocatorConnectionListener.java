/*
 * Callback that receives the new locator connection state as a boolean.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

public interface ILocatorConnectionListener {
    public void onLocationConnectionChanged(boolean newLocatorConnectionState);
}
