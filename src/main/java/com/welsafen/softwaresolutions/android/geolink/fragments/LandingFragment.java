package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.view.View;
import android.widget.ListView;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.adapters.UploadListKMZAdapter;
import com.welsafen.softwaresolutions.android.geolink.analytics.Analytics;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.model.LandingModel;
import com.welsafen.softwaresolutions.android.geolink.utils.KMZUploader;
import com.welsafen.softwaresolutions.android.geolink.utils.KMZUploader.KMZTaskInfo;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The landing screen: the list of recorded maps over the map, and a control for a new map. It
 * ends through BaseFragment's setStatus/stop, so the parent's onStopped gets ACTION_OPEN_MAP with
 * the chosen map set as the model's selected map, or ACTION_NEW_MAP.
 */
@EFragment(R.layout.fragment_landing)
public class LandingFragment extends BaseFragment implements View.OnClickListener {

    // compared with == by GeolinkActivity, so it must stay a literal
    public static final String NAME = "landingFragment";
    /**
     * Status codes passed to setStatus before stop().
     */
    public static final int ACTION_OPEN_MAP = 0;
    public static final int ACTION_NEW_MAP = 1;

    @ViewById(R.id.list_recorded_maps)
    ListView mListRecordedMaps;

    LandingModel mModel;

    /**
     * Prepares the KML file of each listed map in the background and reports to the adapter. It
     * cannot be started again once stopped, so each view gets a new one.
     */
    KMZUploader mUploader;

    public LandingFragment() {
        super(NAME, R.anim.translate_up_anim, R.anim.translate_down_anim);
    }

    /**
     * Loads the recorded maps and lists them, newest first; each row's tag is its MapRecord.
     */
    @AfterViews
    public void init() {
        mModel = (LandingModel) getModel();
        mModel.loadMaps();

        ArrayList<KMZTaskInfo> tasks = new ArrayList<KMZTaskInfo>();
        for (MapRecord map : mModel.getGeolinkMaps()) {
            KMZTaskInfo task = new KMZTaskInfo();
            task.setRecord(map);
            tasks.add(task);
        }
        UploadListKMZAdapter adapter = new UploadListKMZAdapter(getActivity(), 0, tasks, this);
        mListRecordedMaps.setAdapter(adapter);
        mListRecordedMaps.setOnScrollListener(adapter);

        mUploader = new KMZUploader(tasks, adapter);
        mUploader.Start();

        Analytics.recordMapsInLandingScreen(getActivity(), tasks.size());
    }

    /**
     * A tap on a row opens that map.
     */
    @Override
    public void onClick(View row) {
        mModel.setSelectedMap((MapRecord) row.getTag());
        Analytics.recordOpenRecordedMap(getActivity());
        setStatus(ACTION_OPEN_MAP);
        stop();
    }

    @Click(R.id.btn_record_new_map)
    public void onNewMap() {
        setStatus(ACTION_NEW_MAP);
        stop();
    }

    @Override
    public void onDestroyView() {
        mUploader.Stop();
        super.onDestroyView();
    }
}
