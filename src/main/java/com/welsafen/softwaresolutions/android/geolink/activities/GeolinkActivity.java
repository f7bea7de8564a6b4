/*
 * Hosts a map fragment and one changing screen fragment (landing, recording, new map detail or
 * locator info) in a single container, and owns the models those fragments get through getModel.
 * onCreate starts and binds the location logging service. When the service connects, it is given
 * to the recording and landing models, and the map fragment gets the recording model. Fragments
 * report their lifecycle through onStarting, onStarted, onStopping and onStopped. onStopped uses
 * the status code it receives to choose the fragment that replaces the one stopping. Back presses
 * go to the screen fragment on show, so it can close its own panels before it stops.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.welsafen.softwaresolutions.android.geolink.LocationProviderManager;
import com.welsafen.softwaresolutions.android.geolink.analytics.FlurryAnalytics;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger;
import com.welsafen.softwaresolutions.android.geolink.fragments.BaseFragment;
import com.welsafen.softwaresolutions.android.geolink.fragments.FragmentLocatorInfo;
import com.welsafen.softwaresolutions.android.geolink.fragments.FragmentLocatorInfo_;
import com.welsafen.softwaresolutions.android.geolink.fragments.FragmentNewMapDetail;
import com.welsafen.softwaresolutions.android.geolink.fragments.GeolinkMapFragment;
import com.welsafen.softwaresolutions.android.geolink.fragments.GeolinkMapFragment_;
import com.welsafen.softwaresolutions.android.geolink.fragments.IFragmentProperties;
import com.welsafen.softwaresolutions.android.geolink.fragments.LandingFragment;
import com.welsafen.softwaresolutions.android.geolink.fragments.LandingFragment_;
import com.welsafen.softwaresolutions.android.geolink.fragments.RecordingFragment_;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorConnectionListener;
import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;
import com.welsafen.softwaresolutions.android.geolink.model.IModel;
import com.welsafen.softwaresolutions.android.geolink.model.LandingModel;
import com.welsafen.softwaresolutions.android.geolink.model.NewMapDetailModel;
import com.welsafen.softwaresolutions.android.geolink.model.RecordingModel;

import java.io.InputStream;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * the activity that host majority of fragments.
 * 
 * 
 * 
 */
