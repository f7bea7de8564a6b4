/*
 * Shows a bottom sheet that invites the user to register one product, which arrives as a
 * serialized ProductInfo in the fragment arguments. The injected view model supplies the product,
 * theme, image, counts and settings. setupViews wires three buttons, and each one first notifies
 * the optional OnEventsListener, then acts, then dismisses the sheet. Register opens a screen that
 * lists products when more than one needs registering. Otherwise it checks whether the related
 * link app is installed, its version and product support, and then launches that app or shows a
 * dialog. Remind-me-later schedules a notification, and no-thanks marks the product as never to be
 * asked again.
 */
package com.welsafen.productregistrationmodule.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welsafen.productregistrationmodule.R;
import com.welsafen.productregistrationmodule.RelatedAppProductRegistrationApplication;
import com.welsafen.productregistrationmodule.models.ProductInfo;
import com.welsafen.productregistrationmodule.utils.ActivityUtils;
import com.welsafen.productregistrationmodule.utils.RelatedAppsUtils;
import com.welsafen.productregistrationmodule.utils.WelsafenMaterialDialog;
import com.welsafen.productregistrationmodule.viewmodels.RegisterProductInvitationFragmentViewModel;

import java.sql.SQLException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is resolved by resource name instead of an R constant.
 */
@EFragment(resName = "register_product_invitation_fragment_layout")
public class RegisterProductInvitationFragment extends BottomSheetDialogFragment {

    /**
     * Key under which newInstance stores the ProductInfo and onCreate reads it back.
     */
    public static final String EXTRA_PRODUCT_INFO = "productInfo";
    /**
     * Optional. When it is null the callbacks are skipped, but each button still performs its own
     * action.
     */
    private OnEventsListener eventsListener;

    @ViewById(resName = "register_btn")
    Button registerButton;
    @ViewById(resName = "remind_me_later_btn")
    Button remindMeLaterButton;
    @ViewById(resName = "no_thanks_btn")
    Button noThanksButton;
    @ViewById(resName = "message")
    TextView messageView;
    @ViewById(resName = "container")
    LinearLayout bottomSheetContainer;
    @ViewById(resName = "tool_image")
    ImageView toolImage;

    /**
     * Null until onCreate runs the injection, and every later use depends on that.
     */
    @Inject
    RegisterProductInvitationFragmentViewModel viewModel;

    /**
     * Picks the button label and its action from the same two tests. If the app is installed and
     * its version code is below 37, the label is update and the Play Store opens. If it is
     * installed at any other version, the label is open and the app is launched. If it is not
     * installed, the label is install and the Play Store opens. The cancel button gets an empty
     * non-null command, so its handler runs that instead of calling dismiss.
     */
    private void showLinkAppDialog() {
        final Context context = getActivity();
        boolean isWELSAFENLinkAppInstalled = RelatedAppsUtils.isApplicationInstalledByPackageName("com.welsafen.softwaresolutions.link", getActivity().getPackageManager());
        String positiveButtonText = (isWELSAFENLinkAppInstalled && viewModel.getLinkVersionCode() < 37) ? getResources().getString(R.string.update) : isWELSAFENLinkAppInstalled ? getResources().getString(R.string.open) : getResources().getString(R.string.install);

        WelsafenMaterialDialog.Command action = () -> {
            if (isWELSAFENLinkAppInstalled && viewModel.getLinkVersionCode() < 37) {
                RelatedAppsUtils.openPlayStore(context, "com.welsafen.softwaresolutions.link");
            } else if (isWELSAFENLinkAppInstalled) {
                RelatedAppsUtils.startRelatedApp(context, "com.welsafen.softwaresolutions.link");
            } else {
                RelatedAppsUtils.openPlayStore(context, "com.welsafen.softwaresolutions.link");
            }
        };

        MaterialDialog welsafenLinkAppDialog = WelsafenMaterialDialog.createDialogWithSecondBttnNeutral(context, getString(R.string.welsafen_link_app_name), getString(R.string.introducing_ridgidlink_a_new_mobile_platform_that_interfaces_with_welsafen_tools_equipped_with_bluetooth_technology_registration_is_quick_and_easy_and_the_app_provides_valuable_real_time_data_on_your_phone_or_tablet_sign_up_today_to_start_working_faster_and_smarter), positiveButtonText, action, getString(R.string.cancel), () -> {
        }).build();
        welsafenLinkAppDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelatedAppProductRegistrationApplication.getComponent().inject(this);
        // The product is set only when the argument is present, so a fragment created without
        // newInstance keeps whatever product the view model already holds.
        if (getArguments() != null && getArguments().getSerializable(EXTRA_PRODUCT_INFO) != null)
            viewModel.setProductInfo((ProductInfo) getArguments().getSerializable(EXTRA_PRODUCT_INFO));
    }

