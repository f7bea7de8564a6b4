/*
 * Wraps FlurryAgent behind a lazily created singleton that holds the API key. Sessions are opened
 * and closed per Context through startSession and endSession, and logEvent picks between
 * FlurryAgent's plain and parameterised calls.
 */
package com.welsafen.softwaresolutions.android.geolink.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FlurryAnalytics {
	
	//Attributes
	private static String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	/**
	 * Shared single instance; sync serves only as the lock for creating it.
	 */
	private static FlurryAnalytics ourInstance = null;
	private static Object sync = new Object();
	
	private HashMap<String, String> mActivitiesOfficialNaming;
	
	//Methods
	
	public static FlurryAnalytics getInstance() {
        // The second null check inside the lock stops a thread that waited for the lock from
        // creating another instance.
        if( ourInstance == null ) {
			synchronized (sync) {
	            if (ourInstance == null) {
	            	ourInstance = new FlurryAnalytics();
	            }
			}
        }
        return ourInstance;
    }

    private FlurryAnalytics() {
    	mActivitiesOfficialNaming = new HashMap<String, String>();
    }
    
	public void init(Context context) {
    }
	
	public void startSession(Context context ) {
    	// Opens a Flurry session for this context with the stored key; endSession closes it for
    	// the same context.
    	FlurryAgent.onStartSession(context, FLURRY_API_KEY);
		
    }
    
    public void endSession(Context context) {
    	FlurryAgent.onEndSession(context);
    }
	

	public void logEvent(String eventName, HashMap<String,String> params) {
		// Maps with no entries, such as the ones the delete, share and open reports build, are
		// logged by event name only.
		if ( params.isEmpty() )
			FlurryAgent.logEvent( eventName );
		else
			FlurryAgent.logEvent(eventName, params);
	}


	/*
	 * This function is used to get the official naming of each Activity.
	 * 	*/
	public String getFormalName(String activityName) {
		// Returns null for any name not in the map, and so for every name until entries are put
		// there.
		return mActivitiesOfficialNaming.get(activityName);
	}
	
	
	}
