// Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions: the settings a marker
// is added with.
package com.google.android.gms.maps.model;

/**
 * Holds only icon, position and anchor; the real class adds title, snippet and more.
 */
public final class MarkerOptions {

    private BitmapDescriptor mIcon;
    private LatLng mPosition;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1f;

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }
}
