/*
 * Layout that nudges its second child to the right while pressed and slides it back on release or
 * cancel. Two fill-after translate animations share one offset from a dimension resource. A
 * release during the rightward slide waits for that slide to finish through an animation listener,
 * and the next press clears that listener.
 */
package com.welsafen.softwaresolutions.android.geolink.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.welsafen.softwaresolutions.android.geolink.activities.R;

public class RelativeLayoutWithChevronAnimationOnTouch extends RelativeLayout implements View.OnTouchListener{
	
	/**
	 * Static, so all instances share it; each constructor rewrites it with the same resource value
	 * before building its animations.
	 */
	private static float chevronOffset;
	private final int animationDuration = 200;
	
	Animation rightSlideAnimation;	
	Animation returnSlideAnimation;
	
	public RelativeLayoutWithChevronAnimationOnTouch(Context context) {
		super(context);
		chevronOffset = context.getResources().getDimension(R.dimen.offset_animation_chevron);
		this.setOnTouchListener(this);
		initAnimations();
	}
	
	public RelativeLayoutWithChevronAnimationOnTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		chevronOffset = context.getResources().getDimension(R.dimen.offset_animation_chevron);
		this.setOnTouchListener(this);
		initAnimations();
	}
	
	public RelativeLayoutWithChevronAnimationOnTouch(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		chevronOffset = context.getResources().getDimension(R.dimen.offset_animation_chevron);
		this.setOnTouchListener(this);
		initAnimations();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
                this.translateViewRight(this);
                break;
            }
			case MotionEvent.ACTION_UP: {
                this.translateViewLeft(this);
                break;
            }
	        case MotionEvent.ACTION_CANCEL: {
	        	this.translateViewLeft(this);
	            break;
	        }
        }
		// False leaves the event unconsumed, so the view's own onTouchEvent and click handling
		// still run.
		return false;
	}
	
	public void translateViewLeft(ViewGroup animatingView) {
		// The child at index 1 is treated as the chevron; with fewer than two children getChildAt
		// returns null and nothing animates.
		View chevron = animatingView.getChildAt(1);
        
		if (chevron != null) {
			
			// If the right slide has finished, the return starts now; if it is still running, the
			// return waits for its end; if it never started, nothing happens.
			if (rightSlideAnimation.hasStarted() && rightSlideAnimation.hasEnded()) {
				chevron.startAnimation(returnSlideAnimation);
				return;
			} else if (rightSlideAnimation.hasStarted()) {
				// Replaces any earlier listener; the return then begins at chevronOffset, where
				// the fill-after right slide leaves the chevron.
				rightSlideAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					public void onAnimationStart(Animation animation) {
					}
					
					public void onAnimationRepeat(Animation animation) {
					}
					
					public void onAnimationEnd(Animation animation) {
						chevron.startAnimation(returnSlideAnimation);
					}
				});
			}
		}	
	}
	
	public void translateViewRight(ViewGroup animatingView) {
		View chevron = animatingView.getChildAt(1);

		if (chevron != null) {
			// A new press drops any return that an earlier quick release left waiting.
			rightSlideAnimation.setAnimationListener(null);
			chevron.startAnimation(rightSlideAnimation);			
		}
    }
	
	private void initAnimations() {
		// Both slides run 200 ms with overshoot. Fill-after holds the chevron at the offset until
		// returnSlideAnimation, which starts at that same offset, replaces the right slide.
		rightSlideAnimation = new TranslateAnimation(0, chevronOffset, 0, 0);
		rightSlideAnimation.setFillAfter(true);
		rightSlideAnimation.setInterpolator(new OvershootInterpolator());
		rightSlideAnimation.setDuration(animationDuration);

		returnSlideAnimation = new TranslateAnimation(chevronOffset, 0, 0, 0);
		returnSlideAnimation.setFillAfter(true);
		returnSlideAnimation.setInterpolator(new OvershootInterpolator());
		returnSlideAnimation.setDuration(animationDuration);
	}
}
