/*
 * Runs LocationUpdatesManager's LocationRefreshTask by hand and records the last Location handed
 * to its callback, then covers LogLocationService's foreground notification and depth listeners
 * added while a delivery is under way. The manager passes on a recent locator position from the
 * shared LocatorData and otherwise falls back to the device's GPS through the shadow
 * LocationManager; start and stop control its Timer and that fallback's location requests.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.welsafen.softwaresolutions.android.geolink.activities.GeolinkActivity_;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.entities.Locator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The GPS-source choice of LocationUpdatesManager and the service's recording notification.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorServiceTest {

    /**
     * Last Location the manager passed on; null when a tick passes none.
     */
    private Location last;

    /**
     * Runs one refresh synchronously instead of waiting for the timer, then idles the main looper
     * so work it posted there runs before the assertions.
     */
    private void tick(LocationUpdatesManager manager) {
        manager.new LocationRefreshTask().run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freshLocatorFixIsUsedElseTheDeviceFix() {
        Application app = RuntimeEnvironment.getApplication();
        LocatorData data = LocatorData.getInstance();
        LocationUpdatesManager manager = new LocationUpdatesManager(app, data, location -> last = location);

        // Parsing the shared GGA sentence gives the singleton a locator position stamped as fresh.
        data.setPropertiesFromGpggaText(LocatorParserTest.GPGGA);
        tick(manager);
        assertEquals(LocatorData.GPS_LOCATOR, last.getProvider());

        // A locator fix 5 s old has expired: none is passed on and the device's GPS is asked.
        ReflectionHelpers.setField(data, "gpsTimeStamp", System.currentTimeMillis() - 5000);
        tick(manager);
        assertNull(last);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(41.5);
        device.setLongitude(-81.75);
        device.setTime(System.currentTimeMillis());
        // The device position is delivered and the looper idled before the next tick, so that tick
        // finds it and passes it on with the device provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(device);
        shadowOf(Looper.getMainLooper()).idle();
        tick(manager);
        assertEquals(LocatorData.GPS_DEVICE, last.getProvider());
        assertEquals(41.5, last.getLatitude(), 1e-6);
    }

    @Test
    public void startCancelsTheTimerItReplaces() {
        LocationUpdatesManager manager = new LocationUpdatesManager(RuntimeEnvironment.getApplication(),
                LocatorData.getInstance(), location -> last = location);
        manager.start();
        // mLocationUpdatesTimer is read directly so the first Timer can be held after the second
        // start replaces it.
        Timer first = manager.mLocationUpdatesTimer;
        manager.start();
        manager.stop();
        // A cancelled java.util.Timer throws IllegalStateException on schedule, so the throw
        // proves the first timer was cancelled.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0L));
    }

    @Test
    public void stopEndsTheDeviceLocationUpdatesTheFallbackAskedFor() {
        Application app = RuntimeEnvironment.getApplication();
        // With no valid locator position the tick falls back to the device GPS and registers one
        // GPS request.
        LocatorData.getInstance().makeLocationError();
        LocationUpdatesManager manager = new LocationUpdatesManager(app, LocatorData.getInstance(), location -> last = location);
        // the ticks are run by hand; stop needs a timer to cancel
        manager.mLocationUpdatesTimer = new Timer();
        tick(manager);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());

        manager.stop();
        // The idle lets any removal posted to the main looper run before the request list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void recordingInTheBackgroundShowsANotificationLeadingToTheMap() {
        LogLocationService service = Robolectric.setupService(LogLocationService.class);
        // Recording is set first, the state the notification's title describes.
        service.getLocatorStatus().setRecording(true);
        service.appIsInBackground();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.notification_recording_title), shadowOf(notification).getContentTitle());
        // The notification's tap intent opens the main activity.
        assertEquals(GeolinkActivity_.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.appsIsInForeground();
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void aDepthListenerRegisteredWhileTheReaderDeliversDepthLeavesTheReaderRunning() throws Exception {
        LogLocationService service = Robolectric.setupService(LogLocationService.class);
        // A Simulator locator is set straight on the service field, without going through a
        // connection.
        service.mLocator = new Locator("Simulator", null);
        CountDownLatch delivering = new CountDownLatch(1);
        CountDownLatch registered = new CountDownLatch(1);
        // The first listener blocks its off-main-thread call until the second listener is
        // registered, so registration happens while the reader is inside a delivery; calls on the
        // main thread pass straight through.
        service.registerForDepthUpdates(depth -> {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                delivering.countDown();
                try {
                    registered.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The reader thread calls the parser delegate as a stream reader would.
        Thread reader = new Thread(() -> service.getSeekTekParser().getLocatorDataDelegate()
                .didReceiveLocatorData(LocatorData.getInstance()));
        // Any exception escaping the reader thread is kept here; the final check requires none.
        reader.setUncaughtExceptionHandler((t, e) -> failure.set(e));
        reader.start();
        // Waits until the reader is inside the first listener before registering the second.
        delivering.await();
        service.registerForDepthUpdates(depth -> { });
        registered.countDown();
        reader.join();
        assertNull(failure.get());
    }
}
