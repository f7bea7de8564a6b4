/*
 * Dagger members injector that sets the analytics logger field on an existing SeekTekStreamParser.
 * injectMembers takes a new value from the provider on each call.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeekTekStreamParser_MembersInjector implements MembersInjector<SeekTekStreamParser> {
  private final Provider<AnalyticsLogger> provider;

  public SeekTekStreamParser_MembersInjector(Provider<AnalyticsLogger> provider) {  
    this.provider = provider;
  }

  @Override
  public void injectMembers(SeekTekStreamParser instance) {  
    injectMAnalyticsLogger(instance, provider.get());
  }

  public static MembersInjector<SeekTekStreamParser> create(Provider<AnalyticsLogger> provider) {  
    return new SeekTekStreamParser_MembersInjector(provider);
  }

  /**
   * The field is written directly, so it must stay visible within this package and must not be
   * final.
   */
  public static void injectMAnalyticsLogger(SeekTekStreamParser instance, AnalyticsLogger analyticsLogger) {  
    instance.mAnalyticsLogger = analyticsLogger;
  }
}
