/*
 * Application subclass. In onCreate it stores the application context and the built AppComponent
 * in static fields, then passes the same context to the KML manager, both module components,
 * WorkManager and ApplicationContext. The static getters return null until onCreate has run.
 */
package com.welsafen.softwaresolutions.android.geolink.application;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.welsafen.productregistrationmodule.RelatedAppProductRegistrationApplication;
import com.welsafen.softwaresolutions.android.commons.context.ApplicationContext;
import com.welsafen.softwaresolutions.android.geolink.di.AppComponent;
import com.welsafen.softwaresolutions.android.geolink.di.DaggerAppComponent;
import com.welsafen.softwaresolutions.android.geolink.utils.KMLManager;
import com.welsafen.softwaresolutions.connectionwidgetmodule.ConnectionWidgetApplication;

/**
 * The program's Application: holds the context that the static getters hand out and sets up,
 * at start, what the modules expect to be set up.
 */
public class GeolinkApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    private static AppComponent component;

    public static AppComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because every later step receives this context.
        context = getApplicationContext();
        KMLManager.getInstance().setContext(context);
        // The component is built with the application context, so anything it provides gets that
        // context.
        component = DaggerAppComponent.builder().context(context).build();
        ConnectionWidgetApplication.initComponent(context);
        // WorkManager is set up here with a default configuration; calling initialize a second
        // time in one process throws.
        WorkManager.initialize(context, new Configuration.Builder().build());
        RelatedAppProductRegistrationApplication.initComponent(context);
        ApplicationContext.setContext(context);
    }
}
