package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsafen.softwaresolutions.android.geolink.activities.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The New Record Details View.
 */
public final class FragmentNewRecordDetails_ extends FragmentNewRecordDetails implements HasViews, OnViewChangedListener {
    /**
     * The Notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The inflated layout; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    public FragmentNewRecordDetails_() {
        super();
    }

    /**
     * Installs this fragment's notifier only while init_ and super.onCreate run, so registrations
     * go to it; the previous notifier is then restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Find the View by the given id in the inflated layout and return it
     *
     * @param id the View id
     * @return the View, or null when there is no layout
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_new_record_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mBtnClosePopup = null;
        mEdtRecordTitle = null;
        mEdtRecordDescription = null;
        mRecordRadioGroup = null;
        mTxtRecordingType = null;
        mListCodes = null;
        mRecordingImageView = null;
        mViewAnimator = null;
        mViewRecordCodeDetails = null;
        // mScrollView is kept: the layout listener that init adds to the activity's view tree is
        // removed only in onDestroy and uses it until then.
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The base class starts the entry animation first; the views are bound afterwards.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mBtnClosePopup = hasViews.internalFindViewById(R.id.btn_close_popup);
        this.mEdtRecordTitle = hasViews.internalFindViewById(R.id.edt_recording_title);
        this.mEdtRecordDescription = hasViews.internalFindViewById(R.id.edt_recording_description);
        this.mRecordRadioGroup = hasViews.internalFindViewById(R.id.record_radio_group);
        this.mTxtRecordingType = hasViews.internalFindViewById(R.id.txt_recording_type);
        this.mListCodes = hasViews.internalFindViewById(R.id.lst_codes);
        this.mRecordingImageView = hasViews.internalFindViewById(R.id.img_utility_color);
        this.mViewAnimator = hasViews.internalFindViewById(R.id.flip_record);
        this.mViewRecordCodeDetails = hasViews.internalFindViewById(R.id.recording_type_container);
        this.mScrollView = hasViews.internalFindViewById(R.id.scrollView);
        // Only views that exist get click listeners.
        View view_btn_close_popup = hasViews.internalFindViewById(R.id.btn_close_popup);
        if (view_btn_close_popup != null) {
            view_btn_close_popup.setOnClickListener(new ClosePopupClickListener(this));
        }
        View view_recording_type_container = hasViews.internalFindViewById(R.id.recording_type_container);
        if (view_recording_type_container != null) {
            view_recording_type_container.setOnClickListener(new RecordingTypeContainerClickListener(this));
        }
        init();
    }

    /**
     * Calls onClosePopup.
     */
    private static class ClosePopupClickListener implements View.OnClickListener {
        private final FragmentNewRecordDetails_ fragment;

        ClosePopupClickListener(FragmentNewRecordDetails_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.onClosePopup();
        }
    }

    /**
     * Calls onRecordingTypeContainer.
     */
    private static class RecordingTypeContainerClickListener implements View.OnClickListener {
        private final FragmentNewRecordDetails_ fragment;

        RecordingTypeContainerClickListener(FragmentNewRecordDetails_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.onRecordingTypeContainer();
        }
    }
}
