/*
 * Subclass of RecordingFragment that hooks it into the AndroidAnnotations view and threading
 * runtime. onCreate registers the fragment with its own OnViewChangedNotifier and fetches the
 * PowerManager. onCreateView keeps the layout that internalFindViewById searches, and
 * onViewCreated fires the notifier so that onViewChanged binds the inherited view fields, attaches
 * the click listeners and then calls the base init(). Each UI-facing override (stopRecording,
 * hideDepthInfo, updateDepthInfo, finalizeDelete, shareToEarth, share) posts a Runnable to the
 * main thread, and that Runnable calls a superX bridge that runs the inherited code. delete and
 * createKMLFile instead run the inherited method on BackgroundExecutor.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Recording View.
 */
public final class RecordingFragment_ extends RecordingFragment implements HasViews, OnViewChangedListener {
    /**
     * The Notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The inflated layout; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    /**
     * Android re-creates fragments by reflection, so this public no-argument constructor must
     * stay.
     */
    public RecordingFragment_() {
        super();
    }

    /**
     * Installs this fragment's notifier only while init_ and super.onCreate run, so registrations
     * go to it; the previous notifier is then restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is installed at that moment, so
        // init_ must run between these two replaceNotifier calls to land on
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // mPowerManager is set before the base onCreate runs, and getActivity() is non-null here
        // because onCreate follows attachment.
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
        // The cast is unchecked: T is inferred from the caller's assignment, so a view of the
        // wrong type fails there with ClassCastException. The result is also null when the layout
        // has no view with that id.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout from the base class takes precedence; fragment_recording is inflated only when
        // the base returns null. attachToRoot is false because the fragment manager adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_recording, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view references lets the destroyed hierarchy be collected while the
        // fragment instance lives on, for example on the back stack; onViewChanged binds them
        // again for the next view.
        super.onDestroyView();
        contentView_ = null;
        mBtnFilter = null;
        mBtnLogs = null;
        mBtnAdd = null;
        mImgOverlay = null;
        mTxtDepth = null;
        // mDashBoard is kept: the layout listener that init adds to the activity's view tree is
        // removed only in onDestroy and uses it until then.
        mSavePanel = null;
        rlMainRecording = null;
        mEdtTile = null;
        mEdtDescription = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The PowerManager is looked up once per onCreate and is not cleared in onDestroyView.
        this.mPowerManager = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE));
    }

    /**
     * The base class starts the entry animation first; the views are bound afterwards.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This calls onViewChanged on each listener registered in init_ (here, this fragment) with
        // this as the HasViews, so lookups search contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may yield null when the layout lacks the id; the view type comes from the
        // field's declared type.
        this.mBtnFilter = hasViews.internalFindViewById(R.id.btn_filter);
        this.mBtnLogs = hasViews.internalFindViewById(R.id.btn_logs);
        this.mBtnAdd = hasViews.internalFindViewById(R.id.btn_add);
        this.mImgOverlay = hasViews.internalFindViewById(R.id.img_overlay);
        this.mTxtDepth = hasViews.internalFindViewById(R.id.txt_depth);
        this.mDashBoard = hasViews.internalFindViewById(R.id.dashboard);
        this.mSavePanel = hasViews.internalFindViewById(R.id.save_container);
        this.rlMainRecording = hasViews.internalFindViewById(R.id.main_recording);
        this.mEdtTile = hasViews.internalFindViewById(R.id.edt_title);
        this.mEdtDescription = hasViews.internalFindViewById(R.id.edt_description);
        // Only views that exist get click listeners.
        if (this.mImgOverlay != null) {
            // The listeners are static nested classes holding an explicit fragment reference
            // rather than anonymous inner classes.
            this.mImgOverlay.setOnClickListener(new OverlayClickListener(this));
        }
        if (this.mBtnLogs != null) {
            this.mBtnLogs.setOnClickListener(new LogsClickListener(this));
        }
        if (this.mBtnFilter != null) {
            this.mBtnFilter.setOnClickListener(new FilterClickListener(this));
        }
        if (this.mBtnAdd != null) {
            this.mBtnAdd.setOnClickListener(new AddClickListener(this));
        }
        // init() runs last so that the base code finds every view and click listener already in
        // place.
        init();
    }

    @Override
    public void stopRecording() {
        // The task is posted to the main thread and the call returns before the inherited code
        // runs, so the caller may be on any thread.
        UiThreadExecutor.runTask("", new UiThreadStopRecordingTask(this), 0L);
    }

    /**
     * Runs the inherited method; called by the task posted to the UI thread.
     */
    void superStopRecording() {
        // This calls super directly because calling stopRecording() would re-enter the override
        // and post the task again, endlessly.
        super.stopRecording();
    }

