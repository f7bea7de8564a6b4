/*
 * Animation listener that, when the animation it watches ends, starts the layout's
 * moveLeftAnimation on the given view; its start and repeat callbacks do nothing.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.customViews;

import android.view.View;
import android.view.animation.Animation;

/**
 * Moves the chevron back once the layout's move-right animation has ended.
 */
class ChevronAnimationListener implements Animation.AnimationListener {

    private final RelativeLayoutWithChevronAnimationOnTouch layout;
    private final View view;

    ChevronAnimationListener(RelativeLayoutWithChevronAnimationOnTouch layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // moveLeftAnimation is read from the layout when the animation ends, not when the listener
        // is built.
        view.startAnimation(layout.moveLeftAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
