// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (Play services' map cannot run
// here). It draws nothing: it keeps the markers, polylines and circles the code adds, moves,
// hides and removes, the last camera move and the settings, and hands clicks to the listeners.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polyline> mPolylines = new ArrayList<Polyline>();
    private final List<Circle> mCircles = new ArrayList<Circle>();
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private CameraUpdate mCamera;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mIndoorEnabled = true;
    private final int[] mPadding = new int[4];

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setIndoorEnabled(boolean enabled) {
        mIndoorEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return mIndoorEnabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
    }

    /**
     * left, top, right, bottom.
     */
    public int[] getPadding() {
        return mPadding.clone();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(mPolylines, options);
        mPolylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(mCircles, options);
        mCircles.add(circle);
        return circle;
    }

    /**
     * Removes every marker, polyline and circle.
     */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mCircles.clear();
    }

    /**
     * Moves at once; there is no animation to run.
     */
    public void animateCamera(CameraUpdate update) {
        mCamera = update;
    }

    public float getMaxZoomLevel() {
        return 21f;
    }

    /**
     * The last camera move, or null before the first.
     */
    public CameraUpdate getCamera() {
        return mCamera;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(mPolylines);
    }

    public List<Circle> getCircles() {
        return new ArrayList<Circle>(mCircles);
    }

    /**
     * A tap on a marker that is on the map and visible: returns what the listener returns, false
     * when there is none to take it.
     */
    public boolean performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mMarkers.contains(marker) && marker.isVisible()) {
            return mOnMarkerClickListener.onMarkerClick(marker);
        }
        return false;
    }

    /**
     * A tap on the map at the given point.
     */
    public void performMapClick(LatLng point) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(point);
        }
    }
}
