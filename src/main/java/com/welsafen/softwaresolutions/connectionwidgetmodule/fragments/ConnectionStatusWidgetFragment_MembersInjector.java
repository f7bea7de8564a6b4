/*
 * Dagger members injector for ConnectionStatusWidgetFragment: create wraps a Provider of the view
 * model, and each injectMembers call takes a value from that provider and stores it through
 * injectViewModel. Whether repeated injections share one view model depends on the provider passed
 * to create.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.fragments;

import com.welsafen.softwaresolutions.connectionwidgetmodule.viewmodels.ConnectionStatusWidgetFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that sets ConnectionStatusWidgetFragment.viewModel from the provider each time
 * injectMembers runs.
 */
public final class ConnectionStatusWidgetFragment_MembersInjector
    implements MembersInjector<ConnectionStatusWidgetFragment> {
  private final Provider<ConnectionStatusWidgetFragmentViewModel> viewModelProvider;

  public ConnectionStatusWidgetFragment_MembersInjector(
      Provider<ConnectionStatusWidgetFragmentViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ConnectionStatusWidgetFragment> create(
      Provider<ConnectionStatusWidgetFragmentViewModel> viewModelProvider) {
    return new ConnectionStatusWidgetFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ConnectionStatusWidgetFragment instance) {
    // The provider is queried on every call, so injecting the same fragment twice replaces its
    // viewModel with whatever the provider returns the second time.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly, so viewModel must stay non-private and in this package.
   */
  public static void injectViewModel(
      ConnectionStatusWidgetFragment instance, ConnectionStatusWidgetFragmentViewModel viewModel) {
    // No null check is made here; the value is written as the provider returned it.
    instance.viewModel = viewModel;
  }
}
