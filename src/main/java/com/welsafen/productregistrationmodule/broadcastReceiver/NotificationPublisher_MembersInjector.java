/*
 * Fills NotificationPublisher.notificationsManager in one of two ways: through a Provider, via
 * injectMembers, or directly with a given manager, via the static injectNotificationsManager.
 * DaggerAppComponent uses the static method with a newly built manager.
 */
package com.welsafen.productregistrationmodule.broadcastReceiver;

import com.welsafen.productregistrationmodule.managers.NotificationsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that sets NotificationPublisher.notificationsManager from the provider each time
 * injectMembers runs.
 */
public final class NotificationPublisher_MembersInjector implements MembersInjector<NotificationPublisher> {
  /**
   * Asked once per injectMembers call, so each injection gets whatever instance the provider
   * returns at that moment.
   */
  private final Provider<NotificationsManager> notificationsManagerProvider;

  public NotificationPublisher_MembersInjector(Provider<NotificationsManager> notificationsManagerProvider) {
    this.notificationsManagerProvider = notificationsManagerProvider;
  }

  /**
   * Does the same as the constructor and returns the injector as its interface type.
   */
  public static MembersInjector<NotificationPublisher> create(
      Provider<NotificationsManager> notificationsManagerProvider) {
    return new NotificationPublisher_MembersInjector(notificationsManagerProvider);
  }

  @Override
  public void injectMembers(NotificationPublisher instance) {
    // The manager is fetched before the write, so an exception from the provider leaves the field
    // as it was.
    injectNotificationsManager(instance, notificationsManagerProvider.get());
  }

  /**
   * Writes the field directly, so notificationsManager must stay non-private and in this package.
   */
  public static void injectNotificationsManager(
      NotificationPublisher instance, NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }
}
