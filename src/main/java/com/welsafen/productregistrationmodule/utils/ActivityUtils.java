package com.welsafen.productregistrationmodule.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    /**
     * An explicit intent to the activity named by className inside this application, carrying
     * one boolean extra. The class is not checked here; starting an unknown one fails at start.
     */
    public static Intent getIntentWithClassNameDestination(Context context, String className, String key, boolean value) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.putExtra(key, value);
        return intent;
    }
}
