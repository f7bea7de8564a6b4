package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsafen.softwaresolutions.android.geolink.activities.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Locator Info View.
 */
public final class FragmentLocatorInfo_ extends FragmentLocatorInfo implements HasViews, OnViewChangedListener {

    /**
     * The Notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The inflated layout; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    public FragmentLocatorInfo_() {
    }

    /**
     * Installs this fragment's notifier only while init_ and super.onCreate run, so registrations
     * go to it; the previous notifier is then restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_locator_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mTxtGPSCoord = null;
        mTxtGPSAccuracy = null;
        mTxtDepth = null;
        mListLocators = null;
        mTxtLocator = null;
        mSwitchUnit = null;
        mTxtMetric = null;
        mTxtImperial = null;
        mFragmentContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Runs after BaseFragment's start animation is set up; binds the views and calls init().
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mTxtGPSCoord = hasViews.internalFindViewById(R.id.txt_gps_coords);
        this.mTxtGPSAccuracy = hasViews.internalFindViewById(R.id.txt_gps_accuracy);
        this.mTxtDepth = hasViews.internalFindViewById(R.id.txt_depth);
        this.mListLocators = hasViews.internalFindViewById(R.id.list_locators);
        this.mTxtLocator = hasViews.internalFindViewById(R.id.txt_locator);
        this.mSwitchUnit = hasViews.internalFindViewById(R.id.switch_unit);
        this.mTxtMetric = hasViews.internalFindViewById(R.id.txt_measurement_metric);
        this.mTxtImperial = hasViews.internalFindViewById(R.id.txt_measurement_imperial);
        this.mFragmentContainer = hasViews.internalFindViewById(R.id.fragment_container);
        init();
    }

    /**
     * Depth arrives on the locator reader thread; the update is posted to the UI thread.
     */
    @Override
    public void updateDepth(final float depth) {
        UiThreadExecutor.runTask("", new UiThreadDepthTask(this, depth), 0L);
    }

    /**
     * Runs the inherited depth update; called by the task posted to the UI thread.
     */
    void superUpdateDepth(float depth) {
        super.updateDepth(depth);
    }

    @Override
    public void updateConnection(final boolean connected) {
        UiThreadExecutor.runTask("", new UiThreadConnectionTask(this, connected), 0L);
    }

    /**
     * Runs the inherited connection update; called by the task posted to the UI thread.
     */
    void superUpdateConnection(boolean connected) {
        super.updateConnection(connected);
    }

    /**
     * Posted by updateDepth.
     */
    private static class UiThreadDepthTask implements Runnable {
        private final FragmentLocatorInfo_ fragment;
        private final float depth;

        UiThreadDepthTask(FragmentLocatorInfo_ fragment, float depth) {
            this.fragment = fragment;
            this.depth = depth;
        }

        @Override
        public void run() {
            fragment.superUpdateDepth(depth);
        }
    }

    /**
     * Posted by updateConnection.
     */
    private static class UiThreadConnectionTask implements Runnable {
        private final FragmentLocatorInfo_ fragment;
        private final boolean connected;

        UiThreadConnectionTask(FragmentLocatorInfo_ fragment, boolean connected) {
            this.fragment = fragment;
            this.connected = connected;
        }

        @Override
        public void run() {
            fragment.superUpdateConnection(connected);
        }
    }
}
