/*
 * Lists the line records of the model's current map and reports a tapped record back to the
 * parent. init copies the lines into a new list for the adapter, adds a blank footer, and
 * registers this fragment as the adapter's click callback; a tap stores the record in the model as
 * the selected one, sets the status to RECORD_SELECTED and closes the fragment, so the parent's
 * stop callbacks receive that status.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.adapters.LogsAdapter;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.model.RecordingModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment for displaying record of line.
 */
@EFragment(R.layout.fragment_logs)
public class FragmentLogs extends BaseFragment implements LogsAdapter.ItemClicked {

	public static final String NAME = "logsFragment";
	public static final int RECORD_SELECTED = 1;

	LogsAdapter mLogsAdapter;
	@ViewById(R.id.list_logs)
	ListView mListLogs;
	@ViewById(R.id.txt_no_logs)
	TextView mTxtLogs;

	RecordingModel mModel;

	public FragmentLogs() {
		super(NAME, R.anim.translate_up_anim, R.anim.translate_down_anim);
	}
	

	
	@AfterViews
	public void init() {
		mModel = (RecordingModel) getModel();
		// Shown in place of the list while the adapter holds no records.
		mListLogs.setEmptyView(mTxtLogs);
		
		List<LineRecord> records = new ArrayList<LineRecord>();
		records.addAll(mModel.getCurrentMap().getLines());


        // the section below will add empty space to the list of records.
        // the space ensures that you can scroll record list and see it all until end.
        View footerView = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dashboard_height));
        footerView.setLayoutParams(params);
        mListLogs.addFooterView(footerView);

		mLogsAdapter = new LogsAdapter(getActivity(), records, false, this);
		mListLogs.setAdapter(mLogsAdapter);
		// Registering even a null click listener makes the root view clickable, so taps on empty
		// areas stop here instead of reaching views behind this panel.
		getView().setOnClickListener(null);
	}

	@Override
	public void onItemClicked(LineRecord line) {
		mModel.setSelectedRecord(line);
        setStatus(RECORD_SELECTED);
        if (line.getPoints().size() > 1){
        }
        stop();
	}
}
