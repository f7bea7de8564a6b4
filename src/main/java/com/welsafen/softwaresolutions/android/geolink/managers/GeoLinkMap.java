/*
 * Builds a square static map bitmap centered on the bounding box of a list of coordinates, and
 * converts coordinates to pixel positions on that bitmap. The constructor takes the center from
 * the min and max latitude and longitude. init then derives meters per degree of longitude and
 * meters per pixel from the chosen zoom level, and downloads the image over an instrumented URL
 * connection. getZoomLevel recomputes the level from the bounds on each call, so the URL, toString
 * and the pixel scale agree while pathLogs is unchanged. The pixel conversions read the bitmap
 * size, so they work only after init has set an image.
 */
package com.welsafen.softwaresolutions.android.geolink.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.welsafen.softwaresolutions.android.geolink.activities.R;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Provides a static map image covering
 * the Geo Link path logs
 */

public class GeoLinkMap {
    /**
     * Edge length in pixels for both the requested map and the scaled fallback image.
     */
    public static final int SIZE = 1280;
    /**
     * Meters per degree of latitude, and the base that init scales by the cosine of the center
     * latitude to get meters per degree of longitude.
     */
    private double metersPerDegree = 111325;
    private double metersPerDegreeLon;        // meters per degree longitude
    /**
     * Meters per pixel for zoom indexes 0 to 19, each about half the previous; every use
     * multiplies an entry by the cosine of the center latitude.
     */
    private double[] zoomResolutions = {78271.52, 39135.76, 19567.88, 9783.94, 4891.97, 2445.98, 1222.99, 611.5, 305.75, 152.87, 76.44, 38.22, 19.11, 9.55, 4.78,
            2.39, 1.19, 0.6, 0.30, 0.14};
    private int width = SIZE;                                    // map image width
    private int height = SIZE;                                    // map image height
    private double metersPerPixel;                                // resolution at the current zoom level
    /**
     * Starts at 20, the array length, and findMaxZoomLevel replaces it during init after the zoom
     * level has already been chosen.
     */
    private int maxZoomLevel = zoomResolutions.length;            // maximum zoom level
    // maximum zoom level is determined from the zoom level array
    private double centerLat, centerLon;
    private List<LatLng> pathLogs;
    private Bitmap bitmapImage;

    private Context context;
    /**
     * Set by init: true when the download returned without an exception, false when the fallback
     * path ran.
     */
    private boolean requestSucceeded;

    /**
     * @param pathLogs      path logs
     * @param fallbackImage if request fails. If true, returns the fallback error image
     *                      if false, throws an exception
     * @param context       context used to load the fallback image
     * @throws IOException If the request fails and fallbackImage is false, throws exception
     */
    public GeoLinkMap(List<LatLng> pathLogs, boolean fallbackImage, Context context) throws IOException {
        this.pathLogs = pathLogs;
        // Midpoint of the latitude range; with an empty list the bounds stay at their integer
        // start values.
        this.centerLat = getMaxLat() - ((getMaxLat() - getMinLat()) / 2);
        this.centerLon = getMaxLon() - ((getMaxLon() - getMinLon()) / 2);
        this.context = context;
        // Runs last because every scale factor in init depends on the center.
        init(fallbackImage);
    }

    /**
     * Determine the maximum zoom level for streetmap downloads
     */
    private void findMaxZoomLevel() {
        // The first pass, z = 20, already passes isValidZoomLevel because it is not above the
        // array length, so maxZoomLevel ends as 21.
        for (int z = zoomResolutions.length; z > 0; z--) {
            try {
                if (isValidZoomLevel(z)) {
                    maxZoomLevel = z + 1;
                    return;
                }
            } catch (Exception e) {
                //this is a valid exception, do nothing
            }
        }
    }

    private int toPixelX(double lon) {
        double d = (lon - getCenterLon());
        // Turns the degree offset into meters and then into pixels at the current scale; the int
        // cast truncates toward zero.
        d = d * (metersPerDegreeLon / metersPerPixel);
        int n = (int) d;
        // Shifts by half the image width, so the center longitude lands at x = 640 on a 1280
        // image.
        n = n + bitmapImage.getWidth() / 2;
        return n;
    }

    public Bitmap getBitmapImage() {
        return this.bitmapImage;
    }

    public double getCenterLat() {
        return this.centerLat;
    }

    public double getCenterLon() {
        return this.centerLon;
    }

    public int getDefaultZoomLevel() {
        // The latitude span in meters goes with height below, and the longitude span goes with
        // width.
        double metersWidth = this.metersPerDegree * (getMaxLat() - getMinLat());
        double metersHeight = this.metersPerDegreeLon * (getMaxLon() - getMinLon());
        double rYVal = metersWidth / this.height;  // meters per pixel in latitude
        double rXVal = metersHeight / this.width; // meters per pixel in longitude

        int res = 1;
        // Walks from the finest resolution to the coarsest. Since maxZoomLevel is at least 20, it
        // stops at the first level whose scaled pixel size exceeds both needed values. Example: a
        // 0.01 degree span at the equator needs about 0.87 m/px; levels 19 to 17 are too fine, so
        // 16 (1.19) is returned. If no level matches, 1 is returned.
        for (int i = zoomResolutions.length - 1; i >= 0; i--) {
            if ((rXVal < (Math.cos(this.centerLat * 0.017453292519943295d) * zoomResolutions[i])) &&
                    (rYVal < (Math.cos(this.centerLat * 0.017453292519943295d) * zoomResolutions[i]))) {
                res = i;
                if (i <= getMaxZoomLevel()) break;
            }
        }
        return (res);
    }

