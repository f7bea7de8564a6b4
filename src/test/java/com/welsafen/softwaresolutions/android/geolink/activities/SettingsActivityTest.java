/*
 * Drives the Settings screen under Robolectric, clicking its buttons and checking the intent each
 * one starts, or the alert or toast shown when nothing can handle that intent, along with the
 * analytics event each click logs. Setup creates LogLocationService, hands its binder to the
 * screen's bindService, and destroys it after each test. Two tests exercise the connection-status
 * widget: one feeds device locations while the service talks to a simulated locator, and the other
 * sends a status to a detached widget fragment. Helpers build network and resolver entries and
 * read back the latest started intent and analytics bundle.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welsafen.productregistrationmodule.utils.ActivityUtils;
import com.welsafen.softwaresolutions.android.geolink.entities.Locator;
import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;
import com.welsafen.softwaresolutions.android.geolink.utils.UserLocaleUtils;
import com.welsafen.softwaresolutions.connectionwidgetmodule.customViews.RippleBackground;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment.ConnectionStatus;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The Settings screen, opened as the product-registration notification opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LogLocationService> service;
    private SettingsActivity_ activity;

    @Before
    public void startFromNotification() {
        // The service as GeolinkActivity leaves it: created, bound and told the app is in front.
        service = Robolectric.buildService(LogLocationService.class).create();
        service.get().appsIsInForeground();
        // Maps the service's component to its real binder, so when the screen calls bindService,
        // Robolectric connects it to this instance rather than to no service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogLocationService.class),
                service.get().onBind(new Intent()));
        Intent intent = new Intent(ActivityUtils.getIntentWithClassNameDestination(app,
                SettingsActivity_.class.getName(), "shouldScrollToRegisterProduct", true));
        // setup() runs create, start, postCreate, resume and visible, so the screen is shown and
        // laid out before any click.
        activity = Robolectric.buildActivity(SettingsActivity_.class, intent).setup().get();
        idle();
        // This check runs in setup, so if opening from the notification logs a different last
        // event, every test in the class fails, not only one.
        assertEvent("P", "Open Product Registration Notification", "Notifications", "R", "Notification-Click");
    }

    @After
    public void stopService() {
        service.destroy();
    }

    @Test
    public void rateOpensStoreAppElseStoreWebPage() {
        activity.findViewById(R.id.btn_rate_and_review).performClick();
        assertEvent("S", "Rate App", "Settings", null, "RateAndReview-Click");
        // With activity checking off, Robolectric records the start even though nothing handles
        // the store app's URI, so the first intent carries that URI.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), nextIntent().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName());
        // From here on, an intent that no installed activity resolves makes startActivity throw
        // ActivityNotFoundException. Only the web page URI gets a resolver below, so the store URI
        // fails and the screen is expected to start the web one.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser());
        activity.findViewById(R.id.btn_rate_and_review).performClick();
        // getNextStartedActivity removes what it returns, so this reads the second click's intent,
        // not the first.
        assertEquals(web, nextIntent().getData());
    }

    @Test
    public void eulaOpensLicenceLink() {
        activity.findViewById(R.id.btn_end_user_license_agreement).performClick();
        assertEquals(Uri.parse(app.getString(R.string.link_eula)), nextIntent().getData());
    }

    @Test
    public void feedbackOpensMailAppElseShowsAlert() {
        activity.findViewById(R.id.btn_send_feedback).performClick();
        assertEvent("S", "Send Feedback", "Settings", null, "SendFeedback-Click");
        // The started intent wraps the mail intent in EXTRA_INTENT; if the mail intent were
        // started directly, this would be null and the next line would throw.
        Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // SENDTO with a bare mailto URI lets only mail apps answer; the recipient travels in
        // EXTRA_EMAIL instead of in the URI.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"feedback@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the feedback format string filled with a version label and the platform
        // release, so both arguments must match what the screen passes.
        assertEquals(app.getString(R.string.welsafen_trax_feedback, "v.1.5.1", "Android " + Build.VERSION.RELEASE),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With no resolvable mail app the start fails, and the screen is expected to show the
        // services-not-configured alert instead.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.btn_send_feedback).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.main_services_are_not_configured),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void findMoreOpensProductPageOnlineElseToast() {
        // Network state is set per type: mobile stays down in both steps and only the wifi entry
        // changes, so the outcome follows wifi alone.
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        activity.findViewById(R.id.btn_find_more_welsafen).performClick();
        assertEvent("S", "View PDP", "Settings", "R", "ViewOnWebsite-Click");
        assertEquals(Uri.parse(UserLocaleUtils.buildLdmUrl(app)), nextIntent().getData());

        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        activity.findViewById(R.id.btn_find_more_welsafen).performClick();
        // Offline, the click must show the warning toast and start nothing; a null next intent
        // also shows that the first click's intent was already consumed.
        assertEquals(app.getString(R.string.warning_no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void widgetTurnsConnectedWhenSimulatedLocatorConnects() throws InterruptedException {
        TextView serial = activity.findViewById(R.id.txt_serial_number);
        RippleBackground ripple = activity.findViewById(R.id.ripple_background);
        assertEquals(app.getString(R.string.not_connected_text_subtitle), serial.getText().toString());

        // GPS fixes from the device, data from the simulated locator.
        service.get().setLocator(new Locator("SR-24 Simulator", null));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.5);
        fix.setLongitude(-81.7);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Each round idles the looper, delivers one location and sleeps 100 ms of real time, for
        // at most 200 rounds (about 20 s), and stops as soon as the ripple runs. The real sleep
        // lets work off the main looper advance.
        for (int i = 0; i < 200 && !ripple.isRippleAnimationRunning(); i++) {
            idle();
            shadowOf(lm).simulateLocation(fix);
            Thread.sleep(100);
        }
        assertTrue(ripple.isRippleAnimationRunning());
        assertEquals("SR-24 Simulator", serial.getText().toString());
    }

    @Test
    public void widgetShowsAStatusSentWhileDetachedWhenSentAgainAfterAttaching() {
        // The fragment is added to the activity's content root with commitNow, so each add, detach
        // and attach finishes before the next line.
        ConnectionStatusWidgetFragment widget = new ConnectionStatusWidgetFragment_();
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, widget).commitNow();
        // Detaching destroys the fragment's view but keeps the instance, so the first status below
        // arrives with no view to update.
        fragments.beginTransaction().detach(widget).commitNow();
        widget.setupConnectionStatusUI(ConnectionStatus.Connected, null, "SR-24 Simulator", R.drawable.tool_connected, "SR-24", "Not connected");
        fragments.beginTransaction().attach(widget).commitNow();
        // Only this second call, made after attach recreated the view, is checked; the first call
        // just has to leave the fragment able to accept it.
        widget.setupConnectionStatusUI(ConnectionStatus.Connected, null, "SR-24 Simulator", R.drawable.tool_connected, "SR-24", "Not connected");
        assertEquals("SR-24 Simulator", ((TextView) widget.getView().findViewById(R.id.txt_serial_number)).getText().toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextIntent() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a NetworkInfo whose state, availability and connected flag all follow connected.
     * newInstance takes no type name, so mTypeName is set by reflection to make getTypeName return
     * it; for example network(TYPE_WIFI, "WIFI", false) gives a DISCONNECTED wifi entry.
     */
    private static NetworkInfo network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    private static ResolveInfo browser() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser.example";
        info.activityInfo.name = "Browser";
        return info;
    }

    /**
     * Checks only the last event getLoggedEvents returns, so it must run right after the action
     * under test; an empty list makes get(-1) throw. A null argument expects the key to be absent,
     * because Bundle.getString returns null for a missing key.
     */
    private void assertEvent(String type, String intention, String location, String segment, String action) {
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        Bundle b = events.get(events.size() - 1).params;
        assertEquals(type, b.getString("EventType"));
        assertEquals(intention, b.getString("UserIntention"));
        assertEquals(location, b.getString("AppLocation"));
        assertEquals(segment, b.getString("ProductSegment"));
        assertEquals(action, b.getString("UserAction"));
    }
}
