/*
 * A popup showing the model's selected record, whose close button offers to delete that record.
 * init takes the RecordingModel, registers for changes and fills the views from the selected
 * record; onChanged refills them when the selection changes, and onDestroy unregisters. If the
 * user confirms, the record is deleted, an analytics event is logged, RECORD_DELETED is set, the
 * fragment stops and the parent is told. stop clears the model's selection before the base class
 * stops.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.analytics.Analytics;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.model.RecordingModel;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;
import com.welsafen.softwaresolutions.android.geolink.utils.MeasurementDisplayUtils;
import com.welsafen.softwaresolutions.android.geolink.utils.PrefUtils;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_record_details)
public class FragmentRecordDetail extends BaseFragment implements RecordingModel.RecordModelListener {

    public static final String NAME = "recordDetailFragment";
    /**
     * Status set only after a confirmed deletion.
     */
    public static final int RECORD_DELETED = 1;

    @ViewById(R.id.btn_close_popup)
    ImageButton mBtnClosePopup;

    @ViewById(R.id.txt_record_title)
    TextView mTxtTitle;
    @ViewById(R.id.txt_record_description)
    TextView mTxtDescription;
    @ViewById(R.id.txt_record_utility)
    TextView mTxtRecordUtility;
    @ViewById(R.id.txt_accuracy)
    TextView mTxtAccuracy;
    @ViewById(R.id.txt_record_date)
    TextView mTxtRecordDate;
    @ViewById(R.id.txt_record_type)
    TextView mTxtRecordType;
    @ViewById(R.id.txt_depth)
    TextView mTxtDepth;
    @ViewById(R.id.img_point_type)
    ImageView mRecordIcon;

    /**
     * Cast from the parent in onAttach; a parent without IRecordDetailListener fails there with a
     * ClassCastException.
     */
    IRecordDetailListener mListener;
    RecordingModel mModel;

    public FragmentRecordDetail() {
        super(NAME, R.anim.translate_up_anim, R.anim.translate_down_anim);
    }

    @AfterViews
    public void init() {
        mModel = (RecordingModel) getModel();
        // Paired with unRegisterListener in onDestroy, so the model stops calling back once the
        // fragment is destroyed.
        mModel.registerListener(this);

        // A selected record must exist here, since populateView dereferences it without a null
        // check.
        populateView(mModel.getSelectedRecord());

        final View rootView = getView();

        //Catch on touch events
        rootView.setOnClickListener(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (IRecordDetailListener) getParent();
    }

    @Override
    public void onDestroy() {
        mModel.unRegisterListener(this);
        super.onDestroy();
    }

    private void populateView(LineRecord lineRecord) {
        // Up to two decimals with no forced zeros: 3.456 becomes "3.46", and 0.5 becomes ".5".
        DecimalFormat df = new DecimalFormat("##.##");
        // The unit preference is read once and passed to every depth and accuracy getter below.
        boolean imperial = PrefUtils.isCurrentMeasurementUnitImperial(getActivity());
        // Lines get the line icon and a minimum-to-maximum depth range; points get the point icon
        // and a single depth, both tinted with the code's colour.
        if (lineRecord.isLine()) {
            mRecordIcon.setBackgroundResource(R.drawable.line_symbol_blanck);
            mRecordIcon.getBackground().setColorFilter(LineCodes.getInstance().getColorForCode(lineRecord.getCode()), PorterDuff.Mode.MULTIPLY);
            mTxtRecordType.setText(getActivity().getResources().getString(R.string.line));
            mTxtDepth.setText(MeasurementDisplayUtils.getInstance().getFormatedValue(lineRecord.getMinDepth(imperial), imperial) + " \u2192 " + MeasurementDisplayUtils.getInstance().getFormatedValue(lineRecord.getMaxDepth(imperial), imperial));
        } else {
            mRecordIcon.setBackgroundResource(R.drawable.point_blanck);
            mRecordIcon.getBackground().setColorFilter(LineCodes.getInstance().getColorForCode(lineRecord.getCode()), PorterDuff.Mode.MULTIPLY);
            mTxtRecordType.setText(getActivity().getResources().getString(R.string.point));
            // A point shows its first point's depth, so getPoints must not be empty, or next
            // throws NoSuchElementException.
            mTxtDepth.setText(MeasurementDisplayUtils.getInstance().getFormatedValueNoSpecialConversion(lineRecord.getPoints().iterator().next().getDepth(imperial), PrefUtils.isCurrentMeasurementUnitImperial(getActivity())));
        }
        // The utility label comes from the record's code.
        Character code = lineRecord.getCode();
        mTxtRecordUtility.setText(LineCodes.getInstance().getValueForCode(code));

        // A null date, or one whose text form is empty, shows the no-date string.
        if (lineRecord.getCreatedDate() == null || lineRecord.getCreatedDate().toString().isEmpty()) {
            mTxtRecordDate.setText(getActivity().getResources().getString(R.string.string_no_date));
        } else {
            // Time and date use the device's locale and 12/24-hour settings.
            String time = DateFormat.getTimeFormat(getActivity()).format(lineRecord.getCreatedDate());
            String date = DateFormat.getDateFormat(getActivity()).format(lineRecord.getCreatedDate());

            // The parts are joined with no added spaces, so any spacing must come from the
            // resource strings.
            mTxtRecordDate.setText(getActivity().getResources().getString(R.string.string_recorded_on) + date + getActivity().getResources().getString(R.string.string_at) + time);
        }

        mTxtAccuracy.setText(df.format(lineRecord.getAccuracy(imperial)));


        // A null or empty label or note falls back to a placeholder string.
        if (lineRecord.getLabel() != null && !lineRecord.getLabel().isEmpty())
            mTxtTitle.setText(lineRecord.getLabel());
        else
            mTxtTitle.setText(getActivity().getResources().getString(R.string.string_no_title));

        if (lineRecord.getNotes() != null && !lineRecord.getNotes().isEmpty())
            mTxtDescription.setText(lineRecord.getNotes());
        else
            mTxtDescription.setText(getActivity().getResources().getString(R.string.string_no_description));
    }

    public static interface IRecordDetailListener {
        void onRecordDetailDismissedManually();
    }

    @Click(R.id.btn_close_popup)
    public void onBackButton() {
        // Despite the name, this handler confirms deletion rather than just closing.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getActivity().getResources().getString(R.string.string_delete_utility))
                .setPositiveButton(getActivity().getResources().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order matters: delete, log, set the status, stop (which clears the
                        // selection) and only then notify the parent.
                        mModel.deleteSelectedRecord(mModel.getSelectedRecord());
                        Analytics.recordEventDeleteUtility();
                        setStatus(RECORD_DELETED);
                        stop();
                        mListener.onRecordDetailDismissedManually();
                    }
                })
                .setNegativeButton(getActivity().getResources().getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; the popup and the record stay as they
                        // are.
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Change types other than RECORD_SELECTED are ignored.
     */
    @Override
    public void onChanged(int changeType) {
        // the selected record has changed
        if (RecordingModel.RECORD_SELECTED == changeType) {
            // The view is refilled with the newly selected record, which must not be null.
            populateView(mModel.getSelectedRecord());
        }
    }

    @Override
    public void stop() {
        // Clearing the selection first means nothing else treats this record as selected once the
        // popup stops.
        mModel.setSelectedRecord(null);
        super.stop();
    }
}
