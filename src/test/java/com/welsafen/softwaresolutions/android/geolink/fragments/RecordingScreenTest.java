/*
 * Drives GeolinkActivity_ end to end through its recording screen. Each test starts with a stored
 * map holding a point and a line, a bound LogLocationService whose simulated locator has
 * connected, and a device location that is delivered every time idle(long) runs. Tests record
 * points and lines, lose and regain the position, filter utilities, and edit and delete records
 * and maps; after each step they check the database, the RecordingModel and the drawn map. Helpers
 * reach views, fragments and the model, save records directly, and remove layout listeners by
 * reflection so that Robolectric's layout passes end.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.welsafen.softwaresolutions.android.geolink.activities.GeolinkActivity_;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.database.LineDAO;
import com.welsafen.softwaresolutions.android.geolink.database.MainDatabaseTest;
import com.welsafen.softwaresolutions.android.geolink.database.MapsDAO;
import com.welsafen.softwaresolutions.android.geolink.database.PointDAO;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.Locator;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;
import com.welsafen.softwaresolutions.android.geolink.locator.LocatorData;
import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;
import com.welsafen.softwaresolutions.android.geolink.model.RecordingModel;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;
import com.welsafen.softwaresolutions.android.geolink.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The recording screen, opened from GeolinkActivity_'s landing screen with the simulated locator
 * connected and a device GPS fix.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingScreenTest {

    /**
     * The one device location that idle(long) delivers each time; its coordinates are set in setUp
     * and its time is refreshed on each delivery.
     */
    private final Location fix = new Location(LocationManager.GPS_PROVIDER);
    private ServiceController<LogLocationService> serviceController;
    private ActivityController<GeolinkActivity_> activityController;
    private LogLocationService service;
    private GeolinkActivity_ activity;
    /**
     * Saved before the activity starts, so it is the only row the maps list shows.
     */
    private MapRecord site;

    @Before
    public void setUp() throws Exception {
        // a new process starts without a fix
        LocatorData.getInstance().setLocationInvalid();
        Application app = RuntimeEnvironment.getApplication();
        // false selects the unit that the logs test expects to show a depth of 2 as "2 m".
        PrefUtils.setMeasurementUnit(app, false);
        site = saveSite();
        serviceController = Robolectric.buildService(LogLocationService.class).create();
        service = serviceController.get();
        // bindService from the activity is answered with this service's binder, so the activity
        // and the test drive the same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LogLocationService.class), service.onBind(null));
        activityController = Robolectric.buildActivity(GeolinkActivity_.class).setup();
        activity = activityController.get();
        // The location is filled in after setup; nothing reads it until the first idle below
        // delivers it.
        fix.setLatitude(41.5);
        fix.setLongitude(-81.69);
        fix.setAccuracy(3f);
        idle(1000);
        // Must run before any new-record popup appears, so that this test's listener already sits
        // ahead of the popup's listeners in the observer's list.
        letNewRecordLayoutListenerRunOnce();

        service.setLocator(new Locator("Simulator", null));
        // Idles and sleeps up to 100 times, about 10 s of simulated and 10 s of real time, until
        // the simulated locator reports connected; the real sleep lets work off the main looper
        // advance.
        for (int i = 0; i < 100 && !service.getLocatorStatus().isConnected(); i++) {
            idle(100);
            Thread.sleep(100);
        }
        assertTrue(service.getLocatorStatus().isConnected());
    }

    /**
     * Stops the simulator's reader thread and the location timer of this test's service.
     */
    @After
    public void tearDown() {
        // The service is destroyed first, and the looper runs its posted work before the activity
        // is paused, stopped and destroyed.
        serviceController.destroy();
        idle(100);
        activityController.pause().stop().destroy();
    }

    /**
     * Runs the main looper for the given simulated time; the device reports a fresh fix first.
     */
    private void idle(long millis) {
        fix.setTime(System.currentTimeMillis());
        // Delivers a copy, so a listener that keeps the Location never sees the shared object
        // change later.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(new Location(fix));
        // idleFor only advances the main looper's simulated clock and runs what falls due; it does
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * FragmentNewRecordDetails sizes its scroll view on every global layout, which asks for the
     * next layout; Robolectric runs those frames back to back without end. This lets each of its
     * listeners run once.
     */
    private void letNewRecordLayoutListenerRunOnce() {
        final ViewTreeObserver observer = activity.findViewById(R.id.container_main).getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // mOnGlobalLayoutListeners is the observer's private listener holder and mData is
                // its backing list; iterating a copy lets entries be removed during the loop. The
                // class-name prefix also matches FragmentNewRecordDetails_ and any nested or
                // anonymous class. Listeners added after this one run in the same pass and are
                // removed at the next, so each runs once.
                Object listeners = ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners");
                List<?> data = ReflectionHelpers.getField(listeners, "mData");
                for (Object l : new ArrayList<Object>(data)) {
                    if (l.getClass().getName().startsWith(FragmentNewRecordDetails.class.getName())) {
                        ReflectionHelpers.callInstanceMethod(listeners, "remove",
                                ReflectionHelpers.ClassParameter.from(Object.class, l));
                    }
                }
            }
        });
    }

    private RecordingModel model() {
        return activity.mRecordingModel;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // 800 ms of simulated time after each click lets the work the click posted on the main
        // looper finish before the next step.
        idle(800);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private RecordingFragment recording() {
        return (RecordingFragment) activity.getSupportFragmentManager().findFragmentByTag("recordingFragment");
    }

    private BaseFragment child(String tag) {
        // Calls recording() without a null check, so it must only be used while the recording
        // screen is shown.
        return (BaseFragment) recording().getChildFragmentManager().findFragmentByTag(tag);
    }

    private static LineRecord saveRecord(MapRecord map, char code, boolean isLine, String label, int... types)
            throws Exception {
        // Saves the record, then one point per entry of types, at latitude 41.5 + i × 0.001, one
        // longitude and a depth of 2; for example, types 1, 2, 3 give points at 41.500, 41.501 and
        // 41.502.
        LineRecord record = new LineRecord();
        record.setMap(map);
        record.setCode(code);
        record.setIsLine(isLine);
        record.setLabel(label);
        record.setNotes("");
        record.setCreatedDate(new Date());
        LineDAO.getInstance().save(record);
        for (int i = 0; i < types.length; i++) {
            PointRecord point = new PointRecord();
            point.setLine(record);
            point.setType(types[i]);
            point.setLatitude(41.5f + i * 0.001f);
            point.setLongitude(-81.69f);
            point.setDepthNm(2f);
            PointDAO.getInstance().save(point);
        }
        return record;
    }

    /**
     * Saves the map "Site" with a single point (R) and a line of three points (G).
     */
    private static MapRecord saveSite() throws Exception {
        MapRecord map = MainDatabaseTest.saveMap("Site", 1000L);
        // The map is saved a second time so its stored colour codes name both utilities recorded
        // below, R then G.
        map.setColorCodes("RG");
        MapsDAO.getInstance().saveMap(map);
        saveRecord(map, 'R', false, "Valve", 0);
        saveRecord(map, 'G', true, "", 1, 2, 3);
        return map;
    }

    private void openSite() {
        ListView maps = activity.findViewById(R.id.list_recorded_maps);
        // Row 0 is the site, the only stored map; the click goes to the row's inner item layout.
        maps.getChildAt(0).findViewById(R.id.kmz_item_layout).performClick();
        idle(1000);
        assertEquals(site.getId(), model().getCurrentMap().getId());
    }

    @Test
    public void pointAndLineAreSavedWithTheirLocatorData() throws Exception {
        click(R.id.btn_record_new_map);

        // a single point, default utility
        click(R.id.btn_add);
        // The first press of add opens the new-record popup, and the second press saves the record
        // and closes the popup.
        assertNotNull(child("newRecord"));
        type(R.id.edt_recording_title, "Valve");
        click(R.id.btn_record_point);
        click(R.id.btn_add);
        assertNull(child("newRecord"));
        MapRecord map = model().getCurrentMap();

        // a line; its utility is picked from the flipped list of codes
        click(R.id.btn_add);
        click(R.id.btn_record_line);
        click(R.id.recording_type_container);
        ListView codes = activity.findViewById(R.id.lst_codes);
        // Row 5 of the codes list is the sewer utility, as the next check confirms.
        codes.getChildAt(5).performClick();
        idle(800);
        assertEquals(activity.getString(R.string.sewer), text(R.id.txt_recording_type));
        click(R.id.btn_add);
        assertTrue(model().isRecording());
        // Waits until the line being recorded holds three points, for at most 200 rounds of 100 ms
        // simulated and 50 ms real time; each round's idle delivers one more location.
        for (int i = 0; i < 200 && model().getCurrentRecord().getPoints().size() < 3; i++) {
            idle(100);
            Thread.sleep(50);
        }
        click(R.id.btn_add);
        assertFalse(model().isRecording());

        LineRecord point = null;
        LineRecord line = null;
        // Splits the map's records by isLine; if a kind is missing, its variable stays null and
        // the checks below throw.
        for (LineRecord record : LineDAO.getInstance().getLines(map.getId())) {
            if (record.isLine()) {
                line = record;
            } else {
                point = record;
            }
        }
        assertEquals("Valve", point.getLabel());
        assertEquals('R', point.getCode());
        assertEquals(1, point.getPoints().size());
        PointRecord p = point.getPoints().get(0);
        assertEquals(PointRecord.TYPE_SINGLE_POINT, p.getType());
        assertEquals(41.5f, p.getLatitude(), 1e-4f);
        assertEquals(-81.69f, p.getLongitude(), 1e-4f);
        // the simulator streams depths of 1.2 to 1.8 m, top elevation angles of 28 to 36 and top
        // signal strengths of 468 to 828
        assertTrue(p.getDepth(false) > 1f && p.getDepth(false) < 2f);
        assertTrue(p.getTopPolarAngle() < 90);
        assertTrue(p.getTopSignalStrength() > 100);

        assertEquals('G', line.getCode());
        List<PointRecord> points = line.getPoints();
        // At least four points are expected: a start, continuous points and an end, whose types
        // are checked in that order below.
        assertTrue(points.size() >= 4);
        assertEquals(PointRecord.TYPE_START_POINT, points.get(0).getType());
        for (int i = 1; i < points.size() - 1; i++) {
            assertEquals(PointRecord.TYPE_CONTINUOUS_POINT, points.get(i).getType());
        }
        assertEquals(PointRecord.TYPE_END_POINT, points.get(points.size() - 1).getType());
        // The stored codes list the point's utility first and then the line's.
        assertEquals("RG", MapsDAO.getInstance().getMap(map.getId()).getColorCodes());
    }

    private void recordLine() {
        click(R.id.btn_record_new_map);
        click(R.id.btn_add);
        click(R.id.btn_record_line);
        click(R.id.btn_add);
        assertTrue(model().isRecording());
    }

    @Test
    public void gpsLostWhilePausedStopsTheRecording() {
        recordLine();
        activityController.pause();
        // Pausing must release the wake lock even while a line is still being recorded.
        assertFalse(recording().mWakeLock.isHeld());

        // A null update represents a lost position. The looper is idled through its shadow rather
        // than idle(long), so no new location follows.
        service.onLocationUpdate(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(model().isRecording());
        activityController.resume();
        // Resuming after the recording has stopped must not take the wake lock again.
        assertFalse(recording().mWakeLock.isHeld());
    }

    private GeolinkMapFragment map() {
        return (GeolinkMapFragment) activity.getSupportFragmentManager().findFragmentByTag("geolink_map");
    }

    private GoogleMap googleMap() {
        return ((SupportMapFragment) map().getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /**
     * Taps the filter of the utility at the given place in RYOBVGPW, with the filter panel open.
     */
    private void toggleFilter(int code) {
        ((GridView) activity.findViewById(R.id.grid_view_filter)).getChildAt(code).performClick();
        idle(500);
    }

    @Test
    public void aNewLineAfterADeleteGrowsOnlyItsOwnPath() {
        openSite();
        // the sewer line (G) filtered out, then the point deleted: the map is redrawn without it
        click(R.id.btn_filter);
        // Index 5 in RYOBVGPW is G, the site's sewer line.
        toggleFilter(5);
        click(R.id.btn_filter);
        click(R.id.btn_logs);
        logRow("Valve").performClick();
        idle(800);
        // The close button asks for confirmation, and the positive button deletes the shown
        // record.
        activity.findViewById(R.id.btn_close_popup).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(800);

        // a new sewer line, recorded where the old one starts
        click(R.id.btn_add);
        click(R.id.btn_record_line);
        click(R.id.recording_type_container);
        ((ListView) activity.findViewById(R.id.lst_codes)).getChildAt(5).performClick();
        idle(800);
        click(R.id.btn_add);
        assertTrue(model().isRecording());
        // The map listener is called directly with the location at latitude 41.5. Every point on
        // the recording path must lie within 1e-4 of that value, so none of the old sewer line's
        // points at 41.501 or 41.502 can have joined it.
        map().onLocationChanged(new Location(fix));
        for (LatLng p : map().mRecordingPolyline.getPoints()) {
            assertEquals(41.5, p.latitude, 1e-4);
        }
    }

    /**
     * The position is lost while a line is recorded, and meanwhile a point is deleted from its
     * marker.
     */
    @Test
    public void afterThePositionIsLostTheLocationReturnsAndTheLineHidesWithItsUtility() {
        openSite();
        click(R.id.btn_add);
        click(R.id.btn_record_line);
        click(R.id.btn_add);
        assertTrue(model().isRecording());
        LocatorData.getInstance().setLocationInvalid();
        // The map is told directly that the locator data is invalid while the line is being
        // recorded.
        map().onDataChanged(LocatorData.getInstance());
        for (LineRecord record : model().getCurrentMap().getLines()) {
            if ("Valve".equals(record.getLabel())) {
                model().setSelectedRecordFromMap(record); // as a tap on its marker does
            }
        }
        // Idled through the shadow rather than idle(long), so no location arrives while the
        // position is lost.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        activity.findViewById(R.id.btn_close_popup).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        // a fix comes back: the location shows again and the path grows
        map().onLocationChanged(new Location(fix));
        // Exactly one circle is expected, so the returning location must not add a second one.
        assertEquals(1, googleMap().getCircles().size());

        // the line (R) stops without a position, then its utility is filtered out
        LocatorData.getInstance().setLocationInvalid();
        // Clicked directly rather than through click(), so no location is delivered and the
        // recording must stop with the position still invalid.
        activity.findViewById(R.id.btn_add).performClick();
        assertFalse(model().isRecording());
        click(R.id.btn_filter);
        toggleFilter(0);
        for (Polyline p : googleMap().getPolylines()) {
            // Index 0 above is R; no polyline may be both visible and drawn in R's colour once R
            // is filtered out.
            assertFalse(p.getColor() == LineCodes.getInstance().getColorForCode('R') && p.isVisible());
        }
    }

    /**
     * Removes the activity container's global layout listeners that belong to the given class
     * and returns how many there were.
     */
    private int removeLayoutListenersOf(Class<?> owner) {
        ViewTreeObserver observer = activity.findViewById(R.id.container_main).getViewTreeObserver();
        // Reads the same private listener list as letNewRecordLayoutListenerRunOnce. The owner's
        // name plus $ matches only nested and anonymous classes of owner, not owner itself or a
        // generated subclass, and removal goes through the public removeOnGlobalLayoutListener.
        List<?> listeners = ReflectionHelpers.getField(ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners"), "mData");
        int count = 0;
        for (Object l : new ArrayList<Object>(listeners)) {
            if (l.getClass().getName().startsWith(owner.getName() + "$")) {
                observer.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) l);
                count++;
            }
        }
        return count;
    }

    @Test
    public void closedScreensLeaveNoLayoutListenersBehind() {
        openSite();
        // the new-record popup added and removed at once, before any layout runs its listener
        FragmentManager children = recording().getChildFragmentManager();
        // commitNow runs both transactions at once, so no layout pass happens between adding and
        // removing the popup.
        children.beginTransaction().add(R.id.container_main_dashboard, new FragmentNewRecordDetails_(), "newRecord").commitNow();
        children.beginTransaction().remove(child("newRecord")).commitNow();
        // Counting right after the removal, before any layout, shows whether removing the popup
        // also took its listeners away; the count must be 0.
        int popupListeners = removeLayoutListenersOf(FragmentNewRecordDetails.class);

        activity.onBackPressed();
        idle(1000);
        // Back leaves the recording screen, which must by then have removed its own nested
        // listeners.
        assertNull(recording());
        assertEquals(0, popupListeners);
        assertEquals(0, removeLayoutListenersOf(RecordingFragment.class));
    }

    /**
     * The row of the logs list whose title is the given text.
     */
    private View logRow(String title) {
        ListView logs = activity.findViewById(R.id.list_logs);
        for (int i = 0; i < logs.getChildCount(); i++) {
            TextView t = logs.getChildAt(i).findViewById(R.id.txt_log_title);
            // Rows without a title view are skipped; contentEquals compares the shown text
            // character by character.
            if (t != null && title.contentEquals(t.getText())) {
                return logs.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void logsOpenTheDetailsWhichEditAndDeleteTheRecord() throws Exception {
        openSite();
        click(R.id.btn_logs);
        ListView logs = activity.findViewById(R.id.list_logs);
        // Footer rows are not records, so two entries remain: the site's point and its line.
        assertEquals(2, logs.getCount() - logs.getFooterViewsCount());

        // the point's details: its own utility, and its depth in the user's unit (metres)
        logRow("Valve").performClick();
        idle(800);
        // The details replace the logs list rather than stacking on top of it.
        assertNull(child("logsFragment"));
        assertNotNull(child("recordDetailFragment"));
        assertEquals(activity.getString(R.string.electric), text(R.id.txt_record_utility));
        // The point was saved with a depth of 2.
        assertEquals("2 m", text(R.id.txt_depth));
        activity.onBackPressed();
        idle(800);
        assertNull(child("recordDetailFragment"));

        // the unlabelled line is listed as "Line"; its utility comes from its code
        click(R.id.btn_logs);
        logRow(activity.getString(R.string.line)).performClick();
        idle(800);
        assertEquals(activity.getString(R.string.sewer), text(R.id.txt_record_utility));
        assertEquals(activity.getString(R.string.line), text(R.id.txt_record_type));

        // Menu items are clicked through the shadow; the edit form's title and description fields
        // are then filled and saved.
        shadowOf(activity).clickMenuItem(R.id.action_edit_record);
        idle(800);
        type(R.id.edt_title, "Main sewer");
        type(R.id.edt_description, "North side");
        shadowOf(activity).clickMenuItem(R.id.action_save_edit);
        idle(800);
        LineRecord line = model().getSelectedRecord();
        // Both values are read back from the database, not from the screen.
        assertEquals("Main sewer", LineDAO.getInstance().getLine(line.getId()).getLabel());
        assertEquals("North side", LineDAO.getInstance().getLine(line.getId()).getNotes());
        assertEquals("Main sewer", text(R.id.txt_record_title));

        // Confirming the close dialog deletes the line from the database and closes its details.
        activity.findViewById(R.id.btn_close_popup).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(800);
        assertNull(child("recordDetailFragment"));
        assertNull(LineDAO.getInstance().getLine(line.getId()));
        assertEquals(1, LineDAO.getInstance().getLines(site.getId()).size());
        // the code of the deleted line's utility leaves the map and the filters
        assertEquals("R", MapsDAO.getInstance().getMap(site.getId()).getColorCodes());
        assertFalse(model().getRecordedCodes().contains('G'));
    }

    @Test
    public void filterHidesAndShowsAUtilityOnTheMap() throws Exception {
        openSite();
        SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("geolink_map").getChildFragmentManager().findFragmentById(R.id.map);
        Polyline sewer = null;
        for (Polyline p : mapFragment.getMap().getPolylines()) {
            // The sewer line is found by colour; if none matches, sewer stays null and the next
            // line throws.
            if (p.getColor() == LineCodes.getInstance().getColorForCode('G')) {
                sewer = p;
            }
        }
        assertTrue(sewer.isVisible());

        click(R.id.btn_filter);
        assertEquals(activity.getString(R.string.filters_guide_label), text(R.id.txt_filter_title));
        GridView grid = activity.findViewById(R.id.grid_view_filter);
        // One filter per code, eight in all, in RYOBVGPW order.
        assertEquals(8, grid.getCount());

        grid.getChildAt(5).performClick();
        idle(500);
        assertFalse(model().getSelectedCodes().contains('G'));
        assertFalse(sewer.isVisible());

        grid.getChildAt(5).performClick();
        idle(500);
        assertTrue(model().getSelectedCodes().contains('G'));
        assertTrue(sewer.isVisible());

        // a utility not recorded on this map cannot be selected
        grid.getChildAt(2).performClick();
        idle(500);
        // Index 2 is O, which the site has no record of, so the tap must leave it unselected.
        assertFalse(model().getSelectedCodes().contains('O'));
    }

    @Test
    public void aUtilityOfSeveralRecordsIsOneFilterAndOneCode() throws Exception {
        openSite();
        // The hydrant is saved to the database and also added to the model's current map, so the
        // map now has two R records.
        model().getCurrentMap().addLineToMap(saveRecord(site, 'R', false, "Hydrant", 0));
        LineRecord valve = null;
        LineRecord sewer = null;
        for (LineRecord record : model().getCurrentMap().getLines()) {
            if ("Valve".equals(record.getLabel())) {
                valve = record;
            } else if (record.isLine()) {
                sewer = record;
            }
        }
        // a point picked twice, then its utility's filter switched off once
        model().setSelectedRecord(valve);
        // Selecting the same point twice must not count R twice; a single removal below already
        // clears it.
        model().setSelectedRecord(valve);
        model().removeFromSelectedCodes('R');
        assertFalse(model().getSelectedCodes().contains('R'));

        model().deleteSelectedRecord(sewer);
        idle(800);
        assertEquals("R", MapsDAO.getInstance().getMap(site.getId()).getColorCodes());
        // Deleting the sewer line leaves R exactly once, both in storage and in the model, even
        // though two records use it.
        assertEquals(1, model().getRecordedCodes().size());
    }

    @Test
    public void mapInfoIsSavedAndAnEmptyMapIsNotKept() throws Exception {
        openSite();
        shadowOf(activity).clickMenuItem(R.id.action_edit_info);
        idle(800);
        type(R.id.edt_title, "Renamed site");
        type(R.id.edt_description, "Block 4");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle(800);
        // Leaves the recording screen before the map is read back from the database.
        activity.onBackPressed();
        idle(1000);
        assertNull(recording());
        MapRecord saved = MapsDAO.getInstance().getMap(site.getId());
        assertEquals("Renamed site", saved.getTitle());
        assertEquals("Block 4", saved.getDesc());

        click(R.id.btn_record_new_map);
        // A new map left with no records is dropped with a toast, so the renamed site stays the
        // only map.
        activity.onBackPressed();
        idle(1000);
        assertNull(recording());
        assertEquals(activity.getString(R.string.string_empty_map_will_not_be_persisted),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, MapsDAO.getInstance().getMaps().size());
    }

    @Test
    public void deleteRemovesTheMap() throws Exception {
        openSite();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the recording screen is gone, for at most 100 rounds of 100 ms simulated and
        // 20 ms real time.
        for (int i = 0; i < 100 && recording() != null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertNull(recording());
        assertNull(MapsDAO.getInstance().getMap(site.getId()));
        assertTrue(LineDAO.getInstance().getLines(site.getId()).isEmpty());
    }
}
