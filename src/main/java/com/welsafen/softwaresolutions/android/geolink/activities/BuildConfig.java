package com.welsafen.softwaresolutions.android.geolink.activities;

/**
 * Build-time switches (written by hand; no build step generates this class).
 */
public final class BuildConfig {
    /**
     * When false, AnalyticsLogger sends no events or screen views.
     */
    public static final boolean GOOGLE_ANALYTICS_ENABLED = true;
}
