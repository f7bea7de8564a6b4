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
 * The Logs View.
 */
public final class FragmentLogs_ extends FragmentLogs implements HasViews, OnViewChangedListener {
    /**
     * The Notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The inflated layout; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    public FragmentLogs_() {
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
            contentView_ = inflater.inflate(R.layout.fragment_logs, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mListLogs = null;
        mTxtLogs = null;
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
        this.mListLogs = hasViews.internalFindViewById(R.id.list_logs);
        this.mTxtLogs = hasViews.internalFindViewById(R.id.txt_no_logs);
        init();
    }
}