    @Override
    public void hideDepthInfo() {
        UiThreadExecutor.runTask("", new UiThreadHideDepthInfoTask(this), 0L);
    }

    void superHideDepthInfo() {
        super.hideDepthInfo();
    }

    @Override
    public void updateDepthInfo(final float depth) {
        // depth is copied into the task now, so the value passed at call time is the one shown
        // when the task runs.
        UiThreadExecutor.runTask("", new UiThreadUpdateDepthInfoTask(this, depth), 0L);
    }

    void superUpdateDepthInfo(float depth) {
        super.updateDepthInfo(depth);
    }

    @Override
    public void finalizeDelete() {
        UiThreadExecutor.runTask("", new UiThreadFinalizeDeleteTask(this), 0L);
    }

    void superFinalizeDelete() {
        super.finalizeDelete();
    }

    @Override
    public void shareToEarth(final File kml) {
        // The file reference is captured in the task and handed to the inherited shareToEarth on
        // the main thread.
        UiThreadExecutor.runTask("", new UiThreadShareToEarthTask(this, kml), 0L);
    }

    void superShareToEarth(File kml) {
        super.shareToEarth(kml);
    }

    @Override
    public void share(final File kml) {
        UiThreadExecutor.runTask("", new UiThreadShareTask(this, kml), 0L);
    }

    void superShare(File kml) {
        super.share(kml);
    }

    /**
     * Runs on the background executor; an exception goes to the thread's default handler.
     */
    @Override
    public void delete(final MapRecord map) {
        // The caller returns at once and the inherited delete runs off the main thread. Inside the
        // anonymous class, the qualified RecordingFragment_.super is needed to reach the base
        // method rather than this override, which would schedule itself again.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RecordingFragment_.super.delete(map);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void createKMLFile(final MapRecord map, final boolean earth) {
        // Both map and earth are captured as final locals. Any Throwable from the inherited method
        // is passed to the default handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RecordingFragment_.super.createKMLFile(map, earth);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Calls onOverlayClick.
     */
    private static class OverlayClickListener implements View.OnClickListener {
        private final RecordingFragment_ fragment;

        OverlayClickListener(RecordingFragment_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // The clicked view is ignored; only the fragment method is called.
            fragment.onOverlayClick();
        }
    }

    /**
     * Calls onLogs.
     */
    private static class LogsClickListener implements View.OnClickListener {
        private final RecordingFragment_ fragment;

        LogsClickListener(RecordingFragment_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.onLogs();
        }
    }

    /**
     * Calls onFilter.
     */
    private static class FilterClickListener implements View.OnClickListener {
        private final RecordingFragment_ fragment;

        FilterClickListener(RecordingFragment_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.onFilter();
        }
    }

    /**
     * Calls onAdd.
     */
    private static class AddClickListener implements View.OnClickListener {
        private final RecordingFragment_ fragment;

        AddClickListener(RecordingFragment_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.onAdd();
        }
    }

    /**
     * Like the other UiThread task classes, this holds the fragment, plus any arguments, and its
     * run() calls the matching superX bridge on the main thread.
     */
    private static class UiThreadStopRecordingTask implements Runnable {
        private final RecordingFragment_ fragment;

        UiThreadStopRecordingTask(RecordingFragment_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.superStopRecording();
        }
    }

    private static class UiThreadHideDepthInfoTask implements Runnable {
        private final RecordingFragment_ fragment;

        UiThreadHideDepthInfoTask(RecordingFragment_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.superHideDepthInfo();
        }
    }

    private static class UiThreadUpdateDepthInfoTask implements Runnable {
        private final RecordingFragment_ fragment;
        private final float depth;

        UiThreadUpdateDepthInfoTask(RecordingFragment_ fragment, float depth) {
            this.fragment = fragment;
            this.depth = depth;
        }

        @Override
        public void run() {
            fragment.superUpdateDepthInfo(depth);
        }
    }

    private static class UiThreadFinalizeDeleteTask implements Runnable {
        private final RecordingFragment_ fragment;

        UiThreadFinalizeDeleteTask(RecordingFragment_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.superFinalizeDelete();
        }
    }

    private static class UiThreadShareToEarthTask implements Runnable {
        private final RecordingFragment_ fragment;
        private final File kml;

        UiThreadShareToEarthTask(RecordingFragment_ fragment, File kml) {
            this.fragment = fragment;
            this.kml = kml;
        }

        @Override
        public void run() {
            fragment.superShareToEarth(kml);
        }
    }

    private static class UiThreadShareTask implements Runnable {
        private final RecordingFragment_ fragment;
        private final File kml;

        UiThreadShareTask(RecordingFragment_ fragment, File kml) {
            this.fragment = fragment;
            this.kml = kml;
        }

        @Override
        public void run() {
            fragment.superShare(kml);
        }
    }
}
