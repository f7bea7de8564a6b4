/*
 * Feeds locator text through SeekTekStreamParser from an in-memory stream and checks what reaches
 * the delegate and the shared LocatorData singleton. A GPGGA line updates the singleton's position
 * without a delegate call, SEEKT lines deliver a payload, and the end of the stream delivers a
 * null payload followed by a socket-closed callback. The last test reads the GPX track through
 * GpxParser and waits on its listener.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.welsafen.softwaresolutions.android.geolink.utils.GpxParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The locator's line format as SeekTekStreamParser reads it from a real locator's stream, and the
 * GPX track reader.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorParserTest {

    /**
     * A well-formed NMEA GGA sentence, shared with LocatorServiceTest.
     */
    static final String GPGGA = "$GPGGA,161229.487,3723.2475,N,12158.3416,W,1,08,1.1,399.7,M,-2.1,M,,*64";

    /**
     * Each payload the parser delivers, in order, including the null sent at stream end.
     */
    private final List<LocatorData> received = new ArrayList<LocatorData>();
    /**
     * Times the socket-closed callback fired.
     */
    private int socketClosed;

    private void stream(String... lines) throws Exception {
        SeekTekStreamParser parser = new SeekTekStreamParser(new LocatorDataDelegate() {
            @Override
            public void didReceiveLocatorData(LocatorData locatorData) {
                received.add(locatorData);
            }

            @Override
            public void didReceiveBTSocketClosed() {
                socketClosed++;
            }
        });
        // Lines are joined and ended with CRLF so the last line is terminated like the others; the
        // assertions run right after this returns, so they rely on parsing being finished by then.
        String text = String.join("\r\n", lines) + "\r\n";
        parser.startParsingStreamTimer(false, new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
    }

    @Test
    public void gpggaLineGivesTheLocatorFixAndTheStreamEndClosesTheSocket() throws Exception {
        stream(GPGGA);

        LocatorData data = LocatorData.getInstance();
        Location fix = data.getLocation(false);
        // 37 + 23.2475/60 = 37.387458 and -(121 + 58.3416/60) = -121.97236: the
        // degrees-and-minutes fields read as decimal degrees, negative for W.
        assertEquals(37.387458, fix.getLatitude(), 1e-5);
        assertEquals(-121.97236, fix.getLongitude(), 1e-5);
        assertEquals(1f, fix.getAccuracy(), 0f);
        assertEquals(LocatorData.GPS_LOCATOR, fix.getProvider());
        // Only the end of the stream is reported: a null payload, then the closed socket.
        assertEquals(1, received.size());
        assertNull(received.get(0));
        assertEquals(1, socketClosed);
    }

    @Test
    public void sigLineSetsSignalAndDepthWithAveragesWinning() throws Exception {
        // Both BMAG 800 and AV_BMAG 820 are sent; the expected 820 shows the averaged value is the
        // one kept.
        stream("$SEEKT,SIG,1,DOC,33000,BMAG,800,AV_BMAG,820,TEL,31,DEPCM,152,DEPIN,60,*00");

        LocatorData data = received.get(0);
        assertNotNull(data);
        assertEquals(33000, data.getFrequencyHz());
        assertEquals(820, data.getBottomSignalStrength());
        assertEquals(31, data.getTopElevationAngle());
        // DEPCM 152 gives 1.52, and DEPIN 60 gives 5, that is 60 / 12 in feet.
        assertEquals(1.52f, data.getDepth(false), 0f);
        assertEquals(5f, data.getDepth(true), 0f);
    }

    @Test
    public void malformedLinesClearTheFixOrChangeNothing() throws Exception {
        stream(GPGGA, "$SEEKT,SIG,1,DEPCM,90,*00", "$SEEKT,SIG*20", "$SEEKT,LCD,DEPCM,", "noise");
        LocatorData data = LocatorData.getInstance();
        // The good GPGGA line keeps the position valid despite the lines that follow it.
        assertTrue(data.isLocationValid());
        // The bare SIG and LCD lines still count as locator data but keep the last values.
        assertEquals(4, received.size());
        // Four payloads are the three SEEKT lines plus the null at stream end, with none from
        // GPGGA or noise; depth 0.9 comes from DEPCM 90 and the later SIG and LCD lines leave it
        // unchanged.
        assertEquals(0.9f, data.getDepth(false), 0f);

        // A GGA line cut short clears the position the first stream set.
        stream("$GPGGA,161229.487,garbage");
        assertFalse(data.isLocationValid());
    }

    @Test
    public void gpxTrackKeepsItsPointsAfterTheWaypoint() throws Exception {
        final List<List<Location>> done = new ArrayList<List<Location>>();
        new GpxParser(RuntimeEnvironment.getApplication(), new GpxParser.GpxParserListener() {
            @Override
            public void onGpxParserDone(List<Location> routePoints) {
                done.add(routePoints);
            }
        }).execute();
        // The listener is called once with the route; waitFor polls until that call has happened.
        LocatorPanelTest.waitFor(() -> !done.isEmpty());
        assertEquals(6, done.get(0).size());
        assertEquals(41.50021, done.get(0).get(0).getLatitude(), 1e-9);
    }
}
