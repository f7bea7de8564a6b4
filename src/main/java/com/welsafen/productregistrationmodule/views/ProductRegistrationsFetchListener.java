package com.welsafen.productregistrationmodule.views;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welsafen.productregistrationmodule.managers.QueryLinkProductRegistrationsManager;
import com.welsafen.productregistrationmodule.viewmodels.ProductRegistrationViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the registrations fetched on the view model's background thread into the fragment's list
 * on the UI thread.
 */
class ProductRegistrationsFetchListener implements QueryLinkProductRegistrationsManager.FetchProductRegistrationsListener {
    private final String logTag = ProductRegistrationsFetchListener.class.getSimpleName();

    private final RelatedAppProductRegistrationFragment fragment;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    ProductRegistrationsFetchListener(RelatedAppProductRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<ProductRegistrationViewModel> registrations) {
        // The manager clears and refills the given list on its next fetch, so a copy is taken
        // here, still on the fetching thread.
        final List<ProductRegistrationViewModel> fetched = new ArrayList<>(registrations);
        uiHandler.post(() -> {
            List<ProductRegistrationViewModel> shown = fragment.viewModel.getProductRegistrationViewModelList();
            shown.clear();
            shown.addAll(fetched);
            fragment.productRegistrationsAdapter.notifyDataSetChanged();
        });
    }

    /**
     * The list keeps what it showed before.
     */
    @Override
    public void onFailed(String error) {
        Log.e(logTag, "onFailed: " + error);
    }
}
