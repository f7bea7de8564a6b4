/*
 * RelativeLayout that infers the soft keyboard showing or hiding from height changes between
 * measure passes and reports them to registered listeners. On each onMeasure the proposed height
 * is compared with the last measured height. A shrink larger than a dimension resource counts as
 * shown, and a growth that large counts as hidden.
 */
package com.welsafen.softwaresolutions.android.geolink.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.welsafen.softwaresolutions.android.geolink.activities.R;

import java.util.ArrayList;

public class KeyboardResponsiveRelativeLayout extends RelativeLayout {

	public static final String TAG = KeyboardResponsiveRelativeLayout.class.getSimpleName();

	private ArrayList<OnSoftKeyboardListener> listeners = new ArrayList<OnSoftKeyboardListener>();

	public KeyboardResponsiveRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardResponsiveRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		// Still the previous pass's height, because super.onMeasure runs after the comparison. It
		// is 0 on the first pass, so that pass can report hidden. With a 100 px threshold, a
		// change from 1800 to 1000 reports shown(1800, 1000).
		int actualHeight = getMeasuredHeight();
		float threshhold = getResources().getDimension(
				R.dimen.dimen_to_detect_keyboard);
		
		if (Math.abs(actualHeight - proposedHeight) > threshhold) {
			if (actualHeight > proposedHeight) {
				notifyKeyboardShown(actualHeight, proposedHeight);
			} else {
				notifyKeyboardHidden(actualHeight, proposedHeight);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public final void addOnSoftKeyboardListener(
			OnSoftKeyboardListener onSoftKeyboardListener) {
		// Duplicates are kept and notified twice; remove drops only the first occurrence.
		listeners.add(onSoftKeyboardListener);
	}

	public final void removeOnSoftKeyboardListener(
			OnSoftKeyboardListener onSoftKeyboardListener) {
		listeners.remove(onSoftKeyboardListener);
	}

	private void notifyKeyboardShown(int oldSize, int newSize) {
		Log.e(TAG, "notifyKeyboardShown: ");
		for (OnSoftKeyboardListener l : listeners) {
			l.onShown(oldSize, newSize);
		}
	}

	private void notifyKeyboardHidden(int oldSize, int newSize) {
		Log.e(TAG, "notifyKeyboardHidden: ");
		for (OnSoftKeyboardListener l : listeners) {
			l.onHidden(oldSize, newSize);
		}
	}

	public interface OnSoftKeyboardListener {
		public void onShown(int oldSize, int newSize);

		public void onHidden(int oldSize, int newSize);
	}
}
