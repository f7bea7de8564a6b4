/*
 * Two Robolectric tests check behaviour that depends on the JVM default Locale: the URL built by
 * UserLocaleUtils.buildLdmUrl and the fields of the event that AnalyticsLogger.logEvent records.
 * Each test sets the default locale, and restoreLocale puts back the one saved when the test
 * instance was created. The first test also fixes the SIM country through the TelephonyManager
 * shadow. The second test reads the newest recorded event back from
 * FirebaseAnalytics.getLoggedEvents.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsAction;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategory;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsLabel;
import com.welsafen.softwaresolutions.analyticslogger.analytics.SSAnalyticsLogger;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/** Locale URL building and the analytics event fields. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured before any test body runs, so a test that changes the default cannot leak its
     * locale into later tests in the same JVM.
     */
    private final Locale savedLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void ldmUrlUsesListedLocaleElseEnglishForTheSimCountry() {
        // Both assertions below rely on this SIM country: the country part is expected to be "ca"
        // whatever the locale's own country is.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("CA");
        String base = app.getString(R.string.welsafen_link);
        String product = app.getString(R.string.ldm_product_link_number);

        Locale.setDefault(Locale.CANADA_FRENCH);
        assertEquals(base + "fr-ca" + product, UserLocaleUtils.buildLdmUrl(app));

        // pt-BR is expected to fall back to English with the SIM country, giving "en-ca", not
        // "pt-br" or "pt-ca".
        Locale.setDefault(new Locale("pt", "BR"));
        assertEquals(base + "en-ca" + product, UserLocaleUtils.buildLdmUrl(app));
    }

    @Test
    public void eventCarriesCategoryActionLabelAndDeviceCulture() {
        // The UK locale is expected to show up as the lowercased, hyphenated Culture value
        // "en-gb".
        Locale.setDefault(Locale.UK);
        AnalyticsLogger logger = new AnalyticsLogger(new SSAnalyticsLogger(app));
        LinkedHashMap<String, String> other = new LinkedHashMap<>();
        // The "UserAction" entry is expected to override the action's "Register-Click", as
        // asserted below.
        other.put("UserAction", "Overridden");
        other.put("LocatorName", "SR-24");
        logger.logEvent(new AnalyticsCategory(AnalyticsCategoryType.P, "Register Product"),
                new AnalyticsAction("Settings", "R", "Register-Click"),
                new AnalyticsLabel("1006", "SR-24", null, other), false);

        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        // The event just logged is the last in the list; if nothing was logged, index -1 throws.
        FirebaseAnalytics.Event event = events.get(events.size() - 1);
        Bundle b = event.params;
        assertEquals("AnalyticsEvent", event.name);
        assertEquals("P", b.getString("EventType"));
        assertEquals("Register Product", b.getString("UserIntention"));
        assertEquals("Settings", b.getString("AppLocation"));
        assertEquals("R", b.getString("ProductSegment"));
        assertEquals("Overridden", b.getString("UserAction"));
        assertEquals("SR-24", b.getString("LocatorName"));
        // ProductID comes from the label's first argument.
        assertEquals("1006", b.getString("ProductID"));
        assertEquals("en-gb", b.getString("Culture"));
        // The false passed as the last argument to logEvent is expected as the upper-case string
        // "FALSE".
        assertEquals("FALSE", b.getString("UserInteraction"));
        // No argument supplies this value; the logger is expected to add it itself.
        assertEquals("1", b.getString("DocEventsVersion"));
    }
}
