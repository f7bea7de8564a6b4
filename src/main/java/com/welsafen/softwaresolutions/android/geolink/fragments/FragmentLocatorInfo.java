/*
 * Shows the locator picker and live readings for the shared locator service: nearby locators, GPS
 * coordinates and accuracy, depth, and a metric/imperial switch. Each onResume rebuilds the
 * locator list, starts a Bluetooth scan when Bluetooth is on and registers this fragment for
 * depth, location and connection updates; onPause stops the scan and unregisters all three. Depth
 * and connection callbacks are moved onto the UI thread before touching views, and tapping a
 * locator selects it unless a recording is running, then closes the panel.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welsafen.softwaresolutions.android.geolink.TestFragment;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.adapters.LocatorAdapter;
import com.welsafen.softwaresolutions.android.geolink.entities.Locator;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorConnectionListener;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorDepthListener;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorLocationListener;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorService;
import com.welsafen.softwaresolutions.android.geolink.utils.AlertUtils;
import com.welsafen.softwaresolutions.android.geolink.utils.BluetoothUtils;
import com.welsafen.softwaresolutions.android.geolink.utils.GpsUtils;
import com.welsafen.softwaresolutions.android.geolink.utils.MeasurementDisplayUtils;
import com.welsafen.softwaresolutions.android.geolink.utils.PrefUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment for locator information display
 */
@EFragment(R.layout.fragment_locator_info)
public class FragmentLocatorInfo extends BaseFragment implements View.OnClickListener, ILocatorLocationListener, ILocatorDepthListener, ILocatorConnectionListener {

    public static final String NAME = "locatorInfo";

    /**
     * Used without null checks in onResume, onPause, init and the callbacks, so setLocator must
     * run before the fragment is shown.
     */
    ILocatorService mLocatorService;

    @ViewById(R.id.txt_gps_coords)
    TextView mTxtGPSCoord;
    @ViewById(R.id.txt_gps_accuracy)
    TextView mTxtGPSAccuracy;
    @ViewById(R.id.txt_depth)
    TextView mTxtDepth;
    @ViewById(R.id.list_locators)
    ListView mListLocators;
    LocatorAdapter mLocatorAdapter;
    View mFooterView;

    /**
     * Rebuilt on every resume; the current locator is added only when no entry shares its address.
     */
    List<Locator> mLocators;

    @ViewById(R.id.txt_locator)
    TextView mTxtLocator;

    @ViewById(R.id.switch_unit)
    Switch mSwitchUnit;

    @ViewById(R.id.txt_measurement_metric)
    TextView mTxtMetric;
    @ViewById(R.id.txt_measurement_imperial)
    TextView mTxtImperial;

    @ViewById(R.id.fragment_container)
    RelativeLayout mFragmentContainer;

    /**
     * The menu item we'll alter when this fragment is loaded
     */
    private MenuItem mMenuItemLocatorInfo;

    public FragmentLocatorInfo() {
        super(NAME, R.anim.translate_up_anim, R.anim.translate_down_anim);
    }

