package com.welsafen.softwaresolutions.android.geolink.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The main screen.
 */
public final class GeolinkActivity_ extends GeolinkActivity implements HasViews, OnViewChangedListener {

    /**
     * The Notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Installs this activity's notifier only while init_ and super.onCreate run. The layout is set
     * after super.onCreate, whose fragment transactions run later and find container_main then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.geolink_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mContainer = hasViews.internalFindViewById(R.id.container_main);
        init();
    }

    /**
     * Posts the update to the UI thread, whatever thread calls it (the service's callbacks may
     * come from its reader thread).
     */
    @Override
    public void updateMenuLocatorInfo(final boolean connected) {
        UiThreadExecutor.runTask("", new UiThreadUpdateMenuLocatorInfoTask(this, connected), 0L);
    }

    /**
     * Runs the inherited update; called by the task posted to the UI thread.
     */
    void superUpdateMenuLocatorInfo(boolean connected) {
        super.updateMenuLocatorInfo(connected);
    }

    /**
     * The task that runs updateMenuLocatorInfo on the UI thread.
     */
    static final class UiThreadUpdateMenuLocatorInfoTask implements Runnable {

        private final GeolinkActivity_ activity;
        private final boolean connected;

        UiThreadUpdateMenuLocatorInfoTask(GeolinkActivity_ activity, boolean connected) {
            this.activity = activity;
            this.connected = connected;
        }

        @Override
        public void run() {
            activity.superUpdateMenuLocatorInfo(connected);
        }
    }

    /**
     * Create intent builder.
     */
    public static GeolinkActivity_.IntentBuilder_ intent(Context context) {
        return new GeolinkActivity_.IntentBuilder_(context);
    }

    /**
     * Create intent builder.
     */
    public static GeolinkActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new GeolinkActivity_.IntentBuilder_(fragment);
    }

    /**
     * Create intent builder.
     */
    public static GeolinkActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new GeolinkActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * intent builder.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<GeolinkActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, GeolinkActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GeolinkActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), GeolinkActivity_.class);
            this.supportFragment = fragment;
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context; a
         * non-Activity context gets a plain start and the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
