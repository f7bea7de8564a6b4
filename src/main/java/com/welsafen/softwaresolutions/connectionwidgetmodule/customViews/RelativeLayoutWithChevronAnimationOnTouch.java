/*
 * A RelativeLayout that watches its own touches and slides its third child (index 2) sideways:
 * right on press, back left on release or cancel. Each constructor reads the slide distance from a
 * dimension resource into the static chevronOffset and then builds both animations from it, so
 * that value must be set before initAnimations runs. onTouch returns false, so the event still
 * goes on to the view's own touch handling.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.welsafen.softwaresolutions.connectionwidgetmodule.R;

public class RelativeLayoutWithChevronAnimationOnTouch extends RelativeLayout implements View.OnTouchListener {

    /**
     * Static, so it is shared by every instance and is overwritten each time any instance is
     * constructed.
     */
    private static float chevronOffset = 0;
    private final int animationDuration = 200;
    Animation moveRightAnimation;
    Animation moveLeftAnimation;

    public RelativeLayoutWithChevronAnimationOnTouch(Context context) {
        super(context);

        // Must come before initAnimations, because each TranslateAnimation takes its distance when
        // it is built.
        chevronOffset = context.getResources().getDimension(R.dimen.offset_animation_chevron);

        setOnTouchListener(this);
        initAnimations();
    }

    public RelativeLayoutWithChevronAnimationOnTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        chevronOffset = context.getResources().getDimension(R.dimen.offset_animation_chevron);

        setOnTouchListener(this);
        initAnimations();
    }

    public RelativeLayoutWithChevronAnimationOnTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chevronOffset = context.getResources().getDimension(R.dimen.offset_animation_chevron);
        setOnTouchListener(this);
        initAnimations();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                translateViewRight(this);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                translateViewLeft(this);
                break;
            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    /**
     * If the right slide has finished, the left slide starts at once; if it is still running, a
     * listener is attached instead; if it never started, nothing happens.
     */
    public void translateViewLeft(ViewGroup viewGroup) {
        View view = viewGroup.getChildAt(2);
        if (view != null) {
            if(moveRightAnimation.hasStarted() && moveRightAnimation.hasEnded()) {
                view.startAnimation(moveLeftAnimation);
            }else if(moveRightAnimation.hasStarted()){
                // Move back once the running right animation has finished
                moveRightAnimation.setAnimationListener(new ChevronAnimationListener(this, view));

            }
        }
    }

    public void translateViewRight(ViewGroup viewGroup) {
        View view = viewGroup.getChildAt(2);
        if (view != null) {
            // Starting this animation again resets its started and ended state, which
            // translateViewLeft checks.
            view.startAnimation(moveRightAnimation);
        }
    }

    private void initAnimations() {
        moveRightAnimation = new TranslateAnimation(0, chevronOffset, 0, 0);
        // Fill-after keeps the child at the offset once the animation ends; without it the child
        // would jump back to its layout position.
        moveRightAnimation.setFillAfter(true);
        // The overshoot interpolator passes the target briefly and then settles, which gives the
        // slide its bounce.
        moveRightAnimation.setInterpolator(new OvershootInterpolator());
        moveRightAnimation.setDuration(animationDuration);

        moveLeftAnimation = new TranslateAnimation(chevronOffset, 0, 0, 0);
        moveLeftAnimation.setFillAfter(true);
        moveLeftAnimation.setInterpolator(new OvershootInterpolator());
        moveLeftAnimation.setDuration(animationDuration);
    }
}
