/*
 * Dismisses the dialog whose button was pressed, whatever the button index.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.content.DialogInterface;

/**
 * OK button of SettingsActivity's alerts: dismisses the dialog.
 */
class PositiveButtonClickListener implements DialogInterface.OnClickListener {

    private final SettingsActivity activity;

    PositiveButtonClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog argument is used; which is not checked.
        dialog.dismiss();
    }
}
