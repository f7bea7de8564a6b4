package com.welsafen.productregistrationmodule.notifications;

import com.welsafen.productregistrationmodule.managers.ProductInfoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that sets NotificationsWorker.productInfoManager from the provider each time
 * injectMembers runs.
 */
public final class NotificationsWorker_MembersInjector implements MembersInjector<NotificationsWorker> {
  private final Provider<ProductInfoManager> productInfoManagerProvider;

  public NotificationsWorker_MembersInjector(Provider<ProductInfoManager> productInfoManagerProvider) {
    this.productInfoManagerProvider = productInfoManagerProvider;
  }

  public static MembersInjector<NotificationsWorker> create(
      Provider<ProductInfoManager> productInfoManagerProvider) {
    return new NotificationsWorker_MembersInjector(productInfoManagerProvider);
  }

  @Override
  public void injectMembers(NotificationsWorker instance) {
    injectProductInfoManager(instance, productInfoManagerProvider.get());
  }

  /**
   * Writes the field directly, so productInfoManager must stay non-private and in this package.
   */
  public static void injectProductInfoManager(
      NotificationsWorker instance, ProductInfoManager productInfoManager) {
    instance.productInfoManager = productInfoManager;
  }
}