    /**
     * Set current locator service.
     */
    public void setLocator(ILocatorService locatorService) {
        mLocatorService = locatorService;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the user to turn Bluetooth on if it is off; the scan in onResume only starts when
        // it is on.
        if(!BluetoothUtils.checkBluetoothState(getActivity())) {
            BluetoothUtils.requestBluetoothEnable(getActivity());
        }
        // Needed so onCreateOptionsMenu is called and this fragment can hide the activity's menu
        // items.
        setHasOptionsMenu(true);
        getActivity().getActionBar().setDisplayUseLogoEnabled(false);
        getActivity().getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list starts from scratch with only the simulated locator, so entries from a previous
        // resume do not accumulate.
        mLocators = new ArrayList<Locator>();
        mLocators.add(new Locator(getActivity().getResources().getString(R.string.string_simulated_locator), null));
        mLocatorAdapter = new LocatorAdapter(getActivity(), mLocators, mLocatorService, this);

        // Removes the footer added on the last resume; without this each resume with Bluetooth on
        // would stack another scanning footer.
        if (mFooterView != null) {
            mListLocators.removeFooterView(mFooterView);
        }
        if(BluetoothUtils.checkBluetoothState(getActivity())) {
            // The scan receives the adapter built above, and the scanning footer is shown only
            // when a scan was started.
            mLocatorService.startBluetoothScan(getActivity(), mLocatorAdapter);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFooterView = inflater.inflate(R.layout.locator_list_scanning_footer, null);
            mListLocators.addFooterView(mFooterView);
        }
        Locator current = mLocatorService.getLocator();
        // Keeps the currently selected locator visible even when the scan has not listed it,
        // without adding a second entry with the same address.
        if (current != null && !isLocatorInList(current)){
            mLocators.add(current);
        }

        mListLocators.setAdapter(mLocatorAdapter);

        // Each registration here is undone in onPause, so callbacks only arrive while the fragment
        // is resumed.
        mLocatorService.registerForDepthUpdates(this);
        mLocatorService.registerForLocationUpdates(this);
        mLocatorService.registerForLocatorConnectionUpdates(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        mLocatorService.stopBluetoothScan();

        mLocatorService.unregisterFromDepthUpdates(this);
        mLocatorService.unregisterFromLocaterConnectionUpdates(this);
        mLocatorService.unregisterFromLocationUpdates(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Set custom title for the Activity bar
        getActivity().getActionBar().setTitle(getActivity().getResources().getString(R.string.string_locator_info));
        // Remove the icon
        getActivity().getActionBar().setDisplayUseLogoEnabled(false);
        makeMenuItemsInvisible(menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

	public void makeMenuItemsInvisible(Menu menu){
		this.mMenuItemLocatorInfo = menu.findItem(R.id.menu_locator_info);
		this.mMenuItemLocatorInfo.setVisible(false);

		MenuItem mi = menu.findItem(R.id.action_share);
		if(mi!=null){
			mi.setVisible(false);
		}
        mi = menu.findItem(R.id.action_edit_info);
        if(mi!=null){
            mi.setVisible(false);
        }
        mi = menu.findItem(R.id.action_delete);
        if(mi!=null){
            mi.setVisible(false);
        }
        mi = menu.findItem(R.id.action_share_g_earth);
        if(mi!=null){
            mi.setVisible(false);
        }
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case android.R.id.home:
            // The Up button closes the panel through the end animation, which notifies the parent
            // as it runs; super is still called so its default result is returned.
            stop();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }
    @AfterViews
    public void init() {
        addSwitchFragment();
        // Checked means imperial: the stored preference sets both the switch position and which
        // unit label is highlighted.
        mSwitchUnit.setChecked(PrefUtils.isCurrentMeasurementUnitImperial(getActivity()));
        setCurrentMeasurementUnitColor(PrefUtils.isCurrentMeasurementUnitImperial(getActivity()));
        mSwitchUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the new unit first, because onLocationChanged reads the preference while
                // formatting accuracy.
                PrefUtils.setMeasurementUnit(getActivity(), isChecked);
                // refresh the displayed values in the newly selected unit
                onLocationChanged(mLocatorService.getLastKnowLocation());
                onDepthChanged(mLocatorService.getLastKnownDepth(isChecked));
                setCurrentMeasurementUnitColor(isChecked);
            }
        });

        // The label names the locator only when one is set and the service reports it connected;
        // otherwise it shows the no-locator text.
        if (mLocatorService.getLocator() == null || !mLocatorService.getLocatorStatus().isConnected()){
            mTxtLocator.setText(getResources().getString(R.string.label_no_locator));
        } else {
            mTxtLocator.setText(mLocatorService.getLocator().getName());
        }

        // Registering even a null click listener makes the root view clickable, so taps on empty
        // areas stop here instead of reaching views behind this panel.
        getView().setOnClickListener(null);
    }

    public void addSwitchFragment(){
        FragmentManager fragMan = getChildFragmentManager();
        // A restored panel gets its inner fragment back from the child manager.
        if (fragMan.findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        TestFragment myFrag = new TestFragment();
    	// Added through the child manager, so it lives and goes with this fragment's container.
    	fragTransaction.add(R.id.fragment_container, myFrag, null);
    	fragTransaction.commit();
    }
    private void setCurrentMeasurementUnitColor(boolean isChecked) {
        // True (imperial) paints the imperial label white and the metric label gray; false swaps
        // them, so the active unit stands out.
        if(isChecked) {
            mTxtImperial.setTextColor(getResources().getColor(R.color.white));
            mTxtMetric.setTextColor(getResources().getColor(R.color.font_color_gray));
        } else {
            mTxtImperial.setTextColor(getResources().getColor(R.color.font_color_gray));
            mTxtMetric.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        Locator locator = (Locator)v.getTag();
        // Switching locators is refused while a recording runs; the user gets an alert instead and
        // the selected locator stays as it was.
        if(!mLocatorService.getLocatorStatus().isRecording()) {
            mLocatorService.setLocator(locator);

            // After choosing a locator, the user is asked to turn GPS on if it is off.
            if(!GpsUtils.checkGpsStatus(getActivity())) {
                GpsUtils.requestGpsActivation(getActivity());
            }
        } else {
            AlertUtils.showAlert(getActivity(), R.string.alert_info, R.string.recording_in_progress, R.string.alert_ok);
        }
        // Runs on both paths, so a tap always closes the panel and the parent receives onStopping
        // and onStopped.
        animateEnd();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Both fields are cleared first so no stale reading remains when the update comes in.
        mTxtGPSCoord.setText("");
        mTxtGPSAccuracy.setText("");

        boolean imperial = PrefUtils.isCurrentMeasurementUnitImperial(getActivity());
        // Up to nine decimals with trailing zeros dropped: latitude 45.5 prints as 45.5 and
        // 45.1234567891 as 45.123456789.
        DecimalFormat df = new DecimalFormat("##.#########");
        if (location != null){
            mTxtGPSCoord.setText(df.format(location.getLatitude())+", "+df.format(location.getLongitude()));
            MeasurementDisplayUtils.getInstance().putValueNoSpecialConversion(mTxtGPSAccuracy, location.getAccuracy(), imperial);
        } else {
            // A null location shows the no-signal text in both fields.
            mTxtGPSCoord.setText(R.string.locator_info_no_signal);
            mTxtGPSAccuracy.setText(R.string.locator_info_no_signal);
        }
    }

    @Override
    public void onDepthChanged(float depth) {
        // Delegates to updateDepth, whose @UiThread annotation makes AndroidAnnotations run it on
        // the main thread, so the service may call this from any thread.
        updateDepth(depth);
    }

    @UiThread
    public void updateDepth(float depth) {
        // Skipped once the fragment is detached (no activity) or when the service reports no
        // locator data, leaving the last depth text in place.
        if (getActivity() != null && mLocatorService.getLocatorStatus().isLocatorDataAvailable()) {
            boolean imperial = PrefUtils.isCurrentMeasurementUnitImperial(getActivity());
            MeasurementDisplayUtils.getInstance().putFormatedValue(mTxtDepth, depth, imperial);
        }
    }

    @Override
    public void onLocationConnectionChanged(boolean connected) {
            updateConnection(connected);
    }

    @UiThread
    public void updateConnection(boolean connected) {
        // On disconnect, only the readings whose source the service reports as unavailable are
        // reset to no-signal; a reading still available keeps its text.
        if (!connected){
            if (!mLocatorService.getLocatorStatus().isLocatorDataAvailable()){
                mTxtLocator.setText(R.string.label_no_locator);
                mTxtDepth.setText(R.string.locator_info_no_signal);
            }
            if (!mLocatorService.getLocatorStatus().isGPSAvailable()){
                mTxtGPSCoord.setText(R.string.locator_info_no_signal);
                mTxtGPSAccuracy.setText(R.string.locator_info_no_signal);
            }
        } else {
            // On connect the label names the service's locator, and that locator joins the list if
            // no entry has its address yet.
            mTxtLocator.setText(mLocatorService.getLocator().getName());
            if (!isLocatorInList(mLocatorService.getLocator())){
                mLocators.add(mLocatorService.getLocator());
            }
        }
        mLocatorAdapter.notifyDataSetChanged();
    }

    private boolean isLocatorInList(Locator locator) {
        // Linear scan comparing addresses with equals; returns true at the first match and false
        // for an empty list.
        for (Locator listed : mLocators){
            if (listed.getAddress().equals(locator.getAddress())){
                return true;
            }
        }
        return false;
    }
}
