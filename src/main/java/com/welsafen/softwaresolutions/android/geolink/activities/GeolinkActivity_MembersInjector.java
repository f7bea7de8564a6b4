/*
 * Gives a GeolinkActivity its analytics logger. The stored provider is asked once per
 * injectMembers call, and the result is written straight into the activity's field. Both create
 * and the constructor build the same injector.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeolinkActivity_MembersInjector implements MembersInjector<GeolinkActivity> {
  private final Provider<AnalyticsLogger> mAnalyticsLoggerProvider;

  public GeolinkActivity_MembersInjector(Provider<AnalyticsLogger> mAnalyticsLoggerProvider) {
    this.mAnalyticsLoggerProvider = mAnalyticsLoggerProvider;
  }

  public static MembersInjector<GeolinkActivity> create(
      Provider<AnalyticsLogger> mAnalyticsLoggerProvider) {
    return new GeolinkActivity_MembersInjector(mAnalyticsLoggerProvider);
  }

  @Override
  public void injectMembers(GeolinkActivity instance) {
    injectMAnalyticsLogger(instance, mAnalyticsLoggerProvider.get());
  }

  /**
   * Static so a caller that already holds a logger can set the field directly, without going
   * through a provider.
   */
  public static void injectMAnalyticsLogger(
      GeolinkActivity instance, AnalyticsLogger mAnalyticsLogger) {
    instance.mAnalyticsLogger = mAnalyticsLogger;
  }
}
