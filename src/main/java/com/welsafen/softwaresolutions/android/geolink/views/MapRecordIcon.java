/*
 * Custom view that draws a 3x3 grid of equal circles to show which color codes a MapRecord
 * carries. Each of the first eight circles takes its own utility color when the record's color
 * codes contain the matching letter, and theme gray otherwise. The ninth circle is always gray.
 * One anti-aliased Paint is recolored before each circle.
 */
package com.welsafen.softwaresolutions.android.geolink.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;

public class MapRecordIcon extends View {

    /**
     * Shared by every circle. Its color must be set right before each drawCircle, because the
     * previous circle leaves its color behind.
     */
    Paint mPaint;
    private MapRecord mapRecord;
    private Context context;

    public MapRecordIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // Radius is the mean of width and height divided by 7, using integer division. For
        // example, at 70x70 the radius is 10 and the column centers are 10, 35 and 60. The outer
        // circles then touch the edges and there is a 5 px gap between neighbours. At 100x60 the
        // radius is 80/7 = 11.
        int rad = ((w + h) / 2) / 7;

        // Circles a to i are laid out in reading order. The rows sit at y = rad, h/2 and h-rad,
        // and the columns at x = rad, w/2 and w-rad.
        int ax = rad;
        int ay = rad;
        int bx = w / 2;
        int by = rad;
        int cx = w - rad;
        int cy = rad;

        int dx = rad;
        int dy = h / 2;
        int ex = w / 2;
        int ey = h / 2;
        int fx = w - rad;
        int fy = h / 2;

        int gx = rad;
        int gy = h - rad;
        int hx = w / 2;
        int hy = h - rad;
        int ix = w - rad;
        int iy = h - rad;

        // mapRecord has to be set before the first draw, because it is read here without a check.
        // When its color codes are null, the canvas is left blank.
        if (mapRecord.getColorCodes() != null) {
            // The letters map to cells in reading order: R red, Y yellow, O orange, B blue, V
            // purple, G green, P pink, W white.
            if (mapRecord.getColorCodes().contains("R")) {
                mPaint.setColor(getResources().getColor(R.color.utility_red));
            } else {
                mPaint.setColor(getResources().getColor(R.color.theme_gray));
            }
            canvas.drawCircle(ax, ay, rad, mPaint);

            //draw B circle
            if (mapRecord.getColorCodes().contains("Y")) {
                mPaint.setColor(getResources().getColor(R.color.utility_yellow));
            } else {
                mPaint.setColor(getResources().getColor(R.color.theme_gray));
            }
            canvas.drawCircle(bx, by, rad, mPaint);

            if (mapRecord.getColorCodes().contains("O")) {
                mPaint.setColor(getResources().getColor(R.color.utility_orange));
            } else {
                mPaint.setColor(getResources().getColor(R.color.theme_gray));
            }
            canvas.drawCircle(cx, cy, rad, mPaint);

            //draw D circle
            if (mapRecord.getColorCodes().contains("B")) {
                mPaint.setColor(getResources().getColor(R.color.utility_blue));
            } else {
                mPaint.setColor(getResources().getColor(R.color.theme_gray));
            }
            canvas.drawCircle(dx, dy, rad, mPaint);

            //draw E circle
            if (mapRecord.getColorCodes().contains("V")) {
                mPaint.setColor(getResources().getColor(R.color.utility_purple));
            } else {
                mPaint.setColor(getResources().getColor(R.color.theme_gray));
            }
            canvas.drawCircle(ex, ey, rad, mPaint);

            if (mapRecord.getColorCodes().contains("G")) {
                mPaint.setColor(getResources().getColor(R.color.utility_green));
            } else {
                mPaint.setColor(getResources().getColor(R.color.theme_gray));
            }
            canvas.drawCircle(fx, fy, rad, mPaint);

            if (mapRecord.getColorCodes().contains("P")) {
                mPaint.setColor(getResources().getColor(R.color.utility_pink));
            } else {
                mPaint.setColor(getResources().getColor(R.color.theme_gray));
            }
            canvas.drawCircle(gx, gy, rad, mPaint);

            if (mapRecord.getColorCodes().contains("W")) {
                mPaint.setColor(getResources().getColor(R.color.utility_white));
            } else {
                mPaint.setColor(getResources().getColor(R.color.theme_gray));
            }
            canvas.drawCircle(hx, hy, rad, mPaint);

            // The bottom-right cell has no code letter and is always drawn gray.
            mPaint.setColor(getResources().getColor(R.color.theme_gray));
            canvas.drawCircle(ix, iy, rad, mPaint);
        }
    }

    public MapRecord getMapRecord() {
        return mapRecord;
    }

    /**
     * No invalidate is called here, so a view already on screen keeps showing the old record until
     * something else redraws it.
     */
    public void setMapRecord(MapRecord mapRecord) {
        this.mapRecord = mapRecord;
    }
}
