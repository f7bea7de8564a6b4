/*
 * Runs the recording screen: a dashboard of Add, Logs and Filter buttons over a map, a slide-in
 * panel for editing map or record text, and child fragments hosted in the dashboard container.
 * Button clicks and action-bar items add or stop children through a child fragment manager, and
 * the per-child callbacks (onStarting, onStarted, onStopping, onStopped, keyed by child name) then
 * adjust the action bar, map padding, depth badge and model notifications. Locator data,
 * connection and depth updates are subscribed in onStarted and unsubscribed in onDestroy, and they
 * feed the shared RecordingModel. Starting and stopping a recording toggles button states,
 * depth-badge colours and a screen wake lock. Delete and share do their slow work on background
 * threads and finish on the UI thread.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.FileProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsafen.softwaresolutions.android.geolink.activities.GeolinkActivity;
import com.welsafen.softwaresolutions.android.geolink.activities.OverlayActivity_;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.analytics.Analytics;
import com.welsafen.softwaresolutions.android.geolink.database.MapsDAO;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorConnectionListener;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorDataListener;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorDepthListener;
import com.welsafen.softwaresolutions.android.geolink.locator.LocatorData;
import com.welsafen.softwaresolutions.android.geolink.model.IModel;
import com.welsafen.softwaresolutions.android.geolink.model.NewMapDetailModel;
import com.welsafen.softwaresolutions.android.geolink.model.RecordingModel;
import com.welsafen.softwaresolutions.android.geolink.utils.AlertUtils;
import com.welsafen.softwaresolutions.android.geolink.utils.BaseAnimatorListener;
import com.welsafen.softwaresolutions.android.geolink.utils.Consts;
import com.welsafen.softwaresolutions.android.geolink.utils.GpsUtils;
import com.welsafen.softwaresolutions.android.geolink.utils.KMLManager;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;
import com.welsafen.softwaresolutions.android.geolink.utils.MeasurementDisplayUtils;
import com.welsafen.softwaresolutions.android.geolink.utils.PrefUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_recording)
public class RecordingFragment extends BaseFragment implements ILocatorDataListener, ILocatorConnectionListener,
        ILocatorDepthListener, IFragmentProperties, RecordingModel.RecordModelListener, FragmentNewRecordDetails.INewRecordDetailsListener,
        FragmentRecordDetail.IRecordDetailListener {

    /**
     * Tells OnDashboardTouchedListener which dashboard button was pressed; each click handler
     * reports its value before doing its own work.
     */
    public enum Action {
        Add, Logs, Filter
    }

    /**
     * Tag of this fragment. It is passed to BaseFragment, used as the wake-lock tag, sent to the
     * overlay activity and compared in onStarting; onAdd passes it to closeActiveFragments so that
     * children with other names are stopped.
     */
    public static final String NAME = "recordingFragment";

    /**
     * Source of the full wake lock held while a recording runs.
     */
    @SystemService PowerManager mPowerManager;
    @ViewById(R.id.btn_filter) Button mBtnFilter;
    @ViewById(R.id.btn_logs) Button mBtnLogs;
    @ViewById(R.id.btn_add) Button mBtnAdd;
    @ViewById(R.id.img_overlay) ImageView mImgOverlay;
    @ViewById(R.id.txt_depth) TextView mTxtDepth;

    /**
     * Bottom bar holding the three buttons. It is hidden while the keyboard is up and slid by the
     * animate methods, and its height is the bottom map padding in refreshMapPadding. animateStart
     * reassigns it from the view it is given.
     */
    @ViewById(R.id.dashboard) View mDashBoard;
    /**
     * The same panel and its two EditTexts serve both map info (prepareToSave) and editing a
     * single record (prepareToEditRecord).
     */
    @ViewById(R.id.save_container)
    public LinearLayout mSavePanel;
    @ViewById(R.id.main_recording) RelativeLayout rlMainRecording;

    @ViewById(R.id.edt_title)
    public EditText mEdtTile;
    @ViewById(R.id.edt_description)
    public EditText mEdtDescription;

    /**
     * Looked up in onCreateOptionsMenu and shown only in the basic menu state.
     */
    MenuItem mMenuItemLocatorInfo;

    /**
     * Created lazily by the first putWakeLock and then reused; it is acquired when recording
     * starts and on onResume, and released when recording stops and on onPause.
     */
    public PowerManager.WakeLock mWakeLock;

    /**
     * Optional; when set, it is notified before each dashboard click is handled.
     */
    OnDashboardTouchedListener mListener;

    /**
     * Hides the dashboard while the keyboard is up; removed in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    /**
     * Child fragment manager set in init. Each child is added to container_main_dashboard under
     * its name as tag, and the tag lookups decide whether a button opens or closes its child.
     */
    public FragmentManager mLocalFragmentManager;
    /**
     * Shared model cast from the base class's getModel(); getModel(String) also hands it to every
     * child except the map-detail one.
     */
    public RecordingModel mModel;
    /**
     * Separate model for the map-detail child: it receives the current map whenever that child
     * asks for its model, and its map is copied back only on ACTION_EDIT_MAP.
     */
    public NewMapDetailModel mMapDetailModel;

    /**
     * Progress dialog shared by delete and share; it is created once and reused, with its message
     * and cancelability set anew on each use.
     */
    ProgressDialog mDialog;

    /**
     * True while the panel shows map info. onCreateOptionsMenu checks it first, so the prompt menu
     * takes precedence over every ACTION_BAR_STATUS value.
     */
    private boolean mSaveContainerVisible = false;

    /**
     * Stops every child when the dim overlay is tapped; the null check covers a manager that has
     * no fragment list yet.
     */
    @Click(R.id.img_overlay)
    public void onOverlayClick() {
        if (mLocalFragmentManager.getFragments() != null) {
            clearAditionalFragments();
        }
    }

    /**
     * Passes the tag and the enter and exit animation resources to BaseFragment.
     */
    public RecordingFragment() {
        super(NAME, R.anim.translate_up_anim, R.anim.translate_down_anim);
    }

    @AfterViews
    public void init() {
        // The overlay starts non-clickable; animateSavePanelIn makes it clickable only while the
        // panel is shown.
        mImgOverlay.setClickable(false);

        mLocalFragmentManager = getChildFragmentManager();
        mModel = (RecordingModel) getModel();

        // Shows the current map's title with a transparent icon and Up enabled; in the basic state
        // onCreateOptionsMenu later replaces it with the production title.
        getActivity().getActionBar().setTitle(mModel.getCurrentMap().getTitle());
        getActivity().getActionBar().setDisplayUseLogoEnabled(false);
        getActivity().getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getActivity().getActionBar().setHomeButtonEnabled(true);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

        mModel.initFilters();
        mModel.registerListener(this);
        // Notify causes RECORDING_FRAGMENT_ON and RECORDING_FRAGMENT_OFF come in pairs. ON is sent
        // when the dashboard is set up or a newRecord/map-detail child closes. OFF is sent on
        // destroy and when one of those children opens.
        mModel.notifyListeners(RecordingModel.RECORDING_FRAGMENT_ON);

        mMapDetailModel = new NewMapDetailModel();

        // On Android, setting any click listener, even null, marks the view clickable, so taps on
        // the empty dashboard area are consumed instead of reaching views beneath it.
        mDashBoard.setOnClickListener(null);

        // Posted so it runs after the first layout, when the measured height is known. That height
        // is then written back as a fixed height, e.g. a layout measured at 1200 px keeps 1200 px
        // even when the window later shrinks for the keyboard.
        rlMainRecording.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = rlMainRecording.getLayoutParams();
                int height = rlMainRecording.getMeasuredHeight();
                params.height = height;
                rlMainRecording.setLayoutParams(params);
            }
        });

        final View activityRootView = getActivity().findViewById(R.id.container_main);
        // Runs on every global layout. The difference between the root view's height and the
        // container's height is the space the window lost, e.g. a root of 1920 and a container of
        // 1100 leave 820, which is over 100, so the dashboard is hidden.
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                        Log.e("root", "" + activityRootView.getHeight());

                        if (activityRootView.getRootView().getHeight() - activityRootView.getHeight() > 100) { // if more than 100 pixels, its probably a keyboard...
                            mDashBoard.setVisibility(View.GONE);
                        } else {
                            // Showing the dashboard is posted to the next message loop turn rather
                            // than done inside the layout callback.
                            mDashBoard.post(new Runnable() {
                                @Override
                                public void run() {
                                    mDashBoard.setVisibility(View.VISIBLE);
                                }
                            });
                        }
            }
        };
        // onDestroy removes the listener using this same reference, so mLayoutListener must keep
        // this instance.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    /**
     * Enables this fragment's menu and starts in the basic action-bar state. ACTION_BAR_STATUS
     * must be set here because updateActionBar and onCreateOptionsMenu call equals on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ACTION_BAR_STATUS = BASIC_MENU;

        // When GPS is off, the user is asked to turn it on; the fragment is created either way.
        if (!GpsUtils.checkGpsStatus(getActivity())) {
            GpsUtils.requestGpsActivation(getActivity());
        }
    }

    /**
     * Undoes what init and onStarted set up (the layout listener, the model listener and the three
     * locator subscriptions) before the closing model notification and the base teardown.
     */
    @Override
    public void onDestroy() {
        getActivity().findViewById(R.id.container_main).getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mModel.unRegisterListener(this);
        mModel.getLocatorService().unregisterFromDataUpdates(this);
        mModel.getLocatorService().unregisterFromLocaterConnectionUpdates(this);
        mModel.getLocatorService().unregisterFromDepthUpdates(this);
        mModel.notifyListeners(RecordingModel.RECORDING_FRAGMENT_OFF);
        super.onDestroy();
    }

    /**
     * Toggles the logs child. When it is absent, it is added and the bar switches to the utilities
     * title with an empty menu; when it is present, it is stopped and the basic bar returns.
     */
    @Click(R.id.btn_logs)
    public void onLogs() {
        if (mListener != null) {
            mListener.onDashBoardTouched(Action.Logs);
        }

        // This lookup only finds the child if FragmentLogs_.getName() returns "logsFragment",
        // because addFragment uses getName() as the tag.
        BaseFragment fragment = (BaseFragment) mLocalFragmentManager.findFragmentByTag("logsFragment");
        if (fragment == null) {
            fragment = new FragmentLogs_();
            addFragment(fragment, fragment.getName());
            updateActionBar(getActivity().getResources().getString(R.string.string_utilities), EMPTY_MENU);
        } else {
            fragment.stop();
            updateActionBar(mModel.getProductionTitle(), BASIC_MENU);
        }
    }

    /**
     * Same toggle as onLogs, for the filter child under the "filterFragment" tag.
     */
    @Click(R.id.btn_filter)
    public void onFilter() {
        if (mListener != null) {
            mListener.onDashBoardTouched(Action.Filter);
        }

        BaseFragment fragment = (BaseFragment) mLocalFragmentManager.findFragmentByTag("filterFragment");
        if (fragment == null) {
            fragment = new FragmentFilter_();
            addFragment(fragment, fragment.getName());
            updateActionBar(getActivity().getResources().getString(R.string.string_utilities), EMPTY_MENU);
        } else {
            fragment.stop();
            updateActionBar(mModel.getProductionTitle(), BASIC_MENU);
        }
    }

    /**
     * With the locator connected, the Add button has three steps. The first press opens the
     * newRecord details child and shows a checkmark, a second press while that child is present
     * stops it and starts recording, and a press while recording stops the recording. Without a
     * connection, children are stopped and the overlay activity is opened to connect the locator.
     */
    @Click(R.id.btn_add)
    public void onAdd() {
        if (mListener != null) {
            mListener.onDashBoardTouched(Action.Add);
        }
        //if the locator is connected
        if(mModel.getLocatorService().getLocatorStatus().isConnected()) {
            if (!mModel.isRecording()) {
                BaseFragment fragment = (BaseFragment) mLocalFragmentManager.findFragmentByTag("newRecord");
                if (fragment == null) {
                    fragment = new FragmentNewRecordDetails_();
                    addFragment(fragment, fragment.getName());
                    updateActionBar(getActivity().getResources().getString(R.string.string_record_utility), CHECKMARK_MENU);
                    mBtnAdd.setBackgroundResource(R.drawable.btn_check_selector);
                } else {
                    fragment.stop();
                    updateActionBar(mModel.getProductionTitle(), BASIC_MENU);
                    // When startRecording returns false, nothing else changes and the button goes
                    // back to its add icon. On success, Filter and Logs are disabled, the badge
                    // takes the utility's colours, the locator status is marked recording and the
                    // screen is kept on; action_save_filter repeats these same steps.
                    if (mModel.startRecording()) {
                        mBtnAdd.setBackgroundResource(R.drawable.btn_stop_selector);
                        mBtnFilter.setEnabled(false);
                        mBtnLogs.setEnabled(false);
                        updateDepthInfo(true);
                        mModel.getLocatorService().getLocatorStatus().setRecording(true);
                        putWakeLock();
                    } else {
                        mBtnAdd.setBackgroundResource(R.drawable.btn_add_selector);
                    }
                }
            } else {
                // Reverses each start step; stopRecording does the same and also shows a
                // disconnection alert.
                updateActionBar(mModel.getProductionTitle(), BASIC_MENU);
                mModel.stopRecording();
                mBtnFilter.setEnabled(true);
                mBtnLogs.setEnabled(true);
                mBtnAdd.setBackgroundResource(R.drawable.btn_add_selector);
                updateDepthInfo(false);
                releaseWakeLock();
                mModel.getLocatorService().getLocatorStatus().setRecording(false);
            }
        } else {
            closeActiveFragments(NAME);
            updateActionBar(mModel.getProductionTitle(), BASIC_MENU);

            // The action bar height is passed so the overlay can line up with this screen. Because
            // the activity starts it for a result, the result arrives in the activity with
            // LOCATOR_CONNECTION_REQUEST_RECORDING, not in this fragment.
            Intent i = new Intent(getActivity(), OverlayActivity_.class);
            i.putExtra(Consts.EXTRA_ACTION_BAR_HEIGHT, getActivity().getActionBar().getHeight());
            i.putExtra(Consts.EXTRA_FRAGMENT_NAME, NAME);
            getActivity().startActivityForResult(i, GeolinkActivity.LOCATOR_CONNECTION_REQUEST_RECORDING);
            getActivity().overridePendingTransition(R.anim.fade_in_anim, 0);
        }
    }

    /**
     * Runs each time the menu is rebuilt after invalidateOptionsMenu. Outside the save panel,
     * ACTION_BAR_STATUS picks the menu resource to inflate (none for EMPTY_MENU), the title and
     * whether Up is shown. The checkmark, empty and record-detail states take their title from
     * mCurrentActionBarTitle.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Looked up before this method inflates anything, so menu_locator_info must already be in
        // the menu passed in.
        mMenuItemLocatorInfo = menu.findItem(R.id.menu_locator_info);

        if (mSaveContainerVisible) {
            inflater.inflate(R.menu.prompt_menu, menu);
            getActivity().getActionBar().setTitle(getActivity().getResources().getString(R.string.string_map_info));
            getActivity().getActionBar().setHomeButtonEnabled(false);
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
            getActivity().getActionBar().setDisplayUseLogoEnabled(false);
            mMenuItemLocatorInfo.setVisible(false);
        } else {
            if (ACTION_BAR_STATUS.equals(BASIC_MENU)) {
                mMenuItemLocatorInfo.setVisible(true);
                inflater.inflate(R.menu.recording_menu, menu);
                getActivity().getActionBar().setTitle(mModel.getProductionTitle());
                getActivity().getActionBar().setHomeButtonEnabled(true);
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
                getActivity().getActionBar().setDisplayUseLogoEnabled(false);
            } else if (ACTION_BAR_STATUS.equals(CHECKMARK_MENU)) {
                mMenuItemLocatorInfo.setVisible(false);
                inflater.inflate(R.menu.filter_menu, menu);
                getActivity().getActionBar().setTitle(mCurrentActionBarTitle);
                getActivity().getActionBar().setHomeButtonEnabled(true);
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
                getActivity().getActionBar().setDisplayUseLogoEnabled(false);
            } else if (ACTION_BAR_STATUS.equals(EMPTY_MENU)) {
                getActivity().getActionBar().setTitle(mCurrentActionBarTitle);
                mMenuItemLocatorInfo.setVisible(false);
                getActivity().getActionBar().setHomeButtonEnabled(true);
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
                getActivity().getActionBar().setDisplayUseLogoEnabled(false);
            } else if (ACTION_BAR_STATUS.equals(EDIT_MENU)) {
                inflater.inflate(R.menu.edit_utility, menu);
                mMenuItemLocatorInfo.setVisible(false);
                getActivity().getActionBar().setTitle(getActivity().getResources().getString(R.string.string_edit_utility_info));
                getActivity().getActionBar().setHomeButtonEnabled(false);
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
                getActivity().getActionBar().setDisplayUseLogoEnabled(false);
            } else if (ACTION_BAR_STATUS.equals(RECORD_DETAILS_MENU)) {
                inflater.inflate(R.menu.record_details, menu);
                getActivity().getActionBar().setTitle(mCurrentActionBarTitle);
                mMenuItemLocatorInfo.setVisible(false);
                getActivity().getActionBar().setHomeButtonEnabled(true);
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
                getActivity().getActionBar().setDisplayUseLogoEnabled(false);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Every case ends by calling the base handler, so BaseFragment sees every item, including
     * those handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Resets the bar to basic before the activity handles back navigation.
            case android.R.id.home:
                updateActionBar(mModel.getProductionTitle(), BASIC_MENU);
                getActivity().onBackPressed();
                break;

            // Saves the edited record from the panel fields, then sets the map padding back to the
            // dashboard's height.
            case R.id.action_save_edit:
                closeEditRecord(true);
                refreshMapPadding();
                break;

            // Confirms the newRecord child: stops it and starts recording with the same steps as
            // the second Add press.
            case R.id.action_save_filter:
                BaseFragment fragment = (BaseFragment) mLocalFragmentManager.findFragmentByTag("newRecord");
                fragment.stop();
                updateActionBar(mModel.getProductionTitle(), BASIC_MENU);
                if (mModel.startRecording()) {
                    mBtnAdd.setBackgroundResource(R.drawable.btn_stop_selector);
                    mBtnFilter.setEnabled(false);
                    mBtnLogs.setEnabled(false);
                    updateDepthInfo(true);
                    mModel.getLocatorService().getLocatorStatus().setRecording(true);
                    putWakeLock();

                } else {

                    mBtnAdd.setBackgroundResource(R.drawable.btn_add_selector);
                }
                break;

            // Both paths use the same panel. In edit mode, a blank title puts the no-title and
            // no-description strings directly on the map; otherwise editCurrentMap stores the
            // typed values. Outside edit mode, blank input is stored through editCurrentMap as
            // those placeholder strings, and the whole fragment stops after the panel closes.
            case R.id.action_save:
                if (mModel.isEditMode()) {
                    mModel.setEditMode(false);
                    // trim makes a title of only spaces count as empty, so "   " is replaced by
                    // the no-title string.
                    if (mEdtTile.getText().toString().trim().isEmpty()) {
                        mModel.getCurrentMap().setTitle(getActivity().getResources().getString(R.string.universal_no_title));
                        mModel.getCurrentMap().setDesc(getActivity().getResources().getString(R.string.universal_no_description));
                    } else {
                        mModel.editCurrentMap(mEdtTile.getText().toString(), mEdtDescription.getText().toString());
                    }
                    mModel.setNEW_RECORD_FLAG(false);
                    Analytics.recordEventEditMapInfo(getActivity(), mModel.getCurrentMap().getTitle(),
                            mModel.getCurrentMap().getDesc());
                    closeSave(false);
                } else {
                    mModel.setNEW_RECORD_FLAG(false);
                    if (!mEdtTile.getText().toString().trim().isEmpty()) {
                        mModel.editCurrentMap(mEdtTile.getText().toString(), mEdtDescription.getText().toString());
                    } else {
                        mModel.editCurrentMap(getActivity().getResources().getString(R.string.universal_no_title),
                                getActivity().getResources().getString(R.string.universal_no_description));
                    }
                    Analytics.recordSaveMapWithUtilities(getActivity(), mModel.getCurrentMap());
                    closeSave(false);
                    stop();

                }
                break;

            // The selected record becomes the edited one first, because prepareToEditRecord reads
            // getmEditedRecord.
            case R.id.action_edit_record:
                mModel.setmEditedRecord(mModel.getSelectedRecord());
                prepareToEditRecord();
                break;

            case R.id.action_share:
                // Sharing by mail with no recorded lines only shows a toast; the Google Earth item
                // goes straight to shareMap.
                if (mModel.getCurrentMap().getLines().isEmpty()) {
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.warning_no_recorded_data),
                            Toast.LENGTH_SHORT).show();
                    break;
                } else
                    shareMap(false);
                break;

            case R.id.action_share_g_earth:
                shareMap(true);
                break;

            case R.id.action_edit_info:
                // Edit mode is set first so that a later action_save takes the edit path. The
                // panel setup is posted to run after pending layout work.
                mModel.setEditMode(true);
                mSavePanel.post(new Runnable() {

                    @Override
                    public void run() {
                        prepareToSave();

                    }
                });

                break;

            case R.id.action_delete:
                deleteMap();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Accepts null, which turns off the dashboard-touch notifications.
     */
    public void setListener(OnDashboardTouchedListener listener) {
        this.mListener = listener;
    }

    // Locator data listener
    @Override
    public void onDataChanged(LocatorData data) {
        // Each locator reading goes straight to the model while this fragment is subscribed, from
        // onStarted to onDestroy.
        mModel.addLocatorData(data);
    }

    /**
     * On disconnect, the depth badge slides away only if the locator status reports no data left,
     * and a running recording is ended with an alert. A reconnect needs no action here.
     */
    @Override
    public void onLocationConnectionChanged(boolean connected) {
        if (!connected) {

            if (!mModel.getLocatorService().getLocatorStatus().isLocatorDataAvailable()) {
                hideDepthInfo();
            }

            if (mModel.isRecording()) {
                stopRecording();
            }

        }
    }

    @UiThread
    public void stopRecording() {
        mModel.stopRecording();
        mBtnFilter.setEnabled(true);
        mBtnLogs.setEnabled(true);
        mBtnAdd.setBackgroundResource(R.drawable.btn_add_selector);
        mModel.getLocatorService().getLocatorStatus().setRecording(false);
        updateDepthInfo(false);
        releaseWakeLock();
        AlertUtils.showAlert(getActivity(), R.string.alert_error, R.string.locator_disconnected, R.string.alert_ok);
    }

    //end Locator data listener

    @Override
    public IModel getModel(String fragmentName) {
        // Children ask for their model by name. "newMapDetailInfoFragment" gets mMapDetailModel
        // with the current map set again on each call; every other name shares mModel.
        IModel model;

        if (fragmentName.equals("newMapDetailInfoFragment")) {
            this.mMapDetailModel.setMap(mModel.getCurrentMap());
            model = this.mMapDetailModel;
        } else {
            model = mModel;
        }

        return model;
    }

    // protected methods override
    @Override
    protected void onStarted() {
        // Subscribes to locator data, connection and depth updates once the base start completes;
        // animateEnd drops depth updates early and onDestroy drops all three.
        super.onStarted();
        mModel.getLocatorService().registerForDataUpdates(this);
        mModel.getLocatorService().registerForLocatorConnectionUpdates(this);
        mModel.getLocatorService().registerForDepthUpdates(this);
    }

    @Override
    protected void onStarting() {
        super.onStarting();
    }

    /**
     * Keeps the map only if it has recorded lines; an empty map is deleted and a toast says so.
     * Model data and map padding are reset whether or not there is a current map.
     */
    @Override
    protected void onStopping() {
        if (mModel.getCurrentMap() != null) {
            if (!mModel.getCurrentMap().getLines().isEmpty()) {
                mModel.saveCurrentMap();
            } else {
                mModel.deleteCurrentMap();
                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.string_empty_map_will_not_be_persisted),
                        Toast.LENGTH_SHORT).show();
            }
        }
        mModel.clearData();
        mModel.setMapPadding(0, 0, 0, 0);
        super.onStopping();
    }

    // end protected methods override

    // FragmentControl listener
    @Override
    public void onStarting(String fragmentName) {

        // Called as a child starts. prepareView and closeActiveFragments run first, so starting
        // one child stops every child with a different name. The map-detail and newRecord children
        // hide the depth badge, and the map-detail child also hides the dashboard and the action
        // bar.
        prepareView(fragmentName);
        closeActiveFragments(fragmentName);

        if (fragmentName.equals("newMapDetailInfoFragment")) {
            animateHide();
            getActivity().getActionBar().hide();
            mTxtDepth.setVisibility(View.GONE);
            mModel.notifyListeners(RecordingModel.RECORDING_FRAGMENT_OFF);
        } else if (fragmentName.equals("newRecord")) {
            mTxtDepth.setVisibility(View.GONE);
            mModel.notifyListeners(RecordingModel.RECORDING_FRAGMENT_OFF);
        } else if (fragmentName.equals("recordDetailFragment")) {
            updateActionBar(getActivity().getResources().getString(R.string.string_utility_info), RECORD_DETAILS_MENU);
        } else if (fragmentName.equals("logsFragment")) {


        } else if (fragmentName.equals("filterFragment")) {


        } else if (fragmentName.equals(NAME)) {


        }
    }

    /**
     * Once the filter or record-detail child has a view, the map is padded by the action bar at
     * the top and the child's height at the bottom, e.g. a 168 px bar and a 600 px panel give
     * padding (0, 168, 0, 600).
     */
    @Override
    public void onStarted(String fragmentName) {
        if (fragmentName.equals("filterFragment")) {
            Fragment f = mLocalFragmentManager.findFragmentByTag(fragmentName);
            mModel.setMapPadding(0, getActivity().getActionBar().getHeight(), 0, f.getView().getHeight());

        } else if (fragmentName.equals("recordDetailFragment")) {
            Fragment f = mLocalFragmentManager.findFragmentByTag(fragmentName);
            mModel.setMapPadding(0, getActivity().getActionBar().getHeight(), 0, f.getView().getHeight());
        }
    }

    /**
     * As a child stops, the map-detail child brings back the dashboard, action bar and depth
     * badge, and the newRecord child resets Add on ACTION_CLOSE. The filter and record-detail
     * children return the bottom padding to the dashboard's height.
     */
    @Override
    public void onStopping(String fragmentName, int status) {
        if (fragmentName.equals("newMapDetailInfoFragment")) {

            // Only ACTION_EDIT_MAP copies the edited map back into the recording model; any other
            // status discards the detail model's changes.
            if (status == FragmentNewMapDetail.ACTION_EDIT_MAP) {
                mModel.setCurrentMap(mMapDetailModel.getMap());
                mModel.updateCurrentMap();
            }

            animateShow();
            getActivity().getActionBar().show();

            mTxtDepth.setVisibility(View.VISIBLE);
            mModel.notifyListeners(RecordingModel.RECORDING_FRAGMENT_ON);
        } else if (fragmentName.equals("newRecord")) {
            if (status == FragmentNewRecordDetails.ACTION_CLOSE) {
                mBtnAdd.setBackgroundResource(R.drawable.btn_add_selector);
            }
            // Any view attached to the window supplies the token hideKeyboard needs; the panel is
            // used here.
            hideKeyboard(getActivity(), mSavePanel);


        } else if (fragmentName.equals("filterFragment")) {
            refreshMapPadding();

        } else if (fragmentName.equals("recordDetailFragment")) {
            refreshMapPadding();

        } else if (fragmentName.equals("logsFragment")) {


        }
    }

    /**
     * For newRecord, Add goes back to its add icon only when no recording is running, so the stop
     * icon set when recording began stays in place.
     */
    @Override
    public void onStopped(String fragmentName, int status) {
        // The child is removed first. A logs child stopped with RECORD_SELECTED is then followed by
        // a record-detail child.
        removeFragment(fragmentName);
        if (fragmentName.equals("logsFragment")) {
            if (status == FragmentLogs.RECORD_SELECTED) {
                FragmentRecordDetail f = new FragmentRecordDetail_();
                addFragment(f, f.getName());

            }
        } else if (fragmentName.equals("recordDetailFragment")) {
            // Closing the record details clears the model's selected record.
            mModel.setSelectedRecord(null);

        } else if (fragmentName.equals("newRecord")) {
            if (!mModel.isRecording()) {
                mBtnAdd.setBackgroundResource(R.drawable.btn_add_selector);
            }
            mTxtDepth.setVisibility(View.VISIBLE);
            mModel.notifyListeners(RecordingModel.RECORDING_FRAGMENT_ON);

        } else if (fragmentName.equals("filterFragment")) {

        }
    }

    // end fragmentControlListener

    // overrides, and utils

    private void animateShow() {
        // Drops the dashboard by its own height, then slides it back to 0 in 100 ms, e.g. a 200 px
        // bar moves from 200 to 0.
        mDashBoard.setTranslationY(mDashBoard.getHeight());
        mDashBoard.animate().translationY(0).setDuration(100).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Slides the dashboard down by its height in 300 ms; its visibility is not changed, only its
     * position.
     */
    private void animateHide() {
        mDashBoard.animate().translationY(mDashBoard.getHeight()).setInterpolator(new DecelerateInterpolator())
                .setDuration(300).start();
    }

    /**
     * Takes the wake lock again when the screen returns while still recording; onPause releases it
     * so a paused fragment does not keep the screen on.
     */
    @Override
    public void onResume() {
        if (mModel.isRecording()) {
            putWakeLock();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mModel.isRecording()) {
            releaseWakeLock();
        }
        super.onPause();
    }

    /**
     * Adds the child under the given tag, which every later lookup depends on. commit only
     * schedules the transaction, so findFragmentByTag may not see the child until it runs.
     */
    private void addFragment(Fragment fragment, String name) {
        mLocalFragmentManager.beginTransaction().add(R.id.container_main_dashboard, fragment, name).commit();
    }

    /**
     * Removes the tagged child if it exists; an unknown tag does nothing.
     */
    private void removeFragment(String fragmentTag) {
        if (mLocalFragmentManager.findFragmentByTag(fragmentTag) != null) {
            mLocalFragmentManager.beginTransaction().remove(mLocalFragmentManager.findFragmentByTag(fragmentTag)).commit();
        }
    }

    /**
     * Default padding: the action bar height at the top and the dashboard height at the bottom, so
     * map content is not placed under either.
     */
    private void refreshMapPadding() {
        mModel.setMapPadding(0, getActivity().getActionBar().getHeight(), 0, mDashBoard.getHeight());
    }

    /**
     * Stops each child whose name differs from the given one and skips null list entries; every
     * child must be a BaseFragment for the cast to hold.
     */
    private void closeActiveFragments(String currentFragmentName) {
        List<Fragment> fragments = mLocalFragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    if (!((BaseFragment) fragment).getName().equals(currentFragmentName)) {
                        ((BaseFragment) fragment).stop();
                    }
                }
            }
        }

    }

    @Override
    public void onDepthChanged(float depth) {
        updateDepthInfo(depth);
    }

    /**
     * Slides the badge up by its top offset, e.g. a top of 48 gives translationY -48, which puts
     * its top edge at the parent's top. It becomes INVISIBLE only when the slide ends, and that is
     * the state updateDepthInfo checks before sliding it back.
     */
    @UiThread
    public void hideDepthInfo() {
        BaseAnimatorListener listener = new BaseAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTxtDepth.setVisibility(View.INVISIBLE);
            }
        };

        mTxtDepth.animate().translationY(-mTxtDepth.getTop()).setListener(listener).start();
    }

    /**
     * Only an INVISIBLE badge, left so by hideDepthInfo or animateEnd, is reset to the raised
     * offset and slid back. The listener is cleared so hideDepthInfo's end handler cannot hide it
     * again. The depth is then formatted in imperial or metric according to the saved preference.
     */
    @UiThread
    public void updateDepthInfo(float depth) {
        if (mTxtDepth.getVisibility() == View.INVISIBLE) {
            mTxtDepth.setVisibility(View.VISIBLE);
            mTxtDepth.setTranslationY(-mTxtDepth.getTop());
            mTxtDepth.animate().translationY(0).setListener(null).start();
        }

        MeasurementDisplayUtils.getInstance().putFormatedValue(mTxtDepth, depth, PrefUtils.isCurrentMeasurementUnitImperial(mTxtDepth.getContext()));
    }

    /**
     * The boolean overload means "recording on or off", not a depth: it tints the badge for the
     * selected utility or clears the tint.
     */
    private void updateDepthInfo(boolean recording) {
        //if recording update color
        if (recording) {

            // Keeps the utility colour's RGB but forces alpha to 200 of 255 (about 78% opaque),
            // e.g. opaque red 0xFFFF0000 becomes 0xC8FF0000; SRC mode then paints the background
            // in that colour.
            int color = LineCodes.getInstance().getColorForCode(mModel.getUtilitySelected());
            color = Color.argb(200, Color.red(color), Color.green(color), Color.blue(color));
            mTxtDepth.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);

            int fontColor = LineCodes.getInstance().getTextColorSelected(mModel.getUtilitySelected());
            mTxtDepth.setTextColor(fontColor);
            // Index 0 is the left compound drawable; it is tinted to match the text, so the badge
            // must have a left drawable.
            mTxtDepth.getCompoundDrawables()[0].setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);

        } else {
            mTxtDepth.getBackground().clearColorFilter();
            mTxtDepth.setTextColor(getResources().getColor(R.color.white));
            mTxtDepth.getCompoundDrawables()[0].clearColorFilter();
        }
    }

    /**
     * Exit animation: the dashboard slides down with the base class's mEndAnimationListener
     * attached. Depth updates stop here so onDepthChanged cannot make the hidden badge visible
     * again.
     */
    @Override
    protected void animateEnd() {

        Animation down = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_down_anim);
        down.setAnimationListener(mEndAnimationListener);
        mDashBoard.startAnimation(down);
        mModel.getLocatorService().unregisterFromDepthUpdates(this);
        mTxtDepth.setVisibility(View.INVISIBLE);
    }

    /**
     * Entry animation. The dashboard stays hidden until the posted runnable, when its height is
     * known; it is then dropped by that height and slid up in 200 ms, and mBaseAnimatorListner
     * passes the start and end events on.
     */
    @Override
    protected void animateStart(final View view) {
        mDashBoard = view.findViewById(R.id.dashboard);
        Animation up = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_up_anim);
        mDashBoard.setVisibility(View.INVISIBLE);

        view.post(new Runnable() {

            @Override
            public void run() {
                mDashBoard.setTranslationY(mDashBoard.getHeight());
                mDashBoard.setVisibility(View.VISIBLE);
                mDashBoard.animate().translationY(0).setListener(mBaseAnimatorListner).setDuration(200).start();
            }
        });
    }

    /**
     * The panel becomes VISIBLE at once but is animated in a post, after layout has given it a
     * height. An ObjectAnimator with one value animates translationY from its current value to the
     * panel height, while the overlay dims to 50% and moves by the same amount. The keyboard is
     * requested for the title field when the animation starts, and the overlay tap then closes
     * whichever use of the panel is active.
     */
    public void animateSavePanelIn() {
        mSavePanel.setVisibility(View.VISIBLE);

        mSavePanel.post(new Runnable() {

            @Override
            public void run() {
                ObjectAnimator anim = ObjectAnimator.ofFloat(mSavePanel, "translationY", mSavePanel.getHeight());
                anim.setDuration(250);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        showKeyboard(getActivity(), mEdtTile);
                    }
                });

                anim.start();

                mImgOverlay.animate().alpha(0.5f).translationY(mSavePanel.getHeight()).setDuration(250)
                        .start();
                mImgOverlay.setClickable(true);
                mImgOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mModel.isEditRecordVisible()) {
                            closeEditRecord(false);
                            mModel.setEditRecordVisible(false);
                        } else {
                            closeSave(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Moves the panel and the overlay to minus the panel height over 400 ms, fades the overlay out
     * and makes it non-clickable; the panel itself stays VISIBLE.
     */
    public void animateSavePanelOut() {
        mSavePanel.post(new Runnable() {

            @Override
            public void run() {
                mSavePanel.animate().translationY(-mSavePanel.getHeight()).setListener(null).setDuration(400)
                        .start();
                mImgOverlay.animate().alpha(0f).translationY(-mSavePanel.getHeight()).setDuration(400)
                        .start();

                hideKeyboard(getActivity(), mSavePanel);
                mImgOverlay.setOnClickListener(null);
                mImgOverlay.setClickable(false);
            }
        });
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is closed explicitly, as hideKeyboard does
     * through the window token.
     */
    public static void showKeyboard(Context context, View v) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v,
                InputMethodManager.SHOW_FORCED);
    }

    public static void hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Back behaves in two stages. If any child exists, this call only stops the children. With no
     * children, it leaves the screen unless a recording is running, in which case an alert is
     * shown; analytics for the current map is recorded just before the base stop.
     */
    @Override
    public void stop() {
        boolean thereAreFragmentsInHere = false;
        if (mLocalFragmentManager.getFragments() != null) {
            for (Fragment f : mLocalFragmentManager.getFragments()) {
                if (f != null) {
                    ((BaseFragment) f).stop();
                    thereAreFragmentsInHere = true;
                }
            }
        }
        if (!thereAreFragmentsInHere) {
            if (!mModel.isRecording()) {
                if (mModel.getCurrentMap() != null) {
                   Analytics.recordMapAnalyzis(getActivity(), mModel.getCurrentMap());
                }
                super.stop();
            } else {
                AlertUtils.showAlert(getActivity(), R.string.alert_info, R.string.recording_in_progress, R.string.alert_ok);
            }
        }
    }

    /**
     * Asks for confirmation first. The answer handler refuses while recording; otherwise it shows
     * the progress dialog and starts delete on a background thread.
     */
    protected void deleteMap() {

        AlertUtils.showAlertWithQuestions(getActivity(), R.string.alert_delete_map, R.string.alert_delete_map_message, R.string.alert_yes,
                R.string.alert_no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mModel.isRecording()) {
                            AlertUtils.showAlert(getActivity(), R.string.alert_info, R.string.recording_in_progress,
                                    R.string.alert_ok);

                        } else {
                            if (mDialog == null) {
                                mDialog = new ProgressDialog(getActivity());
                            }

                            // Not cancelable, so the user stays until finalizeDelete dismisses it.
                            mDialog.setCancelable(false);
                            mDialog.setMessage(getResources().getString(R.string.message_wait_for_delete));
                            mDialog.show();
                            delete(mModel.getCurrentMap());
                        }
                    }
                });

    }

    /**
     * Runs on a background thread. A SQLException is only printed and finalizeDelete still
     * follows, so the screen ends the same way whether or not the row was deleted.
     */
    @Background
    public void delete(MapRecord map) {
        try {
            MapsDAO.getInstance().deleteMap(map);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // finalizeDelete is posted to the main thread, so clearData here can run before it does.
        finalizeDelete();
        mModel.clearData();

    }

    /**
     * Main-thread end of a delete: records the event, dismisses the dialog and calls stop, which
     * stops any remaining children instead of leaving if there are some.
     */
    @UiThread
    public void finalizeDelete() {
        Analytics.recordDeleteMap(getActivity());
        mDialog.dismiss();
        stop();
    }

    /**
     * Refuses while recording. Otherwise it shows a cancelable dialog and builds the file in the
     * background; share and shareToEarth act only while that dialog is still showing, so
     * cancelling it drops the result.
     */
    protected void shareMap(boolean earth) {

        if (mModel.isRecording()) {
            AlertUtils.showAlert(getActivity(), R.string.alert_info, R.string.recording_in_progress, R.string.alert_ok);

        } else {
            if (mDialog == null) {
                mDialog = new ProgressDialog(getActivity());
            }

            mDialog.setCancelable(true);
            mDialog.setMessage(getResources().getString(R.string.message_wait_for_sharing));
            mDialog.show();

            // create kml asyncronously
            createKMLFile(mModel.getCurrentMap(), earth);

        }

    }

    @Background
    public void createKMLFile(MapRecord map, boolean earth) {
        // Builds the file for this one map; when it returns null, nothing is sent to share or
        // shareToEarth.
        File kmz = KMLManager.getInstance().shareIndividualMap(map);

        if (kmz != null) {
            if (earth) {
                shareToEarth(kmz);

            } else {
                share(kmz);
            }
        }
    }

    /**
     * Opens the file with ACTION_VIEW and the KML MIME type through a FileProvider content URI,
     * with read permission granted to the receiving app. The authority must match the app's
     * declared provider, and a toast is shown when no app can handle the intent.
     */
    @UiThread
    public void shareToEarth(File kml) {

        if (mDialog.isShowing()) {
            mDialog.dismiss();

            try {
                Uri contentUri = FileProvider.getUriForFile(getActivity().getApplicationContext(),
                        "com.welsafen.softwaresolutions.android.geolink.activities.fileprovider", kml);
                Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                shareIntent.setDataAndType(contentUri, "application/vnd.google-earth.kml+xml");
                shareIntent.putExtra("com.google.earth.EXTRA.tour_feature_id", "my_track");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(shareIntent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity().getApplicationContext(),
                        getActivity().getResources().getString(R.string.string_google_earth_not_installed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the file through a chooser as ACTION_SEND with EXTRA_STREAM. The message/rfc822 type
     * makes mail apps the offered targets, and the subject carries the production title.
     */
    @UiThread
    public void share(File kml) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();

            Analytics.recordShareMap(getActivity());
            Uri contentUri = FileProvider.getUriForFile(getActivity().getApplicationContext(),
                    "com.welsafen.softwaresolutions.android.geolink.activities.fileprovider", kml);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("message/rfc822");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "WELSAFEN Trax: " + mModel.getProductionTitle());

            getActivity().startActivity(
                    Intent.createChooser(shareIntent, getActivity().getResources().getString(R.string.string_send_email)));
        }
    }

    /**
     * Passes the call on to the host activity, which must implement IFragmentProperties for the
     * cast to hold.
     */
    @Override
    public void prepareView(String fragmentName) {
        ((IFragmentProperties) getActivity()).prepareView(fragmentName);
    }

    // end overrides, and utils

    // utils, overrides

    private void putWakeLock() {
        // FULL_WAKE_LOCK keeps the screen fully on. Wake locks are reference-counted by default,
        // so each acquire here needs its own release.
        if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, NAME);
        }
        mWakeLock.acquire();
    }

    /**
     * Pairs with an earlier putWakeLock. A reference-counted wake lock throws when it is released
     * more times than it was acquired, so a lock onPause already released is left as it is.
     */
    private void releaseWakeLock() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    // end utils, overrides

    // model listener
    @Override
    public void onChanged(int cause) {
        // RECORD_SELECTED opens the record-detail child, but only when one is not already shown.
        if (RecordingModel.RECORD_SELECTED == cause) {
            if (mLocalFragmentManager.findFragmentByTag("recordDetailFragment") == null) {
                FragmentRecordDetail f = new FragmentRecordDetail_();
                addFragment(f, f.getName());
            }
        }
    }

    // end model listener

    // new Save Map Dialog methods
    @Override
    public void prepareToSave() {
        // Opens the panel for map info after stopping children and requesting a menu rebuild;
        // mSaveContainerVisible is set before that rebuild actually runs. A stored title or
        // description equal to its placeholder string shows a hint instead, so the placeholder
        // never appears as editable text.
        super.prepareToSave();
        clearAditionalFragments();
        animateSavePanelIn();
        getActivity().invalidateOptionsMenu();
        mSaveContainerVisible = true;
        mModel.setmSaveContainerVisible(true);

        // populate title and description if has any
        if (mModel.getCurrentMap().getTitle().equals(getActivity().getResources().getString(R.string.universal_no_title))) {
            mEdtTile.setHint(getActivity().getResources().getString(R.string.hint_title_new_map));
        } else {
            mEdtTile.setText(mModel.getCurrentMap().getTitle());
            mEdtTile.setSelection(mModel.getCurrentMap().getTitle().length());
        }

        if (mModel.getCurrentMap().getDesc().equals(getActivity().getResources().getString(R.string.universal_no_description))) {
            mEdtDescription.setHint(getActivity().getResources().getString(R.string.description));
        } else {
            mEdtDescription.setText(mModel.getCurrentMap().getDesc());
        }

    }

    /**
     * Uses the same panel for one record. The label fills the title field, or a hint shows when it
     * is empty, and the notes always fill the description. getmEditedRecord must already be set,
     * and setEditRecordVisible(true) makes the overlay tap call closeEditRecord instead of
     * closeSave.
     */
    @Override
    public void prepareToEditRecord() {
        super.prepareToEditRecord();
        clearAditionalFragments();
        animateSavePanelIn();
        updateActionBar(getActivity().getResources().getString(R.string.string_edit_utility), EDIT_MENU);

        // populate title and description if has any
        if (mModel.getmEditedRecord().getLabel().isEmpty()) {
            mEdtTile.setHint(getActivity().getResources().getString(R.string.hint_title_new_map));
        } else {
            mEdtTile.setText(mModel.getmEditedRecord().getLabel());
            mEdtTile.setSelection(mModel.getmEditedRecord().getLabel().length());
        }

        mEdtDescription.setText(mModel.getmEditedRecord().getNotes());
        mModel.setEditRecordVisible(true);

    }

    /**
     * Slides the panel out and clears the save flag both here and in the model, so the next menu
     * build goes back to ACTION_BAR_STATUS.
     */
    @Override
    public void closeSave(boolean save) {
        super.closeSave(save);
        animateSavePanelOut();
        getActivity().invalidateOptionsMenu();
        mSaveContainerVisible = false;
        mModel.setmSaveContainerVisible(false);

    }

    /**
     * On save, the record takes the typed label and notes and stays selected on the map; on
     * cancel, the selection is cleared. Either way the edited record is dropped and both fields
     * are emptied, so the next use of the panel starts blank.
     */
    @Override
    public void closeEditRecord(boolean save) {
        super.closeEditRecord(save);
        animateSavePanelOut();
        updateActionBar(mModel.getCurrentMap().getTitle(), BASIC_MENU);
        if (save) {
            mModel.updateEditedRecord(mModel.getmEditedRecord(), mEdtTile.getText().toString(), mEdtDescription.getText().toString());
            mModel.setSelectedRecordFromMap(mModel.getmEditedRecord());
            Analytics.recordEventEditUtility(getActivity(), mEdtTile.getText().toString(),
                    mEdtDescription.getText().toString());

        } else {
            mModel.setSelectedRecord(null);
        }

        mModel.setmEditedRecord(null);
        mModel.setEditRecordVisible(false);

        // clear fields
        mEdtTile.setText("");
        mEdtDescription.setText("");
    }

    // end new Save Map Dialog methods

    @Override
    public void updateRecord() {
        // A blank title is stored here as an empty string, unlike action_save, which stores the
        // no-title string.
        super.updateRecord();
        if (!mEdtTile.getText().toString().trim().isEmpty()) {
            mModel.editCurrentMap(mEdtTile.getText().toString(), mEdtDescription.getText().toString());
        } else {

            mModel.editCurrentMap("", mEdtDescription.getText().toString());

        }
    }

    /**
     * Resets the bar to basic, stops every child and returns whether any child existed; the title
     * is set again for each child found.
     */
    @Override
    public boolean clearAditionalFragments() {
        super.clearAditionalFragments();
        updateActionBar(mModel.getProductionTitle(), BASIC_MENU);
        boolean thereAreFragmentsInHere = false;
        if (mLocalFragmentManager.getFragments() != null) {
            for (Fragment f : mLocalFragmentManager.getFragments()) {
                if (f != null) {
                    ((BaseFragment) f).stop();
                    thereAreFragmentsInHere = true;
                    getActivity().getActionBar().setTitle(mModel.getProductionTitle());
                }
            }
        }
        return thereAreFragmentsInHere;
    }

    @Override
    public void onFragmentDismissedManually() {
    }

    /**
     * When the user dismisses the record details, the bar returns to basic and the current map is
     * written back through updateCurrentMap.
     */
    @Override
    public void onRecordDetailDismissedManually() {
        updateActionBar(mModel.getProductionTitle(), BASIC_MENU);
        mModel.updateCurrentMap();
    }

    /**
     * Implemented by whatever object is passed to setListener, so it learns of dashboard button
     * presses.
     */
    public interface OnDashboardTouchedListener {
        public void onDashBoardTouched(Action action);
    }
    //new ActionBar methods
    private final String BASIC_MENU = "basic_menu";
    /**
     * These strings are the values held in ACTION_BAR_STATUS; they are compared with equals, so
     * each must stay distinct.
     */
    private final String CHECKMARK_MENU = "checkmark_menu";
    private final String EMPTY_MENU = "empty_menu";
    private final String EDIT_MENU = "edit_menu";
    private final String RECORD_DETAILS_MENU = "record_details_menu";

    /**
     * Last title given to updateActionBar; onCreateOptionsMenu shows it in the checkmark, empty
     * and record-detail states.
     */
    private String mCurrentActionBarTitle = "";
    /**
     * Set to BASIC_MENU in onCreate; updateActionBar calls equals on it, so it must not be called
     * before onCreate.
     */
    private String ACTION_BAR_STATUS;


    /**
     * A change of state requests a menu rebuild, and onCreateOptionsMenu then applies the title;
     * the same state only sets the title. E.g. going from BASIC_MENU to EMPTY_MENU for logs
     * rebuilds the menu, while a second EMPTY_MENU call only retitles.
     */
    private void updateActionBar(String title, String status) {
        mCurrentActionBarTitle = title;

        if (!ACTION_BAR_STATUS.equals(status)) {
            ACTION_BAR_STATUS = status;
            getActivity().invalidateOptionsMenu();
        } else {
            getActivity().getActionBar().setTitle(title);
        }
    }

    //end new ActionBar methods

    //new Animation methods
    private BaseAnimatorListener mBaseAnimatorListner = new BaseAnimatorListener() {
        // Passes the start and end of the dashboard entry animation on to the base class's
        // mStartAnimationListener, giving null for the animation argument.
        @Override
        public void onAnimationStart(Animator animation) {
            mStartAnimationListener.onAnimationStart(null);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mStartAnimationListener.onAnimationEnd(null);
        }
    };

    //end new Animation methods

}
