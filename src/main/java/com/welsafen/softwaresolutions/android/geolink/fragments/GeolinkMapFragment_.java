/*
 * Binds GeolinkMapFragment's views once its layout exists, then calls its init. onCreate registers
 * this fragment with its own notifier, and onCreateView inflates fragment_geolink_map unless the
 * parent already supplied a view. onViewCreated fires the notifier, which calls onViewChanged to
 * look up the map view, touch overlay and follow button. onDestroyView clears those references
 * after the parent's teardown.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsafen.softwaresolutions.android.geolink.activities.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The map fragment with its views bound.
 */
public final class GeolinkMapFragment_ extends GeolinkMapFragment implements HasViews, OnViewChangedListener {

    /**
     * The Notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The root view from onCreateView. It is null before that call and after onDestroyView, and
     * while it is null internalFindViewById returns null.
     */
    private View contentView_;

    public GeolinkMapFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this fragment's notifier is
        // installed first and the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the parent class is used as is; the layout is inflated only when the
        // parent returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_geolink_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, so onViewChanged and init run only once the
        // parent has finished its own setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mapView = null;
        mMapOverlayTouch = null;
        mToggleFollow = null;
    }

    /**
     * Binds the views, wires the follow button to onFollowUser, then runs init.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mapView = hasViews.internalFindViewById(R.id.map_view);
        this.mMapOverlayTouch = hasViews.internalFindViewById(R.id.map_touch_view);
        this.mToggleFollow = hasViews.internalFindViewById(R.id.btn_follow_user);
        // Looked up again for the click listener. If the layout lacks the button, no listener is
        // set and mToggleFollow stays null.
        View view_btn_follow_user = hasViews.internalFindViewById(R.id.btn_follow_user);
        if (view_btn_follow_user != null) {
            view_btn_follow_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GeolinkMapFragment_.this.onFollowUser();
                }
            });
        }
        // Called last so that init sees every field bound above.
        init();
    }
}
