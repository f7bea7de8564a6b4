package com.welsafen.softwaresolutions.android.geolink.activities;

/**
 * Posted by the splash screen once its views are set up: opens the main screen and closes the
 * splash, so Back does not return to it.
 */
public class DelayedViewSetupTask implements Runnable {

    private final MainActivity mActivity;

    public DelayedViewSetupTask(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        GeolinkActivity_.intent(mActivity).start();
        mActivity.finish();
    }
}
