package com.welsafen.softwaresolutions.connectionwidgetmodule.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the Context the module's objects are built with.
 */
@Module
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    public Context getContext() {
        return context;
    }
}
