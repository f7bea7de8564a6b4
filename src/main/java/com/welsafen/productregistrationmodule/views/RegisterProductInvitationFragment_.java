/*
 * Adds view binding to RegisterProductInvitationFragment. onCreate registers this fragment with
 * its own notifier, onCreateView inflates the layout when the parent returns no view, and
 * onViewCreated fires the notifier. That calls onViewChanged, which looks up six views and runs
 * setupViews. onDestroyView then drops every view reference.
 */
package com.welsafen.productregistrationmodule.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsafen.productregistrationmodule.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The invitation sheet with views bound; newInstance builds this class. The inflated view becomes
 * the content of the bottom sheet dialog.
 */
public final class RegisterProductInvitationFragment_ extends RegisterProductInvitationFragment implements HasViews, OnViewChangedListener {
    /**
     * Belongs to this instance and is installed as the current notifier only while onCreate runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public RegisterProductInvitationFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped in so that the registration in init_, and any made
        // during the parent's onCreate, go to this fragment's notifier. The old notifier is
        // restored afterwards so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups at those
        // times return null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Only a null result makes this class inflate
        // the layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false, so the container does not get the view here.
            contentView_ = inflater.inflate(R.layout.register_product_invitation_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and every bound field lets the old view tree be freed while the
        // fragment instance lives on.
        contentView_ = null;
        registerButton = null;
        remindMeLaterButton = null;
        noThanksButton = null;
        messageView = null;
        bottomSheetContainer = null;
        toolImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the parent's code there sees the view fields
        // still unbound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Binds the views, then runs setupViews, which uses them all.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // All six lookups finish before setupViews runs, because it uses every one of them.
        this.registerButton = hasViews.internalFindViewById(R.id.register_btn);
        this.remindMeLaterButton = hasViews.internalFindViewById(R.id.remind_me_later_btn);
        this.noThanksButton = hasViews.internalFindViewById(R.id.no_thanks_btn);
        this.messageView = hasViews.internalFindViewById(R.id.message);
        this.bottomSheetContainer = hasViews.internalFindViewById(R.id.container);
        this.toolImage = hasViews.internalFindViewById(R.id.tool_image);
        setupViews();
    }
}
