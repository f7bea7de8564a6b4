/*
 * Drives the reminder path from its broadcast onward. remind sends NotificationPublisher the
 * broadcast an alarm would fire and waits until the shadow NotificationManager holds a
 * notification. The tests then check the notification's texts, its tap intent, the stored ask
 * count and the next alarm. The wait is a polling loop rather than one idle because the
 * notification is posted asynchronously, not only from work queued on the main looper.
 */
package com.welsafen.productregistrationmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welsafen.productregistrationmodule.broadcastReceiver.NotificationPublisher;
import com.welsafen.productregistrationmodule.managers.NotificationsManager;
import com.welsafen.productregistrationmodule.managers.ProductInfoManager;
import com.welsafen.productregistrationmodule.models.ProductInfo;
import com.welsafen.softwaresolutions.android.geolink.activities.SettingsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The reminder chain: the alarm's broadcast reaches NotificationPublisher, which has WorkManager
 * run NotificationsWorker for a product Link does not have registered.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductRegistrationReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls at most 100 times at 100 ms, about ten seconds, stopping as soon as any notification
     * exists; the lookup is by the product id, so a notification posted under another id leaves
     * the callers' assertNotNull to fail.
     */
    private Notification remind(ProductInfo productInfo, boolean openSettingsScreen) throws Exception {
        // The extras match what the scheduled alarm carries: the settings-screen flag, and the
        // product id under the same key the invitation test checks.
        app.sendBroadcast(new Intent(app, NotificationPublisher.class)
                .putExtra(NotificationsManager.SHOULD_OPEN_SETTINGS_SCREEN, openSettingsScreen)
                .putExtra(NotificationsManager.EXTRA_PRODUCT_INFO, productInfo.getId()));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return notifications.getNotification(productInfo.getId());
    }

    @Test
    public void reminderForUnregisteredProductPostsNotificationAndSchedulesTheNext() throws Exception {
        ProductInfo productInfo = ProductRegistrationCardTest.saveProduct("SR-24", "A1");
        Notification notification = remind(productInfo, true);
        assertNotNull(notification);
        assertEquals("Product registration", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Register your SR-24", notification.extras.getString(Notification.EXTRA_TEXT));
        // The first saved intent of the content PendingIntent is the one launched on tap; it must
        // open the settings screen with the scroll-to-registration flag.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(SettingsActivity_.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("shouldScrollToRegisterProduct", false));

        // The ask count is stored and the next reminder is set.
        assertEquals(1, new ProductInfoManager(app).getProductInfoById(productInfo.getId()).getNumberOfTimesAskedToRegister());
        // Only that a following alarm exists is asserted here, not its type or timing.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void reminderMeantForLinkOpensTheDestinationScreenWhenLinkIsNotInstalled() throws Exception {
        // With openSettingsScreen false, the tap intent is still expected to target the settings
        // screen, per the test name because the other app the reminder is meant for is not
        // installed here.
        Notification notification = remind(ProductRegistrationCardTest.saveProduct("SR-24", "A1"), false);
        assertNotNull(notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(SettingsActivity_.class.getName(), tap.getComponent().getClassName());
    }
}
