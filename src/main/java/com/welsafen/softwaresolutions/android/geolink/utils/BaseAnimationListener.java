package com.welsafen.softwaresolutions.android.geolink.utils;

import android.view.animation.Animation;

/**
 * Animation listener with empty methods, so subclasses override only the callbacks they need.
 */
public abstract class BaseAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
