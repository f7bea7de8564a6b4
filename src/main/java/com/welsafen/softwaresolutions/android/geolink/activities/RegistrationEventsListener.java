/*
 * Turns six widget callbacks into analytics events through the settings activity's
 * analyticsLogger. The four related-app callbacks share one S category and differ only in their
 * trigger. The two product callbacks each pass their own category type and description. Every
 * event uses location SETTINGS and passes true as logEvent's last argument.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import com.welsafen.productregistrationmodule.views.RelatedAppProductRegistrationFragment;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsAction;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategory;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsLabel;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.action.AnalyticsActionLocation;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.action.AnalyticsActionTrigger;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.category.AnalyticsCategoryDescription;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.label.AnalyticsLabelConstants;

/**
 * Logs the clicks in SettingsActivity's product registration widget. Events about the related app
 * carry an empty label; events about a product carry the SR-24 product (1006), like the other
 * Settings events.
 */
class RegistrationEventsListener implements RelatedAppProductRegistrationFragment.OnEventsListener {

    private final SettingsActivity activity;

    RegistrationEventsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelatedAppOpenClick() {
        // Open, install, cancel and plain clicks are told apart only by the trigger string.
        logRelatedAppEvent(AnalyticsActionTrigger.RELATED_APP_OPEN_CLICK);
    }

    @Override
    public void onRelatedAppInstallClick() {
        logRelatedAppEvent(AnalyticsActionTrigger.RELATED_APP_INSTALL_CLICK);
    }

    @Override
    public void onRelatedAppCancelClick() {
        logRelatedAppEvent(AnalyticsActionTrigger.RELATED_APP_CANCEL_CLICK);
    }

    @Override
    public void onRelatedAppClick() {
        logRelatedAppEvent(AnalyticsActionTrigger.RELATED_APP_CLICK);
    }

    @Override
    public void onRegisteredProductClick() {
        // Viewing an already registered product is logged as type S, while registering one is
        // logged as type P.
        logProductEvent(AnalyticsCategoryType.S, AnalyticsCategoryDescription.VIEW_PDP,
                AnalyticsActionTrigger.RELATED_APP_VIEW_PRODUCT_DETAILS_CLICK);
    }

    @Override
    public void onRegisterProductClick() {
        logProductEvent(AnalyticsCategoryType.P, AnalyticsCategoryDescription.REGISTER_PRODUCT,
                AnalyticsActionTrigger.RELATED_APP_REGISTER_PRODUCT_CLICK);
    }

    private void logRelatedAppEvent(String trigger) {
        // The action segment is null here, while product events pass "R".
        activity.analyticsLogger.logEvent(new AnalyticsCategory(AnalyticsCategoryType.S, AnalyticsCategoryDescription.INSTALL_RELATED_APP),
                new AnalyticsAction(AnalyticsActionLocation.SETTINGS, null, trigger),
                new AnalyticsLabel(null, null, null, null), true);
    }

    private void logProductEvent(AnalyticsCategoryType type, String description, String trigger) {
        // analyticsLogger is read from the activity on each call, so it must be set before the
        // first widget click arrives. The product id goes out as the string "1006".
        activity.analyticsLogger.logEvent(new AnalyticsCategory(type, description),
                new AnalyticsAction(AnalyticsActionLocation.SETTINGS, "R", trigger),
                new AnalyticsLabel(String.valueOf(1006), AnalyticsLabelConstants.LOCATOR_PRODUCT_NAME, null, null), true);
    }
}
