/*
 * Android service that owns the link to a locator device and passes its data on to registered
 * listeners. A Locator is chosen through setLocator, either by a caller or by the ACL-connected
 * broadcast for device names starting with "SR". Simulator locators start a background thread that
 * runs the SeekTekStreamParser; other locators are handed to BluetoothManager to connect. Parsed
 * records arrive through mDidReceiveLocatorData and GPS fixes through onLocationUpdate, and both
 * feed LocatorStatus, which reports connected only while both sources are available. Depth is
 * pushed on each parsed record, while data listeners are pushed on a three-second Timer running
 * between startDataUpdates and stopDataUpdates.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.welsafen.softwaresolutions.android.geolink.activities.GeolinkActivity_;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.adapters.LocatorAdapter;
import com.welsafen.softwaresolutions.android.geolink.analytics.Analytics;
import com.welsafen.softwaresolutions.android.geolink.entities.Locator;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger;
import com.welsafen.softwaresolutions.android.geolink.managers.BluetoothManager;
import com.welsafen.softwaresolutions.android.geolink.utils.PrefUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This service handles getting data from the GPS and BT Locator.
 */
public class LogLocationService extends Service implements ILocatorService, LocationUpdatesManager.OnLocationUpdateListener
{

	public static final String GEOLINK_STATUS = "GeolinkStatus";
	/**
	 * Initial delay and period, in milliseconds, of the data-listener timer in startDataUpdates.
	 */
	private static final int LINE_LOG_POINT_INTERVAL = 3000;
	
	
	
	/**
	 * Set from the GEOLINK_STATUS boolean extra in onStartCommand and left unchanged when that
	 * extra is absent.
	 */
	boolean isStaindalone;

	public static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
	public static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
	public static final int REQUEST_ENABLE_BT = 3;

	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	public static final int TYPE_SINGLE_POINT = 0;

	public static final int TYPE_START_POINT = 1;

	public static final int TYPE_CONTINUOUS_POINT = 2;

	public static final int TYPE_END_POINT = 3;
	public static final int NOTIFICATION_SERVICE_ID = 1;

	/**
	 * Created on the thread that constructs the service. The timer task posts through it, so data
	 * listeners are notified on that thread rather than on the timer thread.
	 */
	Handler handler = new Handler();

	Locator mLocator;
	

	/**
	 * The streaming thread. The synchronized startThread and stopThread methods keep at most one
	 * instance of it referenced at a time.
	 */
	private volatile Thread runner;

	/**
	 * A locator requested while data was still arriving. didReceiveBTSocketClosed applies it once
	 * the current stream closes.
	 */
	Locator mLocatorWaitingForConnection;

	Timer myTimer;
	int totalPoints = 0;
	
	private BluetoothManager mBluetoothManager;

	LocationUpdatesManager mLocationManager;

	private final IBinder mBinder = new MyBinder();
	private LocatorStatus mLocatorStatus = new LocatorStatus();

	LocatorData mCurrentLocatorData;

	SeekTekStreamParser seekTekParser;

	AnalyticsLogger mAnalyticsLogger;

	public class MyBinder extends Binder
	{
		public LogLocationService getService() { return LogLocationService.this; }
	}

	/**
	 * Holds the availability flags. mConnected is derived from them in updateConnection and
	 * changes only there.
	 */
	public class LocatorStatus {

		boolean mConnected = false;
		boolean mLocatorDataAvailable = false;
		boolean mGPSAvailable = false;
		boolean mRecording = false;

		public void setLocatorDataAvailable(boolean locatorDataAvailable)
		{
			mLocatorDataAvailable = locatorDataAvailable;
			if (!locatorDataAvailable){
				Log.i("LogLocationService.LocatorStatus", "locator null");
				mLocator = null;
				stopThread();
			}
			else{
				mLocator.setConnected(true);
			}
			updateConnection();
		}

		public void setGPSAvailable(boolean gPSAvailable)
		{
			mGPSAvailable = gPSAvailable;
			updateConnection();
		}

		public void setRecording(boolean recording)
		{
			mRecording = recording;
		}

		public boolean isRecording()
		{
			return mRecording;
		}

		public boolean isConnected()
		{
			return mConnected;
		}

		public boolean isGPSAvailable()
		{
			return mGPSAvailable;
		}

		public boolean isLocatorDataAvailable() {

			return mLocatorDataAvailable;
		}

		// Connected only while both GPS and locator data are available
		private void updateConnection()
		{
			// Listeners are notified only on a transition. Example: GPS is true and data becomes
			// false, so mConnected goes from true to false, the disconnect is recorded and
			// listeners get false. Repeating the call with the same flags notifies nothing.
			if (mConnected && (!mGPSAvailable || !mLocatorDataAvailable))
			{
				mConnected = false;
				Analytics.recordLocatorDisconnected(getApplicationContext());

				notifyConnectionListeners(false);
			}
			else
			{
				if (!mConnected && mGPSAvailable && mLocatorDataAvailable)
				{
					mConnected = true;

					notifyConnectionListeners(true);
				}
			}
		}

	}

