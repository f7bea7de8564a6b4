// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate: where a camera move goes,
// either a centre with a zoom level or a box to fit with a padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng mTarget;
    private final float mZoom;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mPadding = padding;
    }

    /**
     * The centre, or the middle of the box for a bounds update.
     */
    public LatLng getTarget() {
        return mBounds != null ? mBounds.getCenter() : mTarget;
    }

    public float getZoom() {
        return mZoom;
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }

    public int getPadding() {
        return mPadding;
    }
}