    public double getMaxLat() {
        // Because the search starts from Integer.MIN_VALUE, an empty list returns that value; the
        // min getters likewise return Integer.MAX_VALUE.
        double maxLat = Integer.MIN_VALUE;

        for (int i = 0; i < getPathLogs().size(); i++) {
            if (maxLat < getPathLogs().get(i).latitude) {
                maxLat = getPathLogs().get(i).latitude;
            }
        }
        return maxLat;
    }

    public double getMaxLon() {
        double maxLon = Integer.MIN_VALUE;

        for (int i = 0; i < getPathLogs().size(); i++) {
            if (maxLon < getPathLogs().get(i).longitude) {
                maxLon = getPathLogs().get(i).longitude;
            }
        }
        return maxLon;
    }

    public int getMaxZoomLevel() {
        return this.maxZoomLevel;
    }

    public double getMinLat() {
        double minLat = Integer.MAX_VALUE;

        for (int i = 0; i < getPathLogs().size(); i++) {
            if (minLat > getPathLogs().get(i).latitude) {
                minLat = getPathLogs().get(i).latitude;
            }
        }
        return minLat;
    }

    public double getMinLon() {
        double minLon = Integer.MAX_VALUE;

        for (int i = 0; i < getPathLogs().size(); i++) {
            if (minLon > getPathLogs().get(i).longitude) {
                minLon = getPathLogs().get(i).longitude;
            }
        }
        return minLon;
    }

    public List<LatLng> getPathLogs() {
        return this.pathLogs;
    }

    /**
     * Takes a longitude value and returns its x pixel on the current bitmap.
     */
    public int getPixelXForLogIndex(double lon) {
        return toPixelX(lon);
    }

    public int getPixelYForLogIndex(double lat) {
        return toPixelY(lat);
    }

    public int getZoomLevel() {
        return getDefaultZoomLevel();
    }

    public void init(boolean fallbackImage) throws IOException {
        // determine the resolution of the current map zoom level
        metersPerDegreeLon = this.metersPerDegree * Math.cos(this.centerLat * 0.017453292519943295d);
        metersPerPixel = zoomResolutions[this.getZoomLevel()] * Math.cos(this.centerLat * 0.017453292519943295d);
        findMaxZoomLevel();
        Bitmap bitmap;
        try {
            bitmap = downloadStaticMap(width, height);
            requestSucceeded = true;
        } catch (Exception e) {
            requestSucceeded = false;

            if (!fallbackImage) {
                // Precise rethrow: only an IOException or an unchecked exception can reach here,
                // which matches the throws clause.
                throw e;
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_map_not_loaded);

            // Scaled to width by height so the pixel conversions use the same center and size as a
            // downloaded map.
            bitmap = Bitmap.createScaledBitmap(bitmap, this.width, this.height, true);
        }
        setBitmapImage(bitmap);
    }

    public boolean isStaticMapsRequestSucceeded() {
        return requestSucceeded;
    }

    public void setBitmapImage(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
    }

    @Override
    public String toString() {
        // Formats as latitude;longitude;zoom, recomputing the zoom from the current path logs.
        return "" + getCenterLat() + ";" + getCenterLon() + ";" + getZoomLevel();
    }

    private int toPixelY(double lat) {
        // Center minus latitude, so points north of center get a smaller y. Example: at zoom 16 on
        // the equator (1.19 m/px), 0.001 degree north gives -93, plus 640, so y = 547.
        double d = this.centerLat - lat;
        d = d * (this.metersPerDegree / this.metersPerPixel);

        return (int) d + this.bitmapImage.getHeight() / 2;
    }

    private boolean isValidZoomLevel(int zoomLevel) {
        // Accepts every level up to and including the array length.
        if (zoomLevel > this.zoomResolutions.length) {
            return false;
        } else {
            return true;
        }
    }

    private Bitmap downloadStaticMap(int imgWidth, int imgHeight) throws IOException {

        LatLng latLng = new LatLng(getCenterLat(), getCenterLon());

        // Height is passed before width; both are 1280 here.
        String url_map = UrlBuilderManager.buildStringUrl(latLng, getZoomLevel(), imgHeight, imgWidth);

        URL url = new URL(url_map);

        // Wraps the connection with Firebase Performance Monitoring so the request is recorded.
        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

        // decodeStream returns null rather than throwing when the data cannot be decoded; that
        // result is stored as is, with requestSucceeded true.
        return BitmapFactory.decodeStream(connection.getInputStream());
    }

}
