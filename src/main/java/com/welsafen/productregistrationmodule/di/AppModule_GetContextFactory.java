package com.welsafen.productregistrationmodule.di;

import android.content.Context;

import dagger.internal.Preconditions;

/**
 * Calls AppModule.getContext for the component; a null Context is refused.
 */
public final class AppModule_GetContextFactory {
  private AppModule_GetContextFactory() {}

  public static Context proxyGetContext(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
