/*
 * Stores maps, lines and points through the DAO singletons into the database Robolectric provides,
 * then reads them back. The tests check newest-first ordering, per-map lookups and point counts,
 * and that deleting a map also deletes its lines and points. saveMap is public and static so
 * RecordingScreenTest can build its maps the same way.
 */
package com.welsafen.softwaresolutions.android.geolink.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

/**
 * The tables DatabaseHelper creates, queried through MapsDAO, LineDAO and PointDAO.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDatabaseTest {

    /**
     * Saves a map with an empty description and the given creation time in milliseconds; the
     * ordering test compares 1000 and 2000.
     */
    public static MapRecord saveMap(String title, long created) throws Exception {
        MapRecord map = new MapRecord();
        map.setTitle(title);
        map.setDesc("");
        map.setCreatedDate(new Date(created));
        MapsDAO.getInstance().saveMap(map);
        return map;
    }

    /**
     * Saves an R-coded line on the map and then the given number of points, typed 0, 1, 2 and so
     * on. The line is saved first so it exists before the points that refer to it.
     */
    private static LineRecord saveLine(MapRecord map, int points) throws Exception {
        LineRecord line = new LineRecord();
        line.setMap(map);
        line.setCode('R');
        line.setCreatedDate(new Date());
        LineDAO.getInstance().save(line);
        for (int i = 0; i < points; i++) {
            PointRecord point = new PointRecord();
            point.setLine(line);
            point.setType(i);
            PointDAO.getInstance().save(point);
        }
        return line;
    }

    @Test
    public void mapsComeNewestFirstWithOnlyTheirOwnLinesAndPoints() throws Exception {
        MapRecord older = saveMap("older", 1000L);
        MapRecord newer = saveMap("newer", 2000L);
        LineRecord line = saveLine(older, 2);
        saveLine(newer, 1);

        ArrayList<MapRecord> maps = MapsDAO.getInstance().getMaps();
        assertEquals("newer", maps.get(0).getTitle());
        assertEquals("older", maps.get(1).getTitle());

        // older holds one line of two points and newer holds one line of one point, so the count
        // of 2 checked below shows countTotal counts only this map's points, not all 3.
        assertEquals(1, LineDAO.getInstance().getLines(older.getId()).size());
        MapRecord loaded = MapsDAO.getInstance().getMap(older.getId());
        assertEquals(1, loaded.getLines().size());
        assertEquals(line.getId(), loaded.getLines().get(0).getId());
        assertEquals(2, loaded.getLines().get(0).getPoints().size());
        assertEquals(2, PointDAO.getInstance().countTotal(older.getId()));
    }

    @Test
    public void deleteMapRemovesItsLinesAndPointsAndKeepsTheOthers() throws Exception {
        MapRecord doomed = saveMap("doomed", 1000L);
        MapRecord kept = saveMap("kept", 2000L);
        saveLine(doomed, 2);
        saveLine(kept, 1);

        MapsDAO.getInstance().deleteMap(MapsDAO.getInstance().getMap(doomed.getId()));

        assertNull(MapsDAO.getInstance().getMap(doomed.getId()));
        assertTrue(LineDAO.getInstance().getLines(doomed.getId()).isEmpty());
        assertEquals(0, PointDAO.getInstance().countTotal(doomed.getId()));
        // Expecting exactly one map relies on the test starting with no other maps stored.
        assertEquals(1, MapsDAO.getInstance().getMaps().size());
        assertEquals(1, PointDAO.getInstance().countTotal(kept.getId()));
    }
}
