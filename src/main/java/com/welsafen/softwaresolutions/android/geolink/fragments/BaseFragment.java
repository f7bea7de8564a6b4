package com.welsafen.softwaresolutions.android.geolink.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welsafen.softwaresolutions.android.geolink.model.IModel;
import com.welsafen.softwaresolutions.android.geolink.utils.BaseAnimationListener;

/**
 * Base class for every application fragment.
 */
public abstract class BaseFragment extends Fragment {

    protected transient String mName;
    // parent fragment from where current fragment must send callbacks to activity
    private transient IFragmentProperties mParent;
    // start animation
    transient Animation mStart;
    // end animation
    transient Animation mEnd;
    transient int mResStartAnimation;
    transient int mResEndAnimation;
    // status of fragment. used as a helper if there is really need to inform some other fragment about status/action of this one
    transient int mStatus = 0;

    /**
     * animation start listener
     */
    BaseAnimationListener mStartAnimationListener = new BaseAnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            onStarting();

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            onStarted();
        }
    };

    /**
     * animation end listener
     */
    BaseAnimationListener mEndAnimationListener = new BaseAnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            onStopping();

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            onStopped();
        }
    };

    /**
     * Constructor for object. Sets fragment name which is used as identifier on some other places, and also sets start/end animation resources.
     */
    public BaseFragment(String name, int resStartAnimation, int resEndAnimation) {
        mName = name;
        mResStartAnimation = resStartAnimation;
        mResEndAnimation = resEndAnimation;
    }

    // getters and setters for fragment name & parent
    public String getName() {
        return mName;
    }

    public IFragmentProperties getParent() {
        return mParent;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // set parent in different ways if fragment is contained as nested fragment
        if (getParentFragment() != null) {

            // A parent fragment takes precedence over the activity. Whichever one is used must
            // implement IFragmentProperties, or attaching throws ClassCastException.
            mParent = (IFragmentProperties) getParentFragment();
        } else {

            mParent = (IFragmentProperties) activity;
        }

        // load animations for end/start
        getAnimations();
    }

    /**
     * Each fragment has connection with one of the models, which is DTO that holds fragment data. model is retrieved from parent.
     */
    public IModel getModel() {
        // Works only after onAttach. Before that mParent is null and this call throws.
        return mParent.getModel(mName);
    }

    /**
     * Leaves through the exit animation, so the parent hears onStopping and then onStopped, both
     * carrying the current mStatus.
     */
    public void stop() {
        animateEnd();
    }



    public void prepareToSave() {
    }

    public void prepareToEditRecord() {
    }

    public void closeEditRecord(boolean save) {
    }

    public void closeSave(boolean save) {
    }

    public void updateRecord() {
    }

    public boolean clearAditionalFragments() {

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        animateStart(view);
    }

    protected void animateStart(View view) {
        // Both branches give the parent the same order: starting, then started.
        if (mStart != null) {

            // start animation
            mStart.setAnimationListener(mStartAnimationListener);
            view.startAnimation(mStart);
        } else {

            // there is no animation, so simulate end and start by executing methods directly.
            onStarting();
            onStarted();
        }
    }

    protected void animateEnd() {
        if (mEnd != null) {

            mEnd.setAnimationListener(mEndAnimationListener);
            // Needs a live view, because getView() is dereferenced here.
            getView().startAnimation(mEnd);
        } else {

            onStopping();
            onStopped();
        }
    }

    /**
     * The start animation is loaded before the end one. If a load throws, the exception is only
     * printed and the unassigned field keeps its old value (null on first attach), so that
     * direction falls back to calling the callbacks directly.
     */
    private void getAnimations() {
        try {

            mStart = AnimationUtils.loadAnimation(getActivity(), mResStartAnimation);
            mEnd = AnimationUtils.loadAnimation(getActivity(), mResEndAnimation);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * mParent stays null until onAttach, so callbacks that run earlier notify nobody.
     */
    protected void onStarting() {
        // notify parent
        if (mParent != null) {
            mParent.onStarting(mName);
        }
    }

    protected void onStarted() {
        // notify parent
        if (mParent != null) {
            mParent.onStarted(mName);
        }

    }

    protected void onStopping() {
        // notify parent
        if (mParent != null) {
            // The status lets the parent tell how the fragment ended. FragmentLogs, for example,
            // sets RECORD_SELECTED before stopping.
            mParent.onStopping(mName, mStatus);
        }
    }

    protected void onStopped() {
        // notify parent
        if (mParent != null) {
            mParent.onStopped(mName, mStatus);
        }
    }
}
