/*
 * Dagger members injector that sets the analytics logger field on an existing LogLocationService.
 * injectMembers takes a new value from the provider on each call.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogLocationService_MembersInjector implements MembersInjector<LogLocationService> {
  private final Provider<AnalyticsLogger> provider;

  public LogLocationService_MembersInjector(Provider<AnalyticsLogger> provider) {  
    this.provider = provider;
  }

  @Override
  public void injectMembers(LogLocationService instance) {  
    injectMAnalyticsLogger(instance, provider.get());
  }

  public static MembersInjector<LogLocationService> create(Provider<AnalyticsLogger> provider) {  
    return new LogLocationService_MembersInjector(provider);
  }

  /**
   * The field is written directly, so it must stay visible within this package and must not be
   * final.
   */
  public static void injectMAnalyticsLogger(LogLocationService instance, AnalyticsLogger analyticsLogger) {  
    instance.mAnalyticsLogger = analyticsLogger;
  }
}
