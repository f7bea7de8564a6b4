/*
 * Forwards analytics events and screen views to an injected logger, but only when the build-time
 * analytics flag in BuildConfig is on, so with the flag off both methods do nothing. Events get
 * the device culture filled in when their label has none.
 */
package com.welsafen.softwaresolutions.android.geolink.googleAnalytics;

import android.app.Activity;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsAction;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategory;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsLabel;
import com.welsafen.softwaresolutions.analyticslogger.analytics.SSAnalyticsLogger;
import com.welsafen.softwaresolutions.android.geolink.activities.BuildConfig;
import com.welsafen.softwaresolutions.android.geolink.utils.UserDeviceLocaleUtils;

import javax.inject.Inject;

public class AnalyticsLogger {


    /**
     * Events-version tag passed as the last argument of every forwarded event.
     */
    public static final String DOC_EVENTS_VERSION_VALUE = "1";

    private SSAnalyticsLogger logger;


    @Inject
    public AnalyticsLogger(SSAnalyticsLogger logger) {
        this.logger = logger;
    }

    public void logEvent(AnalyticsCategory category, AnalyticsAction action, AnalyticsLabel label, boolean nonInteractive) {

        if (BuildConfig.GOOGLE_ANALYTICS_ENABLED) {
            // Only a missing culture is filled, and the caller's own label object is changed, so
            // the caller sees the culture afterwards.
            if (label.getCulture() == null) {
                label.setCulture(UserDeviceLocaleUtils.getDeviceCultureForGoogleAnalytics());
            }
            logger.logEvent(category, action, label, nonInteractive, null, DOC_EVENTS_VERSION_VALUE);
        }
    }


    public void logScreenView(Activity activity, String screenName) {
        if (BuildConfig.GOOGLE_ANALYTICS_ENABLED) {
            logger.logScreenView(activity, screenName, null);
        }
    }
}
