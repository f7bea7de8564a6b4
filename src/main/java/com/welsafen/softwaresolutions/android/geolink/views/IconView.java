/*
 * Custom view that fills itself with one icon bitmap from IconsChocolateFactory, drawn at the
 * top-left corner and sized to the view's current width and height. Both setters store the new
 * type or color and call invalidate, so the next onDraw requests a bitmap that matches the new
 * state.
 */
package com.welsafen.softwaresolutions.android.geolink.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welsafen.softwaresolutions.android.geolink.utils.IconsChocolateFactory;

public class IconView extends View{
	Paint paint = new Paint();
	int color =  0xff444444; // dark gray
	IconsChocolateFactory.Type type = IconsChocolateFactory.Type.Normal;

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public IconsChocolateFactory.Type getType() {
		return type;
	}

	public void setType(IconsChocolateFactory.Type type) {
		this.type = type;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The bitmap is requested again on every draw at the current size, so it follows resizes.
		// The first argument is passed as null.
		Bitmap bmp = IconsChocolateFactory.getInstance(getContext()).getBitmap(null, type, color, w, h);
		Log.i("Geolink", "w:" + String.valueOf(w) + " h:" + String.valueOf(h) + " c:" + String.valueOf(color));
		canvas.drawBitmap(bmp, 0, 0, paint);
	}
	
	public void setColorForCode(int colorForCode, IconsChocolateFactory.Type type) {
		this.type = type;
		color = colorForCode;
		invalidate();
	}
	
}
