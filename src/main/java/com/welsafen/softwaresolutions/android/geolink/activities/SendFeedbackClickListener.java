/*
 * Forwards a click to the settings screen's feedback handler, whichever view was clicked.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.view.View;

/**
 * Click listener of btn_send_feedback: calls SettingsActivity.onBtnSendFeedbackClick().
 */
class SendFeedbackClickListener implements View.OnClickListener {

    /**
     * Kept for as long as the button holds this listener.
     */
    private final SettingsActivity activity;

    SendFeedbackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBtnSendFeedbackClick();
    }
}
