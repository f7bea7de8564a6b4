/*
 * Hides the soft keyboard for the window that the given token identifies, using the system input
 * method service with no flags.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {
    public static void closeKeyboard(Context ctx, IBinder binder){
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binder, 0);
    }
}
