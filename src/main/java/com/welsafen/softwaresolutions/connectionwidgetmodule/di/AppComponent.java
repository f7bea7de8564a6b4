package com.welsafen.softwaresolutions.connectionwidgetmodule.di;

import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment;

import dagger.Component;

/**
 * The module's component; DaggerAppComponent implements it by hand.
 */
@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(ConnectionStatusWidgetFragment connectionStatusWidgetFragment);
}
