/*
 * Fragment subclass that binds views for RelatedAppProductRegistrationFragment. onCreate registers
 * it on a private notifier, and onCreateView keeps the root view. onViewCreated fires the
 * notifier, so onViewChanged looks up every view field in that root and calls setupViews.
 * onDestroyView drops the root and all bound fields again, so a fragment whose view is recreated
 * goes through the same binding each time.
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
 * The related-app card with views bound; newInstance builds this class.
 */
public final class RelatedAppProductRegistrationFragment_ extends RelatedAppProductRegistrationFragment implements HasViews, OnViewChangedListener {
    /**
     * Private to this fragment; init_ registers the fragment on it and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public RelatedAppProductRegistrationFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier current and returns the old one. init_ must run
        // while it is current so the registration lands here. The old notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups at those
        // times return null instead of throwing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass built no view; the root is not attached to
        // container, as the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_related_app_product_registration, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears each bound view so the destroyed hierarchy is not held by the fragment;
        // onViewChanged binds them again if a new view is created.
        productRegistrationsList = null;
        installStatusText = null;
        installedIcon = null;
        relatedAppContainer = null;
        widgetContent = null;
        appNameText = null;
        appDescriptionView = null;
        relatedAppTitleText = null;
        titleSeparator = null;
        bottomSeparator = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after contentView_ is set in onCreateView, so internalFindViewById can reach the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Binds the views, then runs setupViews, which uses them all.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.productRegistrationsList = hasViews.internalFindViewById(R.id.product_registrations_list);
        this.installStatusText = hasViews.internalFindViewById(R.id.txt_app_install_status);
        this.installedIcon = hasViews.internalFindViewById(R.id.img_app_installed);
        this.relatedAppContainer = hasViews.internalFindViewById(R.id.related_app_container);
        this.widgetContent = hasViews.internalFindViewById(R.id.widget_content);
        this.appNameText = hasViews.internalFindViewById(R.id.app_name);
        this.appDescriptionView = hasViews.internalFindViewById(R.id.app_description);
        this.relatedAppTitleText = hasViews.internalFindViewById(R.id.related_app_title);
        this.titleSeparator = hasViews.internalFindViewById(R.id.title_separator);
        this.bottomSeparator = hasViews.internalFindViewById(R.id.bottom_separator);
        // Any id absent from the layout leaves its field null when setupViews runs.
        setupViews();
    }
}
