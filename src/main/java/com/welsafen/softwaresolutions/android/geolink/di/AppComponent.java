package com.welsafen.softwaresolutions.android.geolink.di;

import com.welsafen.softwaresolutions.android.geolink.activities.SettingsActivity;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The program's component, held by GeolinkApplication. DaggerAppComponent implements it by hand.
 */
@Singleton
@Component
public interface AppComponent {
    void inject(SettingsActivity settingsActivity);
}
