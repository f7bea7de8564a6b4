package com.welsafen.softwaresolutions.android.geolink.model;

import com.welsafen.softwaresolutions.android.geolink.database.MapsDAO;
import com.welsafen.softwaresolutions.android.geolink.entities.Locator;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorService;

import java.sql.SQLException;
import java.util.List;

/**
 * Model for landing activity.
 * Data Items:
 * 1. collection of maps list
 */
public class LandingModel implements IModel {

    /**
     * Name used to identify this model.
     */
    public static final String NAME = "LandingModel";

    // Listener
    private LandingModelListener mListener;

    /*
     * Setup interface for any Activity the Model wants to be able to communicate back with.
     */
    public interface LandingModelListener {
        // So far no calls needed from Model
    }

    private List<MapRecord> mGeolinkMaps;
    private MapRecord mSelectedMap;
    private ILocatorService mLocatorService;

    // Action Flags

    // Bool for to determine if Landing activity is launching
    private boolean launchingApp = true;

    /**
     * Returns true only on the first call and false for every later one; resetModel does not
     * restore it.
     */
    public boolean isLaunchingApp() {
        boolean launching = launchingApp;
        launchingApp = false;
        return launching;
    }

    /**
     * Delegates to the locator service, so setLocatorService must be called before this or
     * setLocator.
     */
    public Locator getLocator() {
        return mLocatorService.getLocator();
    }

    public void setLocator(Locator locator) {
        mLocatorService.setLocator(locator);
    }

    public void setSelectedMap(MapRecord selectedMap) {
        this.mSelectedMap = selectedMap;
    }

    public void setListener(LandingModelListener mListener) {
        this.mListener = mListener;
    }

    public LandingModelListener getListener() {
        return mListener;
    }

    public MapRecord getSelectedMap() {
        return mSelectedMap;
    }

    public List<MapRecord> getGeolinkMaps() {
        return mGeolinkMaps;
    }

    public ILocatorService getLocatorService() {
        return mLocatorService;
    }

    public void setLocatorService(ILocatorService locatorService) {
        this.mLocatorService = locatorService;
    }

    /**
     * On SQLException the previous list is kept, which is null before the first load or after
     * resetModel.
     */
    public void loadMaps() {
        try {
            mGeolinkMaps = MapsDAO.getInstance().getMaps();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the maps and the selection; the launch flag, listener and locator service are
     * kept.
     */
    public void resetModel() {
        mGeolinkMaps = null;
        mSelectedMap = null;
    }
}