    public static RegisterProductInvitationFragment newInstance(ProductInfo productInfo) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PRODUCT_INFO, productInfo);
        RegisterProductInvitationFragment fragment = new RegisterProductInvitationFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When the dialog is shown, the sheet is forced fully expanded so the whole invitation is
        // visible without dragging. Its frame is made transparent so the container's
        // rounded-corner drawable shows through.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behaviour = BottomSheetBehavior.from(bottomSheet);
                behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            }
        });

        return bottomSheetDialog;
    }

    /**
     * The null checks skip the feedback when the fragment is detached. FLAG_IGNORE_GLOBAL_SETTING
     * makes it vibrate even if the user turned haptic feedback off.
     */
    public void performHapticFeedback() {
        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null)
            getActivity().getWindow().getDecorView().performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

    }

    public void setOnEventsListener(OnEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    /**
     * Runs after the views are bound. The theme flag picks the container drawable and the text
     * colours, and the register button's colours are left unchanged.
     */
    @AfterViews
    void setupViews() {
        if (viewModel.isBlackThemeEnabled()) {
            bottomSheetContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.dark_rounded_top_corners_shape));
            messageView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            remindMeLaterButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            noThanksButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else {
            bottomSheetContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.white_rounded_top_corners_shape));
            messageView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            remindMeLaterButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            noThanksButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        toolImage.setImageResource(viewModel.getToolImageResource());

        // The listener is told before any routing, and the sheet is dismissed on every path at the
        // end.
        registerButton.setOnClickListener(v -> {
            if (eventsListener != null) {
                ProductInfo productInfo = viewModel.getProductInfo();
                if (productInfo != null)
                    eventsListener.onRegisterClick(productInfo.getProductId(), productInfo.getModel(), productInfo.getSerialNumber());
            }

            ProductInfo productInfo = viewModel.getProductInfo();

            // Only a count above 1 opens the destination screen. For example, 3 products go there,
            // while 0 or 1 follow the link-app path using this product.
            if (viewModel.getProductCountForProductRegistration() > 1) {
                // The scroll flag is passed to the helper and also put on the resulting intent.
                Intent startingIntent = new Intent(ActivityUtils.getIntentWithClassNameDestination(getActivity(), productInfo.getNotificationDestinationScreen(), "shouldScrollToRegisterProduct", true));
                startingIntent.putExtra("shouldScrollToRegisterProduct", true);
                startActivity(startingIntent);
            } else {
                boolean isWELSAFENLinkAppInstalled = RelatedAppsUtils.isApplicationInstalledByPackageName("com.welsafen.softwaresolutions.link", getActivity().getPackageManager());

                // Uses the same version threshold as showLinkAppDialog, so an outdated install
                // leads to the update dialog.
                if (isWELSAFENLinkAppInstalled && viewModel.getLinkVersionCode() < 37) {
                    showLinkAppDialog();
                } else if (isWELSAFENLinkAppInstalled) {
                    boolean isProductSupportedInLink = viewModel.isProductIdSupportedInLink(productInfo.getProductId());
                    if (isProductSupportedInLink) {
                        if (getActivity() != null) {
                            PackageManager manager = getActivity().getPackageManager();
                            // A null launch intent, meaning the package has no launchable
                            // activity, starts nothing, yet the haptic feedback below still runs.
                            Intent intent = manager.getLaunchIntentForPackage("com.welsafen.softwaresolutions.link");
                            if (intent != null) {
                                Bundle bundle = new Bundle();
                                // Sends the product id, serial, model and this app's name to the
                                // launched app as extras.
                                bundle.putInt("EXTRA_PRODUCT_ID", productInfo.getProductId());
                                bundle.putString("EXTRA_SERIAL_NUMBER", productInfo.getSerialNumber());
                                bundle.putString("EXTRA_MODEL", productInfo.getModel());
                                bundle.putString("EXTRA_SATELLITE_APP_NAME", getString(R.string.app_name));
                                intent.putExtras(bundle);
                                // CLEAR_TASK together with NEW_TASK starts the launched app in a
                                // fresh task with these extras.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                            performHapticFeedback();
                        }
                    } else {
                        // A null title hides the title view, and the null command makes OK just
                        // dismiss the dialog.
                        MaterialDialog alertDialog = WelsafenMaterialDialog.createDialogWithOneButton(getActivity(), null, getString(R.string.product_is_not_supported), getString(R.string.ok), null).build();
                        alertDialog.show();
                    }
                } else {
                    showLinkAppDialog();
                }
            }
            // The dialogs above are built on the activity context, so they stay on screen after
            // this sheet closes.
            dismiss();
        });

        remindMeLaterButton.setOnClickListener(v -> {
            if (eventsListener != null) {
                ProductInfo productInfo = viewModel.getProductInfo();
                if (productInfo != null)
                    eventsListener.onRemindMeLaterClick(productInfo.getProductId(), productInfo.getModel(), productInfo.getSerialNumber());
            }
            // If scheduleNotification throws, the counter is not incremented. The exception is
            // only printed and the sheet still closes.
            try {
                viewModel.scheduleNotification();
                viewModel.incrementNumberOfTimesAskedToRegisterProduct();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            dismiss();
        });

        noThanksButton.setOnClickListener(v -> {
            if (eventsListener != null) {
                ProductInfo productInfo = viewModel.getProductInfo();
                if (productInfo != null)
                    eventsListener.onNoThanksClick(productInfo.getProductId(), productInfo.getModel(), productInfo.getSerialNumber());
            }
            try {
                // A failed write is only printed, and the sheet closes either way.
                viewModel.markFlagToNeverAskProductRegistrationForThisToolAgain(viewModel.getProductInfo());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            dismiss();
        });

        // The view model must already hold a ProductInfo at this point, or this call throws
        // NullPointerException.
        messageView.setText(viewModel.getProductInfo().getRegisterInvitationText());
    }

    /**
     * Callbacks get the product's id, model and serial before the fragment carries out the
     * button's own action.
     */
    public interface OnEventsListener {
        void onRegisterClick(int productId, String model, String serialNumber);

        void onRemindMeLaterClick(int productId, String model, String serialNumber);

        void onNoThanksClick(int productId, String model, String serialNumber);
    }
}
