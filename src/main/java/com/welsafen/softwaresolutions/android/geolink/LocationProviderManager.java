package com.welsafen.softwaresolutions.android.geolink;

import android.content.Context;

/**
 * The LocationProviderManager is responsible for the Simulation mode, using
 * mock GPS locations.
 * 
 */
public class LocationProviderManager
{
	/**
	 * Created lazily by getInstance; one instance for the whole process.
	 */
	private static volatile LocationProviderManager instance = null;
	private static Object sync = new Object();

	Context mContext;

	/**
	 * Returns the current (Singleton) instance of the
	 * LocationProviderManager.
	 * 
	 * 
	 * 
	 * @param context
	 * @return the single LocationProviderManager object.
	 */
	public static LocationProviderManager getInstance(Context context)
	{
		// The outer check skips the lock once created; the inner check stops two racing callers
		// from each creating one.
		if (instance == null)
		{
			synchronized (sync)
			{
				if (instance == null)
					instance = new LocationProviderManager(context);
			}
		}
		return instance;
	}

	private LocationProviderManager(Context context)
	{
		// Only the first caller's context is kept; later getInstance contexts are ignored.
		mContext = context;
	}

	public void createTestProvider()
	{
		
	}
	
	public void startSimulatingMockLocation()
	{

	}
	
	public void stopSimulatingMockLocation()
	{

	}
	
	private void removeTestProvider()
	{

	}
	
	/**
	 * Returns true when the app is set to 'simulation' mode.
	 * 
	 * @return true when the app is set to 'simulation' mode.
	 */
	public boolean isInSimulationMode()
	{
		return false;
	}
}
