/*
 * Builds the object graph that gives SettingsActivity its AnalyticsLogger. builder() returns a
 * Builder, context() must be given a non-null Context, and build() creates the component, whose
 * initialize wires the providers once. inject then asks the AnalyticsLogger provider for an
 * instance and stores it in the activity through SettingsActivity_MembersInjector.
 */
package com.welsafen.softwaresolutions.android.geolink.di;

import android.content.Context;

import com.welsafen.softwaresolutions.analyticslogger.analytics.SSAnalyticsLogger;
import com.welsafen.softwaresolutions.android.geolink.activities.SettingsActivity;
import com.welsafen.softwaresolutions.android.geolink.activities.SettingsActivity_MembersInjector;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hand-written graph. SSAnalyticsLogger is a singleton, built on first use from the Context given
 * to the builder; every inject call gets a new AnalyticsLogger wrapping it.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped by DoubleCheck, so the first get() creates the logger and later calls return that same
   * instance.
   */
  private Provider<SSAnalyticsLogger> sSAnalyticsLoggerProvider;

  private Provider<AnalyticsLogger> analyticsLoggerProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Copied to a final local so the anonymous Provider below can capture it; the Builder itself
    // is not stored in a field.
    final Context context = builder.context;
    this.sSAnalyticsLoggerProvider = DoubleCheck.provider(new Provider<SSAnalyticsLogger>() {
      @Override
      public SSAnalyticsLogger get() {
        return new SSAnalyticsLogger(context);
      }
    });
    // Must run after the line above, because the factory is handed the field's current value, and
    // before that assignment the field is null.
    this.analyticsLoggerProvider = AnalyticsLogger_Factory.create(sSAnalyticsLoggerProvider);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    return instance;
  }

  public static final class Builder {
    private Context context;

    private Builder() {}

    public Builder context(Context context) {
      // A null context is rejected at once rather than at build time.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    public AppComponent build() {
      // Reached only when context() was never called, since context() itself rejects null.
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
