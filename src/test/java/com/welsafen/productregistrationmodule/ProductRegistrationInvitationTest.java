/*
 * Exercises the registration invitation sheet under Robolectric. Each test saves one or more
 * products through ProductRegistrationCardTest.saveProduct and shows the sheet for one of them
 * inside a bare FragmentActivity. It then clicks one of the sheet's buttons and checks the effect:
 * a new dialog, a started activity, a scheduled alarm or changed database state. Both helpers idle
 * the main looper after acting, because the fragment transaction and the click handlers post work
 * that would not yet have run when the assertions read their results.
 */
package com.welsafen.productregistrationmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welsafen.productregistrationmodule.broadcastReceiver.NotificationPublisher;
import com.welsafen.productregistrationmodule.managers.NotificationsManager;
import com.welsafen.productregistrationmodule.managers.ProductInfoManager;
import com.welsafen.productregistrationmodule.models.ProductInfo;
import com.welsafen.productregistrationmodule.views.RegisterProductInvitationFragment;
import com.welsafen.softwaresolutions.android.geolink.activities.SettingsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The invitation sheet's three buttons, and the rules behind them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductRegistrationInvitationTest {

    /**
     * Robolectric's application for the current test; its shadow records started activities, and
     * its system services hold the scheduled alarms read back below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The dialog is read only after idling, because show commits a fragment transaction that runs
     * on the main looper rather than at once.
     */
    private Dialog showSheet(ProductInfo productInfo) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RegisterProductInvitationFragment sheet = RegisterProductInvitationFragment.newInstance(productInfo);
        sheet.show(activity.getSupportFragmentManager(), "invitation");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.getDialog();
    }

    private void click(Dialog sheet, int buttonId) {
        sheet.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerWithoutLinkOffersToInstallIt() throws Exception {
        // With a single saved product, the register button is expected to open a second dialog
        // offering installation rather than navigating; comparing with sheet proves the latest
        // dialog is a new one.
        Dialog sheet = showSheet(ProductRegistrationCardTest.saveProduct("SR-24", "A1"));
        assertEquals("Register your SR-24", ((TextView) sheet.findViewById(R.id.message)).getText().toString());

        click(sheet, R.id.register_btn);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer != sheet && offer.isShowing());
        assertEquals("Install", ((TextView) offer.findViewById(android.R.id.button1)).getText().toString());
    }

    @Test
    public void registerWithSeveralProductsOpensTheDestinationScreen() throws Exception {
        // A second saved product changes what register does: the test expects no install offer but
        // an explicit intent to the settings screen with the scroll flag set.
        ProductInfo first = ProductRegistrationCardTest.saveProduct("SR-24", "A1");
        ProductRegistrationCardTest.saveProduct("SR-20", "B2");
        click(showSheet(first), R.id.register_btn);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity_.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("shouldScrollToRegisterProduct", false));
    }

    @Test
    public void remindMeLaterSchedulesTheReminderAlarm() throws Exception {
        ProductInfo productInfo = ProductRegistrationCardTest.saveProduct("SR-24", "A1");
        // Captured before the click to bound the trigger time: the reminder must fall at least one
        // minute and less than two minutes later, so with before = 1,000 ms the trigger lies in
        // [61,000, 121,000).
        long before = System.currentTimeMillis();
        click(showSheet(productInfo), R.id.remind_me_later_btn);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 60_000L && alarm.getTriggerAtMs() < before + 120_000L);
        // The alarm's PendingIntent is unwrapped to the broadcast it will fire; the -1 default
        // makes a missing product id fail the comparison instead of matching by accident.
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationPublisher.class.getName(), reminder.getComponent().getClassName());
        assertEquals(productInfo.getId(), reminder.getIntExtra(NotificationsManager.EXTRA_PRODUCT_INFO, -1));
        // Re-read through a fresh manager, so a count of 1 shows that the click stored the ask in
        // the database, not only on the in-memory object.
        assertEquals(1, new ProductInfoManager(app).getProductInfoById(productInfo.getId()).getNumberOfTimesAskedToRegister());
    }

    @Test
    public void noThanksStopsAskingEvenForAProductWithoutSerial() throws Exception {
        ProductInfoManager productInfoManager = new ProductInfoManager(app);
        // The SR-20 is saved first as a control; after the serial-less SR-24 is declined, only the
        // control may remain eligible, so both the size and the surviving model are checked.
        ProductRegistrationCardTest.saveProduct("SR-20", "B2");
        click(showSheet(ProductRegistrationCardTest.saveProduct("SR-24", null)), R.id.no_thanks_btn);

        assertEquals(1, productInfoManager.getAllProductInfosEligibleForRegistration().size());
        assertEquals("SR-20", productInfoManager.getAllProductInfosEligibleForRegistration().get(0).getModel());
    }
}
