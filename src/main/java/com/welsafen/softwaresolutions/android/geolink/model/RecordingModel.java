/*
 * Holds the state of one map-recording session: the current map, the line being recorded, the line
 * selected on the map, and two lists of single-character codes that drive the filters.
 * startRecording creates a LineRecord on the current map, saves it through the DAOs and stores the
 * first locator reading. Later readings arrive through addLocatorData until stopRecording adds an
 * end point and clears the current record. Changes are broadcast to registered RecordModelListener
 * objects with an int cause constant, and the ids of the map and records can be written to a
 * Bundle and reloaded from the database. Database errors are printed and otherwise ignored.
 */
package com.welsafen.softwaresolutions.android.geolink.model;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.analytics.Analytics;
import com.welsafen.softwaresolutions.android.geolink.database.LineDAO;
import com.welsafen.softwaresolutions.android.geolink.database.MapsDAO;
import com.welsafen.softwaresolutions.android.geolink.database.PointDAO;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;
import com.welsafen.softwaresolutions.android.geolink.locator.ILocatorService;
import com.welsafen.softwaresolutions.android.geolink.locator.LocatorData;
import com.welsafen.softwaresolutions.android.geolink.utils.KMLManager;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class RecordingModel implements IModel {

    /**
     * Cause values passed to RecordModelListener.onChanged. Each constant has a distinct value, so
     * listeners can switch on them even though the numbers are not in declaration order.
     */
    public static final int POINTS = 1;

    public static final int FILTERS = 2;

    public static final int RECORDING = 3;

    public static final int RECORD_SELECTED = 5;

    public static final int MAP_PADDING = 4;

    public static final int RECORDING_FRAGMENT_ON = 6;

    public static final int RECORDING_FRAGMENT_OFF = 7;

    public static final int RECORDED_POINT = 8;

    public static final int DELETED_RECORD = 9;

    public static final int EDITED_RECORD = 10;

    /**
     * Keys shared by saveToBundle and restoreFromBundle; both methods must use the same key for a
     * value to survive.
     */
    private static final String EXTRA_RECORDING = "recording";

    private static final String EXTRA_CURRENT_MAP = "currentMap";
    private static final String EXTRA_CURRENT_RECORD = "currentRecord";
    private static final String EXTRA_SELECTED_RECORD = "selectedRecord";

    /**
     * whether or not a new map has been created
     */
    private boolean isNewMap = false;

    /**
     * When true, startRecording takes a single reading and ends the record at once instead of
     * starting continuous updates.
     */
    boolean mRecordingPoint = false;

    /**
     * Defaults to the first code from LineCodes and is copied onto each new record in
     * startRecording.
     */
    Character mUtilitySelected = LineCodes.getInstance().getCodes()[0];

    String mTitle;

    String mDescription;

    /**
     * Most methods dereference this without a null check, so setCurrentMap must run before
     * startRecording, editCurrentMap, deleteSelectedRecord or getProductionTitle.
     */
    MapRecord mCurrentMap;

    /**
     * our old map in case we update it
     */
    MapRecord mOldMap;

    /**
     * Non-null only between startRecording and stopRecording in line mode; addLocatorData appends
     * its points to this record.
     */
    LineRecord mCurrentRecord;

    LineRecord mSelectedRecord;

    LineRecord mEditedRecord;

    /**
     * setMapPadding changes this object in place, so the Rect returned by getMapPadding reflects
     * later updates.
     */
    Rect mMapPadding = new Rect();

    boolean mRecording;

    /**
     * Codes currently shown by the filters; mRecordedCodes holds the codes present among the map's
     * lines. The add methods skip codes already present, but initFilters appends without that
     * check.
     */
    ArrayList<Character> mSelectedCodes = new ArrayList<>();

    ArrayList<Character> mRecordedCodes = new ArrayList<>();

    ILocatorService mLocatorService;

    /**
     * notifyListeners iterates this ArrayList, so registering or unregistering from inside
     * onChanged changes the list during iteration, which its iterator reports with
     * ConcurrentModificationException.
     */
    ArrayList<RecordModelListener> mRecordModelListeners = new ArrayList<RecordModelListener>();

    private boolean launchingApp = true;

    private boolean NEW_RECORD_FLAG = true;

    private boolean EDIT_RECORD_FLAG = false;

    Context mContext;

    private boolean mSaveContainerVisible = false;

    private boolean mEditRecordVisible = false;

    public RecordingModel(Context c) {
        mContext = c;
    }

    public void setmSaveContainerVisible(boolean visible) {
        this.mSaveContainerVisible = visible;
    }

    public boolean ismSaveContainerVisible() {
        return mSaveContainerVisible;
    }

    /**
     * Only ids are stored, with -1 standing for a null map or record; restoreFromBundle reloads
     * the objects from the database.
     */
    public void saveToBundle(Bundle savedInstance) {
        savedInstance.putBoolean(EXTRA_RECORDING, mRecording);
        savedInstance.putInt(EXTRA_CURRENT_MAP, mCurrentMap != null ? mCurrentMap.getId() : -1);
        savedInstance.putInt(EXTRA_CURRENT_RECORD, mCurrentRecord != null ? mCurrentRecord.getId() : -1);
        savedInstance.putInt(EXTRA_SELECTED_RECORD, mSelectedRecord != null ? mSelectedRecord.getId() : -1);
    }

    /**
     * Only the map and the two records are reloaded. The code lists stay empty until initFilters
     * runs, and mOldMap stays null because setCurrentMap is not called. The lookups run in order,
     * so an SQLException leaves the remaining fields null; for example, a failure loading the
     * current line leaves both records null while the map is kept.
     */
    public static RecordingModel restoreFromBundle(Bundle savedInstance, Context c) {
        RecordingModel result = new RecordingModel(c);
        result.mRecording = savedInstance.getBoolean(EXTRA_RECORDING);
        int currentMap = savedInstance.getInt(EXTRA_CURRENT_MAP);
        int currentline = savedInstance.getInt(EXTRA_CURRENT_RECORD);
        int selectedline = savedInstance.getInt(EXTRA_SELECTED_RECORD);
        try {
            result.mCurrentMap = MapsDAO.getInstance().getMap(currentMap);
            result.mCurrentRecord = LineDAO.getInstance().getLine(currentline);
            result.mSelectedRecord = LineDAO.getInstance().getLine(selectedline);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *
     * @return true only on the first call for this model
     */
    public boolean isLaunchingApp() {
        // Reads the flag and then clears it, so the first call returns true and every later call
        // returns false.
        boolean result = launchingApp;
        launchingApp = false;
        return result;
    }

    public ArrayList<Character> getSelectedCodes() {
        return mSelectedCodes;
    }

    public ArrayList<Character> getRecordedCodes() {
        return mRecordedCodes;
    }

    public void setUtilitySelected(Character utilitySelected) {
        mUtilitySelected = utilitySelected;
    }

    public Character getUtilitySelected() {
        return mUtilitySelected;
    }

    public boolean isRecordingPoint() {
        return mRecordingPoint;
    }

    public void setRecordingPoint(boolean recordingPoint) {
        mRecordingPoint = recordingPoint;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public MapRecord getCurrentMap() {
        return mCurrentMap;
    }

    /**
     * A map with no lines counts as new. Otherwise the same object, not a copy, is kept as mOldMap
     * for the analytics call in saveCurrentMap. Setting a new, empty map leaves any earlier
     * mOldMap in place until clearData resets it, and a null argument throws NullPointerException
     * on getLines.
     */
    public void setCurrentMap(MapRecord currentMap) {
        mCurrentMap = currentMap;

        if (mCurrentMap.getLines().size() == 0) {
            isNewMap = true;
        } else {
            isNewMap = false;
            mOldMap = currentMap;
        }
    }

    /**
     * Picks the header by cases: an empty title on a new map gives new_map_header; an empty title
     * on a map with lines gives string_no_title; a title equal to universal_no_title also gives
     * string_no_title; any other title is returned as is.
     */
    public String getProductionTitle() {
        return mCurrentMap.getTitle().equals("") && isNewMap ? mContext.getResources().getString(R.string.new_map_header) :
                (mCurrentMap.getTitle().equals("") && !isNewMap ?
                        mContext.getResources().getString(R.string.string_no_title) :
                        (mCurrentMap.getTitle().equals(mContext.getResources().getString(R.string.universal_no_title))
                                ? mContext.getResources().getString(R.string.string_no_title) :
                                mCurrentMap.getTitle()));
    }

    /**
     * A null map makes this a no-op. The update analytics event is sent only when mOldMap is set,
     * which happens when a map that already had lines was passed to setCurrentMap.
     */
    public void saveCurrentMap() {
        if (mCurrentMap != null) {
            if (mOldMap != null) {
                Analytics.recordUpdateMapWithUtilities(mContext, mOldMap, mCurrentMap);
            }

            try {
                MapsDAO.getInstance().saveMap(mCurrentMap);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the map from the database only; mCurrentMap and the code lists keep their values
     * until clearData.
     */
    public void deleteCurrentMap() {
        try {
            MapsDAO.getInstance().deleteMap(mCurrentMap);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the map in memory only; saveCurrentMap or updateCurrentMap writes it to the
     * database.
     */
    public void editCurrentMap(String title, String description) {
        mCurrentMap.setTitle(title);
        mCurrentMap.setDesc(description);
    }

    public void setLocatorService(ILocatorService locatorService) {
        mLocatorService = locatorService;
    }

    public ILocatorService getLocatorService() {
        return mLocatorService;
    }

    public void notifyListeners(int cause) {
        for (RecordModelListener l : mRecordModelListeners) {
            l.onChanged(cause);
        }
    }

    public void registerListener(RecordModelListener listener) {
        mRecordModelListeners.add(listener);
    }

    public void unRegisterListener(RecordModelListener listener) {
        mRecordModelListeners.remove(listener);
    }

    public LineRecord getCurrentRecord() {
        return mCurrentRecord;
    }

    /**
     * Sends no notification, unlike setSelectedRecordFromMap, and adds the code without the
     * FILTERS notification that addToSelectedCodes sends.
     */
    public void setSelectedRecord(LineRecord selectedRecord) {
        mSelectedRecord = selectedRecord;
        if (mSelectedRecord != null && !mSelectedCodes.contains(selectedRecord.getCode())) {
            // Each code is kept once, as in addToSelectedCodes. A null clears the selection and
            // leaves the codes as they are.
            mSelectedCodes.add(selectedRecord.getCode());
        }
    }

    public void setSelectedRecordFromMap(LineRecord selectedRecord) {
        setSelectedRecord(selectedRecord);
        notifyChanged(RECORD_SELECTED);
    }

    public LineRecord getSelectedRecord() {
        return mSelectedRecord;
    }

    /**
     * updateSelectedColorCodes must run while the record is still in the map, because it counts
     * the record itself; the recorded codes are then rebuilt from the lines that remain. After
     * that the record is deleted from the database, the map is updated and DELETED_RECORD is sent.
     */
    public void deleteSelectedRecord(LineRecord record) {

        updateSelectedColorCodes(record);

        mCurrentMap.removeLineToMap(record);

        updateRecordedColorCodes();

        LineDAO.getInstance().deleteRecord(record);

        updateCurrentMap();

        notifyChanged(DELETED_RECORD);

    }

    /**
     * This rebuilds the codes from the remaining lines, each code once, as with addToRecordedCodes.
     * Lines coded A, B and A give "AB".
     */
    private void updateRecordedColorCodes() {
        getCurrentMap().setColorCodes("");
        String newRecordedList = "";

        mRecordedCodes.clear();

        for (LineRecord lr : getCurrentMap().getLines()) {
            if (!mRecordedCodes.contains(lr.getCode())) {
                newRecordedList += lr.getCode();
                mRecordedCodes.add(lr.getCode());
            }
        }
        getCurrentMap().setColorCodes(newRecordedList);
    }

    /**
     * This function being called before actually deleting the record as we are removing it from the selected codes
     */
    private void updateSelectedColorCodes(LineRecord deletedRecord) {
        // Counts the map's lines with the deleted record's code. With lines coded A, B, A,
        // deleting one A gives a count of 2, so A stays selected, while deleting B gives 1, so B
        // leaves the selection. A count of 0 leaves the selection as it is.
        int numberOfAppearance = 0;

        for (int i = 0; i < getCurrentMap().getLines().size(); i++) {
            if (getCurrentMap().getLines().get(i).getCode() == deletedRecord.getCode()) {
                numberOfAppearance++;
            }
        }

        Log.e("NumberOfAPee", String.valueOf(numberOfAppearance));
        if (numberOfAppearance == 1) {
            // The filtered list is copied back into mSelectedCodes instead of replacing the field,
            // so the list returned earlier by getSelectedCodes stays current.
            ArrayList<Character> newSelectedList = new ArrayList<>();
            for (int i = 0; i < mSelectedCodes.size(); i++) {
                if (mSelectedCodes.get(i) != deletedRecord.getCode()) {
                    newSelectedList.add(mSelectedCodes.get(i));
                }
            }
            mSelectedCodes.clear();
            mSelectedCodes.addAll(newSelectedList);
        }
    }

    /**
     * Reloads the line by id, changes its label and notes, saves it and puts the reloaded object
     * into the map in place of the one passed in. EDITED_RECORD is sent before mEditedRecord is
     * set, so a listener calling getmEditedRecord during that notification sees the previous
     * value. If an SQLException occurs, the line stays out of the in-memory map and mEditedRecord
     * is not changed.
     */
    public void updateEditedRecord(LineRecord lineRecord, String title, String descri){
        try {
            mCurrentMap.removeLineToMap(lineRecord);

            LineRecord editedRecord = LineDAO.getInstance().getLine(lineRecord.getId());
            editedRecord.setLabel(title);
            editedRecord.setNotes(descri);
            LineDAO.getInstance().save(editedRecord);
            mCurrentMap.addLineToMap(editedRecord);
            updateCurrentMap();

            notifyChanged(EDITED_RECORD);

            mEditedRecord = editedRecord;

        } catch ( SQLException e) {
            e.printStackTrace();
        }
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        mMapPadding.set(left, top, right, bottom);
        notifyChanged(MAP_PADDING);
    }

    public Rect getMapPadding() {
        return mMapPadding;
    }

    /**
     * Needs mCurrentMap and mLocatorService to be set. Any existing KML file for the map is
     * deleted before the new line is added. The selected code is appended to the map's code string
     * only if missing, and only then is the map saved; for example, codes "AB" with 'C' selected
     * become "ABC", while 'A' leaves "AB" and skips the save.
     */
    public boolean startRecording() {
        mCurrentRecord = new LineRecord();
        mCurrentRecord.setMap(mCurrentMap);

        if (KMLManager.getInstance().kmlExists(mCurrentMap)) {
            KMLManager.getInstance().deleteKml(KMLManager.getInstance().getKMLFile(mCurrentMap));
        }

        mCurrentMap.addLineToMap(mCurrentRecord);

        mCurrentRecord.setLabel(mTitle);
        mCurrentRecord.setNotes(mDescription);
        mCurrentRecord.setCode(mUtilitySelected);
        mCurrentRecord.setCreatedDate(new java.util.Date());
        mCurrentRecord.setIsLine(!isRecordingPoint());
        mCurrentRecord.setSimulator(mLocatorService.getLocator().isSimulator());


        if (!mCurrentMap.getColorCodes().contains(mUtilitySelected.toString())) {
            mCurrentMap.setColorCodes(mCurrentMap.getColorCodes().concat(mUtilitySelected.toString()));

            try {
                MapsDAO.getInstance().saveMap(mCurrentMap);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        mRecording = true;

        addToSelectedCodes(mCurrentRecord.getCode());
        addToRecordedCodes(mCurrentRecord.getCode());

        try {
            LineDAO.getInstance().save(mCurrentRecord);

            Analytics.recordEventNewUtility(mContext, mCurrentRecord);

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }

        // In point mode a single reading is stored and RECORDING is sent twice: first while the
        // record is still current, then after it is cleared. The method then returns false. In
        // line mode continuous updates start and the method returns true.
        if (mRecordingPoint) {
            LocatorData data = mLocatorService.oneShotData();
            addLocatorData(data, PointRecord.TYPE_SINGLE_POINT);

            notifyChanged(RECORDING);
            mCurrentRecord = null;
            mRecording = false;
            notifyChanged(RECORDING);
        } else {
            LocatorData data = mLocatorService.startDataUpdates();
            addLocatorData(data, PointRecord.TYPE_START_POINT);

            notifyChanged(RECORDING);
        }

        return mRecording;
    }

    /**
     * Uses the DAO's update, where saveCurrentMap uses saveMap.
     */
    public void updateCurrentMap() {
        try {
            MapsDAO.getInstance().update(mCurrentMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each character of the map's code string into both lists, with no duplicate check and
     * no notification, so the lists should be emptied by clearData before it runs again.
     */
    public void initFilters() {
        String codes = "";
        if (mCurrentMap != null) {
            codes = mCurrentMap.getColorCodes();

            for (int i = 0; i < codes.length(); i++) {
                mSelectedCodes.add(codes.charAt(i));
                mRecordedCodes.add(codes.charAt(i));
            }
        }
    }

    /**
     * Leaves the records, the recording flag and the listeners unchanged.
     */
    public void clearData() {
        mSelectedCodes.clear();
        mRecordedCodes.clear();
        mCurrentMap = null;
        mOldMap = null;
    }

    /**
     * The end point is stored while mCurrentRecord is still set, and only then is the record
     * cleared and RECORDING sent.
     */
    public void stopRecording() {
        LocatorData data = mLocatorService.stopDataUpdates();
        addLocatorData(data, PointRecord.TYPE_END_POINT);
        mCurrentRecord = null;
        mRecording = false;
        notifyChanged(RECORDING);
    }

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * Entry point for readings delivered during continuous updates; they are stored as continuous
     * points.
     */
    public void addLocatorData(LocatorData data) {
        addLocatorData(data, PointRecord.TYPE_CONTINUOUS_POINT);
    }

    private void notifyChanged(int cause) {
        notifyListeners(cause);
    }

    /**
     * A reading without a valid location adds nothing and sends no notification. Otherwise
     * mCurrentRecord must be non-null. The point is attached to the line in memory before it is
     * saved, so after an SQLException it stays on the line and POINTS is still sent.
     */
    public void addLocatorData(LocatorData theLocatorData, int type) {
        PointRecord point = new PointRecord();

        if (theLocatorData.isLocationValid()) {
            point.setLatitude(theLocatorData.getLatitude());
            point.setLongitude(theLocatorData.getLongitude());
            point.setAccuracy(theLocatorData.getAccuracy(false));
            point.setSatellites(theLocatorData.getSatellites());
            point.setAltitude(theLocatorData.getAltitude());
            point.setTopAzimuthAngle(theLocatorData.getTopAzimuthAngle());
            point.setTopSignalStrength(theLocatorData.getTopSignalStrength());

            point.setTopPolarAngle(theLocatorData.getTopElevationAngle());

            point.setBottomAzimuthAngle(theLocatorData.getBottomAzimuthAngle());
            point.setBottomSignalStrength(theLocatorData.getBottomSignalStrength());
            point.setBottomPolarAngle(theLocatorData.getBottomElevationAngle());
            point.setDepthNm(theLocatorData.getDepth(false));
            point.setGradient(theLocatorData.getGradient());
            point.setCurrentMa(theLocatorData.getCurrentMa());
            point.setFrequencyHz(theLocatorData.getFrequencyHz());

            point.setType(type);

            point.setCreatedDate(new java.util.Date());

            point.setLine(mCurrentRecord);
            mCurrentRecord.addPointToLine(point);
            try {
                PointDAO.getInstance().save(point);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }

            notifyChanged(POINTS);
        }
    }

    /**
     * FILTERS is sent even when the code was already present and nothing changed.
     */
    public void addToRecordedCodes(Character c) {
        if (!mRecordedCodes.contains(c)) {
            mRecordedCodes.add(c);
        }

        notifyChanged(FILTERS);
    }

    public void addToSelectedCodes(Character c) {
        if (!mSelectedCodes.contains(c)) {
            mSelectedCodes.add(c);
        }

        notifyChanged(FILTERS);
    }

    /**
     * Because the argument is a Character, ArrayList.remove(Object) is called, which removes the
     * first equal element rather than treating the value as an index.
     */
    public void removeFromSelectedCodes(Character c) {
        mSelectedCodes.remove(c);

        notifyChanged(FILTERS);
    }

    public boolean isNEW_RECORD_FLAG() {
        return NEW_RECORD_FLAG;
    }

    public void setNEW_RECORD_FLAG(boolean NEW_RECORD_FLAG) {
        this.NEW_RECORD_FLAG = NEW_RECORD_FLAG;
    }

    public LineRecord getmEditedRecord() {
        return mEditedRecord;
    }

    public void setmEditedRecord(LineRecord mEditedRecord) {
        this.mEditedRecord = mEditedRecord;
    }

    public boolean isEditMode() {
        return EDIT_RECORD_FLAG;
    }

    public void setEditMode(boolean EDIT_RECORD_FLAG) {
        this.EDIT_RECORD_FLAG = EDIT_RECORD_FLAG;
    }

    public boolean isEditRecordVisible() {
        return mEditRecordVisible;
    }

    public void setEditRecordVisible(boolean visible) {
        mEditRecordVisible = visible;
    }

    /**
     * onChanged receives one of the cause constants declared at the top of the class.
     */
    public interface RecordModelListener {
        public void onChanged(int cause);
    }

}
