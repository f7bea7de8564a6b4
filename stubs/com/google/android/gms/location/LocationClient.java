// Stand-in for com.google.android.gms.location.LocationClient of the old Google Play services
// (up to 6.1, not served any more). It hands the requests on to Android's LocationManager (GPS
// provider), so the fixes the device reports reach the listener's onLocationChanged.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Location client: connect() reports back on the main thread through the callbacks; updates are
 * requested from the GPS provider and delivered on the main thread.
 */
public class LocationClient {

    private final Context mContext;
    private final GooglePlayServicesClient.ConnectionCallbacks mConnectionCallbacks;
    private final GooglePlayServicesClient.OnConnectionFailedListener mConnectionFailedListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> mListeners =
            new HashMap<LocationListener, android.location.LocationListener>();
    private LocationManager mLocationManager;
    private volatile boolean mConnected;

    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
            GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
        mContext = context;
        mConnectionCallbacks = connectionCallbacks;
        mConnectionFailedListener = connectionFailedListener;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Connects to the platform location service; the outcome is reported on the main thread.
     */
    public void connect() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnected) {
                    return;
                }
                mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (mLocationManager == null) {
                    mConnectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                    return;
                }
                mConnected = true;
                mConnectionCallbacks.onConnected(null);
            }
        });
    }

    /**
     * Asks the GPS provider for fixes at the request's interval; a new request for the same listener
     * replaces the previous one.
     */
    public synchronized void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(listener);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        mListeners.put(listener, platformListener);
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f,
                platformListener, Looper.getMainLooper());
    }

    public synchronized void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener platformListener = mListeners.remove(listener);
        if (platformListener != null) {
            mLocationManager.removeUpdates(platformListener);
        }
    }
}
