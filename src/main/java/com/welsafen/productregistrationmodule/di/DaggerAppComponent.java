/*
 * Implements AppComponent by building objects by hand. Private factory methods build managers and
 * view models from the AppModule's Context, and each inject method hands a newly built object to
 * the matching static injector. The Builder requires an AppModule, and initialize copies it so the
 * factories can read it. Factories call one another, so one inject can build several managers of
 * the same type.
 */
package com.welsafen.productregistrationmodule.di;

import com.welsafen.productregistrationmodule.broadcastReceiver.NotificationPublisher;
import com.welsafen.productregistrationmodule.broadcastReceiver.NotificationPublisher_MembersInjector;
import com.welsafen.productregistrationmodule.managers.NotificationsManager;
import com.welsafen.productregistrationmodule.managers.ProductInfoManager;
import com.welsafen.productregistrationmodule.managers.QueryLinkProductRegistrationsManager;
import com.welsafen.productregistrationmodule.notifications.NotificationsWorker;
import com.welsafen.productregistrationmodule.notifications.NotificationsWorker_MembersInjector;
import com.welsafen.productregistrationmodule.viewmodels.RegisterProductInvitationFragmentViewModel;
import com.welsafen.productregistrationmodule.viewmodels.RelatedAppProductRegistrationFragmentViewModel;
import com.welsafen.productregistrationmodule.views.RegisterProductInvitationFragment;
import com.welsafen.productregistrationmodule.views.RegisterProductInvitationFragment_MembersInjector;
import com.welsafen.productregistrationmodule.views.RelatedAppProductRegistrationFragment;
import com.welsafen.productregistrationmodule.views.RelatedAppProductRegistrationFragment_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Hand-written graph with no scoping, so every inject call builds new managers and view models.
 * They share only the Context and, through it, the one DatabaseHelper.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Set once in initialize and never null, because the Builder refuses a missing module. Every
   * factory reads the Context through it.
   */
  private AppModule appModule;

  /**
   * Each call builds a new manager. proxyGetContext throws if the module returns a null Context.
   */
  private ProductInfoManager createProductInfoManager() {
    return new ProductInfoManager(AppModule_GetContextFactory.proxyGetContext(appModule));
  }

  /**
   * Builds its own ProductInfoManager instead of sharing the caller's.
   */
  private QueryLinkProductRegistrationsManager createQueryLinkManager() {
    return new QueryLinkProductRegistrationsManager(
        AppModule_GetContextFactory.proxyGetContext(appModule), createProductInfoManager());
  }

  /**
   * Two ProductInfoManagers come out of this call: one passed directly and one inside the query
   * manager.
   */
  private NotificationsManager createNotificationsManager() {
    // The manager takes WorkManager's instance when built, so WorkManager must be initialised.
    return new NotificationsManager(AppModule_GetContextFactory.proxyGetContext(appModule),
        createProductInfoManager(), createQueryLinkManager());
  }

  /**
   * Gets a new query manager each time, so each fragment registers its fetch listener on a manager
   * of its own.
   */
  private RelatedAppProductRegistrationFragmentViewModel createRelatedAppViewModel() {
    return new RelatedAppProductRegistrationFragmentViewModel(createQueryLinkManager());
  }

  /**
   * Example: one inject of the invitation fragment builds four ProductInfoManagers (one here, one
   * in the query manager, two in the notifications manager), two query managers and one
   * notifications manager.
   */
  private RegisterProductInvitationFragmentViewModel createInvitationViewModel() {
    return new RegisterProductInvitationFragmentViewModel(createProductInfoManager(),
        createQueryLinkManager(), createNotificationsManager());
  }

  /**
   * The only way to create the component, because the constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every inject forwards to a private helper that writes fields through the static injector
   * methods, not through MembersInjector instances.
   */
  @Override
  public void inject(RelatedAppProductRegistrationFragment relatedAppProductRegistrationFragment) {
    injectRelatedAppProductRegistrationFragment(relatedAppProductRegistrationFragment);
  }

  @Override
  public void inject(RegisterProductInvitationFragment registerProductInvitationFragment) {
    injectRegisterProductInvitationFragment(registerProductInvitationFragment);
  }

  @Override
  public void inject(NotificationsWorker notificationsWorker) {
    injectNotificationsWorker(notificationsWorker);
  }

  @Override
  public void inject(NotificationPublisher notificationPublisher) {
    injectNotificationPublisher(notificationPublisher);
  }

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * No other state is built here. All objects are made on demand by the factories.
   */
  private void initialize(final Builder builder) {
    this.appModule = builder.appModule;
  }

  private RelatedAppProductRegistrationFragment injectRelatedAppProductRegistrationFragment(
      RelatedAppProductRegistrationFragment instance) {
    RelatedAppProductRegistrationFragment_MembersInjector.injectViewModel(
        instance, createRelatedAppViewModel());
    return instance;
  }

  private RegisterProductInvitationFragment injectRegisterProductInvitationFragment(
      RegisterProductInvitationFragment instance) {
    RegisterProductInvitationFragment_MembersInjector.injectViewModel(
        instance, createInvitationViewModel());
    return instance;
  }

  /**
   * The worker gets a new ProductInfoManager on each inject call.
   */
  private NotificationsWorker injectNotificationsWorker(NotificationsWorker instance) {
    NotificationsWorker_MembersInjector.injectProductInfoManager(
        instance, createProductInfoManager());
    return instance;
  }

  private NotificationPublisher injectNotificationPublisher(NotificationPublisher instance) {
    NotificationPublisher_MembersInjector.injectNotificationsManager(
        instance, createNotificationsManager());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * A null module throws right away, before build is called.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Covers a build call made without ever calling appModule(...).
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
