/*
 * Shows a card promoting the companion link app above a list of product registrations. Taps either
 * launch the link app with the tapped product's details or open a dialog that offers to install,
 * update or open it. The injected view model holds the source name, the description text and the
 * registration list, and setupViews wires the adapter and the views to it after view binding.
 * Install status and registrations are refreshed on every resume. Tap outcomes go to an optional
 * OnEventsListener, and the actionTaken flag, shared by the dialog button and its dismiss handler,
 * tells an action apart from a cancel.
 */
package com.welsafen.productregistrationmodule.views;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welsafen.productregistrationmodule.R;
import com.welsafen.productregistrationmodule.RelatedAppProductRegistrationApplication;
import com.welsafen.productregistrationmodule.adapters.ProductRegistrationsAdapter;
import com.welsafen.productregistrationmodule.utils.RelatedAppsUtils;
import com.welsafen.productregistrationmodule.utils.WelsafenMaterialDialog;
import com.welsafen.productregistrationmodule.viewmodels.RelatedAppProductRegistrationFragmentViewModel;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_related_app_product_registration")
public class RelatedAppProductRegistrationFragment extends Fragment
{
	/**
	 * Argument keys read back in onCreate; EXTRA_SATELLITE_APP_NAME is also reused as an extra key
	 * on the intent that launches the link app.
	 */
	public static final String EXTRA_SATELLITE_APP_NAME = "EXTRA_SATELLITE_APP_NAME";
	public static final String EXTRA_RELATED_APP_DESCRIPTION = "EXTRA_RELATED_APP_DESCRIPTION";

	/**
	 * Extra keys placed on the link app launch intent, carrying the tapped product's info.
	 */
	public static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
	public static final String EXTRA_SERIAL_NUMBER = "EXTRA_SERIAL_NUMBER";
	public static final String EXTRA_MODEL = "EXTRA_MODEL";
	
	@ViewById(resName = "product_registrations_list")
	RecyclerView productRegistrationsList;

	/**
	 * Filled by the application component in onCreate, so it is null before then.
	 */
	@Inject
	RelatedAppProductRegistrationFragmentViewModel viewModel;

	@ViewById(resName = "txt_app_install_status")
	TextView installStatusText;

	@ViewById(resName = "img_app_installed")
	View installedIcon;

	@ViewById(resName = "related_app_container")
	LinearLayout relatedAppContainer;

	@ViewById(resName = "widget_content")
	LinearLayout widgetContent;

	@ViewById(resName = "app_name")
	TextView appNameText;

	@ViewById(resName = "app_description")
	TextView appDescriptionView;

	@ViewById(resName = "related_app_title")
	TextView relatedAppTitleText;

	@ViewById(resName = "title_separator")
	View titleSeparator;

	@ViewById(resName = "bottom_separator")
	View bottomSeparator;

	/**
	 * Optional; every call on it is guarded by a null check, so events are dropped while it is
	 * unset.
	 */
	private OnEventsListener eventsListener;
	ProductRegistrationsAdapter productRegistrationsAdapter;
	/**
	 * True only between a first-button press and the dismiss that follows; the dismiss listener
	 * reads it to decide whether to report a cancel, then resets it.
	 */
	private boolean actionTaken;
	/**
	 * Registered on the local broadcast manager in onCreate and unregistered in onDestroy, then
	 * nulled so a second onDestroy does nothing.
	 */
	private BroadcastReceiver connectionReceiver;
	
	/**
	 * Runs from setupViews and onResume, so an install or uninstall made while the fragment was in
	 * the background shows up on return. A detached fragment is shown as not installed.
	 */
	private void updateInstalledStatus()
	{
		if (getActivity() != null && RelatedAppsUtils.isApplicationInstalledByPackageName("com.welsafen.softwaresolutions.link", getActivity().getPackageManager()))
		{
			installedIcon.setVisibility(View.VISIBLE);
			installStatusText.setText(R.string.txt_installed);
		}
		else
		{
			installedIcon.setVisibility(View.GONE);
			installStatusText.setText(R.string.txt_not_installed);
		}
	}

