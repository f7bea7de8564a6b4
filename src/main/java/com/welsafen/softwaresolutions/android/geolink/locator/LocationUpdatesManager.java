/*
 * Chooses between the external locator's position and the device's fused location, and reports the
 * chosen fix to one listener. A Timer task checks the shared LocatorData every two seconds. A
 * fresh fix is passed on; a stale or missing fix is reported as null and switches fused updates
 * on. A locator fix that arrives while the device was the source switches fused updates off again.
 * Fused fixes are written back into the same LocatorData by onLocationChanged, so they reach the
 * listener through the next tick. Listener calls and client requests are posted to a Handler bound
 * to the thread that built this object.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.welsafen.softwaresolutions.android.geolink.analytics.Analytics;
import com.welsafen.softwaresolutions.android.geolink.utils.PrefUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUpdatesManager implements GooglePlayServicesClient.OnConnectionFailedListener,
		GooglePlayServicesClient.ConnectionCallbacks, LocationListener {

	public interface OnLocationUpdateListener{
		public void onLocationUpdate(Location location);
	}
	
	/**
	 * Read by onConnected to decide, once a pending connect finishes, whether to request or remove
	 * updates; startFusedLocation and stopFusedLocation set it before connecting.
	 */
	private boolean mRequestUpdates = true;
	
	private OnLocationUpdateListener mListener;
	LocationRequest mLocationRequest;
	LocationClient mLocationClient;
	/**
	 * Interval and priority are applied at the next startFusedLocation: 1 s and high accuracy in
	 * the foreground, 30 s and low power after pause.
	 */
	private long mLocationUpdateInterval = FUSEDLOCATION_UPDATESINTERVAL;
	private int mLocationUpdatePriority = LocationRequest.PRIORITY_HIGH_ACCURACY;
	/**
	 * True while fused updates are wanted; pause and resume only re-request updates when it is
	 * set.
	 */
	private boolean mCurrentLocationSourceIsLocationManager = false;
	
	/**
	 * Bound to the Looper of the thread that ran the constructor; the Timer thread uses it to hand
	 * work back to that thread.
	 */
	private Handler mMainThreadHandler;
	Context mContext;
	LocatorData mCurrentLocatorData;
	
	/**
	 * Provider of the last fix passed on as fresh, null at first; a change from GPS_DEVICE to
	 * GPS_LOCATOR is what turns fused updates off.
	 */
	private String mCurrentGPSProvider;
	
	/**
	 * Timer period between freshness checks.
	 */
	public static final long LOCATION_UPDATESINTERVAL = 2 * DateUtils.SECOND_IN_MILLIS;
	/**
	 * A locator fix older than this, two timer periods, is treated as stale.
	 */
	public static final long LOCATION_EXPIRATIONINTERVAL = 4 * DateUtils.SECOND_IN_MILLIS;

	public static final long FUSEDLOCATION_UPDATESINTERVAL = 1 * DateUtils.SECOND_IN_MILLIS;
	public static final long FUSEDLOCATION_UPDATEINTERVAL_BACKGROUND = 30 * DateUtils.SECOND_IN_MILLIS;
	/**
	 * Staleness limit for fixes whose provider is not GPS_LOCATOR, such as fused fixes stored with
	 * GPS_DEVICE.
	 */
	public static final long LOCATIONMANAGER_EXPIRATIONINTERVAL = 10 * DateUtils.SECOND_IN_MILLIS;
	

	/**
	 * Created by start and cancelled by stop and pause; a cancelled Timer cannot be scheduled
	 * again, so start always builds a new one.
	 */
	Timer mLocationUpdatesTimer;

	// same refresh logic as LocationRefreshTask, kept as a field
	TimerTask mTask = new TimerTask()
	{
		@Override
		public void run() {
			
			if (mCurrentLocatorData.isLocationValid())
			{
				Location currentLocation = mCurrentLocatorData.getLocation(PrefUtils.isCurrentMeasurementUnitImperial(mContext));
			
				long timeDelta = (System.currentTimeMillis() - currentLocation.getTime());
				
				long expirationInterval;
				if (currentLocation.getProvider().equals(LocatorData.GPS_LOCATOR))
				{
					expirationInterval = LOCATION_EXPIRATIONINTERVAL;
				}
				else
				{
					expirationInterval = LOCATIONMANAGER_EXPIRATIONINTERVAL;
				}
				if (timeDelta < expirationInterval)
				{
					// update the provider
					if ((LocatorData.GPS_LOCATOR.equals(currentLocation.getProvider())) &&
							(LocatorData.GPS_DEVICE.equals(mCurrentGPSProvider)))
					{
						Analytics.recordGPSSource(mContext, LocatorData.GPS_LOCATOR);
						stopFusedLocation();
					}
					
					mCurrentGPSProvider = currentLocation.getProvider();
					
					notifyLocatinUpdate(currentLocation);
				}
				else
				{
					// locator fix expired, fall back to the device location
					if ((currentLocation.getProvider().equals(LocatorData.GPS_LOCATOR)))
					{
						Analytics.recordGPSSource(mContext, LocatorData.GPS_DEVICE);
						startFusedLocation();
					}
					notifyLocatinUpdate(null);
				}
				
			}
			else
			{
				// we need to start using the fused location
				Analytics.recordGPSSource(mContext, LocatorData.GPS_DEVICE);
				startFusedLocation();
				
				notifyLocatinUpdate(null);
			}
			
		}
	};

	/**
	 * Must run on a thread with a Looper, because the Handler created here binds to it. The client
	 * is not connected until startFusedLocation or stopFusedLocation calls connect, and since this
	 * object is passed as both callback and failure listener, onConnected completes whatever
	 * request was pending.
	 */
	public LocationUpdatesManager(Context context, LocatorData locatorData, OnLocationUpdateListener listener){
		super();
		this.mContext = context;
		this.mCurrentLocatorData = locatorData;
		this.mListener = listener;
		mLocationClient = new LocationClient(mContext, this, this);
		this.mMainThreadHandler = new Handler();
		mLocationRequest = new LocationRequest();
	}
	
	/**
	 * The first check runs immediately, then every LOCATION_UPDATESINTERVAL. Each call makes a new
	 * Timer and cancels the one it replaces.
	 */
	public void start()
	{
		Log.e("Location Timer", "Started");
		if (this.mLocationUpdatesTimer != null)
		{
			// Without this cancel the old Timer's thread would keep running its own task alongside
			// the new one.
			this.mLocationUpdatesTimer.cancel();
		}
		// create the locations timer
		this.mLocationUpdatesTimer = new Timer();

		// setup it so it runs every X seconds
		this.mLocationUpdatesTimer.scheduleAtFixedRate(new LocationRefreshTask(), new Date(), LOCATION_UPDATESINTERVAL);


	}

	/**
	 * Must follow start, because the timer field is null until then. Fused updates end too.
	 */
	public void stop()
	{
		Log.e("Location Timer", "Stopped");
		// stop the location timer
		this.mLocationUpdatesTimer.cancel();
		// If the client is not connected yet, this connects it, and onConnected then removes
		// updates because the request flag is now false.
		stopFusedLocation();

	}

	public void resume()
	{
		Log.e("Resume", "Called");
		mLocationUpdateInterval = FUSEDLOCATION_UPDATESINTERVAL;
		mLocationUpdatePriority = LocationRequest.PRIORITY_HIGH_ACCURACY;
		
		// When fused updates are active, re-requesting swaps in the foreground settings. The Timer
		// that pause cancelled stays cancelled until start runs again.
		if (mCurrentLocationSourceIsLocationManager)
		{
			startFusedLocation();
		}
	}
	
	public void pause()
	{
		Log.e("Pause", "Called");
		
		// Applied right away when fused updates are active, otherwise at the next
		// startFusedLocation.
		mLocationUpdateInterval = FUSEDLOCATION_UPDATEINTERVAL_BACKGROUND;
		mLocationUpdatePriority = LocationRequest.PRIORITY_LOW_POWER;
		
		if (mCurrentLocationSourceIsLocationManager)
		{
			startFusedLocation();
			// With the device as source, freshness checks stop in the background, so a returning
			// locator fix is not picked up until start runs again.
			this.mLocationUpdatesTimer.cancel();
		}
	}

	
		
	/**
	 * The refresh task calls this on every tick that finds no fix or a stale locator fix, so in
	 * that state the request is sent again every two seconds with the current interval and
	 * priority.
	 */
	private void startFusedLocation()
	{
		Log.e("StartFusedLocation", String.valueOf(mLocationUpdateInterval) + " " + String.valueOf(mLocationUpdatePriority));
		// Set before any connect so that onConnected requests rather than removes.
		mRequestUpdates = true;
		mLocationRequest.setInterval(mLocationUpdateInterval);
		mLocationRequest.setPriority(mLocationUpdatePriority);
		mCurrentLocationSourceIsLocationManager = true;
		
		if (mLocationClient.isConnected())
		{
			// Callers include the Timer thread, so the request is posted to run on the handler's
			// thread.
			mMainThreadHandler.post(new Runnable(){
				@Override
				public void run() {
					mLocationClient.requestLocationUpdates(mLocationRequest, LocationUpdatesManager.this);
				}
			});
		}
		else
		{
			// Not connected yet; onConnected issues the request once the connection completes.
			mLocationClient.connect();
		}
	}
	
	private void stopFusedLocation()
	{
		Log.e("StopFusedLocation", String.valueOf(mLocationUpdateInterval));
		mCurrentLocationSourceIsLocationManager = false;
		mRequestUpdates = false;
		
		if (mLocationClient.isConnected())
		{
			mMainThreadHandler.post(new Runnable(){
				@Override
				public void run() {
					mLocationClient.removeLocationUpdates(LocationUpdatesManager.this);
				}
			});
		}
		else
		{
			// Connecting here lets onConnected remove updates, since the request flag is now
			// false.
			mLocationClient.connect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * Applies whichever of start or stop ran last while the connection was pending.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		if (mRequestUpdates)
		{
			mLocationClient.requestLocationUpdates(mLocationRequest, this);
		}
		else
		{
			mLocationClient.removeLocationUpdates(this);
		}
	}

	@Override
	public void onDisconnected() {
	}

	/**
	 * Fused fixes are only stored here; the listener learns of them at the next tick, with the
	 * time of this call and the GPS_DEVICE provider.
	 */
	@Override
	public void onLocationChanged(Location location) {
		Log.e("Location coord", String.valueOf(location.getLatitude()) + " " + String.valueOf(location.getLongitude()));
		mCurrentLocatorData.setPropertiesFromLocation(location);
	}
	
	/**
	 * Runs on the Timer thread. Example: a locator fix parsed 3 s ago is within the 4 s limit, so
	 * it is passed on, and fused updates stop if the last fresh fix came from the device. At 5 s
	 * the fix is stale, so fused updates start and the listener gets null. A device fix older than
	 * 10 s also gives null but leaves fused updates as they are.
	 */
	class LocationRefreshTask extends TimerTask
	{
		@Override
		public void run() {
			
			if (mCurrentLocatorData.isLocationValid())
			{
				// The unit flag only changes the accuracy placed in the returned Location.
				Location currentLocation = mCurrentLocatorData.getLocation(PrefUtils.isCurrentMeasurementUnitImperial(mContext));
			
				// The Location's time is when LocatorData was last written, not the time inside
				// the sentence, so this counts time since the last parse.
				long timeDelta = (System.currentTimeMillis() - currentLocation.getTime());
				
				long expirationInterval;
				if (currentLocation.getProvider().equals(LocatorData.GPS_LOCATOR))
				{
					expirationInterval = LOCATION_EXPIRATIONINTERVAL;
				}
				else
				{
					expirationInterval = LOCATIONMANAGER_EXPIRATIONINTERVAL;
				}
				if (timeDelta < expirationInterval)
				{
					// update the provider
					if ((LocatorData.GPS_LOCATOR.equals(currentLocation.getProvider())) &&
							(LocatorData.GPS_DEVICE.equals(mCurrentGPSProvider)))
					{
						Analytics.recordGPSSource(mContext, LocatorData.GPS_LOCATOR);
						stopFusedLocation();
					}
					
					// Only fresh fixes update the remembered provider, so a stale spell does not
					// reset it.
					mCurrentGPSProvider = currentLocation.getProvider();
					
					notifyLocatinUpdate(currentLocation);
				}
				else
				{
					// update the provider
					if ((currentLocation.getProvider().equals(LocatorData.GPS_LOCATOR)))
					{
						Analytics.recordGPSSource(mContext, LocatorData.GPS_DEVICE);
						startFusedLocation();
					}
					notifyLocatinUpdate(null);
				}
				
			}
			else
			{
				// we need to start using the fused location
				Analytics.recordGPSSource(mContext, LocatorData.GPS_DEVICE);
				startFusedLocation();
				
				// Null tells the listener there is no usable fix on this tick.
				notifyLocatinUpdate(null);
			}
			
		}
	}
	
	/**
	 * Every listener call runs on the handler's thread. The Location passed is the object
	 * LocatorData reuses, so later reads can change its contents.
	 */
	private void notifyLocatinUpdate(final Location location){
		mMainThreadHandler.post(new Runnable(){
			@Override
			public void run() {
				Log.e("Location", "Updated");
				mListener.onLocationUpdate(location);
			}
		});
	}
	
}
