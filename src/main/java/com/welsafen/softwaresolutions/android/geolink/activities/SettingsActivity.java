/*
 * Runs a settings screen with a connection status widget, an embedded product registration
 * fragment, and buttons to rate the app, open the license agreement, send feedback by email and
 * open a product web page. Several of these actions log analytics events first. While the screen
 * is resumed it binds to LogLocationService using a connection built from itself. Locator
 * connection changes reported through ILocatorConnectionListener become status widget updates. The
 * analytics logger is injected in onCreate, before the view-bound init runs. A subclass wires the
 * views, the fragment and the click handlers.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welsafen.productregistrationmodule.views.RelatedAppProductRegistrationFragment;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsAction;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategory;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsLabel;
import com.welsafen.softwaresolutions.android.geolink.application.GeolinkApplication;
import com.welsafen.softwaresolutions.android.geolink.entities.Locator;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorConnectionListener;
import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;
import com.welsafen.softwaresolutions.android.geolink.utils.InternetConnectionUtils;
import com.welsafen.softwaresolutions.android.geolink.utils.UserLocaleUtils;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment.ConnectionStatus;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_settings)
public class SettingsActivity extends AppCompatActivity implements ILocatorConnectionListener {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Taken from the fragment manager rather than the view tree. It must be set before any status
     * update, because both init and setupUIOnLocationChanged dereference it.
     */
    @FragmentById(R.id.connection_status_widget_fragment)
    ConnectionStatusWidgetFragment connectionStatusWidget;

    @ViewById(R.id.related_app_container)
    LinearLayout relatedAppContainer;

    @Inject
    AnalyticsLogger analyticsLogger;

    /**
     * Created anew on every init and placed into relatedAppContainer, replacing any fragment
     * already there.
     */
    private RelatedAppProductRegistrationFragment registrationFragment;

    /**
     * Created lazily on the first bind and reused afterwards, so the same object is passed to
     * bindService and later to unbindService.
     */
    private ServiceConnection serviceConnection;

    private Intent serviceIntent;

    /**
     * Not assigned in this class. It is package-visible, and onPause checks it for null before
     * unregistering.
     */
    LogLocationService locationService;
    /**
     * Holds the result of the most recent bindService call. onPause unbinds only when it is true.
     */
    private boolean isServiceBound = false;

    /**
     * Called on every resume. BIND_ABOVE_CLIENT asks the system to treat the service as more
     * important than this activity. If bindService returns false, isServiceBound stays false and
     * no unbind is attempted.
     */
    private void bindLocationService() {
        if (serviceConnection == null) serviceConnection = new LocationServiceConnection(this);
        serviceIntent = new Intent(this, LogLocationService.class);
        isServiceBound = bindService(serviceIntent, serviceConnection, Context.BIND_ABOVE_CLIENT);
    }

    /**
     * Builds the widget inputs from the connection flag. Connected uses the connected icon and
     * disconnected uses the disconnected icon, and both use the connected subtitle. The title is
     * the locator's name, or empty when locatorToDisplay is null. The subclass override posts this
     * body to the main thread, so callers on any thread may use it.
     */
    @UiThread
    public void setupUIOnLocationChanged(final boolean isLocatorConnected, final Locator locatorToDisplay) {
        ConnectionStatus state;
        String title;
        String message;

        final int connectedIconResourceId = R.drawable.tool_connected;
        final int disconnectedIconResourceId = R.drawable.tool_disconnected;
        final int iconResourceId;


        if (isLocatorConnected) {
            state = ConnectionStatus.Connected;
            title = locatorToDisplay != null ? locatorToDisplay.getName() : "";
            message = getResources().getString(R.string.connected_text_subtitle);

            // A connected simulator gets a null subtitle. A connected real locator keeps the
            // subtitle, and so does a null locator, because the null check fails first.
            if (isLocatorConnected && locatorToDisplay != null && locatorToDisplay.isSimulator()) {
                message = null;
            }

            iconResourceId = connectedIconResourceId;
        } else {
            state = ConnectionStatus.Disconnected;
            title = locatorToDisplay != null ? locatorToDisplay.getName() : "";
            message = getResources().getString(R.string.connected_text_subtitle);
            iconResourceId = disconnectedIconResourceId;
        }

        // These two labels are the same in both states and are passed to the widget unchanged.
        String connectionLocatorTitle = getResources().getString(R.string.sr_24_display_name);
        String connectionDefaultTitle = getResources().getString(R.string.not_connected_text_subtitle);

        connectionStatusWidget.setupConnectionStatusUI(state, message, title, iconResourceId, connectionLocatorTitle, connectionDefaultTitle);
    }

    /**
     * Forwards locator connection changes to the connection status UI.
     *
     * @param isLocatorConnected - whether the locator is connected or not
     * @param locatorToDisplay   - the locator
     */
    public void onLocationConnectionChanged(final boolean isLocatorConnected, final Locator locatorToDisplay) {
        setupUIOnLocationChanged(isLocatorConnected, locatorToDisplay);
    }

    /**
     * LogLocationService's callback; the locator shown is the service's current one.
     */
    @Override
    public void onLocationConnectionChanged(final boolean isLocatorConnected) {
        // Reads the service's locator at call time, so the title reflects whatever locator the
        // service holds when the change is reported.
        onLocationConnectionChanged(isLocatorConnected, locationService.getLocator());
    }

    /**
     * Runs after the views and the widget fragment are bound. It makes the toolbar the action bar
     * with an up arrow, installs a fresh registration fragment, and puts the widget into a
     * disconnected state until the first callback arrives.
     */
    @AfterViews
    public void init() {

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            setTitle(getString(R.string.settings));
        }

        registrationFragment = RelatedAppProductRegistrationFragment.newInstance(getString(R.string.app_name),
                getResources().getString(R.string.register_your_product_and_access_support_documents_and_videos_find_service_centers));
        // replace leaves only one registration fragment in the container even if init runs again.
        // commit schedules the transaction rather than running it, and the listener is set on the
        // same instance immediately afterwards.
        getSupportFragmentManager().beginTransaction().replace(relatedAppContainer.getId(), registrationFragment).commit();
        registrationFragment.setOnEventsListener(new RegistrationEventsListener(this));

        // Initialize UI
        boolean isLocatorConnected = false;
        // isLocatorConnected is fixed at false, so state is always Disconnected and the
        // disconnected icon is chosen. The title stays empty until a callback supplies a locator.
        ConnectionStatus state = isLocatorConnected ? ConnectionStatus.Connected : ConnectionStatus.Disconnected;
        String title = "";
        String message;

        message = getResources().getString(R.string.connected_text_subtitle);

        final int connectedIconResourceId = R.drawable.tool_connected;
        final int disconnectedIconResourceId = R.drawable.tool_disconnected;

        int iconResourceId = state == ConnectionStatus.Connected ? connectedIconResourceId : disconnectedIconResourceId;
        String connectionLocatorTitle = getResources().getString(R.string.sr_24_display_name);
        String connectionDefaultTitle = getResources().getString(R.string.not_connected_text_subtitle);
        connectionStatusWidget.setupConnectionStatusUI(state, message, title, iconResourceId, connectionLocatorTitle, connectionDefaultTitle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the subclass inflates the layout and calls init, and before
        // any click handler reads analyticsLogger.
        GeolinkApplication.getComponent().inject(this);
        // Only the extra's presence is tested, not its value. When it is present, a
        // notification-click event is logged with product id 1006.
        if (getIntent() != null && getIntent().hasExtra("shouldScrollToRegisterProduct")) {
            analyticsLogger.logEvent(new AnalyticsCategory(AnalyticsCategoryType.P, "Open Product Registration Notification"),
                    new AnalyticsAction("Notifications", "R", "Notification-Click"),
                    new AnalyticsLabel(String.valueOf(1006), "SR-24 Line Locator with Bluetooth® and GPS", null, null), true);
        }
    }

    /**
     * Logs the event, then tries the store app's market URI for this package. If no app handles
     * it, ActivityNotFoundException falls back to the store's web page for the same package.
     * NO_HISTORY keeps the store activity out of the history, and NEW_TASK with MULTIPLE_TASK
     * opens it in a separate task.
     */
    @Click(R.id.btn_rate_and_review)
    public void onRateAndReviewApp() {
        analyticsLogger.logEvent(new AnalyticsCategory(AnalyticsCategoryType.S, "Rate App"),
                new AnalyticsAction("Settings", null, "RateAndReview-Click"),
                new AnalyticsLabel(null, null, null, null), true);
        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Opens the license URL from resources in any ACTION_VIEW handler. Any exception, including
     * having no handler, is only printed, and nothing visible happens.
     */
    @Click(R.id.btn_end_user_license_agreement)
    public void onEndUserLicenseAgreementClick() {
        try {
            String url = getString(R.string.link_eula);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Click(R.id.btn_send_feedback)
    public void onBtnSendFeedbackClick() {
        analyticsLogger.logEvent(new AnalyticsCategory(AnalyticsCategoryType.S, "Send Feedback"),
                new AnalyticsAction("Settings", null, "SendFeedback-Click"),
                new AnalyticsLabel(null, null, null, null), true);
        // ACTION_SENDTO with a bare mailto: URI limits the match to email apps. The recipient goes
        // in EXTRA_EMAIL instead of the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        String recipient = "feedback@support.example";
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        String version = String.format("v.%s", "1.5.1");
        String android = String.format("Android %s", Build.VERSION.RELEASE);
        // The format resource takes two arguments: a version label of the form v.<version>, and
        // Android followed by Build.VERSION.RELEASE.
        String emailTitle = String.format(getResources().getString(R.string.welsafen_trax_feedback), version, android);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
        try {
            // The chooser has an empty title. If starting it throws, a non-cancelable dialog with
            // a single OK button shows the main_services_are_not_configured message.
            startActivity(Intent.createChooser(emailIntent, ""));
        } catch (Exception e) {
            new AlertDialog.Builder(this).setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_ok), new PositiveButtonClickListener(this)).
                    setMessage(R.string.main_services_are_not_configured).show();
        }
    }

    /**
     * Logs first. It opens the URL from UserLocaleUtils.buildLdmUrl only when a connection is
     * active; offline it shows a short toast and opens nothing.
     */
    @Click(R.id.btn_find_more_welsafen)
    public void onButtonFindMoreTapped() {
        analyticsLogger.logEvent(new AnalyticsCategory(AnalyticsCategoryType.S, "View PDP"),
                new AnalyticsAction("Settings", "R", "ViewOnWebsite-Click"),
                new AnalyticsLabel(String.valueOf(1006), "SR-24 Line Locator with Bluetooth® and GPS", null, null), true);
        if (InternetConnectionUtils.isInternetConnectionActive(this)) {
            String uri = UserLocaleUtils.buildLdmUrl(this);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(i);
        } else {
            Toast.makeText(this, R.string.warning_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, which is the up arrow enabled in init, triggers back navigation. The superclass
        // call still runs, and its result is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume binds again, reusing serviceConnection, so the object later passed to
        // unbindService is the one that was bound.
        bindLocationService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbinds only if the last bind succeeded, and stops connection updates only when a
        // service reference is held. The next onResume overwrites isServiceBound with a fresh bind
        // result.
        if (isServiceBound) {
            unbindService(serviceConnection);
            if (locationService != null) {
                locationService.unregisterFromLocaterConnectionUpdates(this);
            }
        }
    }
}
