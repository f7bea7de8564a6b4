package com.welsafen.softwaresolutions.android.geolink.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Bluetooth state helpers for the locator screens.
 */
public class BluetoothUtils {

    /**
     * True when the device has a Bluetooth adapter and it is switched on.
     */
    public static boolean checkBluetoothState(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to switch Bluetooth on. No result is awaited: the locator screen checks the
     * state again when it resumes.
     */
    public static void requestBluetoothEnable(Activity activity) {
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }
}
