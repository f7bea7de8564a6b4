/*
 * Activity subclass that binds views for OverlayActivity. onCreate registers it on a private
 * notifier, and each setContentView overload fires that notifier. onViewChanged then looks up the
 * locator container and image, attaches the two click listeners and runs init(). The nested
 * listeners keep the activity and forward clicks to onLocatorButton and onContainerClick.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Locator Overlay View.
 */
public final class OverlayActivity_ extends OverlayActivity implements HasViews, OnViewChangedListener {

    /**
     * The Notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Installs this activity's notifier only while init_ and super.onCreate run, so registrations
     * go to it; the previous notifier is then restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds the views, wires the clicks and calls init().
        setContentView(R.layout.activity_overlay);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just made this activity's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies only after the layout is in place, so the lookups in onViewChanged find it; the
        // other two overloads follow the same order.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's window, so it returns null for any id before a content view is
        // set.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mLocatorContainer = hasViews.internalFindViewById(R.id.locator_container);
        this.mImgLocator = hasViews.internalFindViewById(R.id.action_locator_info);
        View view_locatorButton = hasViews.internalFindViewById(R.id.locator_button);
        View view_overlayContainer = hasViews.internalFindViewById(R.id.overlay_container);
        // A listener is attached only when its view exists in the layout; a missing id skips it
        // instead of throwing.
        if (view_locatorButton != null) {
            view_locatorButton.setOnClickListener(new LocatorButtonClickListener(this));
        }
        if (view_overlayContainer != null) {
            view_overlayContainer.setOnClickListener(new ContainerClickListener(this));
        }
        // Runs after the fields are bound, and again on any later setContentView call, since each
        // one notifies.
        init();
    }

    /**
     * Calls onLocatorButton.
     */
    private static class LocatorButtonClickListener implements View.OnClickListener {
        /**
         * An explicit reference to the activity that receives the forwarded click.
         */
        private final OverlayActivity_ activity;

        LocatorButtonClickListener(OverlayActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onLocatorButton();
        }
    }

    /**
     * Calls onContainerClick.
     */
    private static class ContainerClickListener implements View.OnClickListener {
        private final OverlayActivity_ activity;

        ContainerClickListener(OverlayActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onContainerClick();
        }
    }
}
