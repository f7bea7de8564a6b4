package com.welsafen.softwaresolutions.android.geolink.utils;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty methods, so subclasses override only the callbacks they need.
 */
public abstract class BaseAnimatorListener extends AnimatorListenerAdapter {
}
