/*
 * Shows recorded LineRecord entries as log rows with a title, a description, a recording time and
 * a symbol tinted by the record's line code. Clicking a row first clicks its show-on-map button
 * and then hands the row's LineRecord to the ItemClicked listener. Rows are recycled through a
 * Holder kept in the view tag. For a non-null record, getView rewrites every shown field, so
 * nothing carries over from the previous row.
 */
package com.welsafen.softwaresolutions.android.geolink.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;

import java.util.ArrayList;
import java.util.List;

public class LogsAdapter extends ArrayAdapter<LineRecord> implements
		View.OnClickListener {
	private static LogsAdapter instance = null;
	Context mContext;
	ArrayList<LineRecord> lines;
	boolean recording;
	ItemClicked listener;

	public interface ItemClicked {
		public void onItemClicked(LineRecord line);
	}

	public LogsAdapter(Context context, List<LineRecord> objects,
			boolean recording, ItemClicked listener) {
		super(context, 0, objects);
		// The list is cast to ArrayList, so callers must pass an ArrayList; any other List type
		// fails here with a ClassCastException.
		this.lines = (ArrayList<LineRecord>) objects;
		mContext = context;
		this.recording = recording;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		Holder holder;
		if (view == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.log_item, null);
			view.setOnClickListener(this);

			holder = new Holder();
			holder.txtTitle = (TextView) view.findViewById(R.id.txt_log_title);
			holder.txtDescription = (TextView) view
					.findViewById(R.id.txt_log_description);
			holder.txtRecordedTime = (TextView) view
					.findViewById(R.id.txt_log_recorded_time);
			holder.viewImage = (ImageView) view.findViewById(R.id.img_line_type);
			holder.btnShowOnMap = (Button) view
					.findViewById(R.id.btn_show_on_map);

			view.setTag(holder);

		} else {
			holder = (Holder) view.getTag();
		}

		String lineType = "";
		String number = "";
		LineRecord currentLine = null;
		currentLine = lines.get(position);
		if (currentLine != null) {

			// The first point decides the kind. A TYPE_SINGLE_POINT first point makes the record a
			// point, any other type makes it a line, and a record with no points counts as a line.
			// The chosen word is compared again below to pick the icon.
			if (currentLine.getPoints().iterator().hasNext()) {
				if (currentLine.getPoints().iterator().next().getType() != PointRecord.TYPE_SINGLE_POINT) {
					lineType = getContext().getResources().getString(
							R.string.line);
				} else {
					lineType = getContext().getResources().getString(
							R.string.point);
				}
			} else {
				lineType = getContext().getResources().getString(R.string.line);

			}

			holder.line = currentLine;
			// An empty label falls back to the localized kind word. number stays empty, so the
			// title is just that word.
			if (currentLine.getLabel().equals("")) {
				holder.txtTitle.setText(lineType + number);
			} else {
				holder.txtTitle.setText(currentLine.getLabel());
			}

			// Empty notes fall back to the text LineCodes gives for the record's code.
			if (currentLine.getNotes().equals("")) {
				holder.txtDescription.setText(LineCodes.getInstance()
						.getValueForCode(currentLine.getCode()));
			} else {
				holder.txtDescription.setText(currentLine.getNotes());
			}

			// Date and time follow the user's locale and time settings and are joined with two
			// localized string resources into one line.
			String timeString = DateFormat
					.getTimeFormat(mContext).format(currentLine.getCreatedDate());
			String dateString = DateFormat
					.getDateFormat(mContext).format(currentLine.getCreatedDate());

			holder.txtRecordedTime.setText(mContext.getResources().getString(
					R.string.string_recorded_on)
					+ dateString
					+ mContext.getResources().getString(R.string.string_at) + timeString);

			// The kind is recovered by comparing with the localized point string, so point records
			// show the point symbol and all others show the line symbol.
			if (lineType.equals(getContext().getResources().getString(
					R.string.point))) {
				holder.viewImage.setBackgroundResource(R.drawable.point_blanck);
			} else {
				holder.viewImage
						.setBackgroundResource(R.drawable.line_symbol_blanck);
			}

			holder.viewImage.getBackground().mutate();
			holder.viewImage.getBackground().setColorFilter(
					LineCodes.getInstance().getColorForCode(
							currentLine.getCode()),
					PorterDuff.Mode.MULTIPLY);
			return view;
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the Holder set at inflation, whose line was rebound in the latest getView
		// for this row.
		Holder current = (Holder) v.getTag();
		current.btnShowOnMap.performClick();
		listener.onItemClicked(current.line);
	}

	private static class Holder {
		TextView txtTitle;
		TextView txtDescription;
		TextView txtRecordedTime;
		ImageView viewImage;
		Button btnShowOnMap;
		LineRecord line;
	}
}
