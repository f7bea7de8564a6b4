/*
 * A popup form for starting a new recording: a title, a description, a choice between point and
 * line, and a utility code chosen from a list that flips into view. init reads the model's
 * selected utility and point flag, fills the code list with every LineCodes code, sets
 * ACTION_NEW_RECORD, and registers a layout listener on the activity's main container that sizes
 * the scroll view; onDestroy removes that listener. Tapping the code summary flips the
 * ViewAnimator to the list, and choosing an item updates currentCode, the summary and the model,
 * then flips back. stop copies the form into the model before the base stop, while the close
 * button sets ACTION_CLOSE, fades out and tells the parent.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.adapters.LineCodesAdapter;
import com.welsafen.softwaresolutions.android.geolink.model.RecordingModel;
import com.welsafen.softwaresolutions.android.geolink.utils.KeyboardManager;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;
import com.welsafen.softwaresolutions.android.geolink.utils.Rotate3dAnimationFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_new_record_details)
public class FragmentNewRecordDetails extends BaseFragment implements LineCodesAdapter.OnItemClicked, AbsListView.OnScrollListener {

    /**
     * Status codes: ACTION_NEW_RECORD is set in init and again in stop, and ACTION_CLOSE only by
     * the close button.
     */
    public static final int ACTION_NEW_RECORD = 0;
    public static final int ACTION_CLOSE = 1;
    public static final String NAME = "newRecord";

    @ViewById(R.id.btn_close_popup)
    Button mBtnClosePopup;

    @ViewById(R.id.edt_recording_title)
    EditText mEdtRecordTitle;

    @ViewById(R.id.edt_recording_description)
    EditText mEdtRecordDescription;

    @ViewById(R.id.record_radio_group)
    RadioGroup mRecordRadioGroup;

    @ViewById(R.id.txt_recording_type)
    TextView mTxtRecordingType;

    @ViewById(R.id.lst_codes)
    ListView mListCodes;

    @ViewById(R.id.img_utility_color)
    ImageView mRecordingImageView;

    @ViewById(R.id.flip_record)
    ViewAnimator mViewAnimator;

    @ViewById(R.id.recording_type_container)
    View mViewRecordCodeDetails;

    @ViewById(R.id.scrollView)
    ScrollView mScrollView;

    private RecordingModel mModel;
    /**
     * codes holds every LineCodes code shown in the list; currentCode is the highlighted one and
     * is kept equal to the model's selected utility.
     */
    Character[] codes;
    Character currentCode;

    public Character getCurrentCode() {
        return currentCode;
    }

    /**
     * Taken from the parent in onAttach; a parent that does not implement the interface fails
     * there with a ClassCastException.
     */
    private INewRecordDetailsListener mListener;

    /**
     * Sizes the scroll view on each layout of the activity's container; removed in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    public static interface INewRecordDetailsListener {
        void onFragmentDismissedManually();
    }

    public FragmentNewRecordDetails() {
        super(NAME, R.anim.fade_in_delayed_anim, R.anim.fade_out_anim);
    }

    /**
     * Hides the soft keyboard for the window of the given view; the flag value 0 requests no extra
     * hide behaviour.
     */
    public static void hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (INewRecordDetailsListener) getParent();
    }

    @AfterViews
    public void init() {

        mModel = (RecordingModel) getModel();

        codes = LineCodes.getInstance().getCodes();
        currentCode = mModel.getUtilitySelected();
        // This fragment is passed in as the click callback, so the adapter reports choices through
        // itemSelected.
        LineCodesAdapter mAdapter = new LineCodesAdapter(getActivity(), currentCode, codes, this);
        mListCodes.setAdapter(mAdapter);
        mListCodes.setOnScrollListener(this);

        // The radio group starts from the model's point flag, and stop reads it back into the
        // model.
        if (mModel.isRecordingPoint())
            mRecordRadioGroup.check(R.id.btn_record_point);
        else
            mRecordRadioGroup.check(R.id.btn_record_line);
        // The summary is drawn for the model's current code before the user can change it.
        setCodeDetails();

        // Until the close button overrides it, the status reports a new record.
        setStatus(ACTION_NEW_RECORD);

        // Making the root clickable keeps taps on the backdrop from reaching views underneath.
        final View rootView = getView();

        //Catch on touch events
        rootView.setOnClickListener(null);

        // The listener is attached to the activity's main container, so it keeps firing while that
        // container lives and must be removed in onDestroy.
        final View activityRootView = getActivity().findViewById(R.id.container_main);
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Read once when the listener is created; a later change in the action bar height is
            // not picked up.
            final int actionBarHeight = getActivity().getActionBar().getHeight();
            Resources resources = getActivity().getResources();
            // Looks up the platform's navigation_bar_height dimension by name; a result of 0 means
            // it was not found.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

            @Override
            public void onGlobalLayout() {

                int navigationBarHeight = 0;
                if (resourceId > 0) {
                    navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                }

                // The gap between the window's root view and the container, e.g. 1920 − 1100 = 820
                // px; above 100 px is treated as an open keyboard.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();

                // Both branches give the scroll view the container height minus the action bar,
                // e.g. 1100 − 168 = 932 px, so it fits the visible space.
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    ViewGroup.LayoutParams param = mScrollView.getLayoutParams();
                    param.height = (activityRootView.getHeight() - actionBarHeight);
                    mScrollView.setLayoutParams(param);
                } else {
                    ViewGroup.LayoutParams param = mScrollView.getLayoutParams();
                    param.height = (activityRootView.getHeight() - actionBarHeight);
                    mScrollView.setLayoutParams(param);
                }
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

    }

    @Override
    public void onDestroy() {
        // Removes the same listener instance; getActivity() must still return the activity at this
        // point.
        getActivity().findViewById(R.id.container_main).getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDestroy();
    }

    /**
     * Shows the label for currentCode and tints the white rounded background with the code's
     * colour; MULTIPLY over white gives that colour exactly, and the icon gets the code's text
     * colour.
     */
    private void setCodeDetails(){
        String code = LineCodes.getInstance().getValueForCode(currentCode);
        mTxtRecordingType.setText(code);
        mTxtRecordingType.setTextColor(LineCodes.getInstance().getTextColorSelected(currentCode));
        Drawable background = getResources().getDrawable(R.drawable.background_white_rounded_corners);
        background.setColorFilter(LineCodes.getInstance().getColorForCode(currentCode), PorterDuff.Mode.MULTIPLY);
        mViewRecordCodeDetails.setBackgroundDrawable(background);
        mRecordingImageView.setColorFilter(LineCodes.getInstance().getTextColorSelected(currentCode), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * True only when the point button is checked; any other state counts as a line.
     */
    private boolean recordingPoint() {
        return mRecordRadioGroup.getCheckedRadioButtonId() == R.id.btn_record_point;
    }


    @Click(R.id.btn_close_popup)
    public void onClosePopup() {
        // The keyboard is hidden before the status changes and the fade-out starts, and the parent
        // is told last.
        KeyboardManager.closeKeyboard(getActivity().getApplicationContext(), mEdtRecordDescription.getWindowToken());
        setStatus(ACTION_CLOSE);
        animateEnd();
        mListener.onFragmentDismissedManually();
    }

    @Click(R.id.recording_type_container)
    public void onRecordingTypeContainer() {
        // The keyboard is hidden first, and the flip is posted so it runs after the current click
        // has been handled.
        hideKeyboard(getActivity(), mRecordingImageView);
        mRecordingImageView.post(new Runnable() {
            @Override
            public void run() {
                Rotate3dAnimationFactory.getInstance().flipTransition(
                        mViewAnimator, Rotate3dAnimationFactory.FlipDirection.LEFT_RIGHT);
            }
        });
    }

    @Override
    public void itemSelected(Character code) {
        currentCode = code;
        setCodeDetails();
        mModel.setUtilitySelected(code);
        Rotate3dAnimationFactory.getInstance().flipTransition(
                mViewAnimator, Rotate3dAnimationFactory.FlipDirection.LEFT_RIGHT);
    }

    @Override
    public void stop() {
        // The form values are written into the model before the base stop, which may rely on them.
        mModel.setTitle(mEdtRecordTitle.getText().toString());
        mModel.setDescription(mEdtRecordDescription.getText().toString());
        mModel.setRecordingPoint(recordingPoint());
        super.setStatus(ACTION_NEW_RECORD);
        super.stop();
    }

    /**
     * Required by OnScrollListener; scroll events cause no action here.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
