/*
 * Forwards a click to the settings screen's licence handler, whichever view was clicked.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.view.View;

/**
 * Click listener of btn_end_user_license_agreement: calls SettingsActivity.onEndUserLicenseAgreementClick().
 */
class EulaClickListener implements View.OnClickListener {

    /**
     * Kept for as long as the button holds this listener.
     */
    private final SettingsActivity activity;

    EulaClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onEndUserLicenseAgreementClick();
    }
}
