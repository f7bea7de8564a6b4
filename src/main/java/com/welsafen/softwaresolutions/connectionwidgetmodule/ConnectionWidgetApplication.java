package com.welsafen.softwaresolutions.connectionwidgetmodule;

import android.content.Context;

import com.welsafen.softwaresolutions.connectionwidgetmodule.di.AppComponent;
import com.welsafen.softwaresolutions.connectionwidgetmodule.di.AppModule;
import com.welsafen.softwaresolutions.connectionwidgetmodule.di.DaggerAppComponent;

/**
 * Holds the module's component. The host app's Application calls initComponent at start, before
 * any ConnectionStatusWidgetFragment is created.
 */
public class ConnectionWidgetApplication {

    private static AppComponent component;

    public static void initComponent(Context context) {
        component = DaggerAppComponent.builder().appModule(new AppModule(context)).build();
    }

    public static AppComponent getComponent() {
        return component;
    }
}
