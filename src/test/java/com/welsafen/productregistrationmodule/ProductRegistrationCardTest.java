/*
 * Robolectric test of the product-registration card. It stores two products, makes binding to
 * LogLocationService return a real binder, and opens SettingsActivity_ with the scroll-to-register
 * extra. It then polls the main looper until the product list has rows, checks that both rows say
 * "Not registered" and that Link is "Not installed", and taps a row. The install dialog's positive
 * button must start a Play Store intent for Link and close the dialog.
 */
package com.welsafen.productregistrationmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.productregistrationmodule.managers.ProductInfoManager;
import com.welsafen.productregistrationmodule.models.ProductInfo;
import com.welsafen.productregistrationmodule.utils.ActivityUtils;
import com.welsafen.softwaresolutions.android.geolink.activities.SettingsActivity_;
import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The related-app card in the settings screen, started the way a reminder notification starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductRegistrationCardTest {

    /**
     * Builds a ProductInfo whose target activity is SettingsActivity_ and whose text is "Register
     * your " plus the model, stores it through ProductInfoManager, and returns the same object.
     */
    public static ProductInfo saveProduct(String model, String serialNumber) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProductInfo productInfo = new ProductInfo(1006, model, serialNumber, SettingsActivity_.class.getName(),
                R.drawable.ic_notifications_black_24dp, "Register your " + model);
        new ProductInfoManager(app).create(productInfo);
        return productInfo;
    }

    @Test
    public void listsStoredProductsUnregisteredAndOffersLinkInstallOnTap() throws Exception {
        saveProduct("SR-24", "A1");
        saveProduct("SR-20", "B2");
        Application app = RuntimeEnvironment.getApplication();
        LogLocationService service = Robolectric.setupService(LogLocationService.class);
        // Robolectric then answers any bindService for this component with the binder from
        // onBind(null), so the activity's connection to the service completes without a real
        // service process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogLocationService.class), service.onBind(null));
        // The intent names SettingsActivity_ by class name and carries
        // shouldScrollToRegisterProduct=true.
        Intent intent = ActivityUtils.getIntentWithClassNameDestination(app, SettingsActivity_.class.getName(), "shouldScrollToRegisterProduct", true);
        SettingsActivity_ activity = Robolectric.buildActivity(SettingsActivity_.class, intent).setup().get();

        RecyclerView list = null;
        // Polls at most 50 times, advancing the main looper by 100 ms each time (5 s of simulated
        // time at most), and stops once the list exists with two or more rows. The list is looked
        // up again each round because it may not exist yet.
        for (int i = 0; i < 50 && (list == null || list.getChildCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list = activity.findViewById(R.id.product_registrations_list);
        }
        // If the list never appeared, list is still null here and the test fails with a
        // NullPointerException instead of an assertion message.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            TextView status = list.getChildAt(i).findViewById(R.id.product_registration_status);
            assertEquals("Not registered", status.getText().toString());
        }
        // No Link package is installed in the test environment, so the card reports it as missing.
        assertEquals("Not installed", ((TextView) activity.findViewById(R.id.txt_app_install_status)).getText().toString());

        // Without Link, a product tap offers to install it from the Play Store.
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.button1 is an AlertDialog's positive button.
        View install = dialog.findViewById(android.R.id.button1);
        assertEquals("Install", ((TextView) install).getText().toString());
        install.performClick();
        // The activity itself was launched with buildActivity, not startActivity, so the first
        // intent queued here is the one fired by the Install button.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.welsafen.softwaresolutions.link", market.getDataString());
        // Pressing the positive button also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
