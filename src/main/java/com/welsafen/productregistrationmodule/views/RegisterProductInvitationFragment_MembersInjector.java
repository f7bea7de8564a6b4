/*
 * Members injector for RegisterProductInvitationFragment. The constructor or create keeps the view
 * model provider. injectMembers takes one view model from it and passes it to injectViewModel,
 * which assigns the fragment's field.
 */
package com.welsafen.productregistrationmodule.views;

import com.welsafen.productregistrationmodule.viewmodels.RegisterProductInvitationFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that sets RegisterProductInvitationFragment.viewModel from the provider each time
 * injectMembers runs.
 */
public final class RegisterProductInvitationFragment_MembersInjector implements MembersInjector<RegisterProductInvitationFragment> {
  private final Provider<RegisterProductInvitationFragmentViewModel> viewModelProvider;

  public RegisterProductInvitationFragment_MembersInjector(Provider<RegisterProductInvitationFragmentViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<RegisterProductInvitationFragment> create(
      Provider<RegisterProductInvitationFragmentViewModel> viewModelProvider) {
    return new RegisterProductInvitationFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(RegisterProductInvitationFragment instance) {
    // get() is called on every injection, so whether fragments share a view model depends on the
    // provider's scope, not on this class.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly, so viewModel must stay non-private and in this package.
   */
  public static void injectViewModel(
      RegisterProductInvitationFragment instance, RegisterProductInvitationFragmentViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
