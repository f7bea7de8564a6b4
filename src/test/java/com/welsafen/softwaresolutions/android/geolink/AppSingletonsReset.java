package com.welsafen.softwaresolutions.android.geolink;

import androidx.work.impl.WorkManagerImpl;

import com.welsafen.softwaresolutions.android.geolink.database.DatabaseHelper;
import com.welsafen.softwaresolutions.android.geolink.database.LineDAO;
import com.welsafen.softwaresolutions.android.geolink.database.MapsDAO;
import com.welsafen.softwaresolutions.android.geolink.database.PointDAO;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric builds a new Application (and a new database) for every test within one JVM, while
 * the app keeps process-wide singletons: WorkManager, whose initialize in GeolinkApplication.onCreate
 * refuses to run twice, and the database helpers and DAOs, which hold the first test's database.
 * Before each test's application is created, this forgets them. Registered in META-INF/services.
 */
public class AppSingletonsReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            clear(WorkManagerImpl.class, "sDelegatedInstance", "sDefaultInstance");
            for (Class<?> c : new Class<?>[] {DatabaseHelper.class, MapsDAO.class, LineDAO.class, PointDAO.class,
                    com.welsafen.productregistrationmodule.database.DatabaseHelper.class}) {
                clear(c, "instance");
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
