// Stand-in for Google Analytics v3's com.google.analytics.tracking.android.EasyTracker (no served
// package). Sends nothing anywhere: it keeps the hits it is sent and the activities started and
// not yet stopped. Thread-safe: the reader thread, timers and the UI thread all send.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {

    private static EasyTracker sInstance;

    private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();
    private final List<String> mStartedActivities = new ArrayList<String>();

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public synchronized void send(Map<String, String> params) {
        mHits.add(new HashMap<String, String>(params));
    }

    public synchronized void activityStart(Activity activity) {
        mStartedActivities.add(activity.getClass().getName());
    }

    public synchronized void activityStop(Activity activity) {
        mStartedActivities.remove(activity.getClass().getName());
    }

    /**
     * A copy of the hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(mHits);
    }

    public synchronized List<String> getStartedActivities() {
        return new ArrayList<String>(mStartedActivities);
    }
}
