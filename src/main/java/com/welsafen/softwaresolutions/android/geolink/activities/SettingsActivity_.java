/*
 * Extends SettingsActivity with the view binding and threading its annotations ask for. During
 * onCreate it registers itself for view-change notices, and each setContentView overload then
 * triggers onViewChanged. That method looks up the toolbar, the container and four buttons,
 * attaches click listeners, fetches the status widget fragment, and finally calls init.
 * setupUIOnLocationChanged is overridden to post the inherited body to the main thread through
 * UiThreadExecutor, so the widget is updated there whatever thread calls in. A nested
 * IntentBuilder_ creates intents for this class from a context or from either kind of fragment.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.welsafen.softwaresolutions.android.geolink.entities.Locator;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Settings View.
 */
public final class SettingsActivity_ extends SettingsActivity implements HasViews, OnViewChangedListener {
    /**
     * The Notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current while init_ registers the listener. The superclass
        // onCreate, which injects the analytics logger, runs inside this window.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens after injection, so the logger is already in place when onViewChanged
        // calls init.
        setContentView(R.layout.activity_settings);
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

    /**
     * Find the fragment with the given id in the support fragment manager
     *
     * @param id the fragment id
     * @return the fragment
     */
    private Fragment findFragment(int id) {
        // Returns null if no fragment with that id is in the support fragment manager. The cast at
        // the call site then yields a null widget.
        return (this.getSupportFragmentManager().findFragmentById(id));
    }


    /**
     * Find the View by the given id and return it
     *
     * @param id the View id
     * @return the View
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null for ids missing from the layout. The toolbar and
        // container are assigned without a check.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        relatedAppContainer = hasViews.internalFindViewById(R.id.related_app_container);
        View view_rateAndReviewButton = hasViews.internalFindViewById(R.id.btn_rate_and_review);
        View view_endLicenceButton = hasViews.internalFindViewById(R.id.btn_end_user_license_agreement);
        View view_sendFeedBackButton = hasViews.internalFindViewById(R.id.btn_send_feedback);
        View view_buttonFindMore = hasViews.internalFindViewById(R.id.btn_find_more_welsafen);
        // Each button gets a listener wrapping this activity only if it was found. Buttons absent
        // from the layout are skipped, and their click handlers never run.
        if (view_rateAndReviewButton != null) {
            view_rateAndReviewButton.setOnClickListener(new RateAndReviewClickListener(this));
        }
        if (view_endLicenceButton != null) {
            view_endLicenceButton.setOnClickListener(new EulaClickListener(this));
        }
        if (view_sendFeedBackButton != null) {
            view_sendFeedBackButton.setOnClickListener(new SendFeedbackClickListener(this));
        }
        if (view_buttonFindMore != null) {
            view_buttonFindMore.setOnClickListener(new FindMoreClickListener(this));
        }
        // Looked up after setContentView has inflated the layout. It must be set before init,
        // which pushes the initial disconnected state into it.
        connectionStatusWidget = (ConnectionStatusWidgetFragment) findFragment(R.id.connection_status_widget_fragment);
        // init comes last, so the toolbar, container and widget it uses are already assigned.
        init();
    }

    @Override
    public void setupUIOnLocationChanged(final boolean isLocatorConnected, final Locator locatorToDisplay) {
        // The task is queued on the main looper with zero delay. It therefore runs after the
        // current message, even when called from the main thread.
        UiThreadExecutor.runTask("", new UiThreadLocationTask(this, isLocatorConnected, locatorToDisplay), 0L);
    }

    /**
     * Runs the inherited UI update; called by the task posted to the UI thread.
     */
    void superSetupUIOnLocationChanged(boolean isLocatorConnected, Locator locatorToDisplay) {
        // Calls the base body directly and skips the override above, so the posted task does not
        // post itself again.
        super.setupUIOnLocationChanged(isLocatorConnected, locatorToDisplay);
    }

    /**
     * Create intent builder.
     */
    public static SettingsActivity_.IntentBuilder_ intent(Context context) {
        return new SettingsActivity_.IntentBuilder_(context);
    }

    /**
     * Create intent builder.
     */
    public static SettingsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SettingsActivity_.IntentBuilder_(fragment);
    }

    /**
     * Create intent builder.
     */
    public static SettingsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SettingsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The type Intent builder.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        /**
         * The Fragment.
         */
        private android.app.Fragment fragment;
        /**
         * The Support fragment.
         */
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Instantiates a new Intent builder.
         *
         * @param context the context
         */
        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_.class);
        }

        /**
         * Instantiates a new Intent builder.
         *
         * @param fragment the fragment
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity becomes the context. The fragment is stored so that startForResult
            // routes the result to it.
            super(fragment.getActivity(), SettingsActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Instantiates a new Intent builder.
         *
         * @param fragment the fragment
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            this.supportFragment = fragment;
        }

        /**
         * OverRides start for Result
         * @param requestCode provided by the caller
         * @return post starter
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, platform fragment, Activity context, then any other
            // context. lastOptions is passed on every path except the support-fragment one.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot take a result, so the request code is dropped and
                        // an ordinary start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