	/**
	 * Called by the parser. Null data means the stream finished; non-null data is a newly parsed
	 * record.
	 */
	private LocatorDataDelegate mDidReceiveLocatorData = new LocatorDataDelegate()
	{

		@Override
		public void didReceiveLocatorData(LocatorData theLocatorData)
		{
			//receiving nill locator data
			if (theLocatorData == null)
			{
				// In simulation mode this makes the text file loop once it ends. The delegate is
				// detached while the stream and thread are stopped, so the stop's closed-socket
				// path does not call back here. It is then reattached and a fresh thread reopens
				// the file. This runs on the old streaming thread, which returns afterwards.
				if (seekTekParser.isSimulationMode() && (seekTekParser.isStreamingFinished()) && (seekTekParser.getLocatorInputStream() != null)){
					Log.i("LogLocationService.mDidReceiveLocatorData.new LocatorDataDelegate() {...}", "restart stream");
					seekTekParser.setLocatorDataDelegate(null);
					seekTekParser.stopStreamingStream();
					stopThread();
					seekTekParser.setLocatorDataDelegate(mDidReceiveLocatorData);
					startThread();
				}
			}
			else
			{
				// Stores the record and marks data as available, which may switch the connection
				// on. It then pushes the depth in the unit chosen in preferences.
				mCurrentLocatorData = theLocatorData;
				mLocatorStatus.setLocatorDataAvailable(true);

				if (mCurrentLocatorData != null){
					notifyDepthListener(mCurrentLocatorData.getDepth(PrefUtils.isCurrentMeasurementUnitImperial(getApplicationContext())));
				}

			}
		}

		// Clears data availability, which drops mLocator and stops the thread, then applies any
		// queued locator. setLocator ignores null, so with nothing queued the service is left
		// without a locator.
		@Override
		public void didReceiveBTSocketClosed() {

			mLocatorStatus.setLocatorDataAvailable(false);
			setLocator(mLocatorWaitingForConnection);

		}
	};

	/**
	 * Depth and connection listeners use copy-on-write lists, so the notify loops iterate over a
	 * snapshot. The location and data lists are plain ArrayLists.
	 */
	List<ILocatorDepthListener> mDepthListeners = new CopyOnWriteArrayList<ILocatorDepthListener>();
	List<ILocatorLocationListener> mLocationListeners = new ArrayList<ILocatorLocationListener>();
	List<ILocatorDataListener> mDataListeners = new ArrayList<ILocatorDataListener>();
	List<ILocatorConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<ILocatorConnectionListener>();


