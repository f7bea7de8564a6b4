/*
 * Wires ConnectionStatusWidgetFragment to its view model: inject calls injectFragment, which
 * builds a ConnectionWidgetLocalRepo from the context the AppModule supplies, wraps it in a new
 * view model and sets it on the fragment. Nothing is cached, so each inject call creates a fresh
 * repo and view model. The Builder must be given a non-null AppModule before build.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.di;

import com.welsafen.softwaresolutions.connectionwidgetmodule.dal.ConnectionWidgetLocalRepo;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment;
import com.welsafen.softwaresolutions.connectionwidgetmodule.fragments.ConnectionStatusWidgetFragment_MembersInjector;
import com.welsafen.softwaresolutions.connectionwidgetmodule.viewmodels.ConnectionStatusWidgetFragmentViewModel;

import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
  private AppModule appModule;

  /**
   * A new view model and repo are made on every call; no instance is shared between injections.
   */
  private ConnectionStatusWidgetFragmentViewModel createViewModel() {
    return new ConnectionStatusWidgetFragmentViewModel(createLocalRepo());
  }

  private ConnectionWidgetLocalRepo createLocalRepo() {
    return new ConnectionWidgetLocalRepo(AppModule_GetContextFactory.proxyGetContext(appModule));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ConnectionStatusWidgetFragment connectionStatusWidgetFragment) {
    injectFragment(connectionStatusWidgetFragment);
  }

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  private void initialize(final Builder builder) {
    this.appModule = builder.appModule;
  }

  private ConnectionStatusWidgetFragment injectFragment(
      ConnectionStatusWidgetFragment instance) {
    ConnectionStatusWidgetFragment_MembersInjector.injectViewModel(
        instance, createViewModel());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      // Dagger's checkNotNull throws at once on a null module, so the error shows here rather than
      // at build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Calling build without ever setting a module fails here with an IllegalStateException
      // naming AppModule.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
