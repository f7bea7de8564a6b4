// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a marker kept by the
// GoogleMap stand-in; it is moved, hidden and removed, never drawn.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> mOwner;
    private final BitmapDescriptor mIcon;
    private LatLng mPosition;
    private boolean mVisible = true;

    /**
     * Made by GoogleMap.addMarker; owner is the map's list of markers, which remove() leaves.
     */
    public Marker(Collection<Marker> owner, MarkerOptions options) {
        mOwner = owner;
        mIcon = options.getIcon();
        mPosition = options.getPosition();
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
