package com.welsafen.productregistrationmodule.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application Context every object of the module's graph is built with.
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
