/*
 * Members injector for RelatedAppProductRegistrationFragment. The constructor or create keeps the
 * view model provider. injectMembers takes one view model from it and passes it to
 * injectViewModel, which assigns the fragment's field.
 */
package com.welsafen.productregistrationmodule.views;

import com.welsafen.productregistrationmodule.viewmodels.RelatedAppProductRegistrationFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that sets RelatedAppProductRegistrationFragment.viewModel from the provider each time
 * injectMembers runs.
 */
public final class RelatedAppProductRegistrationFragment_MembersInjector implements MembersInjector<RelatedAppProductRegistrationFragment> {
  private final Provider<RelatedAppProductRegistrationFragmentViewModel> viewModelProvider;

  public RelatedAppProductRegistrationFragment_MembersInjector(Provider<RelatedAppProductRegistrationFragmentViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<RelatedAppProductRegistrationFragment> create(
      Provider<RelatedAppProductRegistrationFragmentViewModel> viewModelProvider) {
    return new RelatedAppProductRegistrationFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(RelatedAppProductRegistrationFragment instance) {
    // get() is called on every injection, so whether fragments share a view model depends on the
    // provider's scope, not on this class.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly, so viewModel must stay non-private and in this package.
   */
  public static void injectViewModel(
      RelatedAppProductRegistrationFragment instance, RelatedAppProductRegistrationFragmentViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
