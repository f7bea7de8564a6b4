/*
 * Image view that pops in each time it is attached to a window: it starts at 2.5 times its size
 * and shrinks to normal over 350 ms, overshooting slightly before it settles.
 */
package com.welsafen.softwaresolutions.android.geolink.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	// The scale is set before the animation so the first drawn frame is already enlarged.
    	setScaleX(2.5f);
        setScaleY(2.5f);
        ViewCompat.animate(this)
		    .scaleX(1).scaleY(1).setDuration(350)
		    .setInterpolator(new OvershootInterpolator())
		    .start();
    }
}
