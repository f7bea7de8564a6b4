/*
 * Forwards a click to the settings screen's rate-and-review handler, whichever view was clicked.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.view.View;

/**
 * Click listener of btn_rate_and_review: calls SettingsActivity.onRateAndReviewApp().
 */
class RateAndReviewClickListener implements View.OnClickListener {

    /**
     * Kept for as long as the button holds this listener.
     */
    private final SettingsActivity activity;

    RateAndReviewClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onRateAndReviewApp();
    }
}
