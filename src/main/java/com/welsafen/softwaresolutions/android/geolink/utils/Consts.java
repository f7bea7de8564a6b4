/*
 * Two string keys kept in static fields that any code can reassign.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

public class Consts {
    public static String EXTRA_FRAGMENT_NAME = "fragment_name";
    public static String EXTRA_ACTION_BAR_HEIGHT = "action_bar_height";
}
