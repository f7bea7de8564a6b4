/*
 * A popup that collects a title and description and either creates a new map or updates the
 * model's existing one, depending on the mode set through setMode. In edit mode, init fills the
 * fields and header from the model's map. The action button saves only when the title is
 * non-empty: it calls createNewMap or updateMap on the model, records a status code and fades the
 * popup out. The close button records ACTION_CLOSE and fades out the same way. Fades run on mPopup
 * and report to the start and end animation listeners this class inherits.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.model.NewMapDetailModel;
import com.welsafen.softwaresolutions.android.geolink.utils.BaseAnimatorListener;
import com.welsafen.softwaresolutions.android.geolink.utils.KeyboardManager;
import com.welsafen.softwaresolutions.ridgidconnect.rest.geolink.GeoLinkMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_new_map_details)
public class FragmentNewMapDetail extends BaseFragment {

    /**
     * Passed to the base constructor along with the fade-in and fade-out animation resources used
     * for showing and dismissing.
     */
    public static final String NAME = "newMapDetailInfoFragment";
    /**
     * Status codes given to setStatus: ACTION_CLOSE on dismissal, and ACTION_NEW_MAP or
     * ACTION_EDIT_MAP after a successful save.
     */
    public static final int ACTION_CLOSE = 0;
    public static final int ACTION_NEW_MAP = 1;
    public static final int ACTION_EDIT_MAP = 2;
    /**
     * Values for mMode; init reads the mode once, so setMode must be called before the views are
     * bound.
     */
    public static final int MODE_NEW_MAP = 0;
    public static final int MODE_EDIT_MAP = 1;

    @ViewById(R.id.btn_new_map)
    Button mBtnNewMap;

    @ViewById(R.id.edt_create_map_title)
    EditText mEdtCreateMapTitle;

    @ViewById(R.id.edt_create_map_description)
    EditText mEdtCreateMapDescription;

    @ViewById(R.id.popup_new_map_details)
    View mPopup;

    @ViewById(R.id.container_create_map)
    View mContainerCreateMap;

    @ViewById(R.id.popup_new_map_header)
    TextView mPopupHeader;

    /**
     * With MODE_EDIT_MAP the model must already hold a map, because init and the save path both
     * read mModel.getMap().
     */
    int mMode = MODE_NEW_MAP;

    NewMapDetailModel mModel;

    boolean isViewCreated;

    public FragmentNewMapDetail() {
        super(NAME, R.anim.fade_in_anim, R.anim.fade_out_anim);
        this.isViewCreated = false;
    }

    public static interface onMapCreatedListener {
        public void onMapCreated(GeoLinkMap newMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the base class to supply a NewMapDetailModel; the model is fetched
        // here, before the view callbacks that use it.
        mModel = (NewMapDetailModel) getModel();

    }

    @AfterViews
    public void init() {

        // Edit mode prefills both fields and changes the header text; new-map mode keeps the
        // layout's defaults.
        if (mMode == MODE_EDIT_MAP) {
            mEdtCreateMapTitle.setText(mModel.getMap().getTitle());
            mEdtCreateMapDescription.setText(mModel.getMap().getDesc());
            mPopupHeader.setText(getResources().getString(R.string.menu_edit_info));
        }

        // Setting even a null click listener makes the root clickable, so taps on the backdrop are
        // consumed instead of reaching views underneath.
        final View rootView = getView();

        //Catch on touch events
        rootView.setOnClickListener(null);

    }

    @Click(R.id.btn_close_popup)
    public void onClosePopup() {
        // The keyboard is hidden through the popup's window token before the status is set and the
        // fade-out starts.
        KeyboardManager.closeKeyboard(getActivity().getApplicationContext(), mPopup.getWindowToken());
        setStatus(ACTION_CLOSE);
        animateEnd();
    }

    @Click(R.id.btn_new_map)
    public void onNewMapPressed() {

        // An empty title does nothing: no model call, no status change and no animation; an empty
        // description is accepted.
        if (!mEdtCreateMapTitle.getText().toString().isEmpty()) {

            switch (mMode) {
                case MODE_NEW_MAP:
                    mModel.createNewMap(mEdtCreateMapTitle.getText().toString(), mEdtCreateMapDescription.getText().toString());
                    setStatus(ACTION_NEW_MAP);
                    break;
                case MODE_EDIT_MAP:
                    mModel.updateMap(mEdtCreateMapTitle.getText().toString(), mEdtCreateMapDescription.getText().toString());
                    setStatus(ACTION_EDIT_MAP);
                    // After an edit, the action bar shows the updated title read back from the
                    // model.
                    getActivity().getActionBar().setTitle(mModel.getMap().getTitle());
                    Toast.makeText(getActivity().getApplicationContext(), R.string.changes_saved, Toast.LENGTH_SHORT).show();
                    break;
            }

            // Both save modes then fade out the same way as a close.
            animateEnd();
        }
    }

    @Override
    protected void animateStart(View v) {
        // Looks the popup up in the view it is given and stores it, so animateEnd later fades out
        // the same view.
        mPopup = v.findViewById(R.id.popup_new_map_details);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
        anim.setAnimationListener(mStartAnimationListener);
        mPopup.startAnimation(anim);
    }

    @Override
    protected void animateEnd() {
        // The end listener receives the fade-out callbacks; the keyboard is closed after the
        // animation has started.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_anim);
        anim.setAnimationListener(mEndAnimationListener);
        mPopup.startAnimation(anim);

        KeyboardManager.closeKeyboard(getActivity().getApplicationContext(), mEdtCreateMapTitle.getWindowToken());
    }

    @Override
    protected void onStopped() {
        // The popup is marked invisible before the base class finishes the stop.
        mPopup.setVisibility(View.INVISIBLE);
        super.onStopped();
    }


    /**
     * Adapters from Animator callbacks to the inherited view-animation listeners; they pass null
     * where an Animation would go.
     */
    private BaseAnimatorListener mAnimatorStart = new BaseAnimatorListener(){

        @Override
        public void onAnimationStart(final Animator animation) {
            mStartAnimationListener.onAnimationStart(null);
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            mStartAnimationListener.onAnimationEnd(null);
        }
    };
    private BaseAnimatorListener mAnimatorEnd = new BaseAnimatorListener(){

        @Override
        public void onAnimationStart(final Animator animation) {
            mEndAnimationListener.onAnimationStart(null);
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            mEndAnimationListener.onAnimationEnd(null);
        }
    };

    /**
     * Call before the views are bound; any value other than the two MODE constants matches no case
     * when saving, so nothing is saved.
     */
    public void setMode(int mode) {
        this.mMode = mode;
    }
}