	private final BroadcastReceiver mBTConnectionReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action))
			{
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Only devices whose name starts with "SR" are adopted as locators; any other
				// connection is ignored.
				if ((device != null) && (device.getName() != null) && (device.getName().startsWith("SR")))
				{
					Analytics.recordLocatorConnectedACL(getApplicationContext());
					Locator l = new Locator(device.getName(), device);
					setLocator(l);
				}
			}
			else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
			{
			}

		}
	};

	private int mId = 21314; // Notification id used for the foreground service

	@Override
	public void onCreate()
	{
		super.onCreate();

		Log.i("Geolink", "service created");

		// The parser writes into this same LocatorData singleton, so mCurrentLocatorData always
		// holds the latest parsed values.
		mCurrentLocatorData = LocatorData.getInstance();

		this.seekTekParser = new SeekTekStreamParser(this.mDidReceiveLocatorData);


		mLocationManager =  new LocationUpdatesManager(getApplicationContext(),mCurrentLocatorData,this);
		mBluetoothManager = new BluetoothManager(getApplicationContext(),this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(mBTConnectionReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		Log.i("Geolink", "service destroyed");
		// Stops streaming, location updates and any data timer before unregistering the receiver
		// that onCreate registered.
		stopThread();
		mLocationManager.stop();
		if (myTimer != null){
			myTimer.cancel();
		}
		unregisterReceiver(mBTConnectionReceiver);
		super.onDestroy();

	}

	@Override
	public IBinder onBind(Intent intent)
	{

		Log.i("Geolink", "return binder");
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i("Geolink", "start command");

		if (intent != null)
		{
			if (intent.hasExtra(GEOLINK_STATUS))
			{
				isStaindalone = intent.getBooleanExtra(GEOLINK_STATUS,
						false);
			}
		}
		// With START_NOT_STICKY, the system does not recreate the service after killing it unless
		// start intents are pending.
		return START_NOT_STICKY;
	}

	/**
	 * Does nothing if a thread is already referenced. The parser runs on the new thread and
	 * occupies it until the stream ends. A null stream is enough for simulator locators, which
	 * open their bundled file.
	 */
	public synchronized void startThread() {
		if (runner == null) {
			runner = new Thread(new Runnable() {

				@Override
				public void run()
				{
					startStreamingParser(null);					
				}
			});

			runner.start();
		}
	}

	/**
	 * Same as startThread(), but passes the given stream on to the parser for a real locator.
	 */
	public synchronized void startThread(final InputStream inputStream)
	{
		if (runner == null) {
			runner = new Thread(new Runnable() {

				@Override
				public void run()
				{
					startStreamingParser(inputStream);					
				}
			});

			runner.start();
		}
	}

	/**
	 * Releases the parser's stream first, which ends the read loop at its next check. It then
	 * clears runner and interrupts the old thread; clearing runner lets startThread create a fresh
	 * one.
	 */
	public synchronized void stopThread() {
		if (mLocator != null){
			seekTekParser.stopStreamingStream();
		}
		if (runner != null) {
			Thread moribund = runner;
			runner = null;
			moribund.interrupt();
		}
	}


	public Timer getMyTimer() {
		return myTimer;
	}
	public void setMyTimer(Timer myTimer) {
		this.myTimer = myTimer;
	}
	public int getTotalPoints() {
		return totalPoints;
	}


	private InputStream locatorInputStream;


	public InputStream getLocatorInputStream() {
		return locatorInputStream;
	}

	public void setLocatorInputStream(InputStream locatorInputStream) {
		this.locatorInputStream = locatorInputStream;
	}

	/**
	 * Runs on the streaming thread and needs mLocator set, because its isSimulator flag chooses
	 * between the bundled file and the given stream.
	 */
	public void startStreamingParser(InputStream inputStream){
	
		this.setLocatorInputStream(inputStream);
		seekTekParser.startParsingStreamTimer(mLocator.isSimulator(), inputStream);
	}

	public SeekTekStreamParser getSeekTekParser() {
		return seekTekParser;
	}

	public void setSeekTekParser(SeekTekStreamParser seekTekParser) {
		this.seekTekParser = seekTekParser;
	}

	@Override
	public void registerForDepthUpdates(ILocatorDepthListener locatorDepthListener)
	{

		mDepthListeners.add(locatorDepthListener);
		// A new depth listener immediately receives the last known depth in the preferred unit.
		locatorDepthListener.onDepthChanged(getLastKnownDepth(PrefUtils.isCurrentMeasurementUnitImperial(getApplicationContext())));
	}

	@Override
	public void registerForLocationUpdates(ILocatorLocationListener locatorLocationListener)
	{
		mLocationListeners.add(locatorLocationListener);
		// A new location listener immediately receives the last known location.
		locatorLocationListener.onLocationChanged(getLastKnowLocation());
	}

	@Override
	public void registerForDataUpdates(ILocatorDataListener locatorDataListener)
	{
		mDataListeners.add(locatorDataListener);
	}

	@Override
	public void unregisterFromDepthUpdates(ILocatorDepthListener locatorDepthListener)
	{
		mDepthListeners.remove(locatorDepthListener);
	}

	@Override
	public void unregisterFromLocationUpdates(ILocatorLocationListener locatorLocationListener)
	{
		mLocationListeners.remove(locatorLocationListener);
	}

	@Override
	public void unregisterFromDataUpdates(ILocatorDataListener locatorDataListener)
	{
		mDataListeners.remove(locatorDataListener);
	}

	@Override
	public void registerForLocatorConnectionUpdates(ILocatorConnectionListener locatorConnectionListener)
	{
		mConnectionListeners.add(locatorConnectionListener);
		// A new connection listener is told the current connection state straight away.
		locatorConnectionListener.onLocationConnectionChanged(mLocatorStatus.isConnected());
	}


	@Override
	public void unregisterFromLocaterConnectionUpdates(ILocatorConnectionListener locatorConnectionListener)
	{
		mConnectionListeners.remove(locatorConnectionListener);
	}

	private void notifyDepthListener(float depth)
	{
		for (ILocatorDepthListener l : mDepthListeners)
		{
			l.onDepthChanged(depth);
		}
	}

	private void notifyLocationListeners(Location location)
	{
		for (ILocatorLocationListener l : mLocationListeners)
		{
			l.onLocationChanged(location);
		}
	}

	private void notifyDataListeners(LocatorData locatorData)
	{
		for (ILocatorDataListener l : mDataListeners)
		{
			l.onDataChanged(locatorData);
		}
	}

	private void notifyConnectionListeners(boolean connected)
	{
		for (ILocatorConnectionListener l : mConnectionListeners)
		{
			l.onLocationConnectionChanged(connected);
		}		
	}

	@Override
	public LocatorData startDataUpdates()
	{

		// Creates a new Timer that first fires after 3000 ms and then every 3000 ms. The myTimer
		// checks inside the task and inside the posted runnable drop ticks that fire, or are still
		// queued, after stopDataUpdates nulls myTimer.
		myTimer = new Timer();
		int delay = LINE_LOG_POINT_INTERVAL;
		int period = LINE_LOG_POINT_INTERVAL;
		TimerTask doThis = new TimerTask() {
			public void run() {
				if (myTimer != null){
					handler.post(new Runnable() {
						public void run() {
							if (myTimer != null){
								notifyDataListeners(mCurrentLocatorData);
							}
						}
					});                
				}
			}


		};
		myTimer.scheduleAtFixedRate(doThis, delay, period);
		return mCurrentLocatorData;

	}

	@Override
	public LocatorData stopDataUpdates()
	{

		// Cancels and clears the timer, then gives data listeners one final update with the
		// current data.
		if (myTimer != null){
			myTimer.cancel();
			myTimer.purge();
			myTimer = null;
		}

		notifyDataListeners(mCurrentLocatorData);
		return mCurrentLocatorData;
	}

	@Override
	public LocatorData oneShotData()
	{

		return mCurrentLocatorData;
	}

	@Override
	public Locator getLocator()
	{
		return mLocator;
	}

	@Override
	public void setLocator(Locator locator)
	{
		// Ignored for null, or for a locator with the same address as the current one. While data
		// is still streaming, the new locator is queued and the stream stopped;
		// didReceiveBTSocketClosed then calls back here with it. Otherwise it becomes current:
		// simulators stream on a new thread, and Bluetooth devices go to BluetoothManager to
		// connect.
		if (locator != null && (mLocator == null || !mLocator.getAddress().equals(locator.getAddress())))
		{
			//If current data is coming we must wait till it gets finished then we switch locators
			if (mLocatorStatus.isLocatorDataAvailable()){
				mLocatorWaitingForConnection = locator;
				this.stopThread();
			}
			else{


				mLocatorWaitingForConnection = null;

				mLocator = locator;

				if (locator.isSimulator())
				{
					this.startThread();
				}
				else
				{
					mBluetoothManager.connectDevice(mLocator.getBluetoothDevice());
				}
			}
		}
	}


	@Override
	public LocatorStatus getLocatorStatus()
	{
		return mLocatorStatus;
	}

	@Override
	public void startBluetoothScan(Context context, LocatorAdapter mLocatorAdapter)
	{


		mBluetoothManager.startScan(mLocatorAdapter);
	}

	@Override
	public void stopBluetoothScan()
	{
		if (mBluetoothManager != null){
			mBluetoothManager.stopScan();
		}
	}

	@Override
	public void onLocationUpdate(Location location)
	{

		if (location != null)
		{

			// Any non-null fix marks GPS as available. A null fix marks it unavailable, which can
			// drop the connected state.
			mLocatorStatus.setGPSAvailable(true);
			notifyLocationListeners(location);
		}
		else
		{
			mLocatorStatus.setGPSAvailable(false);
		}
	}

	@Override
	public Location getLastKnowLocation()
	{
		return LocatorData.getInstance().getLocation(PrefUtils.isCurrentMeasurementUnitImperial(getApplicationContext()));
	}

	@Override
	public float getLastKnownDepth(boolean imperial)
	{
		return LocatorData.getInstance().getDepth(imperial);
	}

	@Override
	public void appIsInBackground()
	{
		// When not recording, location updates are paused. While recording, the service instead
		// becomes a foreground service showing the recording notification under id mId.
		if (!mLocatorStatus.isRecording())
		{
			mLocationManager.pause();
		}
		else
		{
			startForeground(mId, notifyRecording());
		}
	}

	@Override
	public void appsIsInForeground()
	{
		// When not recording, location updates are started and resumed, since they may have been
		// paused; while recording they are only resumed. Either way the service leaves the
		// foreground state and removes its notification.
		if (!mLocatorStatus.isRecording() )
		{
			mLocationManager.start();
			mLocationManager.resume();
		}
		else{
			mLocationManager.resume();
		}
		stopForeground(true);
	}

	public Notification notifyRecording() // Builds the notification shown while recording
	{
		NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.navbar)
		.setContentTitle(getResources().getString(R.string.notification_recording_title))
		.setContentText(getResources().getString(R.string.notification_recording_content));

		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(this, GeolinkActivity_.class);

		// Tapping the notification opens GeolinkActivity_. FLAG_UPDATE_CURRENT reuses any existing
		// pending intent with request code 0 and replaces its extras.
		PendingIntent resultPendingIntent =
				PendingIntent.getActivity(
						this,
						0,
						resultIntent,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		mBuilder.setContentIntent(resultPendingIntent);
		return mBuilder.build();
	}
	
}
