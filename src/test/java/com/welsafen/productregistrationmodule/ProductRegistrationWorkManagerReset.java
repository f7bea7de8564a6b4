package com.welsafen.productregistrationmodule;

import androidx.work.impl.WorkManagerImpl;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric builds a new Application for every test within one JVM, and each one runs
 * GeolinkApplication.onCreate, whose WorkManager.initialize refuses to run twice in a process.
 * Before each test's application is created, this forgets the previous test's WorkManager, so the
 * new one is built on the new application. Registered in META-INF/services.
 */
public class ProductRegistrationWorkManagerReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
