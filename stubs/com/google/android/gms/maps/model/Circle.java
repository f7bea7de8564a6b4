// Stand-in for Google Maps' com.google.android.gms.maps.model.Circle: a circle kept by the
// GoogleMap stand-in, copied from its options when added.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {

    private final Collection<Circle> mOwner;
    private LatLng mCenter;
    private double mRadius;
    private int mFillColor;
    /**
     * Unlike the real Circle, there are no setters for stroke color, stroke width or visibility
     * here.
     */
    private final int mStrokeColor;
    private final float mStrokeWidth;
    private float mZIndex;

    public Circle(Collection<Circle> owner, CircleOptions options) {
        mOwner = owner;
        mCenter = options.getCenter();
        mRadius = options.getRadius();
        mFillColor = options.getFillColor();
        mStrokeColor = options.getStrokeColor();
        mStrokeWidth = options.getStrokeWidth();
    }

    public void setCenter(LatLng center) {
        mCenter = center;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public void setRadius(double radius) {
        mRadius = radius;
    }

    public double getRadius() {
        return mRadius;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