	private void showLinkAppDialog()
	{
		// The install state is captured once here, and both the button title and the button
		// command use this captured value.
		boolean isLinkAppInstalled = RelatedAppsUtils.isApplicationInstalledByPackageName("com.welsafen.softwaresolutions.link", getActivity().getPackageManager());

		String firstButtonTitle = "";
		// Example: installed with version code 36 gives Update (store page), installed with 37 or
		// more gives Open, and not installed gives Install.
		if (isLinkAppInstalled && viewModel.getLinkVersionCode() < 37)
		{
			firstButtonTitle = getResources().getString(R.string.update);
		}
		else if (isLinkAppInstalled)
		{
			firstButtonTitle = getResources().getString(R.string.open);
		}
		else
		{
			firstButtonTitle = getResources().getString(R.string.install);
		}

		WelsafenMaterialDialog.Command firstButtonCommand = () ->
		{
			// Set before acting so the dismiss that follows is not reported as a cancel.
			actionTaken = true;
			if (isLinkAppInstalled && viewModel.getLinkVersionCode() < 37)
			{
				// Update goes to the store page without notifying the listener; only Open and
				// Install report an event.
				RelatedAppsUtils.openPlayStore(getActivity(), "com.welsafen.softwaresolutions.link");
			}
			else if (isLinkAppInstalled)
			{
				if (eventsListener != null)
				{
					eventsListener.onRelatedAppOpenClick();
				}
				RelatedAppsUtils.startRelatedApp(getActivity(), "com.welsafen.softwaresolutions.link");
			}
			else
			{
				if (eventsListener != null)
				{
					eventsListener.onRelatedAppInstallClick();
				}
				RelatedAppsUtils.openPlayStore(getActivity(), "com.welsafen.softwaresolutions.link");
			}
		};

		// The Cancel button's command is empty; cancelling is reported by the dismiss listener
		// instead, which also covers dismissals not made through a button.
		MaterialDialog dialog = WelsafenMaterialDialog.createDialogWithSecondBttnNeutral(getActivity(),
				getString(R.string.welsafen_link_app_name), getString(R.string.introducing_ridgidlink_a_new_mobile_platform_that_interfaces_with_welsafen_tools_equipped_with_bluetooth_technology_registration_is_quick_and_easy_and_the_app_provides_valuable_real_time_data_on_your_phone_or_tablet_sign_up_today_to_start_working_faster_and_smarter),
				firstButtonTitle, firstButtonCommand, getString(R.string.cancel), () ->
				{
				}).build();

		dialog.setOnDismissListener(dialogInterface ->
		{
			// Any dismissal not preceded by the first button counts as a cancel; the reset readies
			// the flag for the next dialog.
			if (!actionTaken && eventsListener != null)
			{
				eventsListener.onRelatedAppCancelClick();
			}
			actionTaken = false;
		});
		dialog.show();
	}

	public interface OnEventsListener
	{
		void onRelatedAppOpenClick();

		void onRelatedAppInstallClick();

		void onRelatedAppCancelClick();

		void onRelatedAppClick();

		void onRegisteredProductClick();

		void onRegisterProductClick();
	}

	/**
	 * Arguments are stored here and are pushed into the view model in onCreate, once it has been
	 * injected.
	 */
	public static RelatedAppProductRegistrationFragment newInstance(String satelliteAppName, String relatedAppDescription)
	{
		Bundle args = new Bundle();
		args.putString(EXTRA_SATELLITE_APP_NAME, satelliteAppName);
		args.putString(EXTRA_RELATED_APP_DESCRIPTION, relatedAppDescription);

		RelatedAppProductRegistrationFragment fragment = new RelatedAppProductRegistrationFragment_();

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Injection must come before the argument handling below, which writes into the view
		// model.
		RelatedAppProductRegistrationApplication.getComponent().inject(this);

		if (getArguments() != null)
		{
			// A missing key yields null in the view model.
			viewModel.setSourceName(getArguments().getString(EXTRA_SATELLITE_APP_NAME, null));
			viewModel.setRegisterYourProductText(getArguments().getString(EXTRA_RELATED_APP_DESCRIPTION, null));
		}
		
		connectionReceiver = new ConnectionBroadcastReceiver(this);
		IntentFilter connectionIntentFilter = new IntentFilter();
		connectionIntentFilter.addAction("ACTION_NEW_CONNECTION");
		if (getActivity() != null)
		{
			// Listens for ACTION_NEW_CONNECTION with a receiver that is handed this fragment; if
			// no activity is attached at this point, nothing is registered.
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectionReceiver, connectionIntentFilter);
		}		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (connectionReceiver != null && getActivity() != null)
		{
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionReceiver);
			connectionReceiver = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		updateInstalledStatus();
		