@EActivity(R.layout.geolink_activity)
public class GeolinkActivity extends FragmentActivity implements LandingModel.LandingModelListener, IFragmentProperties, ILocatorConnectionListener
		, ComponentCallbacks2
{
	/**
	 * Set in onCreate; every tag lookup, add and remove in this activity goes through it.
	 */
	FragmentManager					mFragmentManager;
	@ViewById(R.id.container_main)
	View							mContainer;
	/**
	 * Stays null until onServiceConnected runs, which is why onResume, onPause and
	 * onCreateOptionsMenu check it before use.
	 */
	LogLocationService				mLogLocationService;
	AnalyticsLogger					mAnalyticsLogger;
	/**
	 * Set in onCreateOptionsMenu; updateMenuLocatorInfo does nothing while it is still null.
	 */
	MenuItem						mMenuItemLocatorInfo;
	private MapRecord				mapRecord		= new MapRecord();
	InputStream						locatorInputStream;
	/**
	 * Created or restored in onCreate before the bind call, so it already exists when
	 * onServiceConnected hands it the service.
	 */
	public RecordingModel			mRecordingModel;
	public Handler					handler			= new Handler();
	public LandingModel				mLandingModel	= new LandingModel();
	public NewMapDetailModel		mNewMapDetailModel	= new NewMapDetailModel();
	public TextView					titlebarTitle;
	View							mTopBar;
	LinearLayout					locator_gps;
	LinearLayout					locator_depth;
	public ImageButton				btnOpenMapFilter;

	public static final int			REQUEST_CONNECT_DEVICE_SECURE	= 1;
	public static final int			REQUEST_CONNECT_DEVICE_INSECURE	= 2;
	public static final int			REQUEST_ENABLE_BT				= 3;
	public static final int			MESSAGE_STATE_CHANGE			= 1;
	public static final int			MESSAGE_READ					= 2;
	public static final int			MESSAGE_WRITE					= 3;
	public static final int			MESSAGE_DEVICE_NAME				= 4;
	public static final int			MESSAGE_TOAST					= 5;
	public static final String		DEVICE_NAME						= "device_name";
	public static final String		TOAST							= "toast";
	public static final int			LOCATOR_CONNECTION_REQUEST_LANDING = 888;
	public static final int			LOCATOR_CONNECTION_REQUEST_RECORDING = 999;

	/**
	 * Built in onCreate and used both to start and to bind the service.
	 */
	Intent							serviceIntent;

	// This is our service connection.
	public ServiceConnection	mConnection	= new ServiceConnection()
											{

												// The binder is cast to LogLocationService.MyBinder
												// to reach the service object directly. The activity
												// then registers for connection updates, shares the
												// service with both models, gives the map fragment
												// tagged "geolink_map" the recording model, and
												// reports the foreground state that onResume could
												// not report while the service was still null.
												public void onServiceConnected(ComponentName className, IBinder binder)
												{
													mLogLocationService = ((LogLocationService.MyBinder) binder).getService();
													mLogLocationService.registerForLocatorConnectionUpdates(GeolinkActivity.this);
													mRecordingModel.setLocatorService(mLogLocationService);
													mLandingModel.setLocatorService(mLogLocationService);

													GeolinkMapFragment fragment = (GeolinkMapFragment) mFragmentManager.findFragmentByTag("geolink_map");
													fragment.setModel(mRecordingModel);

													// tell the service the app
													// is in the foreground
													mLogLocationService.appsIsInForeground();
												}

												// Nothing is reset here, so mLogLocationService
												// keeps its last value.
												public void onServiceDisconnected(ComponentName className)
												{
													// We can't do much now.
												}
											};

	/**
	 * Adds the map and landing fragments on a fresh start, restores the
	 * recording model otherwise, and starts and binds the locator service.
	 * 
	 */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mFragmentManager = getSupportFragmentManager();

		// A null bundle means a fresh start, so the map fragment is added, then the landing
		// fragment, into the same container. On recreation the fragment manager brings the
		// fragments back itself, and only the recording model is rebuilt, from what
		// onSaveInstanceState wrote.
		if (savedInstanceState == null)
		{
			GeolinkMapFragment_ geolinkFragment = new GeolinkMapFragment_();
			addFragment(geolinkFragment, geolinkFragment.getName());
			LandingFragment_ fragment = new LandingFragment_();
			addFragment(fragment, fragment.getName());
			mRecordingModel = new RecordingModel(this);
		}
		else
		{
			mRecordingModel = RecordingModel.restoreFromBundle(savedInstanceState, this);
		}

		// Start and bind to the service.

		serviceIntent = new Intent(this, LogLocationService.class);

		// Extra flag sent to the service with the start request.
		serviceIntent.putExtra("GeolinkStatus", true);

		// Started as well as bound, so the service keeps running apart from the binding until the
		// stopService call in onDestroy.
		startLocator(serviceIntent);
		bindLocator(serviceIntent);
		// Registers for memory callbacks; onDestroy unregisters.
		registerComponentCallbacks(this);
	}

	@AfterViews
	public void init()
	{
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Stores the current model state so it can be restored later.
	 * */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// persist current model state
		mRecordingModel.saveToBundle(outState);
		// The model is written into the bundle before the superclass saves its own state.
		super.onSaveInstanceState(outState);
	}

	/**
	 * Called when the locator info menu item is clicked. Shows the locator
	 * info fragment, or stops it when it is already shown.
	 */

	public void onLocatorInfo()
	{
		// get a reference to the fragment
		BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag("locatorInfo");
		// Acts as a toggle. With no fragment tagged "locatorInfo", a new one is created with the
		// current service, which may still be null before the bind completes. Otherwise the shown
		// one is told to stop.
		if (fragment == null)
		{
			fragment = new FragmentLocatorInfo_();
			((FragmentLocatorInfo) fragment).setLocator(mLogLocationService);
			addFragment(fragment, fragment.getName());
		}
		else
		{
			fragment.stop();
		}

	}

	/**
	 * Starts the analytics sessions.
	 * 
	 */
	@Override
	protected void onStart()
	{
		// Both analytics sessions begin here and end in onStop.
		EasyTracker.getInstance(this).activityStart(this);
		FlurryAnalytics.getInstance().startSession(this);

		super.onStart();
	}

	/**
	 * Ends the analytics sessions.
	 * 
	 */
	@Override
	protected void onStop()
	{
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAnalytics.getInstance().endSession(this);
		super.onStop();
	}

	/*
	 * Called when this Activity is visible again; tells the service the app is
	 * in the foreground.
	 */
	@Override
	protected void onResume()

	{
		// onResume can run before the service connects; in that case onServiceConnected reports
		// the foreground state itself.
		if (mLogLocationService != null)
		{
			mLogLocationService.appsIsInForeground();
		}

		super.onResume();
	}

	/**
	 * Called when this Activity is sent to the background.
	 * 
	 */
	@Override
	protected void onPause()
	{
		// Same guard as onResume, since the service may not be bound yet.
		if (mLogLocationService != null)
		{
			mLogLocationService.appIsInBackground();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// If we're still in simulation mode, turn it off.
		if (LocationProviderManager.getInstance(getApplicationContext()).isInSimulationMode())
			LocationProviderManager.getInstance(getApplicationContext()).stopSimulatingMockLocation();

		// Unregister before unbinding so the service stops calling back into this activity;
		// stopService ends the run begun by startLocator. The service is null if the activity
		// ends before onServiceConnected.
		if (mLogLocationService != null)
			mLogLocationService.unregisterFromLocaterConnectionUpdates(this);
		unbindService(mConnection);
		stopService(new Intent(this, LogLocationService.class));
		unregisterComponentCallbacks(this);
		super.onDestroy();
	}

	/**
	 * Inflate the menu; this adds items to the action bar if it is present.
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// Clears the title and turns off home/up; onStarted turns home/up back on only for the
		// locator info screen.
		getActionBar().setTitle("");
		getActionBar().setDisplayUseLogoEnabled(true);
		getActionBar().setHomeButtonEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(false);

		getMenuInflater().inflate(R.menu.geolink_menu, menu);
		mMenuItemLocatorInfo = menu.findItem(R.id.menu_locator_info);

		// Clicks on the item's action view run onLocatorInfo, the same action
		// onOptionsItemSelected takes for this item.
		mMenuItemLocatorInfo.getActionView().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onLocatorInfo();
			}
		});

		// Sets the icon's first state, from the service when bound and as disconnected otherwise;
		// later changes come through onLocationConnectionChanged.
		if (mLogLocationService != null)
		{
			updateMenuLocatorInfo(mLogLocationService.getLocatorStatus().isConnected());
		}
		else
		{
			updateMenuLocatorInfo(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Called when an item is selected from the Action Bar. The locator info
	 * item is handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.menu_locator_info:

				onLocatorInfo();
				result = true;
				break;

			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onBackPressed()
	{
		// Fragments are checked in a fixed order: locator info, then new map detail, then
		// recording. The first one found takes the press, and only when none is present does the
		// default back handling run.
		Fragment f = mFragmentManager.findFragmentByTag("locatorInfo");
		if (f != null)
		{
			((BaseFragment) f).stop();
			return;
		}

		f = mFragmentManager.findFragmentByTag("newMapDetailInfoFragment");
		if (f != null)
		{
			((BaseFragment) f).stop();
			return;
		}
		
		f = mFragmentManager.findFragmentByTag("recordingFragment");
		if (f != null)
		{
			// fist clear inner fragment states
			if (((BaseFragment) f).clearAditionalFragments())
				return;
			
			// recording stopped and the map has lines
			boolean saveMap = !mRecordingModel.isRecording() &&
						!mRecordingModel.getCurrentMap().getLines().isEmpty();
			
			
			// recording stopped and the map has no lines
			boolean deleteMap =  !saveMap && !mRecordingModel.isRecording();
			
			// A stopped recording with lines, flagged new. Back first closes an open save panel:
			// in edit mode it just leaves edit mode, otherwise it saves with updateRecord and
			// stops. Failing that it closes the edit-record panel, and failing that it starts the
			// save flow with prepareToSave. An existing map only closes edit mode or the
			// edit-record panel before stopping.
			if (saveMap)
			{
				if (mRecordingModel.isNEW_RECORD_FLAG())
				{
					if (mRecordingModel.ismSaveContainerVisible())
					{
						if (mRecordingModel.isEditMode())
						{
							((BaseFragment) f).closeSave(false);
							mRecordingModel.setEditMode(false);
						}
						else
						{
							((BaseFragment) f).updateRecord();
							((BaseFragment) f).closeSave(false);
							((BaseFragment) f).stop();
						}
					}
					else if (mRecordingModel.isEditRecordVisible())
					{
						((BaseFragment) f).closeEditRecord(false);
					}
					else
						((BaseFragment) f).prepareToSave();
				}
				else if(mRecordingModel.isEditMode())
				{
					((BaseFragment) f).closeSave(false);
					mRecordingModel.setEditMode(false);
				}
				else if(mRecordingModel.isEditRecordVisible())
				{
					((BaseFragment) f).closeEditRecord(false);
				}
				else
				{
					((BaseFragment) f).stop();
				}
			}
			else if(deleteMap)
			{
				// A stopped recording with no lines. An open save panel is closed, and outside
				// edit mode the fragment also stops. With no panel open it stops at once. While
				// still recording, the final else just stops it.
				if (mRecordingModel.ismSaveContainerVisible())
				{
					if (mRecordingModel.isEditMode())
					{
						// if fragment is in edit mode then dismiss it
						((BaseFragment) f).closeSave(false);
						mRecordingModel.setEditMode(false);
					}else
					{

						((BaseFragment) f).closeSave(false);
						((BaseFragment) f).stop();
					}

				}
				else
				{
					((BaseFragment) f).stop();
				}
			}
			else
			{
				((BaseFragment) f).stop();
			}
			// Each recording branch ends here, so the superclass never gets the press while that
			// fragment exists.
			return;
		}

		super.onBackPressed();
	}

	public MapRecord getMapRecord()
	{
		return mapRecord;
	}

	public void setMapRecord(MapRecord mapRecord)
	{
		this.mapRecord = mapRecord;
	}

	public InputStream getLocatorInputStream()
	{
		return locatorInputStream;
	}

	public void setLocatorInputStream(InputStream locatorInputStream)
	{
		this.locatorInputStream = locatorInputStream;
	}

	public void bindLocator(Intent serviceIntent)
	{
		// BIND_ABOVE_CLIENT asks the system to rank the service as more important than this
		// activity when it must free memory.
		bindService(serviceIntent, mConnection, Context.BIND_ABOVE_CLIENT);
	}

	public void startLocator(Intent serviceIntent)
	{
		startService(serviceIntent);
	}

	public void stopLocator(Intent serviceIntent)
	{
		stopService(serviceIntent);
	}

	@Override
	public IModel getModel(String fragmentName)
	{
		// Maps a fragment name to the model it reads; "landingFragment",
		// "newMapDetailInfoFragment" and "recordingFragment" have models, and any other name gets
		// null.
		IModel result = null;

		if (fragmentName == "landingFragment")
			result = mLandingModel;
		else if (fragmentName == "newMapDetailInfoFragment")
			result = mNewMapDetailModel;
		else if (fragmentName == "recordingFragment")
			result = mRecordingModel;

		return result;
	}

	@Override
	public void onLocationConnectionChanged(boolean connected)
	{
		// Service callbacks end here; the @UiThread annotation on updateMenuLocatorInfo runs the
		// icon update on the main thread.
		updateMenuLocatorInfo(connected);
	}

	/**
	 * Helper method that updates the locator icon on the top.
	 * 
	 * @param connected
	 */
	@UiThread
	public void updateMenuLocatorInfo(boolean connected)
	{
		// Before the menu exists there is nothing to change; onCreateOptionsMenu sets the first
		// state once it is built.
		if (mMenuItemLocatorInfo != null)
		{
			ImageView img = (ImageView) mMenuItemLocatorInfo.getActionView().findViewById(R.id.action_locator_info);

			// The item title and the icon image switch together between their connected and
			// disconnected resources.
			if (connected)
			{
				 getResources().getColor(R.color.led_color_green);
				mMenuItemLocatorInfo.setTitle(R.string.locator_connected);
				img.setBackgroundResource(R.drawable.locator_icon);
			}
			else
			{
				  getResources().getColor(R.color.led_color_red);
				mMenuItemLocatorInfo.setTitle(R.string.locator_disconnected);
				img.setBackgroundResource(R.drawable.locator_icon_disconnected);
			}

		}
	}

	@Override
	public void onStarting(String fragmentName)
	{
		// prepareView first closes locator info for any other fragment. Then the action bar is
		// hidden for the new map detail screen and shown for landing and recording.
		prepareView(fragmentName);

		if (fragmentName.equals("newMapDetailInfoFragment"))
		{
			// just hide the action bar
			getActionBar().hide();
		}
		else if (fragmentName == "landingFragment")
		{
			getActionBar().show();
		}
		else if (fragmentName == "recordingFragment")
		{
			getActionBar().show();
		}

	}

	@Override
	public void onStarted(String fragmentName)
	{

		// Pads the map so its content stays clear of the action bar and the fragment's bottom
		// panel. On landing, top is the action bar height plus map_padding_landing_screen, and
		// bottom is the recorded maps container height. With a 56 px bar and 16 px padding, top is
		// 72. The map then goes back to following the user.
		if (fragmentName == "landingFragment")
		{
			Fragment f = mFragmentManager.findFragmentByTag(fragmentName);
			View v = f.getView().findViewById(R.id.container_recorded_maps);
			// setting map padding
			mRecordingModel.setMapPadding(0,
					(int) (getActionBar().getHeight() + getResources().getDimension(R.dimen.map_padding_landing_screen)), 0,
					v.getHeight());
			((GeolinkMapFragment) mFragmentManager.findFragmentByTag("geolink_map")).onFollowUser();

		}
		else if (fragmentName == "newMapDetailInfoFragment")
		{

		}
		else if (fragmentName == "recordingFragment")
		{

			Fragment f = mFragmentManager.findFragmentByTag(fragmentName);
			// On recording, top is only the action bar height and bottom is the dashboard height.
			View v = f.getView().findViewById(R.id.dashboard);
			// setting map padding
			mRecordingModel.setMapPadding(0, getActionBar().getHeight(), 0, v.getHeight());

		}
		else if (fragmentName == "locatorInfo")
		{
			// Only the locator info screen enables home/up; onCreateOptionsMenu disables both.
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void onStopping(String fragmentName, int status)
	{
		// The padding is reset to zero along with hiding the action bar, so the map fills the
		// screen while the next fragment comes in.
		if (fragmentName.equals("landingFragment"))
		{
			// hide the action bar
			getActionBar().hide();
			mRecordingModel.setMapPadding(0, 0, 0, 0);

		}
		else if (fragmentName.equals("recordingFragment"))
		{
			// hide the action bar
			getActionBar().hide();

		}
	}

	@Override
	public void onStopped(String fragmentName, int status)
	{
		// The status code from the stopping fragment picks what opens next; unknown codes open
		// nothing.
		if (fragmentName.equals("landingFragment"))
		{
			// start new fragment based on status
			switch (status)
			{
				case LandingFragment.ACTION_OPEN_MAP:
					// open the selected map
					mRecordingModel.setCurrentMap(mLandingModel.getSelectedMap());
					// Clearing NEW_RECORD_FLAG marks this as an existing map, which changes which
					// branch onBackPressed takes for it.
					mRecordingModel.setNEW_RECORD_FLAG(false);
					startTransaction(new RecordingFragment_(), fragmentName);
					break;
				case LandingFragment.ACTION_NEW_MAP:
				  // start a new map
				  MapRecord record = new MapRecord();
					// set empty string for title and desc
					record.setTitle("");
					record.setDesc("");
					record.setCreatedDate(new Date());
					mRecordingModel.setCurrentMap(record);
			    	  	mRecordingModel.setNEW_RECORD_FLAG(true);
			    	  	mRecordingModel.setEditMode(false);
					startTransaction(new RecordingFragment_(), fragmentName);
					break;
				default:
					break;
			}
		}
		else if (fragmentName.equals("newMapDetailInfoFragment"))
		{
			switch (status)
			{
				case FragmentNewMapDetail.ACTION_CLOSE:
					// back to the landing screen
					startTransactionWithDelayedRemove(new LandingFragment_(), fragmentName);
					break;
				case FragmentNewMapDetail.ACTION_NEW_MAP:
					// start recording the new map
					mRecordingModel.setCurrentMap(mNewMapDetailModel.getMap());
					startTransaction(new RecordingFragment_(), fragmentName);
					break;
				default:
					break;
			}
			// Shown again on either status, since onStarting hid it for this screen.
			getActionBar().show();
		}
		else if (fragmentName.equals("locatorInfo"))
		{
			// go back to previous state
			removeFragment(fragmentName);
		}
		else if(fragmentName.equals("recordingFragment"))
		{
			// Leaving recording opens landing and clears the recording model's data.
			startTransaction(new LandingFragment_(), fragmentName);
			mRecordingModel.clearData();
		}

	}

	// Fragment transactions methods
	private void startTransaction(BaseFragment fragment, String oldFragmentTag)
	{
		// The new fragment is added under its own name before the old one is removed by tag, each
		// in its own committed transaction.
		addFragment(fragment, fragment.getName());
		if (oldFragmentTag != null)
			removeFragment(oldFragmentTag);
	}

	private void startTransactionWithDelayedRemove(final BaseFragment fragment, final String oldFragmentTag)
	{
		addFragment(fragment, fragment.getName());
		if (oldFragmentTag != null)
		{
			// Removal is posted to the container's queue, so it runs after this call returns.
			mContainer.post(new Runnable()
			{
				@Override
				public void run()
				{
					removeFragment(oldFragmentTag);
				}
			});
		}
	}

	private void addFragment(Fragment fragment, String tag)
	{
		// Every fragment goes into container_main, and the tag given here is what each
		// findFragmentByTag lookup in this activity uses.
		mFragmentManager.beginTransaction().add(R.id.container_main, fragment, tag).commit();
	}

	private void removeFragment(String fragmentTag)
	{
		// A tag with no matching fragment is ignored.
		if (mFragmentManager.findFragmentByTag(fragmentTag) != null)
			mFragmentManager.beginTransaction().remove((mFragmentManager.findFragmentByTag(fragmentTag))).commit();
	}

	@Override
	public void prepareView(String fragmentName)
	{
		// Any fragment but locator info closes an open locator info screen before it starts.
		if (!fragmentName.equals("locatorInfo"))
		{
			BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag("locatorInfo");
			if (fragment != null)
				fragment.stop();
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The request code is not checked. Any RESULT_OK, such as the overlay's locator button
		// returns, toggles locator info through onLocatorInfo, posted to the container's queue.
		if (resultCode == RESULT_OK)
		{
			mContainer.post(new Runnable()
			{
				@Override
				public void run()
				{
					onLocatorInfo();
				}
			});
		}
	}
}
