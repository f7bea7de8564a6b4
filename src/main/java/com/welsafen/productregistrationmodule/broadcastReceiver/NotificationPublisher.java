/*
 * Reacts to a reminder alarm by getting a NotificationsManager from the module's graph and passing
 * it the settings flag and product id taken from the intent.
 */
package com.welsafen.productregistrationmodule.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welsafen.productregistrationmodule.RelatedAppProductRegistrationApplication;
import com.welsafen.productregistrationmodule.managers.NotificationsManager;

import javax.inject.Inject;

/**
 * Receives the reminder alarm that NotificationsManager.scheduleNotification sets and hands the
 * product over to NotificationsManager.deliverNotification.
 */
public class NotificationPublisher extends BroadcastReceiver {

    @Inject
    NotificationsManager notificationsManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system creates receivers, so the field is filled here on every receive.
        // getComponent() returns null until initComponent has run.
        RelatedAppProductRegistrationApplication.getComponent().inject(this);
        boolean shouldOpenSettingsScreen = intent.getBooleanExtra(NotificationsManager.SHOULD_OPEN_SETTINGS_SCREEN, false);
        // A missing extra gives id 0, and a missing flag gives false.
        int productInfoId = intent.getIntExtra(NotificationsManager.EXTRA_PRODUCT_INFO, 0);
        notificationsManager.deliverNotification(shouldOpenSettingsScreen, productInfoId);
    }
}
