/*
 * Builds and caches marker icon bitmaps. getBitmap checks a cache keyed by type and color; on a
 * miss it calls createBitmap. createBitmap either scales a PNG asset, named by KMLIconFactory from
 * the character and type, to the requested size, or it draws a shadowed colored circle for the
 * line code types. One shared instance keeps the first Context it was given, and its Paint is
 * reused across calls and reset at the start of each createBitmap.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class IconsChocolateFactory {

    private static IconsChocolateFactory instance = null;
    private static Object sync = new Object();

    HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
    Paint paint = new Paint();
    RectF arc = new RectF();
    RectF outerArc = new RectF();
    Path innerArc = new Path();
    Path nikiiSign = new Path();
    private Context mContext;

    public enum Type {
        Location, Selected, Normal, NotSelected, SinglePoint, Start, MapInfo, End, KMLSinglePoint, KMLStart, KMLEnd, CurrentLocation, LineCode, LineCodeSelected, LineCodeMenu,
    };

    protected IconsChocolateFactory(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is kept; later calls get the same instance whatever context
     * they pass.
     */
    public static IconsChocolateFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (sync) {
                if (instance == null) {
                    instance = new IconsChocolateFactory(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns a {@link Bitmap} for the given Character, Type and color. Bitmaps
     * are cached by type and color, except for the KML point types.
     * 
     * @param c
     * @param type
     * @param color
     * @param width
     * @param height
     */
    public Bitmap getBitmap(Character c, IconsChocolateFactory.Type type, int color, int width, int height) {
        Bitmap result = null;
        // With type LineCode and color 255 the key is "LineCode_255". Character, width and height
        // are not part of the key, so a later call with the same type and color returns the first
        // bitmap even if its character or size differ. Entries are never removed.
        String key = type.toString() + "_" + String.valueOf(color);
        if (bitmaps.containsKey(key)) {
            result = bitmaps.get(key);
        } else {
            result = createBitmap(c, type, color, width, height);
            // The KML types are drawn again on every call. SinglePoint, Start and End are cached
            // under their own names, although createBitmap draws them from the same KML assets.
            if (type != Type.KMLSinglePoint && type != Type.KMLStart && type != Type.KMLEnd)
                bitmaps.put(key, result);
        }
        return result;
    }

    /**
     * Creates a {@link Bitmap} depending on the Character and Type, either from
     * an asset image or by drawing a colored circle.
     * 
     * @param c
     * @param type
     * @param color
     * @param width
     * @param height
     * @return
     */
    private Bitmap createBitmap(Character c, IconsChocolateFactory.Type type, int color, int width, int height) {
        Bitmap result;
        
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.TRANSPARENT);
        // Radii depend on width only. For width 40: radius 20, and maxRadius8 = 20*7/10 = 14, with
        // the circle centered at width/2, height/2.
        int radius = width / 2;
        int centerX = width / 2;
        int centerY = height / 2;
        int minRadius = radius * 1 / 10;
        int maxRadius = radius * 8 / 10;
        int maxRadius8 = radius * 7 / 10;
        paint.reset();
        arc = new RectF();
        outerArc = new RectF();
        innerArc = new Path();
        nikiiSign = new Path();
        if (type == Type.Normal || type == Type.Selected || type == Type.MapInfo) {
        }
        if (type == Type.Selected) {
        }
        if (type == Type.NotSelected) {
        }
        // Mapping SinglePoint, Start and End to their KML counterparts lets
        // KMLIconFactory.getIconPNG, which only matches the KML types and CurrentLocation, return
        // a file name.
        if (type == Type.SinglePoint || type == Type.KMLSinglePoint) {
            type = Type.KMLSinglePoint;
            putAssetsToBitmap(c, type, canvas);
        }

        if (type == Type.Start || type == Type.KMLStart) {
            type = Type.KMLStart;
            putAssetsToBitmap(c, type, canvas);
        }
        if (type == Type.End || type == Type.KMLEnd) {
            type = Type.KMLEnd;
            putAssetsToBitmap(c, type, canvas);
        }

        if (type == Type.CurrentLocation) {
            type = Type.CurrentLocation;
            putAssetsToBitmap(c, type, canvas);
        }
        
        // A shadow is drawn first. After reset the paint is black, and alpha 50 makes a faint oval
        // 2 pixels taller at the bottom; for width 40 it spans centerY-14 to centerY+16. setColor
        // then replaces that alpha with the color's own alpha before the circle is drawn on top.
        if (type == Type.LineCode) {
            paint.setAlpha(50);
            paint.setAntiAlias(true);
            RectF circleRect = new RectF();
            circleRect.left = centerX - maxRadius8;
            circleRect.right = centerX +  maxRadius8;
            circleRect.bottom = centerY + maxRadius8 + 2;
            circleRect.top = centerY - maxRadius8;
            canvas.drawOval(circleRect, paint);
            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, maxRadius8, paint);
        }
        if(type == Type.LineCodeSelected) {
        }
        // Drawn the same way as LineCode; the two types differ only in their cache keys.
        if(type == Type.LineCodeMenu) {
            paint.setAlpha(50);
            paint.setAntiAlias(true);
            RectF circleRect = new RectF();
            circleRect.left = centerX - maxRadius8;
            circleRect.right = centerX +  maxRadius8;
            circleRect.bottom = centerY + maxRadius8 + 2;
            circleRect.top = centerY - maxRadius8;
            canvas.drawOval(circleRect, paint);
            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, maxRadius8, paint);
        }
        // Types with no drawing branch, such as Normal or LineCodeSelected, come back as a fully
        // transparent bitmap.
        return result;
    }

    private void putAssetsToBitmap(Character character, Type type, Canvas canvas) {
        try {
            InputStream in = null;
            in = mContext.getAssets().open(KMLIconFactory.getInstance().getIconPNG(character, type));
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            Bitmap bit = BitmapFactory.decodeStream(in);
            in.close();
            Matrix m = new Matrix();
            // Stretches the asset over the whole canvas without keeping its aspect ratio. A 64x64
            // PNG drawn into a 32x32 bitmap is scaled by 0.5 on each axis.
            m.postScale((float) width / (float) bit.getWidth(), (float) height
                    / (float) bit.getHeight());
            canvas.drawBitmap(bit, m, paint);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
