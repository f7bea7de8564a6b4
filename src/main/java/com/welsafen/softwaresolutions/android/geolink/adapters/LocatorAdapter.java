/*
 * Adapts a list of Locator entities to rows that show each locator's name. A row also shows a
 * check mark when its locator is the one the ILocatorService currently holds and that locator is
 * connected. Row clicks go to the listener passed in, and each row's plain tag is the Locator it
 * shows, so that listener can read the clicked locator from the view.
 */
package com.welsafen.softwaresolutions.android.geolink.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.entities.Locator;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorService;

import java.util.List;

public class LocatorAdapter extends ArrayAdapter<Locator> {

    List<Locator> mLocators;

    View.OnClickListener mOnClickListener;
    ILocatorService mLocatorService;

    private static class Holder {
        TextView mTxtName;
        ImageView mImgCheckedItem;

    }

    public LocatorAdapter(Context context, List<Locator> objects, ILocatorService locatorService,
                          View.OnClickListener onClickListener) {
        super(context, 0, objects);
        this.mLocators = objects;
        this.mOnClickListener = onClickListener;
        this.mLocatorService = locatorService;
    }

    /**
     * Linear search by address that skips entries with a null address. A null argument never
     * matches, because equals is called on the entry's address.
     */
    public boolean contains(String locatorAddress) {
        for (Locator loc : mLocators) {
            if (loc.getAddress() == null) {
                continue;
            }
            if (loc.getAddress().equals(locatorAddress)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Holder h;

        if (v == null) {
            // new view created
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.locator_item, null);

            h = new Holder();
            h.mTxtName = (TextView) v.findViewById(R.id.txt_name);
            h.mImgCheckedItem = (ImageView) v.findViewById(R.id.img_checked_item);

            v.setOnClickListener(mOnClickListener);

            // The holder is stored under a keyed tag because the plain tag is overwritten with the
            // Locator at the end of getView.
            v.setTag(R.id.list_locators, h);

        } else {

            h = (Holder) v.getTag(R.id.list_locators);

        }

        final Locator current = mLocators.get(position);

        h.mTxtName.setText(current.getName());
        h.mTxtName.setTag(position);

        // Names are compared rather than objects, so a service locator whose name matches the
        // row's name counts as this row. It must also report itself connected before the check
        // mark shows.
        if (mLocatorService.getLocator() != null) {
            if (mLocatorService.getLocator().getName().equals(mLocators.get(position).getName())
                    && mLocatorService.getLocator().isConnected()) {
                h.mImgCheckedItem.setVisibility(View.VISIBLE);
            } else {
                h.mImgCheckedItem.setVisibility(View.INVISIBLE);
            }
        } else {
            h.mImgCheckedItem.setVisibility(View.INVISIBLE);
        }

        v.setTag(current);

        return v;
    }
}
