/*
 * Shows the registration reminder for one product as a system notification when WorkManager runs
 * the job that NotificationsManager.deliverNotification enqueues. doWork reads the settings-screen
 * flag and product id from the input data, loads the product, and buildNotification assembles a
 * notification whose tap either opens the product's destination screen in this app or launches the
 * Link app with the product's details. The notification id and the tap PendingIntent's request
 * code are both the product id, so a later reminder for the same product replaces the earlier one.
 * ProductInfoManager arrives by field injection in the constructor.
 */
package com.welsafen.productregistrationmodule.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welsafen.productregistrationmodule.R;
import com.welsafen.productregistrationmodule.RelatedAppProductRegistrationApplication;
import com.welsafen.productregistrationmodule.managers.NotificationsManager;
import com.welsafen.productregistrationmodule.managers.ProductInfoManager;
import com.welsafen.productregistrationmodule.models.ProductInfo;
import com.welsafen.productregistrationmodule.utils.ActivityUtils;

import javax.inject.Inject;

public class NotificationsWorker extends Worker {

    private final String logTag = NotificationsWorker.class.getSimpleName();

    private Context context;
    private NotificationManager notificationManager;

    public static final String SHOULD_SCROLL_TO_REGISTER_PRODUCT = "shouldScrollToRegisterProduct";

    /**
     * Used both to test whether Link can be launched and to obtain its launch intent.
     */
    private final static String PACKAGE_NAME_WELSAFEN_LINK = "com.welsafen.softwaresolutions.link";

    @Inject
    ProductInfoManager productInfoManager;

    public NotificationsWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        context = appContext;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Injection has to happen here, because doWork uses productInfoManager and nothing else in
        // this class sets it.
        RelatedAppProductRegistrationApplication.getComponent().inject(this);
    }

    @SuppressLint("StringFormatInvalid")
    @Nullable
    private Notification buildNotification(boolean shouldOpenSettingsScreen, ProductInfo productInfo) {
        Notification.Builder notificationBuilder = new Notification.Builder(context);

        // Channels exist only from Android O; creating one whose id already exists just updates
        // its name and description, so repeating this on each build keeps a single channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "PRODUCT_REGISTRATION_CHANNEL";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.notifications_channel_name), NotificationManager.IMPORTANCE_HIGH);
            notificationBuilder.setChannelId(channelId);
            notificationChannel.setDescription(context.getResources().getString(R.string.notifications_channel_description));
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent resultIntent;
        // The destination screen is chosen when the caller asks for it or when Link has no launch
        // intent, for example when it is not installed.
        if(shouldOpenSettingsScreen || context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_WELSAFEN_LINK) == null) {
            // open the product's notification destination screen, also when Link can't be launched
            resultIntent = new Intent(ActivityUtils.getIntentWithClassNameDestination(context, productInfo.getNotificationDestinationScreen(), SHOULD_SCROLL_TO_REGISTER_PRODUCT, true));
            resultIntent.putExtra(SHOULD_SCROLL_TO_REGISTER_PRODUCT, true);
        }
        else {
            // launch the Link app
            resultIntent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_WELSAFEN_LINK);
            if(null != resultIntent) {
                Bundle data = new Bundle();
                // These extras pass the product's id, serial, model and this app's name along with
                // the launch of Link.
                data.putInt("EXTRA_PRODUCT_ID", productInfo.getProductId());
                data.putString("EXTRA_SERIAL_NUMBER", productInfo.getSerialNumber());
                data.putString("EXTRA_MODEL", productInfo.getModel());
                data.putString("EXTRA_SATELLITE_APP_NAME", context.getString(R.string.app_name));
                resultIntent.putExtras(data);
                // CLEAR_TASK together with NEW_TASK starts Link in a fresh task, dropping any
                // activities it had open.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);

        // The product id as request code keeps one PendingIntent per product, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the same product is notified again.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(productInfo.getId(), PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), productInfo.getProductIconDrawable());
        notificationBuilder.setLargeIcon(icon);

        Notification.Action snoozeAction = new Notification.Action(0, "Undo", null);
        Notification.Action deleteAction = new Notification.Action(0, "Delete", null);
        Notification.Action editAction = new Notification.Action(0, "Edit", null);

        notificationBuilder.addAction(snoozeAction);
        notificationBuilder.addAction(deleteAction);
        notificationBuilder.addAction(editAction);
        notificationBuilder.setContentTitle(context.getString(R.string.product_registration));
        notificationBuilder.setContentText(productInfo.getRegisterInvitationText());

        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle().bigText(productInfo.getRegisterInvitationText());
        notificationBuilder.setStyle(bigTextStyle);

        notificationBuilder.setSmallIcon(R.drawable.ic_notifications_black_24dp);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        notificationBuilder.setContentIntent(resultPendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        notificationBuilder.setAutoCancel(true);

        return notificationBuilder.build();
    }

    private void showNotification(boolean shouldOpenSettingsScreen, ProductInfo productInfo) {
        // The product id as notification id means one visible reminder per product, replaced on
        // each new post.
        notificationManager.notify(productInfo.getId(), buildNotification(shouldOpenSettingsScreen, productInfo));
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.e(logTag, "doWork: ");
        // The key strings match what deliverNotification writes; missing keys give false and id 0.
        boolean shouldOpenSettingsScreen = getInputData().getBoolean(NotificationsManager.SHOULD_OPEN_SETTINGS_SCREEN, false);
        int productInfoId = getInputData().getInt(NotificationsManager.EXTRA_PRODUCT_INFO, 0);
        ProductInfo productInfo = productInfoManager.getProductInfoById(productInfoId);
        // A product row that is missing or can't be read gets no notification.
        if (productInfo != null)
            showNotification(shouldOpenSettingsScreen, productInfo);
        // Success is returned whether or not the product was found, so WorkManager does not retry
        // this job.
        return Result.success();
    }
}
