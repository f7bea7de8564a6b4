/*
 * Dagger factory for the Context provided by AppModule: get() and any direct caller both go
 * through proxyGetContext, which calls the module's getContext() and turns a null result into a
 * NullPointerException carrying the message shown.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides AppModule's Context; proxyGetContext lets a component call the module directly.
 */
public final class AppModule_GetContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_GetContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyGetContext(module);
  }

  public static AppModule_GetContextFactory create(AppModule module) {
    return new AppModule_GetContextFactory(module);
  }

  public static Context proxyGetContext(AppModule instance) {
    // A null Context, for example from an AppModule built with null, fails here when the Context
    // is provided, not when the module is constructed.
    return Preconditions.checkNotNull(
        instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
