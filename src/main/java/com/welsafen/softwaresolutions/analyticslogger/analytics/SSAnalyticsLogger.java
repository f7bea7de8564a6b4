/*
 * Turns a category, action and label into one Firebase Analytics event whose parameters use fixed
 * string keys, and records screen views. Both public methods first set or clear the Firebase user
 * ID, so the ID applies to the event or screen that follows and to later ones until it is changed.
 * DEBUG_MODE gates echoing each parameter to the error log, and the constructor sets it to false.
 */
package com.welsafen.softwaresolutions.analyticslogger.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SSAnalyticsLogger
{
    public static final String TAG = SSAnalyticsLogger.class.getSimpleName();
    
    /**
     * Sent under STANDARD_EVENTS_VERSION on every event, unlike the doc version, which is supplied
     * on each call.
     */
    public static final String STANDARD_EVENTS_VERSION_VALUE = "1";
    
    private FirebaseAnalytics firebaseAnalytics;
    
    private boolean DEBUG_MODE = false;
    
    /**
     * The Firebase instance is obtained once from the injected context; as a singleton, the logger
     * is shared by all callers.
     */
    @Inject
    public SSAnalyticsLogger(Context context)
    {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        DEBUG_MODE = false;
    }
    
    /**
     * category, action and label must be non-null because each is dereferenced directly; a null
     * field inside the label just puts a null value into the bundle.
     */
    public void logEvent(AnalyticsCategory category, AnalyticsAction action, AnalyticsLabel label, boolean userInteraction, String userId, String docEventVersion)
    {
        Bundle bundle = new Bundle();

        bundle.putString(Constants.EVENT_TYPE, category.getAnalyticsCategoryType().name());
        bundle.putString(Constants.INTENTION, category.getDescription());

        bundle.putString(Constants.LOCATION, action.getLocation());
        bundle.putString(Constants.PRODUCT_SEGMENT, action.getSegment());
        bundle.putString(Constants.USER_ACTION, action.getTrigger());

        bundle.putString(Constants.PRODUCT_ID, label.getProductId());
        bundle.putString(Constants.PRODUCT_NAME, label.getProductName());
        bundle.putString(Constants.CULTURE, label.getCulture());

        bundle.putString(Constants.DOC_EVENTS_VERSION, docEventVersion);
        bundle.putString(Constants.STANDARD_EVENTS_VERSION, STANDARD_EVENTS_VERSION_VALUE);
        bundle.putString(Constants.PRODUCT_CATALOG, Constants.WELSAFEN);
        // Example: true becomes "TRUE" and false becomes "FALSE".
        bundle.putString(Constants.USER_INTERACTION, Boolean.toString(userInteraction).toUpperCase());

        if (DEBUG_MODE)
        { 
            Log.e(TAG, ".");
            Log.e(TAG, ".");
            Log.e(TAG, ".");
            Log.e(TAG, Constants.EVENT_TYPE + " : " + category.getAnalyticsCategoryType().name());
            Log.e(TAG, Constants.INTENTION + " : " + category.getDescription());

            Log.e(TAG, Constants.LOCATION + " : " + action.getLocation());
            Log.e(TAG, Constants.PRODUCT_SEGMENT + " : " + action.getSegment());
            Log.e(TAG, Constants.USER_ACTION + " : " + action.getTrigger());

            Log.e(TAG, Constants.PRODUCT_ID + " : " + label.getProductId());
            Log.e(TAG, Constants.PRODUCT_NAME + " : " + label.getProductName());
            Log.e(TAG, Constants.CULTURE + " : " + label.getCulture());

            Log.e(TAG, Constants.DOC_EVENTS_VERSION + " : " + docEventVersion);
            Log.e(TAG, Constants.STANDARD_EVENTS_VERSION + " : " + STANDARD_EVENTS_VERSION_VALUE);
            Log.e(TAG, Constants.PRODUCT_CATALOG + " : " + Constants.WELSAFEN);
            Log.e(TAG, Constants.USER_INTERACTION + " : " + Boolean.toString(userInteraction).toUpperCase());
        }

        // Extras are put after the fixed parameters, so an extra that reuses a standard key, such
        // as ProductID, overwrites it.
        if (label.getOtherKeys() != null && !label.getOtherKeys().isEmpty())
        {
            for (Map.Entry<String, String> entry : label.getOtherKeys().entrySet())
            {
                if (DEBUG_MODE)
                {
                    Log.e(TAG, entry.getKey() + " : " + entry.getValue());
                }
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        // A null userId clears any ID set by an earlier call rather than keeping it.
        if (userId != null)
        {
            firebaseAnalytics.setUserId(userId);
        }
        else
        {
            firebaseAnalytics.setUserId(null);
        }

        firebaseAnalytics.logEvent(Constants.LOG_EVENT_TYPE_ANALYTICS, bundle);
    }

    public void logScreenView(Activity activity, String screenName, String userId)
    {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.SCREEN_NAME, screenName);
        if (userId != null)
        {
            firebaseAnalytics.setUserId(userId);
        }
        else
        {
            firebaseAnalytics.setUserId(null);
        }

        // Records screenName against the given activity; the user ID set just above applies to it.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }
}
