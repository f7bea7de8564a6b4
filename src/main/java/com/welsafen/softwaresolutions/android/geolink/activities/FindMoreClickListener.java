/*
 * Forwards a click to the settings screen's find-more handler, whichever view was clicked.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.view.View;

/**
 * Click listener of btn_find_more_welsafen: calls SettingsActivity.onButtonFindMoreTapped().
 */
class FindMoreClickListener implements View.OnClickListener {

    /**
     * Kept for as long as the button holds this listener.
     */
    private final SettingsActivity activity;

    FindMoreClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onButtonFindMoreTapped();
    }
}
