/*
 * Lists the given line codes as rows with a name and a colored dot, and highlights at most one
 * code as the current selection. A tap reports the code through OnItemClicked and then makes it
 * the current selection, which redraws every row. setCurrentSelected does the same redraw when the
 * selection is changed from outside.
 */
package com.welsafen.softwaresolutions.android.geolink.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;

public class LineCodesAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	Character[] codes;
	/**
	 * Compared with equals in getView, so a null value highlights no row.
	 */
	Character currentSelected;
	private OnItemClicked listener;

	public interface OnItemClicked {
		public void itemSelected(Character item);
	}

	public LineCodesAdapter(Context context, Character selectedItem,
			Character[] codes, OnItemClicked listener) {
		super();
		this.context = context;
		this.codes = codes;
		this.currentSelected = selectedItem;
		this.listener = listener;
	}

	public void setCurrentSelected(Character code) {
		currentSelected = code;
		notifyDataSetChanged();
	}

	private static class Holder {
		TextView txtCode;
		ImageView imgDotColor;
		Character code;
	}

	/**
	 * The suppressed warning covers getDrawable, setBackgroundDrawable and getColor, which are
	 * called without a theme argument.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder;
		if (null == view) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_line_codes, parent, false);
			holder = new Holder();
			holder.txtCode = (TextView) view
					.findViewById(R.id.txt_name);
			holder.imgDotColor = (ImageView) view
					.findViewById(R.id.view_icon);
			view.setOnClickListener(this);
			view.setTag(holder);

		} else {
			holder = (Holder) view.getTag();
		}
		Character currentCode = codes[position];
		holder.code = currentCode;

		// The selected row gets a rounded background multiplied by the code's color, and its label
		// and dot get the selected text color. Other rows get the selector background, gray text
		// and a dot multiplied by the code's color. Both branches set the background, text color
		// and dot filter, so a recycled row never keeps the previous row's styling.
		if (currentCode.equals(currentSelected)) {
			Drawable backDrawable = context.getResources().getDrawable(
					R.drawable.background_white_rounded_corners);
			backDrawable
					.setColorFilter(LineCodes.getInstance().getColorForCode(
							currentCode), PorterDuff.Mode.MULTIPLY);
			view.setBackgroundDrawable(backDrawable);
			holder.txtCode.setTextColor(LineCodes.getInstance()
					.getTextColorSelected(currentCode));
			holder.imgDotColor.setColorFilter(LineCodes.getInstance()
					.getTextColorSelected(currentCode));
		} else {

			holder.imgDotColor.setColorFilter(LineCodes.getInstance()
					.getColorForCode(currentCode), PorterDuff.Mode.MULTIPLY);
			view.setBackgroundResource(R.drawable.btn_type_selector);
			holder.txtCode
					.setTextColor(context.getResources().getColor(
							R.color.font_color_gray));
		}

		holder.txtCode.setText(LineCodes.getInstance().getValueForCode(
				currentCode));

		return view;
	}

	@Override
	public int getCount() {

		return codes.length;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public void onClick(View v) {
		// The listener sees the new code before the adapter highlights it.
		Holder h = (Holder) v.getTag();
		listener.itemSelected(h.code);
		this.setCurrentSelected(h.code);
	}

}
