/*
 * Shows every line code from the LineCodes singleton as a tinted grid cell and lets the user
 * toggle codes on and off as filters. Each cell's look comes from two lists taken from the
 * RecordingModel at construction: selected codes get a checked icon, codes that are only recorded
 * get a point icon, and all other codes get an empty icon. A click flips the code in the selected
 * list, reports the change through OnItemClicked and redraws the grid. Codes that were never
 * recorded cannot be selected.
 */
package com.welsafen.softwaresolutions.android.geolink.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.model.RecordingModel;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;

import java.util.ArrayList;

public class FiltersGridViewAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Used only to reach the layout inflater service in getView.
	 */
	private final Activity mContext;
	ArrayList<Character> mSelectedCodes;
	ArrayList<Character> mRecordedCodes;
	Character[] mCodes;
	private OnItemClicked listener;

	public interface OnItemClicked {
		public void filterAdded(Character code);

		public void filterRemoved(Character code);
	}

	public FiltersGridViewAdapter(Activity activity, RecordingModel model,
			OnItemClicked listener) {
		super();
		this.mContext = activity;
		mSelectedCodes = model.getSelectedCodes();
		mRecordedCodes = model.getRecordedCodes();
		mCodes = LineCodes.getInstance().getCodes();
		this.listener = listener;
	}

	/**
	 * One holder is built per inflated cell, and its code is rebound on every getView call, so the
	 * one click listener set at inflation always reads the code the cell currently shows.
	 */
	private static class Holder {
		ImageView imageView;
		Character code;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder;
		if (null == view) {
			LayoutInflater infalter = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = infalter.inflate(R.layout.grid_filter_item, null, false);
			holder = new Holder();
			holder.imageView = (ImageView) view
					.findViewById(R.id.img_filter_gridview);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setOnClickListener(this);
			view.setTag(holder);

		} else {
			holder = (Holder) view.getTag();
		}

		holder.code = mCodes[position];
		if (mSelectedCodes.contains(holder.code)) {
			holder.imageView
					.setBackgroundResource(R.drawable.filter_checked_blanck);
			// mutate gives this view its own drawable state, so the color filter below does not
			// tint other views that load the same resource.
			holder.imageView.getBackground().mutate();
			holder.imageView
					.getBackground()
					.setColorFilter(
							LineCodes.getInstance().getColorForCode(
									holder.code), PorterDuff.Mode.MULTIPLY);
		} else if (mRecordedCodes.contains(holder.code)) {
			holder.imageView.setBackgroundResource(R.drawable.point_blanck);

			holder.imageView.getBackground().mutate();
			holder.imageView
					.getBackground()
					.setColorFilter(
							LineCodes.getInstance().getColorForCode(
									holder.code), PorterDuff.Mode.MULTIPLY);

		} else {
			holder.imageView
					.setBackgroundResource(R.drawable.filter_empty_blanck);

			holder.imageView.getBackground().mutate();
			holder.imageView
					.getBackground()
					.setColorFilter(
							LineCodes.getInstance().getColorForCode(
									holder.code), PorterDuff.Mode.MULTIPLY);

		}

		return view;
	}

	@Override
	public int getCount() {
		return LineCodes.getInstance().getCodes().length;
	}

	@Override
	public Object getItem(int position) {
		return LineCodes.getInstance().getCodes()[position];
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public void onClick(View v) {
		Holder h = (Holder) v.getTag();

		// A selected code is deselected, and a recorded code that is not selected is selected. A
		// code in neither list is ignored, with no callback and no redraw. The list the model
		// returned is changed before the listener is told.
		if (mSelectedCodes.contains(h.code)) {
			mSelectedCodes.remove(h.code);
			listener.filterRemoved(h.code);
			notifyDataSetChanged();
		} else if (mRecordedCodes.contains(h.code)) {
			mSelectedCodes.add(h.code);
			listener.filterAdded(h.code);
			notifyDataSetChanged();
		}
	}

}
