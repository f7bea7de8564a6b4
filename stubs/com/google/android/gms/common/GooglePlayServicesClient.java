// Stand-in for com.google.android.gms.common.GooglePlayServicesClient of the old Google Play services
// (up to 6.1, not served any more): only the two callback interfaces that LocationUpdatesManager
// implements for the LocationClient stand-in.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Callbacks of a client that connects to the location service.
 */
public interface GooglePlayServicesClient {

    /**
     * Told when the client has connected or has lost its connection.
     */
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    /**
     * Told when the client could not connect.
     */
    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
