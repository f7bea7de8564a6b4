/*
 * Drives GeolinkActivity_ under Robolectric to check the landing list of saved maps, the switch to
 * the recording fragment, the export list buttons and cleanup when the screen closes. Before any
 * launch, bindLocationService registers a real LogLocationService binder with the shadow
 * application so the activity's bindService connects. Each launch idles the main looper for a
 * simulated second so posted work settles before views are read. assertRecordingShown idles again
 * after a click for the same reason. Maps come from MainDatabaseTest.saveMap, and private fields
 * are reached through ReflectionHelpers.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsafen.softwaresolutions.android.geolink.adapters.UploadListKMZAdapter;
import com.welsafen.softwaresolutions.android.geolink.database.MainDatabaseTest;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;
import com.welsafen.softwaresolutions.android.geolink.mapUtils.LocationPulsing;
import com.welsafen.softwaresolutions.android.geolink.utils.KMZUploader.KMZTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main screen: the landing list of recorded maps and the two ways it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Starts GeolinkActivity_ as the splash does, with LogLocationService's binder handed to its
     * bindService.
     */
    private static GeolinkActivity_ startMainScreen() {
        bindLocationService();
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views can be found afterwards.
        GeolinkActivity_ activity = Robolectric.buildActivity(GeolinkActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static void bindLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service through onCreate; its onBind result is what the shadow
        // returns to any bindService for that component.
        LogLocationService service = Robolectric.setupService(LogLocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LogLocationService.class), service.onBind(null));
    }

    private static void assertRecordingShown(GeolinkActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FragmentManager manager = activity.getSupportFragmentManager();
        // Both tags are checked: the recording fragment must be present and the landing fragment
        // gone, not merely hidden behind it.
        assertNotNull(manager.findFragmentByTag("recordingFragment"));
        assertNull(manager.findFragmentByTag("landingFragment"));
    }

    @Test
    public void landingListsTheSavedMapsAndOpensTheChosenOne() throws Exception {
        // Saved with times 1000 and 2000; the newer map is expected first, which puts the older
        // one at child index 1.
        MapRecord older = MainDatabaseTest.saveMap("Older map", 1000L);
        MainDatabaseTest.saveMap("Newer map", 2000L);

        GeolinkActivity_ activity = startMainScreen();
        ListView list = activity.findViewById(R.id.list_recorded_maps);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals("Older map", ((TextView) row.findViewById(R.id.txt_map_title)).getText().toString());

        // The click goes to the row's item layout, not the ListView's item listener, so the
        // handler wired to that layout is what opens the map.
        row.findViewById(R.id.kmz_item_layout).performClick();

        assertRecordingShown(activity);
        // The choice must reach both view models, and the map must be opened as an existing
        // record, not a new one.
        assertEquals(older.getId(), activity.mLandingModel.getSelectedMap().getId());
        assertEquals(older.getId(), activity.mRecordingModel.getCurrentMap().getId());
        assertFalse(activity.mRecordingModel.isNEW_RECORD_FLAG());
    }

    @Test
    public void newMapControlOpensRecordingWithABlankMap() throws Exception {
        GeolinkActivity_ activity = startMainScreen();

        activity.findViewById(R.id.btn_record_new_map).performClick();

        assertRecordingShown(activity);
        assertTrue(activity.mRecordingModel.isNEW_RECORD_FLAG());
        assertEquals("", activity.mRecordingModel.getCurrentMap().getTitle());
        assertEquals(0, activity.mRecordingModel.getCurrentMap().getId());
    }

    @Test
    public void aMapStillBeingExportedOffersNoShareOrDelete() throws Exception {
        GeolinkActivity_ activity = startMainScreen();
        // Two tasks, only the first marked ready; the adapter is built directly over them.
        ArrayList<KMZTaskInfo> tasks = new ArrayList<KMZTaskInfo>();
        for (String title : new String[] {"Exported map", "Exporting map"}) {
            KMZTaskInfo task = new KMZTaskInfo();
            task.setRecord(MainDatabaseTest.saveMap(title, 1000L));
            tasks.add(task);
        }
        tasks.get(0).setReady(true);
        UploadListKMZAdapter adapter = new UploadListKMZAdapter(activity, 0, tasks, null);
        View row = adapter.getView(0, null, null);
        assertTrue(row.findViewById(R.id.btn_share_kmz).isEnabled());

        // the exported map's row reused for the other map, and a fresh row
        for (View shown : new View[] {adapter.getView(1, row, null), adapter.getView(1, null, null)}) {
            // Both paths count: a row reused from the ready task must have its buttons disabled
            // again rather than keep the enabled state from index 0.
            assertFalse(shown.findViewById(R.id.btn_share_kmz).isEnabled());
            assertFalse(shown.findViewById(R.id.btn_delete_kmz).isEnabled());
        }
    }

    /**
     * Closed before its service connects, as by a quick back press. The app targets API 22, so
     * the activity's component callbacks go to the application (change 193247900 is off).
     */
    @Test
    public void closingBeforeTheServiceConnectsReleasesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        bindLocationService();
        Compatibility.setOverrides(new Compatibility.ChangeConfig(
                Collections.<Long>emptySet(), Collections.singleton(193247900L)));
        try {
            // create alone runs only onCreate, so the service has not connected and
            // mLogLocationService is still null, as when the user leaves at once.
            ActivityController<GeolinkActivity_> controller = Robolectric.buildActivity(GeolinkActivity_.class).create();
            assertNull(controller.get().mLogLocationService);

            controller.destroy();

            // Reads the application's private list of component callbacks; destroy must have
            // removed the activity even though the service connection never arrived.
            List<?> callbacks = ReflectionHelpers.getField(ReflectionHelpers.getField(app, "mCallbacksController"),
                    "mComponentCallbacks");
            assertFalse(callbacks.contains(controller.get()));
        } finally {
            // Cleared in finally so a failed assertion leaves no override in place for later
            // tests.
            Compatibility.clearOverrides();
        }
    }

    @Test
    public void closingTheMainScreenEndsTheLocationPulse() {
        bindLocationService();
        ActivityController<GeolinkActivity_> controller = Robolectric.buildActivity(GeolinkActivity_.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment map = controller.get().getSupportFragmentManager().findFragmentByTag("geolink_map");
        // The map fragment's child SupportMapFragment supplies the GoogleMap on which a marker is
        // placed to pulse.
        GoogleMap googleMap = ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        LocationPulsing pulsing = ReflectionHelpers.getField(map, "mPulsing");
        // Starts a pulse on a marker at an arbitrary position; the animator is confirmed running
        // first, so the later false shows teardown stopped it.
        pulsing.pulse(googleMap, googleMap.addMarker(new MarkerOptions().position(new LatLng(41.5, -81.69))));
        ValueAnimator animator = ReflectionHelpers.getField(pulsing, "vAnimator");
        assertTrue(animator.isRunning());

        // Runs the full pause, stop and destroy sequence, as when the screen closes normally.
        controller.pause().stop().destroy();
        assertFalse(animator.isRunning());
    }
}
