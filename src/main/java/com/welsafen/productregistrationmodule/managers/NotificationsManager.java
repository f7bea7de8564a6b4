/*
 * Decides whether a product still needs a registration reminder and keeps a chain of reminders
 * going. deliverNotification loads the product, asks the Link manager whether it is registered
 * there, and if not enqueues a one-time WorkManager job that runs NotificationsWorker to show the
 * notification. It then raises and saves the product's ask count and sets a wake-up alarm that
 * broadcasts to NotificationPublisher for the same product id. Once Link reports the product as
 * registered, no further alarm is set, so the chain stops.
 */
package com.welsafen.productregistrationmodule.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.welsafen.productregistrationmodule.broadcastReceiver.NotificationPublisher;
import com.welsafen.productregistrationmodule.models.ProductInfo;
import com.welsafen.productregistrationmodule.notifications.NotificationsWorker;

import java.sql.SQLException;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class NotificationsManager {

    /**
     * Holds the same string as EXTRA_PRODUCT_INFO, so the id written under this key into the work
     * data is what NotificationsWorker reads back under EXTRA_PRODUCT_INFO.
     */
    public final static String EXTRA_PRODUCT_INFO_ID = "extraProductInfo";

    private final String logTag = NotificationsManager.class.getSimpleName();
    public static final String EXTRA_PRODUCT_INFO = "extraProductInfo";

    private final int defaultHourOfDay = 11;

    private final int defaultMinuteOfHour = 30;

    public static final int NUMBER_OF_DAYS_FOR_INITAL_NOTIFICATION_SCHEDULE = 3;

    public static final int NUMBER_OF_DAYS_MULTIPLIER_FOR_NOTIFICATION_SCHEDULER = 7;

    public static final String SHOULD_OPEN_SETTINGS_SCREEN = "shouldOpenSettingsScreen";

    private WorkManager workManager;
    private AlarmManager alarmManager;
    private Context context;


    private ProductInfoManager productInfoManager;

    private QueryLinkProductRegistrationsManager queryLinkManager;

    @Inject
    public NotificationsManager(Context context, ProductInfoManager productInfoManager, QueryLinkProductRegistrationsManager queryLinkManager) {
        this.context = context;
        this.workManager = WorkManager.getInstance();
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        this.productInfoManager = productInfoManager;
        this.queryLinkManager = queryLinkManager;
    }

    /**
     * Both branches give the same time, one minute from now, whatever the ask count; a call at
     * 10:00:00 yields an alarm due at 10:01:00.
     */
    private long getScheduleTimeMillis(ProductInfo productInfo) {
        DateTime dateTime;

        if (productInfo.getNumberOfTimesAskedToRegister() == 0) {
                dateTime = new DateTime().plusMinutes(1);
        } else {
                dateTime = new DateTime().plusMinutes(1);

        }

        return dateTime.getMillis();
    }

    /**
     * Increments before saving so the stored count is the new one; if the update throws, the
     * exception leaves before scheduling, so no next alarm is set.
     */
    private void incrementAskCountAndSchedule(ProductInfo productInfo) throws SQLException {
        productInfo.incrementNumberOfTimesAskedToRegisterProduct();
        productInfoManager.update(productInfo);
        scheduleNotification(productInfo);
    }

    public void deliverNotification(boolean shouldOpenSettingsScreen, int productInfoId) {
        ProductInfo productInfo = productInfoManager.getProductInfoById(productInfoId);
        // A product row that is missing or can't be read gets no reminder.
        if (productInfo == null)
            return;
        // This reruns the full Link fetch for every local product, so it also fires any fetch
        // listener set on the Link manager.
        boolean isRegisteredInLink = isProductRegisteredAtThisMomentInLink(productInfo.getSerialNumber(), productInfo.getProductId());

        if (!isRegisteredInLink) {
            Data data = new Data.Builder()
                    .putBoolean(SHOULD_OPEN_SETTINGS_SCREEN, shouldOpenSettingsScreen)
                    .putInt(EXTRA_PRODUCT_INFO_ID, productInfo.getId())
                    .build();

            OneTimeWorkRequest notificationWork = new OneTimeWorkRequest.Builder(NotificationsWorker.class).setInputData(data).build();
            workManager.enqueue(notificationWork);

            try {
                // Runs only after the work is enqueued, so a SQLException here still lets the
                // notification show but ends the chain of alarms.
                incrementAskCountAndSchedule(productInfo);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        } else {
            Log.e(logTag, "deliverNotification: STOPPED. The product was registered in the meanwhile");
        }
    }

    public boolean isProductRegisteredAtThisMomentInLink(String serialNumber, int productId) {
        return queryLinkManager.isProductRegistered(serialNumber, productId);
    }

    public void scheduleNotification(ProductInfo productInfo) {
        Intent intent = new Intent(context, NotificationPublisher.class);
        // Alarm-driven reminders always carry true for this flag.
        intent.putExtra(SHOULD_OPEN_SETTINGS_SCREEN, true);
        intent.putExtra(EXTRA_PRODUCT_INFO, productInfo.getId());
        // The product id is the request code, so each product has its own PendingIntent; with
        // FLAG_UPDATE_CURRENT and AlarmManager.set on the matching intent, a new call replaces
        // that product's pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, productInfo.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, getScheduleTimeMillis(productInfo), pendingIntent);
    }
}
