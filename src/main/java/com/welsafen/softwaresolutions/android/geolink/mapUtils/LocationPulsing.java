/*
 * Draws a cyan circle around the most recently given map marker and keeps animating its radius.
 * One ValueAnimator is created on first use and then reused. Its listener always resizes whichever
 * circle the field currently holds, so switching markers swaps the circle while the same animation
 * carries on.
 */
package com.welsafen.softwaresolutions.android.geolink.mapUtils;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;

public class LocationPulsing {
    Circle mCirlce;
    ValueAnimator vAnimator;
    Marker mCurrentMarker;

    public void pulse(GoogleMap map, Marker marker){
        // A reference comparison: passing the same marker again does nothing, so repeated calls do
        // not recreate the circle.
        if (marker != mCurrentMarker) {
            mCurrentMarker = marker;
            if (mCirlce != null) {
                // Removing the previous circle keeps at most one circle on the map.
                mCirlce.remove();
            }
            Log.i("LocationPulsing", "circle created");
            mCirlce = map.addCircle(new CircleOptions()
                    .center(marker.getPosition())
                    .strokeColor(Color.CYAN)
                    .radius(100));

            // The animator is built only once, and later marker changes reuse the running one.
            if (vAnimator == null) {
                vAnimator = new ValueAnimator();
                vAnimator.setRepeatCount(ValueAnimator.INFINITE);
                vAnimator.setRepeatMode(ValueAnimator.RESTART);
                // The listener reads the animated fraction, not these int values.
                vAnimator.setIntValues(0, 100);
                vAnimator.setDuration(1000);
                vAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float v = valueAnimator.getAnimatedFraction();
                        // Radius in metres is 1000 times the interpolated fraction, so a fraction
                        // of 0.5 gives 500 m. Each one-second cycle grows from 0 to 1000 m and
                        // then restarts at 0.
                        mCirlce.setRadius(1000 * v);
                    }
                });
                vAnimator.start();
            }
        }
    }

    /**
     * Ends the endless pulse, so the animator no longer runs on with the circle and its listener.
     */
    public void stop() {
        if (vAnimator != null) {
            // Stops further radius updates. The circle stays on the map at its last radius.
            vAnimator.cancel();
        }
    }

}
