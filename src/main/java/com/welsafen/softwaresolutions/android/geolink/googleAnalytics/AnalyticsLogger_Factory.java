/*
 * Dagger factory that builds a new AnalyticsLogger on every get, using whatever logger the
 * provider returns at that moment, so this class caches nothing.
 */
package com.welsafen.softwaresolutions.android.geolink.googleAnalytics;

import com.welsafen.softwaresolutions.analyticslogger.analytics.SSAnalyticsLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsLogger_Factory implements Factory<AnalyticsLogger> {
  private final Provider<SSAnalyticsLogger> provider;

  public AnalyticsLogger_Factory(Provider<SSAnalyticsLogger> provider) {  
    this.provider = provider;
  }

  @Override
  public AnalyticsLogger get() {  
    return new AnalyticsLogger(provider.get());
  }

  /**
   * Static entry point used instead of the constructor.
   */
  public static AnalyticsLogger_Factory create(Provider<SSAnalyticsLogger> provider) {  
    return new AnalyticsLogger_Factory(provider);
  }
}
