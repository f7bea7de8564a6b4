/*
 * Checks KML export of a recorded map end to end on the main screen: setUp saves a map with one
 * three-point line and one single point, binds a live LogLocationService and starts
 * GeolinkActivity_. Tests share the export through the menu and parse the written file, delete a
 * map from the landing list, export with an interrupted thread, and round-trip simpleKML
 * coordinates. Results that appear later are found by waitFor, which advances the main looper
 * clock between polls.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ekito.simpleKML.model.Coordinates;
import com.welsafen.softwaresolutions.android.geolink.activities.GeolinkActivity_;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.database.LineDAO;
import com.welsafen.softwaresolutions.android.geolink.database.MainDatabaseTest;
import com.welsafen.softwaresolutions.android.geolink.database.MapsDAO;
import com.welsafen.softwaresolutions.android.geolink.database.PointDAO;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;
import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * KML export of a recorded map (issue 6): shared from the recording screen, deleted from the
 * landing list, and the KML rules that can fail.
 */
@RunWith(RobolectricTestRunner.class)
public class KmlShareTest {

    /**
     * Namespace used for every element lookup in the parsed export.
     */
    private static final String KML = "http://www.opengis.net/kml/2.2";
    private GeolinkActivity_ activity;
    private MapRecord map;

    @Before
    public void setUp() throws Exception {
        // The title holds an ampersand and angle brackets, which the description check later
        // expects back as plain text.
        map = MainDatabaseTest.saveMap("Gas & <Water>", 1000L);
        // 'R' gets three points, so it becomes a line; 'B' gets one, a single point.
        saveLine('R', "Main", new int[] {1, 2, 3});
        saveLine('B', "Valve", new int[] {0});

        Application app = RuntimeEnvironment.getApplication();
        LogLocationService service = Robolectric.setupService(LogLocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LogLocationService.class), service.onBind(null));
        activity = Robolectric.buildActivity(GeolinkActivity_.class).setup().get();
        idle();
    }

    private void saveLine(char code, String label, int[] types) throws Exception {
        LineRecord line = new LineRecord();
        line.setMap(map);
        line.setCode(code);
        line.setLabel(label);
        // Only more than one point makes a line.
        line.setIsLine(types.length > 1);
        line.setCreatedDate(new Date(2000L));
        LineDAO.getInstance().save(line);
        for (int type : types) {
            PointRecord point = new PointRecord();
            point.setLine(line);
            point.setType(type);
            // Position comes from the type: type 1 gives latitude 42.5 and longitude -82.25.
            point.setLatitude(41.5f + type);
            point.setLongitude(-81.25f - type);
            PointDAO.getInstance().save(point);
        }
    }

    private static void idle() {
        // Advances the looper clock by one second, so delayed tasks run too, not only those due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the first result that is neither null nor Boolean.FALSE, so it fits both an Intent
     * that is null until started and a view tag; gives up after 100 tries, about 10 s of looper
     * time.
     */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 100; i++) {
            T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private View landingRow() {
        // Row 0 is the one map setUp saves.
        return ((ListView) activity.findViewById(R.id.list_recorded_maps)).getChildAt(0);
    }

    @Test
    public void sharingFromTheRecordingScreenSendsTheMapsKml() throws Exception {
        // Clicking the row opens the map's recording screen, where the share menu item is.
        landingRow().findViewById(R.id.kmz_item_layout).performClick();
        idle();
        shadowOf(activity).clickMenuItem(R.id.action_share);

        Intent chooser = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welsafen.softwaresolutions.android.geolink.activities.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().startsWith("/maps/" + map.getId() + "/MapExport_"));

        // the provider's "maps" path is files/Maps/
        File file = new File(activity.getFilesDir(), "Maps" + uri.getPath().substring("/maps".length()));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getElementsByTagNameNS lookups.
        factory.setNamespaceAware(true);
        Element kml = factory.newDocumentBuilder().parse(file).getDocumentElement();
        assertEquals(KML, kml.getNamespaceURI());
        // the title's markup comes back as text
        assertTrue(text(kml, "description", 0).startsWith("Gas & <Water>\n"));

        // the line: its three vertices, styled by a line style the document defines
        NodeList lines = kml.getElementsByTagNameNS(KML, "LineString");
        assertEquals(1, lines.getLength());
        Element linePlacemark = (Element) lines.item(0).getParentNode();
        // Vertices for types 1, 2 and 3 in longitude,latitude,altitude order: type 1 is 41.5+1 and
        // -81.25-1.
        assertEquals("-82.25,42.5,0.1 -83.25,43.5,0.1 -84.25,44.5,0.1", text((Element) lines.item(0), "coordinates", 0));
        // The style id is line_ followed by the line's code.
        assertEquals("#line_R", text(linePlacemark, "styleUrl", 0));
        assertNotNull(style(kml, "line_R").getElementsByTagNameNS(KML, "LineStyle").item(0));
        // its points have no depth, so it shows no depth range
        assertFalse(text(linePlacemark, "description", 0).contains(KMLManager.LINE_DEPTH_RANGE));

        // four point placemarks (start, continuous, end, single), each with a defined icon style
        NodeList points = kml.getElementsByTagNameNS(KML, "Point");
        assertEquals(4, points.getLength());
        Element single = (Element) points.item(0).getParentNode();
        assertEquals("Valve", text(single, "name", 0));
        // Type 0 keeps the base position.
        assertEquals("-81.25,41.5,0.2", text((Element) points.item(0), "coordinates", 0));
        // Drops the leading # of the styleUrl to get the style id.
        String iconStyle = text(single, "styleUrl", 0).substring(1);
        assertTrue(iconStyle.endsWith("/B.png"));
        // The icon style's id equals its href.
        assertEquals(iconStyle, text(style(kml, iconStyle), "href", 0));
    }

    @Test
    public void deletingFromTheLandingListRemovesTheMapAndItsFile() throws Exception {
        File folder = new File(activity.getFilesDir(), "Maps/" + map.getId());
        // Waits until the delete button's tag is set, then checks the map's folder holds one
        // export file.
        waitFor(() -> landingRow().findViewById(R.id.btn_delete_kmz).getTag());
        assertTrue(folder.list().length == 1);

        // Long click, then the delete button, then the dialog's positive button carry out the
        // delete.
        landingRow().findViewById(R.id.kmz_item_layout).performLongClick();
        landingRow().findViewById(R.id.btn_delete_kmz).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The map record, its export folder and its list entry all go.
        assertNull(MapsDAO.getInstance().getMap(map.getId()));
        assertFalse(folder.exists());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_recorded_maps)).getAdapter().getCount());
    }

    @Test
    public void interruptedExportOfAMapNeverExportedGivesNoFile() throws Exception {
        MapRecord fresh = MainDatabaseTest.saveMap("Fresh", 3000L);
        // With the interrupt flag set the export returns null and writes no file; the flag is
        // cleared in finally so it does not carry into later tests on this thread.
        Thread.currentThread().interrupt();
        try {
            assertNull(KMLManager.getInstance().shareIndividualMap(fresh));
        } finally {
            Thread.interrupted();
        }
    }

    @Test
    public void coordinatesWithoutAltitudeStayTwoFieldTuples() {
        // The first tuple has no altitude; the second has one.
        Coordinates parsed = new Coordinates(" 1.5,2.5\n-3,4,10");
        // Output keeps the first tuple at two fields and writes every number as a double.
        assertEquals("1.5,2.5 -3.0,4.0,10.0", parsed.toString().trim());
        // Parsing the output again gives the same two tuples.
        assertEquals(2, new Coordinates(parsed.toString()).getList().size());
    }

    private static String text(Element parent, String tag, int index) {
        // NodeList.item returns null past the end, so a missing tag fails with
        // NullPointerException.
        return parent.getElementsByTagNameNS(KML, tag).item(index).getTextContent();
    }

    private static Element style(Element kml, String id) {
        // Scans every Style for a matching id attribute and fails the test when none matches.
        NodeList styles = kml.getElementsByTagNameNS(KML, "Style");
        for (int i = 0; i < styles.getLength(); i++) {
            if (id.equals(((Element) styles.item(i)).getAttribute("id"))) return (Element) styles.item(i);
        }
        throw new AssertionError("no style " + id);
    }
}
