package com.welsafen.productregistrationmodule.viewmodels;

import com.welsafen.productregistrationmodule.managers.QueryLinkProductRegistrationsManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.api.BackgroundExecutor;

/**
 * State of the related-app card: the texts it shows and the product registrations listed under it,
 * fetched from the Link app through QueryLinkProductRegistrationsManager.
 */
public class RelatedAppProductRegistrationFragmentViewModel {

    /**
     * Fetches share this serial id, so they run one after another: the manager refills one list on
     * every fetch.
     */
    private static final String FETCH_SERIAL = "fetchProductRegistrations";

    private QueryLinkProductRegistrationsManager queryLinkManager;

    private String sourceName;

    private String registerYourProductText;

    /**
     * The list the adapter was handed. It is refilled in place on the UI thread, never replaced.
     */
    private final List<ProductRegistrationViewModel> productRegistrationViewModelList = new ArrayList<>();

    private QueryLinkProductRegistrationsManager.FetchProductRegistrationsListener productRegistrationsFetchListener;

    @Inject
    public RelatedAppProductRegistrationFragmentViewModel(QueryLinkProductRegistrationsManager queryLinkManager) {
        this.queryLinkManager = queryLinkManager;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getRegisterYourProductText() {
        return registerYourProductText;
    }

    public void setRegisterYourProductText(String registerYourProductText) {
        this.registerYourProductText = registerYourProductText;
    }

    public int getLinkVersionCode() {
        return queryLinkManager.getLinkVersionCode();
    }

    public boolean isProductIdSupportedInLink(int productId) {
        return queryLinkManager.isProductIdSupportedInLink(productId);
    }

    /**
     * Queries Link off the main thread; the results reach the listener given to
     * setupProductRegistrationsFetchListener, on that background thread.
     */
    public void fetchForCameraConnectionsAndProductRegistrations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, FETCH_SERIAL) {
            @Override
            public void execute() {
                queryLinkManager.getRemoteProductRegistrationFromLink();
            }
        });
    }

    public List<ProductRegistrationViewModel> getProductRegistrationViewModelList() {
        return productRegistrationViewModelList;
    }

    /**
     * GeoLink has only a light theme.
     */
    public boolean isDarkThemeSelected() {
        return false;
    }

    public void setProductRegistrationsFetchListener(QueryLinkProductRegistrationsManager.FetchProductRegistrationsListener productRegistrationsFetchListener) {
        this.productRegistrationsFetchListener = productRegistrationsFetchListener;
    }

    /**
     * Hands the listener set above to the manager, so the following fetches report to it.
     */
    public void setupProductRegistrationsFetchListener() {
        queryLinkManager.setFetchProductRegistrationsListener(productRegistrationsFetchListener);
    }
}
