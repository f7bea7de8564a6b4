package com.welsafen.softwaresolutions.connectionwidgetmodule.viewmodels;

import com.welsafen.softwaresolutions.connectionwidgetmodule.dal.ConnectionWidgetLocalRepo;

import javax.inject.Inject;

/**
 * View model of ConnectionStatusWidgetFragment.
 */
public class ConnectionStatusWidgetFragmentViewModel {

    private final ConnectionWidgetLocalRepo localRepo;

    @Inject
    public ConnectionStatusWidgetFragmentViewModel(ConnectionWidgetLocalRepo localRepo) {
        this.localRepo = localRepo;
    }

    /**
     * The host app (GeoLink) has no dark theme, so the widget always uses the light one.
     */
    public boolean isDarkTheme() {
        return false;
    }
}
