/*
 * Presents the recorded codes of the shared recording model as a grid of filters and keeps the
 * model's selected codes in step with the user's taps. After the views are bound, init fetches the
 * model from the parent under this fragment's name, hands it to the grid adapter with this
 * fragment as click callback, and picks the title; the adapter then calls filterAdded or
 * filterRemoved, which edit the model directly.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.widget.GridView;
import android.widget.TextView;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.adapters.FiltersGridViewAdapter;
import com.welsafen.softwaresolutions.android.geolink.model.RecordingModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_filter)
public class FragmentFilter extends BaseFragment implements FiltersGridViewAdapter.OnItemClicked {

    public static final String NAME = "filterFragment";
    @ViewById(R.id.grid_view_filter)
    GridView mGridViewFilter;
    private RecordingModel mModel;
    private FiltersGridViewAdapter filtersAdapter;
    @ViewById(R.id.txt_filter_title)
    TextView mTxtFilterTitle;

    public FragmentFilter() {
        super(NAME, R.anim.translate_up_anim, R.anim.translate_down_anim);
    }

    public void setModel(RecordingModel model){
        mModel = model;
    }

    @AfterViews
    public void init() {
        mModel = (RecordingModel) getModel();

        filtersAdapter = new FiltersGridViewAdapter(getActivity(), mModel, this);
        mGridViewFilter.setAdapter(filtersAdapter);
        // An empty recorded-code list leaves nothing to filter, so the title shows a warning
        // instead of the usage guide.
        if (mModel.getRecordedCodes().size() < 1)   {
                mTxtFilterTitle.setText(getResources().getString(R.string.warning_no_recorded_data));
        } else {
            mTxtFilterTitle.setText(getResources().getString(R.string.filters_guide_label));
        }

        getView().setOnClickListener(null);
    }

    @Override
    public void filterAdded(Character code) {
        mModel.addToSelectedCodes(code);
    }

    @Override
    public void filterRemoved(Character code) {
        mModel.removeFromSelectedCodes(code);
    }
}
