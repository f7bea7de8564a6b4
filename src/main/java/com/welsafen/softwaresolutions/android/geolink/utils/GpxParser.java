/*
 * Parses the raw tradeshow_demo GPX resource on a background thread and delivers its track points
 * to a listener. doInBackground walks the XML with a pull parser and turns each trkpt element into
 * a Location. onPostExecute then passes the collected list to GpxParserListener. Any exception
 * ends parsing without a report, and the points gathered so far are kept.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.welsafen.softwaresolutions.android.geolink.activities.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GpxParser extends AsyncTask<Void, Void, Void> {

    GpxParserListener mListener;
    Context mContext;
    
    /**
     * Filled on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns, so no locking is needed.
     */
    List<Location> mRoutePoints = new ArrayList<Location>();
    int numberRoutePoints;

    public GpxParser(Context context, GpxParserListener listener) {
        mListener = listener;
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        try {

            XmlPullParserFactory parserCreator = XmlPullParserFactory
                    .newInstance();
            XmlPullParser parser = parserCreator.newPullParser();

            InputStream input = mContext.getResources().openRawResource(R.raw.tradeshow_demo);
            // With a null encoding, the parser detects the encoding from the XML document.
            parser.setInput(input, null);

            int parserEvent = parser.getEventType();

            int pointCounter = -1;
            int wptCounter = -1;

            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    // numpoints is stored but never used to size or check the list. A missing or
                    // non-numeric numpoints or numwpts value throws and stops the whole parse.
                    if (tag.compareTo("number") == 0) {
                        numberRoutePoints = Integer.parseInt(parser.getAttributeValue(null, "numpoints"));
                        Integer.parseInt(parser.getAttributeValue(null, "numwpts"));
                    }
                    if (tag.compareTo("trkpt") == 0) {
                        pointCounter++;
                        double lat = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                        double lon = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                        
                        // Each trkpt becomes a Location with provider "gps" and only latitude and
                        // longitude set, added in document order.
                        Location temp = new Location("gps");
                        temp.setLatitude(lat);
                        temp.setLongitude(lon);
                        
                        mRoutePoints.add(temp);
                    }else if (tag.compareTo("wpt") == 0) {
                        wptCounter++;
                        double latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                        double longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                        String description = parser.getAttributeValue(null, "description");
                       
                    }
                    break;
                }
                parserEvent = parser.next();
            }
            input.close();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread. After a parse error the listener still gets the points read up to
        // that point, which may be none.
        mListener.onGpxParserDone(mRoutePoints);
        super.onPostExecute(result);
    }

    public interface GpxParserListener {
        public void onGpxParserDone(List<Location> routePoints);
    }
}
