/*
 * Draws the lines and points of the model's current map on a Google map, keeps a marker and an
 * accuracy circle at the user's location, and moves the camera. Model notifications arrive in
 * onChanged and lead to drawMap, reDrawMapAfterDelete, handleRecording or focus. Location fixes
 * arrive through onLocationChanged and onDataChanged; they move the location icon and extend the
 * polyline of the record being recorded. Markers and polylines are cached per line id, so redraws
 * toggle visibility instead of adding objects again, and every mMap.clear is followed by emptying
 * those caches. setModel has to run first, since most methods use mModel without a null check.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorDataListener;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorLocationListener;
import com.welsafen.softwaresolutions.android.geolink.locator.LocatorData;
import com.welsafen.softwaresolutions.android.geolink.mapUtils.LocationPulsing;
import com.welsafen.softwaresolutions.android.geolink.model.RecordingModel;
import com.welsafen.softwaresolutions.android.geolink.utils.ColorConsts;
import com.welsafen.softwaresolutions.android.geolink.utils.IconsChocolateFactory;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;
import com.welsafen.softwaresolutions.android.geolink.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_geolink_map)
public class GeolinkMapFragment extends BaseFragment implements RecordingModel.RecordModelListener, ILocatorLocationListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, ILocatorDataListener {

    /**
     * Passed to BaseFragment by the constructor as this fragment's name.
     */
    public static final String NAME = "geolink_map";

    // the map
    private GoogleMap mMap;

    @ViewById(R.id.map_view)
    RelativeLayout mapView;

    RecordingModel mModel;

    /**
     * Links each marker added by showMarker to its line, so onMarkerClick can select that record.
     */
    private HashMap<Marker, LineRecord> mMarkerInfo = new HashMap<Marker, LineRecord>();
    /**
     * Lines that passed the code filter in the last drawMap; focus fits the camera to their points
     * when no record is selected.
     */
    private List<LineRecord> mVisibleLines = new ArrayList<LineRecord>();

    /**
     * Caches keyed by line id; the start cache also holds single-point markers, and the polyline
     * cache entry for the recording line is replaced on each fix.
     */
    private SparseArray<Marker> mStartMarkersByLine = new SparseArray<Marker>();
    private SparseArray<Marker> mEndMarkersByLine = new SparseArray<Marker>();
    private SparseArray<Polyline> mPolylineByLine = new SparseArray<Polyline>();

    /**
     * Pixel sizes read from dimension resources in onCreate.
     */
    int iconHeight;
    int lineWidth;
    int currentLocationIconHeight;
    /**
     * showPolyLine rebuilds this for the line being recorded, so it holds that line's points.
     * While recording, currentLocationChanged appends each new fix to it.
     */
    PolylineOptions mRecordingPolylineOptions;
    /**
     * Polyline currently shown for the record being recorded; it is removed and added again on
     * each redraw and each fix, and set to null when recording stops.
     */
    Polyline mRecordingPolyline;
    /**
     * Pixel padding kept around the bounds in focusCameraUpdate.
     */
    private float mMapPadding;
    Marker lastMarker = null;
    PointRecord previousPoint = null;
    Circle mCurrentLocationAccuracyCircle = null;
    /**
     * mCurrentLocation holds the latest fix, null included; mPreviousLocation is only updated by
     * non-null fixes.
     */
    Location mCurrentLocation, mPreviousLocation;

    /**
     * focus rebuilds the builder each time; focusFullMap builds mCurrentBounds from it.
     */
    LatLngBounds.Builder mFocusBuilder;
    LatLngBounds mCurrentBounds;

    Marker mCurrentLocationMarker = null;
    /**
     * Also serves as a flag: null tells currentLocationChanged to build the location marker and
     * circle again. The circle options are created once in onCreate and reused for every circle.
     */
    MarkerOptions mLocationMarkerOptions = null;
    CircleOptions mAccuracyCircleOption = null;
    /**
     * Stopped in onDestroy.
     */
    LocationPulsing mPulsing = new LocationPulsing();
    int cameraChanged = 0;

    /**
     * View over the map whose touch listener turns off follow mode.
     */
    @ViewById(R.id.map_touch_view)
    View mMapOverlayTouch;

    @ViewById(R.id.btn_follow_user)
    ToggleButton mToggleFollow;

    /**
     * While true, focusCamera moves to each position. The button flips it, recording start turns
     * it on, and touches, filter changes and padding changes turn it off.
     */
    boolean mFollowUser = false;

    // used for managing focus on overlay view touch event
    boolean mFolowUserBeforeOverlayViewTouched = false;

    /**
     * No-argument constructor, which the fragment framework uses when it recreates the fragment.
     */
    public GeolinkMapFragment() {
        super(NAME, 0, 0);
    }

    @Click(R.id.btn_follow_user)
    public void onFollowUser() {
        // Flips the flag instead of reading the button state; every other place sets flag and
        // button together. Turning it on with a known location jumps the camera there at maximum
        // zoom.
        mFollowUser = !mFollowUser;
        if(mFollowUser && mCurrentLocation != null){
            focusCamera(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDimension returns density-scaled pixels as a float, and the cast drops the fraction,
        // e.g. 23.9 becomes 23.
        iconHeight = (int) getResources().getDimension(R.dimen.map_icon_height);
        lineWidth = (int) getResources().getDimension(R.dimen.map_line_width);
        currentLocationIconHeight = (int) getResources().getDimension(R.dimen.map_location_icon_height);
        mMapPadding = getResources().getDimension(R.dimen.map_padding);
        // Created once so that showCurrentLocationIcon can reuse it; it must exist before the
        // first location icon is drawn.
        mAccuracyCircleOption = new CircleOptions();
    }

    @AfterViews
    public void init() {

        // touching the map stops following the user while the follow button is shown
        mMapOverlayTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch cancels following only while the follow button is visible, i.e. between
                // RECORDING_FRAGMENT_ON and RECORDING_FRAGMENT_OFF; the previous flag is saved
                // first.
                if(mToggleFollow.getVisibility() == View.VISIBLE){
                    mFolowUserBeforeOverlayViewTouched = mFollowUser;
                    mFollowUser = false;
                    mToggleFollow.setChecked(false);
                }
                // The event is not consumed, so it can still reach the map below for panning and
                // zooming.
                return false;
            }
        });

        // once laid out, set the measured height explicitly on the map container
        mapView.post(new Runnable() {
            public void run() {
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                int height = mapView.getMeasuredHeight();
                params.height = height;
                mapView.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This registers for model, location and data updates. onDestroy unregisters all three, or
     * none when this was never called.
     */
    public void setModel(RecordingModel model) {
        // drawMap, drawLine and onLocationChanged use mModel without a null check, so this must
        // run before the fragment gets any events or draw calls.
        mModel = model;
        mModel.registerListener(this);
        mModel.getLocatorService().registerForLocationUpdates(this);
        mModel.getLocatorService().registerForDataUpdates(this);
    }


    @Override
    public void onResume() {
        // Restores the location updates dropped in onPause; data updates stay registered from
        // setModel until onDestroy.
        if (mModel != null) {
            mModel.getLocatorService().registerForLocationUpdates(this);
        }
        if (getMap() == null) {
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Location updates stop while paused; data updates can still reach onDataChanged.
        if (mModel != null) {
            mModel.getLocatorService().unregisterFromLocationUpdates(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.unRegisterListener(this);
            mModel.getLocatorService().unregisterFromDataUpdates(this);
            mModel.getLocatorService().unregisterFromLocationUpdates(this);
        }
        // Runs even when no model was set.
        mPulsing.stop();
        super.onDestroy();
    }

    /**
     * With a current map, each line goes through drawLine, which shows or hides cached objects or
     * adds new ones; without one, the map and all caches are cleared. The flag picks the location
     * icon and the camera behaviour in focus.
     */
    public void drawMap(boolean recording) {
        if (getMap() != null) {

            // Emptied so drawLine rebuilds the list from the lines that pass the filter in this
            // pass.
            mVisibleLines.clear();

            if (mModel.getCurrentMap() != null) {
                for (LineRecord l : mModel.getCurrentMap().getLines()) {
                    drawLine(l, true);
                }
            } else { // clear
                // clear removes every marker and polyline, so the caches are emptied too;
                // otherwise they would hand back removed objects to showMarker and showPolyLine.
                mMap.clear();
                mStartMarkersByLine.clear();
                mEndMarkersByLine.clear();
                mPolylineByLine.clear();
            }

            if (mCurrentLocation != null) {
                showCurrentLocationIcon(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), mCurrentLocation.getAccuracy(), recording);
            }

            // Runs after the lines are drawn, because focus reads mVisibleLines.
            focus(recording);

        }
    }

    /**
     * clears the map and redraws only the new current map
     */
    public void reDrawMapAfterDelete() {
        // Unlike drawMap, this needs a current map and does not reset mVisibleLines, redraw the
        // location icon or move the camera; the cleared icon comes back with the next fix.
        if (getMap() != null) {

            mMap.clear();
            // currentLocationChanged checks this null to rebuild the marker and circle.
            mLocationMarkerOptions = null;
            mStartMarkersByLine.clear();
            mEndMarkersByLine.clear();
            mPolylineByLine.clear();

            for (LineRecord l : mModel.getCurrentMap().getLines()) {
                drawLine(l, true);
            }
        }
    }

    /**
     * A cached marker is only made visible, keeping its icon and position. A new one needs a
     * non-null point; with a null marker and a null point nothing is drawn.
     */
    private void showMarker(Marker m, LineRecord line, PointRecord point) {
        if (m != null) {
            m.setVisible(true);
        } else if (point != null) { // draw a new marker
            Bitmap bmp = createPointIcon(point, line.getCode());
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bmp);
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(icon)
                    .position(point.getLocation())
                    .anchor(0.5f, 0.5f);

            Marker marker = getMap().addMarker(markerOptions);
            mMarkerInfo.put(marker, line);

            // point types: 0 single point, 1 line start, 3 line end
            if (point.getType() == PointRecord.TYPE_START_POINT || point.getType() == PointRecord.TYPE_SINGLE_POINT) {
                // Single points go in the start cache, where drawLine looks for them; other point
                // types are not cached.
                mStartMarkersByLine.put(line.getId(), marker);
            } else if (point.getType() == PointRecord.TYPE_END_POINT) {
                mEndMarkersByLine.put(line.getId(), marker);
            }
        }
    }

    /**
     * A null polyline is built from all the line's points in the code's colour and cached by line
     * id; the current record also keeps its options so fixes can extend them. A cached polyline is
     * only made visible.
     */
    private Polyline showPolyLine(Polyline polyline, LineRecord line) {
        if (polyline == null) {
            int lineColor = LineCodes.getInstance().getColorForCode(line.getCode());
            PolylineOptions options = new PolylineOptions().width(lineWidth).color(lineColor);
            for (PointRecord point : line.getPoints()) {
                options.add(point.getLocation());
            }
            // Reference comparison, so only the exact current record object keeps its options.
            if (line == mModel.getCurrentRecord()) {
                mRecordingPolylineOptions = options;
            }
            polyline = getMap().addPolyline(options);
            mPolylineByLine.put(line.getId(), polyline);
        } else {
            polyline.setVisible(true);
        }

        return polyline;
    }

    /**
     * For a line whose code is selected, shows its markers and polyline and adds it to
     * mVisibleLines. Otherwise, hides whatever is cached for it.
     */
    private void drawLine(LineRecord line, boolean loaded) {

        if (mModel.getSelectedCodes().contains(line.getCode())) {
            if (line.isLine()) {
                // draw start marker
                Marker m = mStartMarkersByLine.get(line.getId());
                showMarker(m, line, line.getStartPoint());
                // draw end marker
                int recordId;
                if (mModel.getCurrentRecord() != null) {
                    recordId = mModel.getCurrentRecord().getId();
                } else {
                    // -1 stands for no record being recorded, so it matches no line unless a line
                    // has that id.
                    recordId = -1;
                }
                // The line being recorded gets no end marker here.
                if (line.getId() != recordId) {
                    m = mEndMarkersByLine.get(line.getId());
                    showMarker(m, line, line.getEndPoint());
                }

            } else { // single point
                Marker m = mStartMarkersByLine.get(line.getId());
                showMarker(m, line, line.getSinglePoint());
            }

            // draw polyline

            if (line.isLine()) {

                int recordId;
                if (mModel.getCurrentRecord() != null) {
                    recordId = mModel.getCurrentRecord().getId();
                } else {
                    recordId = -1;
                }
                // The recording line's polyline is rebuilt from its stored points every time,
                // which also restarts mRecordingPolylineOptions from them; the old one is removed
                // first so two are not shown.
                if (line.getId() == recordId) { // this is the current recording, redraw its whole polyline
                    if (mRecordingPolyline != null) {
                        mRecordingPolyline.remove();
                    }
                    mRecordingPolyline = showPolyLine(null, line);
                } else {
                    Polyline p = mPolylineByLine.get(line.getId());
                    p = showPolyLine(p, line);
                }
            }

            mVisibleLines.add(line);
        } else { // this line is not visible, hide it`s markers and it`s polyline
            // Objects are hidden rather than removed, so reselecting the code reuses them; the
            // line stays out of mVisibleLines, so focus ignores it.
            Marker start =mStartMarkersByLine.get(line.getId());
            if(start != null) start.setVisible(false);
            Marker end =  mEndMarkersByLine.get(line.getId());
            if(end != null) end.setVisible(false);
            Polyline polyline = mPolylineByLine.get(line.getId());
            if(polyline != null) polyline.setVisible(false);
        }
    }

    private Bitmap createPointIcon(PointRecord point, char code) {
        // Point types outside the three checked keep the Normal icon.
        IconsChocolateFactory.Type type = IconsChocolateFactory.Type.Normal;
        if (point.getType() == PointRecord.TYPE_SINGLE_POINT) {
            type = IconsChocolateFactory.Type.SinglePoint;
        } else if (point.getType() == PointRecord.TYPE_START_POINT) {
            type = IconsChocolateFactory.Type.Start;
        } else if (point.getType() == PointRecord.TYPE_END_POINT) {
            type = IconsChocolateFactory.Type.End;
        }

        int color = LineCodes.getInstance().getColorForCode(code);

        // Width and height are both iconHeight, so the icon is square.
        return IconsChocolateFactory.getInstance(getActivity()).getBitmap(code, type, color, iconHeight, iconHeight);

    }

    /**
     * Moves the location marker and circle, follows with the camera if enabled, and, while
     * recording, extends the recording polyline by this position.
     */
    public void currentLocationChanged(LatLng location, boolean recording, float accuracy) {

        if(mLocationMarkerOptions == null){ // the marker has been removed, create a new one
            showCurrentLocationIcon(location, accuracy, recording);
        }

        // set new position
        mCurrentLocationMarker.setPosition(location);

        mCurrentLocationAccuracyCircle.setCenter(location);
        mCurrentLocationAccuracyCircle.setZIndex(2);
        // Location accuracy and circle radius are both in metres, so a 10 m accuracy draws a 5 m
        // circle.
        mCurrentLocationAccuracyCircle.setRadius(accuracy/2);
        // The colour choice reads the model's recording state, not the recording parameter.
        if(mModel.isRecording()){
            mCurrentLocationAccuracyCircle.setFillColor(LineCodes.getInstance().getColorForAccuracyCircle(mModel.getCurrentRecord().getCode()));
        }else{
            mCurrentLocationAccuracyCircle.setFillColor(ColorConsts.currentLocationFillColor);
        }

        focusCamera(location);

        // Each fix grows the recording path by removing the old polyline and adding a new one from
        // the extended options, which the line's cache entry then holds. All points are resent
        // every time.
        if (recording && mRecordingPolylineOptions != null) {
            mRecordingPolylineOptions.add(location);
            // remove the last polyline and draw a new one with an added segement
            if (mRecordingPolyline != null) {
                mRecordingPolyline.remove();
            }
            mRecordingPolyline = getMap().addPolyline(mRecordingPolylineOptions);
            // The cache now points at the newest polyline, so a later filter change hides that
            // one.
            mPolylineByLine.put(mModel.getCurrentRecord().getId(), mRecordingPolyline);
        }

    }

    @Override
    public void onLocationChanged(Location loc) {

        // Stored even when null, so later draws skip the location icon.
        mCurrentLocation = loc;
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            // The recording flag comes from the model at the time of each fix.
            currentLocationChanged(latlng, mModel.isRecording(), loc.getAccuracy());
            mPreviousLocation = loc;
        }
    }

    private void focusCamera(LatLng centerPosition) {
        // Animates to the position at maximum zoom only while following.
        if (mFollowUser) {
            getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(centerPosition, getMap().getMaxZoomLevel()));
        }
    }

    private void focusCameraForced(LatLng centerPosition){
        // Same move as focusCamera, but regardless of follow mode.
        getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(centerPosition, getMap().getMaxZoomLevel()));
    }

    private Bitmap createDefaultCurrentLocation() {
        // Used when nothing is recorded: the factory gets no code and a fully transparent colour.
        int color = Color.argb(0, 0, 0, 0);
        return IconsChocolateFactory.getInstance(getActivity()).getBitmap(null, IconsChocolateFactory.Type.CurrentLocation, color, iconHeight, iconHeight);
    }
    private Bitmap createCurrentLocationIcon(char code) {
        int color = LineCodes.getInstance().getColorForCode(code);
        return IconsChocolateFactory.getInstance(getActivity()).getBitmap(code, IconsChocolateFactory.Type.CurrentLocation, color, iconHeight, iconHeight);
    }

    /**
     * Removes the previous location marker and circle, then adds new ones. The stored options are
     * left non-null, which tells currentLocationChanged it need not rebuild them.
     */
    public void showCurrentLocationIcon(LatLng location, float accuracy, boolean recording) {

        // delete current previous position
        if(mCurrentLocationMarker != null){
            mCurrentLocationMarker.remove();
        }
        if(mCurrentLocationAccuracyCircle != null){
            mCurrentLocationAccuracyCircle.remove();
        }

        // draw marker
        Bitmap bmp;
        if (recording) {
            // The marker colour follows the selected utility code, while the circle colour below
            // follows the current record's code.
            bmp = createCurrentLocationIcon(mModel.getUtilitySelected());
        } else {
            bmp = createDefaultCurrentLocation();
        }

        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bmp);
        mLocationMarkerOptions = new MarkerOptions();
        mLocationMarkerOptions.icon(icon);
        mLocationMarkerOptions.position(location);
        mLocationMarkerOptions.anchor(0.5f, 0.5f);
        mCurrentLocationMarker = getMap().addMarker(mLocationMarkerOptions);


        // draw circle
        mAccuracyCircleOption.center(location);
        mAccuracyCircleOption.radius(accuracy/2);
        if(mModel.isRecording()){
            mAccuracyCircleOption.fillColor(LineCodes.getInstance().getColorForAccuracyCircle(mModel.getCurrentRecord().getCode()));
        }else{
            mAccuracyCircleOption.fillColor(ColorConsts.currentLocationFillColor);
        }
        // Zero stroke width draws the circle without an outline.
        mAccuracyCircleOption.strokeWidth(0);

        mCurrentLocationAccuracyCircle = getMap().addCircle(mAccuracyCircleOption);

    }

    @Override
    public void onChanged(int cause) {

        // Points changed: full redraw with the current recording state.
        if (cause == RecordingModel.POINTS) {
            drawMap(mModel.isRecording());
        } else if (cause == RecordingModel.RECORDING) {

            // When recording is on, follow mode is switched on. Otherwise the recording polyline
            // handle and options are dropped (the line's cache keeps the polyline) and the map is
            // redrawn with the camera kept on the current record or location.
            if(mModel.isRecording()){
                mFollowUser = true;
                mToggleFollow.setChecked(true);
            }else{
                mRecordingPolyline = null;
                mRecordingPolylineOptions = null;
                drawMap(true);
            }

            // Swaps the location icon between the coded and the default one.
            handleRecording(mModel.isRecording());
        } else if (cause == RecordingModel.FILTERS) {
            // Filter changes are ignored while recording; otherwise following stops and the camera
            // fits the visible lines.
            if (!mModel.isRecording()) {
                mFollowUser = false;
                mToggleFollow.setChecked(false);
                drawMap(false);
            }
        } else if (cause == RecordingModel.MAP_PADDING) {
            // Padding is applied to the map so camera moves fit inside it; following stops only
            // when not recording and a map is loaded.
            int left = mModel.getMapPadding().left;
            int top = mModel.getMapPadding().top;
            int right = mModel.getMapPadding().right;
            int bottom = mModel.getMapPadding().bottom;
            if (!mModel.isRecording() && mModel.getCurrentMap() != null) {
                mFollowUser = false;
                mToggleFollow.setChecked(false);
            }
            if (getMap() != null) {
                getMap().setPadding(left, top, right, bottom);
            }
            drawMap(mModel.isRecording());
        } else if(cause == RecordingModel.RECORD_SELECTED){
            // Fits the camera to the selected record's points.
            focus(false);
        } else if(cause == RecordingModel.RECORDING_FRAGMENT_ON){
            // The touch overlay checks this visibility before cancelling follow mode.
            mToggleFollow.setVisibility(View.VISIBLE);
        } else if(cause == RecordingModel.RECORDING_FRAGMENT_OFF){
            mToggleFollow.setVisibility(View.GONE);
        } else if(cause == RecordingModel.DELETED_RECORD){
            // Deleted and edited records take the same redraw path.
            reDrawMapAfterDelete();
        } else if(cause == RecordingModel.EDITED_RECORD){
            reDrawMapAfterDelete();
        }
    }


    private void handleRecording(boolean recording) {

        // Forces the next icon draw to rebuild; without a known location, the next fix rebuilds it
        // through currentLocationChanged.
        mLocationMarkerOptions = null;

        if (mCurrentLocation != null) {
            showCurrentLocationIcon(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), mCurrentLocation.getAccuracy(), recording);
        }
    }


    /**
     * When not recording, fits the camera to the selected record's points, or else to all visible
     * lines, and does not move when there are none. When recording, a single-point record forces a
     * jump to its point; otherwise the camera follows the location if following is on.
     */
    private void focus(boolean recording) {

         mFocusBuilder = new LatLngBounds.Builder();
        boolean hasPoints = false;

        if (!recording) {
            if(mModel.getSelectedRecord() != null){
                for (PointRecord p : mModel.getSelectedRecord().getPoints()) {
                    mFocusBuilder.include(p.getLocation());
                    hasPoints = true;
                }
            }else {
                for (LineRecord l : mVisibleLines) {
                    for (PointRecord p : l.getPoints()) {
                        hasPoints = true;
                        mFocusBuilder.include(p.getLocation());
                    }
                }
            }
            if (hasPoints) {
                focusFullMap();
            }
        } else {
            if(mModel.getCurrentRecord() != null){
                if(!mModel.getCurrentRecord().isLine()){ // for single points focus on this point
                    // Takes the first point, so the single-point record needs at least one point.
                    LatLng point = mModel.getCurrentRecord().getPoints().get(0).getLocation();
                    focusCameraForced(point);
                }else {
                    if(mCurrentLocation != null){
                        focusCamera(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
                    }
                }

            }else if(mCurrentLocation != null){
                focusCamera(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
            }
        }
    }

    /**
     * newLatLngBounds with padding throws IllegalStateException when the map has no size yet. The
     * same exception from build on an empty builder is caught too, but focus only calls this with
     * points included.
     */
    public void focusFullMap() {

        try {
            mCurrentBounds = mFocusBuilder.build();
            focusCameraUpdate();

        } catch (IllegalStateException e) {
            // the map is not laid out yet, retry once the layout is done
            if (getView().getViewTreeObserver().isAlive()) {
                // The retry listener removes itself first so it runs once, then animates to the
                // same bounds with a padding of 10 pixels.
                getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressLint("NewApi")
                    // We check which build version we are using.
                    @Override
                    public void onGlobalLayout() {
                        // removeGlobalOnLayoutListener is the older name for releases before API
                        // 16; the lint warning about the newer call is suppressed.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(mFocusBuilder.build(), 10));
                    }
                });
            }
        }
    }

    /**
     * Needs mCurrentBounds, so focusFullMap must have built it first.
     */
    public void focusCameraUpdate() {

        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(mCurrentBounds, (int) mMapPadding);
        getMap().animateCamera(update);
    }
    
    

    private GoogleMap getMap() {
        if (mMap == null) {
            // getMap can return null when the map is not ready; null results are retried on each
            // call, and the settings below are applied only on the first non-null result.
            mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
            if (mMap != null) {

                mMap.getUiSettings().setZoomControlsEnabled(false);

                // set listener to handle click on markers
                mMap.setOnMarkerClickListener(this);
                mMap.setOnMapClickListener(this);

                // set map type
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                // disable indoor maps
                mMap.setIndoorEnabled(false);

            } else { // map not available
                // The map fragment lives in the child manager; its inner view is padded down by the
                // action bar height.
                SupportMapFragment fragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
                ViewGroup fragmentView = (ViewGroup) fragment.getView();
                ((ViewGroup) (fragmentView.getChildAt(0))).getChildAt(0).setPadding(0, getActivity().getActionBar().getHeight(), 0, 0);
            }
        }
        return mMap;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The location marker is not in mMarkerInfo, so clicks on it select nothing; returning
        // true consumes the click, which skips the map's default info window and centring.
        LineRecord record = mMarkerInfo.get(marker);
        if (record != null) {
            mModel.setSelectedRecordFromMap(record);
        }

        return true;
    }

    @Override
    public void onMapClick(LatLng point) {

        // Looks up the recording fragment by tag and asks it to clear its additional fragments;
        // nothing happens if it is absent.
        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("recordingFragment");
        if(f!= null){
            ((BaseFragment)f).clearAditionalFragments();
        }
    }

    @Override
    public void onDataChanged(LocatorData data) {
        // Only while recording, the data's location, read in the unit from the preferences, takes
        // the same path as a location fix.
        if (mModel.isRecording()) {
            onLocationChanged(data.getLocation(PrefUtils.isCurrentMeasurementUnitImperial(getActivity())));
        }
    }
}
