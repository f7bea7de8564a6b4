package com.welsafen.softwaresolutions.connectionwidgetmodule.dal;

import android.content.Context;

import javax.inject.Inject;

/**
 * The widget's local data source. It holds the Context it was built with; the widget stores no
 * data of its own.
 */
public class ConnectionWidgetLocalRepo {

    private final Context context;

    @Inject
    public ConnectionWidgetLocalRepo(Context context) {
        this.context = context;
    }
}
