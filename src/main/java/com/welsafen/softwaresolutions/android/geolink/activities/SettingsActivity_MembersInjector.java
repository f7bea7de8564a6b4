/*
 * Gives a SettingsActivity its analytics logger. The stored provider is asked once per
 * injectMembers call, and the result goes straight into the activity's package-visible field,
 * which SettingsActivity.onCreate relies on being set.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public SettingsActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new SettingsActivity_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  /**
   * Static so a caller that already holds a logger can set the field without a provider.
   */
  public static void injectAnalyticsLogger(
      SettingsActivity instance, AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
