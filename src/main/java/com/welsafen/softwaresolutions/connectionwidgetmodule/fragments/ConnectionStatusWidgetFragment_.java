/*
 * Subclass of ConnectionStatusWidgetFragment that binds the widget's views. onCreate registers the
 * fragment with its own OnViewChangedNotifier. onCreateView keeps the layout
 * (fragment_connection_status_widget unless the base supplies one), and onViewCreated fires the
 * notifier, so onViewChanged looks up every view field by id and then calls setupViews().
 * onDestroyView clears the same fields, so they are non-null only between view creation and view
 * destruction.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsafen.softwaresolutions.connectionwidgetmodule.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Connection Status Widget View. The host layout names this class in its fragment tag.
 */
public final class ConnectionStatusWidgetFragment_ extends ConnectionStatusWidgetFragment implements HasViews, OnViewChangedListener {
    /**
     * The Notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Android re-creates fragments through this public no-argument constructor.
     */
    public ConnectionStatusWidgetFragment_() {
    }

    /**
     * Installs this fragment's notifier only while init_ and super.onCreate run, so registrations
     * go to it; the previous notifier is then restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The registration in init_ goes to whichever notifier is installed, so it must run
        // between the two replaceNotifier calls.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's own view wins; the module layout is inflated only when it returns null,
        // and it is not attached because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_connection_status_widget, container, false);
        }
        return contentView_;
    }

    /**
     * Triggers onViewChanged, which binds the views and calls setupViews().
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // Dropping the references after the base teardown keeps the old view tree from being
        // retained by a fragment that outlives its view.
        super.onDestroyView();
        contentView_ = null;
        titleText = null;
        subtitleText = null;
        serialNumberText = null;
        statusImage = null;
        ledView = null;
        rippleBackground = null;
        connectivityContainer = null;
        rootCardView = null;
        arrowButton = null;
        contentLayout = null;
        separator1 = null;
        separator2 = null;
        findMoreLabel = null;
        gpsLayout = null;
        gpsCoordsText = null;
        accuracyText = null;
        depthText = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a wrong target type fails at the caller's assignment, and a
        // missing id or absent layout gives null.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null when the layout has no view with that id, so setupViews must cope
        // with that.
        titleText = hasViews.internalFindViewById(R.id.txt_title_connection_status);
        subtitleText = hasViews.internalFindViewById(R.id.txt_subtitle_connection_status);
        serialNumberText = hasViews.internalFindViewById(R.id.txt_serial_number);
        statusImage = hasViews.internalFindViewById(R.id.image_ldm_status);
        ledView = hasViews.internalFindViewById(R.id.led_connection_status);
        rippleBackground = hasViews.internalFindViewById(R.id.ripple_background);
        connectivityContainer = hasViews.internalFindViewById(R.id.container_connectivity_components);
        rootCardView = hasViews.internalFindViewById(R.id.root_view);
        arrowButton = hasViews.internalFindViewById(R.id.first_img_arrow_right);
        contentLayout = hasViews.internalFindViewById(R.id.content_view);
        separator1 = hasViews.internalFindViewById(R.id.separator1);
        separator2 = hasViews.internalFindViewById(R.id.separator2);
        findMoreLabel = hasViews.internalFindViewById(R.id.first_label_find_more_on_website);
        gpsLayout = hasViews.internalFindViewById(R.id.gps_layout);
        gpsCoordsText = hasViews.internalFindViewById(R.id.txt_gps_coords);
        accuracyText = hasViews.internalFindViewById(R.id.txt_accuracy);
        depthText = hasViews.internalFindViewById(R.id.txt_depth);
        // setupViews runs only after every field has been looked up, so it can use all of them
        // together.
        setupViews();
    }
}
