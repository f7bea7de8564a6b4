/*
 * Callback contract that receives the Button a dialog reports as clicked.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.widget.Button;

public interface DialogButtonListener {
    public void onDialogButonClicked(Button btn);
}