		// Refetches on each resume, in addition to the fetch made in setupViews.
		viewModel.fetchForCameraConnectionsAndProductRegistrations();
	}

	public void setOnEventsListener(OnEventsListener listener)
	{
		this.eventsListener = listener;
	}
	
	/**
	 * Does nothing before the views are bound; setupViews calls it once they are.
	 */
	public void setRelatedAppWidgetDescription()
	{		
		if (appDescriptionView != null)
		{			
			appDescriptionView.setText(viewModel.getRegisterYourProductText());
		}
	}

	/**
	 * Updates only the view model; the description view changes on the next
	 * setRelatedAppWidgetDescription call.
	 */
	public void setupSourceNameAndWidgetDescription(String sourceName, String widgetDescription)
	{
		viewModel.setSourceName(sourceName);
		viewModel.setRegisterYourProductText(widgetDescription);		
	}
	
	@AfterViews
	public void setupViews()
	{
		updateInstalledStatus();

		// The adapter gets the view model's list and theme flag; the click handler below chooses
		// between launching the link app and showing the dialog.
		productRegistrationsAdapter = new ProductRegistrationsAdapter(getActivity(),
				viewModel.getProductRegistrationViewModelList(),
				viewModel.isDarkThemeSelected(),
				(model) ->
				{
					// Cleared so that a dialog opened from this tap does not start with a stale
					// action flag.
					actionTaken = false;
					// The registered or unregistered event is reported before any branch,
					// including the ones that end in an error or a dialog.
					if (model.isRegistered())
					{
						if (eventsListener != null)
						{
							eventsListener.onRegisteredProductClick();
						}
					}
					else
					{
						if (eventsListener != null)
						{
							eventsListener.onRegisterProductClick();
						}
					}

					boolean isLinkAppInstalled = RelatedAppsUtils.isApplicationInstalledByPackageName("com.welsafen.softwaresolutions.link", getActivity().getPackageManager());

					// Same version code threshold as showLinkAppDialog: an outdated install gets
					// the dialog, which offers Update.
					if (isLinkAppInstalled && viewModel.getLinkVersionCode() < 37)
					{
						showLinkAppDialog();
					}
					else if (isLinkAppInstalled)
					{
						// Products the link app does not support get a message, and nothing is
						// launched. An item without product info gets the error toast below.
						if (model.getProductInfo() != null && !viewModel.isProductIdSupportedInLink(model.getProductInfo().getProductId()))
						{
							WelsafenMaterialDialog.createDialogWithOneButton(getActivity(), null,
									getString(R.string.product_is_not_supported),
									getString(R.string.ok), null)
							.show();

							return;
						}

						// Null when the package has no launchable activity; that case and missing
						// product info both end in the toast.
						Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.welsafen.softwaresolutions.link");

						if (launchIntent == null || model.getProductInfo() == null)
						{
							Toast.makeText(getActivity(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
							return;
						}

						Bundle bundle = new Bundle();
						bundle.putInt(EXTRA_PRODUCT_ID, model.getProductInfo().getProductId());
						bundle.putString(EXTRA_SERIAL_NUMBER, model.getProductInfo().getSerialNumber());
						bundle.putString(EXTRA_MODEL, model.getProductInfo().getModel());
						bundle.putString(EXTRA_SATELLITE_APP_NAME, viewModel.getSourceName());

						launchIntent.putExtras(bundle);
						// CLEAR_TASK together with NEW_TASK starts the link app in a fresh task
						// and drops any activities it already had open.
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(launchIntent);
					}
					else
					{
						showLinkAppDialog();
					}
				});

		// The fetch listener is set and registered before the first fetch so that the results of
		// that fetch reach this fragment.
		viewModel.setProductRegistrationsFetchListener(new ProductRegistrationsFetchListener(this));
		viewModel.setupProductRegistrationsFetchListener();
		
		viewModel.fetchForCameraConnectionsAndProductRegistrations();

		productRegistrationsList.setLayoutManager(new ProductRegistrationsLayoutManager(this, getActivity()));
		productRegistrationsList.setAdapter(productRegistrationsAdapter);

		// A tap on the card reports onRelatedAppClick and then shows the dialog, whatever the
		// install state.
		relatedAppContainer.setOnClickListener((view) ->
		{
			if (eventsListener != null)
			{
				eventsListener.onRelatedAppClick();
			}
			showLinkAppDialog();
		});

		setRelatedAppWidgetDescription();
		
		// The dark theme uses white text and the dark separator color; the light theme uses black
		// text and light gray separators.
		if (viewModel.isDarkThemeSelected())
		{
			widgetContent.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.dark_related_apps_card_background));
			appNameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
			appDescriptionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
			relatedAppTitleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
			titleSeparator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_theme_separator));
			bottomSeparator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_theme_separator));
		}
		else
		{
			widgetContent.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.light_related_apps_card_background));
			appNameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
			appDescriptionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
			relatedAppTitleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
			titleSeparator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_gray));
			bottomSeparator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_gray));
		}		
	}
}
