/*
 * Drives the main screen under Robolectric with a real LogLocationService whose binder is handed
 * to the activity's bindService, then opens the locator-info panel and checks what it shows as
 * position and depth data arrive. Data reaches the service three ways: simulated device GPS
 * positions through the shadow LocationManager, Bluetooth discovery broadcasts, and bytes written
 * into the shadow socket that the service's connect thread holds. Most steps post work to the main
 * looper, so each action is followed by idling it, and waitFor polls for results produced off the
 * main thread. Tests that build a service destroy it at the end.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsafen.softwaresolutions.android.geolink.TestFragment;
import com.welsafen.softwaresolutions.android.geolink.activities.GeolinkActivity_;
import com.welsafen.softwaresolutions.android.geolink.activities.OverlayActivity_;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.utils.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The locator-info panel as GeolinkActivity opens it, and the overlay that leads to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorPanelTest {

    /**
     * Polls up to 100 times, sleeping 100 ms and running due main-looper tasks between checks, so
     * it allows about 10 s of wall time before the final assertTrue fails; a condition that is
     * already true passes at once.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A second onLocatorInfo call closes the panel, as the tests below use it; idling runs the
     * posted work so the fragment can be found by its tag.
     */
    private static View openPanel(GeolinkActivity_ activity) {
        activity.onLocatorInfo();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("locatorInfo").getView();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the panel has no such view.
     */
    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    /**
     * Starts GeolinkActivity_ with the service's binder handed to its bindService.
     */
    private static GeolinkActivity_ startMainScreen(LogLocationService service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the binder before the activity is built means the bind the activity makes
        // during setup receives this test's service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LogLocationService.class), service.onBind(null));
        // setup runs the activity through create, start, resume and visible; the idle after it
        // delivers the posted service connection.
        GeolinkActivity_ activity = Robolectric.buildActivity(GeolinkActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void simulatorShowsChangingDepthAndConnectsWithDeviceGps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LogLocationService> controller = Robolectric.buildService(LogLocationService.class).create();
        LogLocationService service = controller.get();
        // No position yet, as at the program's start (the data holder outlives each test).
        LocatorData.getInstance().makeLocationError();
        GeolinkActivity_ activity = startMainScreen(service);

        View panel = openPanel(activity);
        // With no position the locator label shows the no-locator text.
        assertEquals(app.getString(R.string.label_no_locator), text(panel, R.id.txt_locator));
        ListView list = panel.findViewById(R.id.list_locators);
        // Clicking the list's first child picks the simulated locator, as the label check further
        // down shows.
        list.getChildAt(0).performClick();

        // The device's GPS gives the position while the simulator gives the locator data.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.5);
        fix.setLongitude(-81.75);
        fix.setAccuracy(4f);
        fix.setTime(System.currentTimeMillis());
        // The position goes to location listeners registered on the shadow LocationManager; the
        // test then waits for the service to report a connection.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> service.getLocatorStatus().isConnected());

        // The panel is looked up again, and shown copies it because a lambda can only capture an
        // effectively final local, which panel stops being once reassigned.
        panel = openPanel(activity);
        View shown = panel;
        waitFor(() -> app.getString(R.string.string_simulated_locator).equals(text(shown, R.id.txt_locator)));
        // The coordinate text is latitude, comma, space, longitude of the simulated device
        // position.
        assertEquals("41.5, -81.75", text(panel, R.id.txt_gps_coords));
        // The depth text is sampled once; the wait passes only when a later simulator update
        // changes it, so the values must keep moving.
        String depth = text(panel, R.id.txt_depth);
        waitFor(() -> !depth.equals(text(shown, R.id.txt_depth)));
        // The changed text must also not be the no-signal text, which would otherwise satisfy the
        // change check.
        assertNotEquals(app.getString(R.string.locator_info_no_signal), text(panel, R.id.txt_depth));
        controller.destroy();
    }

    @Test
    public void scannedSrDeviceIsListedAndStreamsItsSocketLines() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is enabled on the shadow adapter before the service is created, so the service
        // starts with it on.
        shadowOf(bluetooth).setEnabled(true);
        ServiceController<LogLocationService> controller = Robolectric.buildService(LogLocationService.class).create();
        LogLocationService service = controller.get();
        GeolinkActivity_ activity = startMainScreen(service);
        View panel = openPanel(activity);

        // Only the first device has an SR name; the second stands for a non-locator device.
        BluetoothDevice locator = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(locator).setName("SR-24 0042");
        BluetoothDevice headset = bluetooth.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(headset).setName("Headset");
        // The locator is broadcast twice and the headset once; one idle afterwards delivers all
        // three to the receivers.
        for (BluetoothDevice found : new BluetoothDevice[] {locator, headset, locator}) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = panel.findViewById(R.id.list_locators);
        // The list carries header views, so counts and positions are read from the wrapped
        // adapter.
        ListAdapter locators = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Three broadcasts, one a repeat, leave two rows; row 1 is the one whose click makes the
        // SR device the service's locator, as checked below.
        assertEquals(2, locators.getCount());
        locators.getView(1, null, list).performClick();

        // Private fields are read by name to reach the socket the connect thread opened after the
        // click; renaming any of them breaks this test.
        Object connectThread = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mBluetoothManager"), "mConnectThread");
        BluetoothSocket socket = ReflectionHelpers.getField(connectThread, "mSocket");
        // The feeder pushes one SEEKT SIG line and one GPGGA line, each ended by CRLF, into the
        // socket's input stream for the service's reader.
        shadowOf(socket).getInputStreamFeeder().write(("$SEEKT,SIG,7,DEPCM,237,DEPIN,93,*00\r\n"
                + "$GPGGA,161229.487,3723.2475,N,12158.3416,W,1,08,1.1,399.7,M,-2.1,M,,*64\r\n").getBytes("ISO-8859-1"));
        LocatorData data = LocatorData.getInstance();
        // DEPCM 237 divided by 100 gives 2.37, and 3723.2475 N gives 37 + 23.2475/60 = 37.387458;
        // the wait needs both because each line updates the data separately, off the main thread.
        waitFor(() -> data.getDepth(false) == 2.37f && Math.abs(data.getLatitude() - 37.387458f) < 1e-4);
        // 12158.3416 W gives -(121 + 58.3416/60) = -121.97236.
        assertEquals(-121.97236f, data.getLongitude(), 1e-4);
        assertEquals("SR-24 0042", service.getLocator().getName());
        assertTrue(service.getLocatorStatus().isLocatorDataAvailable());
        // Closes the panel, and runs what was posted to it, before the service drops the locator.
        activity.onLocatorInfo();
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }

    @Test
    public void overlayLocatorButtonAnswersOkAndTheRestCancels() {
        // The extras give a zero action bar height and the fragment name the overlay is opened
        // for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity_.class)
                .putExtra(Consts.EXTRA_ACTION_BAR_HEIGHT, 0)
                .putExtra(Consts.EXTRA_FRAGMENT_NAME, "recordingFragment");
        OverlayActivity_ overlay = Robolectric.buildActivity(OverlayActivity_.class, intent).setup().get();
        overlay.findViewById(R.id.locator_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(overlay).getResultCode());
        assertTrue(overlay.isFinishing());

        // A new overlay is built because the first one has finished; a click on the container
        // outside the button cancels.
        overlay = Robolectric.buildActivity(OverlayActivity_.class, intent).setup().get();
        overlay.findViewById(R.id.overlay_container).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(overlay).getResultCode());
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void theInnerFragmentGoesWithThePanel() throws Exception {
        ServiceController<LogLocationService> controller = Robolectric.buildService(LogLocationService.class).create();
        GeolinkActivity_ activity = startMainScreen(controller.get());
        // opened, closed and opened again
        openPanel(activity);
        activity.onLocatorInfo();
        shadowOf(Looper.getMainLooper()).idle();
        openPanel(activity);

        // No activity-level fragment is a TestFragment, and the reopened panel holds exactly one
        // child, so reopening does not stack inner fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof TestFragment);
        }
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag("locatorInfo");
        assertEquals(1, panel.getChildFragmentManager().getFragments().size());
        controller.destroy();
    }
}
