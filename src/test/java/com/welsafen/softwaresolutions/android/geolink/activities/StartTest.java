/*
 * Follows app start under Robolectric: the splash activity must finish within 700 ms of simulated
 * time and start GeolinkActivity_. The test then builds GeolinkActivity_ from that same intent and
 * checks that its map and landing fragments exist.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.os.Looper;

import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainScreenWithMapAndLanding() {
        // The host hands GeolinkActivity's bindService the real service's binder.
        LogLocationService service = Robolectric.setupService(LogLocationService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LogLocationService.class), service.onBind(null));
        ActivityController<MainActivity_> splash = Robolectric.buildActivity(MainActivity_.class).setup();
        // Advances the paused main looper's clock by 700 ms and runs everything due by then; the
        // splash must have finished within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(splash.get().isFinishing());

        // Robolectric does not launch a started activity by itself, so the intent is read back and
        // used to build the next screen by hand.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(GeolinkActivity_.class.getName(), next.getComponent().getClassName());

        GeolinkActivity_ main = Robolectric.buildActivity(GeolinkActivity_.class, next).setup().get();
        // Runs the tasks that setup posted, since the fragments are looked up by tag right after.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("geolink_map"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("landingFragment"));
    }
}
