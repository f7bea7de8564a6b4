/*
 * Shows a small overlay for the locator info button, launched with the action bar height and the
 * calling fragment's name as extras. The locator button ends it with RESULT_OK, while tapping the
 * surrounding container or pressing back ends it with RESULT_CANCELED, each with a fade-out. After
 * the views are bound, the locator container is resized and shifted to line up with the caller's
 * action bar.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsafen.softwaresolutions.android.geolink.utils.Consts;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * this overlay dialog is used specifically for the Locator info popup window
 * 
 * 
 */

@EActivity(R.layout.activity_overlay)
public class OverlayActivity extends Activity
{

	@ViewById(R.id.locator_container)
	LinearLayout	mLocatorContainer;
	@ViewById(R.id.action_locator_info)
	ImageView		mImgLocator;

	/**
	 * Read from the launch extras; a zero value leaves the container's height as the layout
	 * defines it.
	 */
	private int		mActionBarHeight;

	@Click(R.id.locator_button)
	public void onLocatorButton()
	{
		Intent returnIntent = new Intent();
		setResult(RESULT_OK, returnIntent);
		finish();
		// After finish, no enter animation is used and the overlay fades out.
		overridePendingTransition(0, R.anim.fade_out_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Click(R.id.overlay_container)
	public void onContainerClick()
	{
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
		overridePendingTransition(0, R.anim.fade_out_anim);

	}

	@AfterViews
	public void init()
	{
		// Needs an intent with extras, since getExtras() is used without a null check.
		mActionBarHeight = getIntent().getExtras().getInt(Consts.EXTRA_ACTION_BAR_HEIGHT);
		Log.d("Action", String.valueOf(mActionBarHeight));
		final String callingFragment = getIntent().getExtras().getString(Consts.EXTRA_FRAGMENT_NAME);
		adjustLocatorInfoContainer(callingFragment);

	}

	private void adjustLocatorInfoContainer(final String callingFragment)
	{
		final Resources r = getResources();
		// Posted to the container so the change runs once the view has been attached and has
		// layout params.
		mLocatorContainer.post(new Runnable()
		{
			@Override
			public void run()
			{
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLocatorContainer.getLayoutParams();

				if (callingFragment.equals("recordingFragment"))
				{
					// The recording screen needs a right margin of 56 dp, or 64 dp on large and
					// xlarge screens. At a density of 2.0, 56 dp becomes 112 px.
					int dpMeasure = 56;
					if ((r.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
							|| (r.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
						dpMeasure = 64;
					int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpMeasure, r.getDisplayMetrics());
					params.rightMargin = px;
				}

				// action bar might have dynamic height, adjust the layout
				// height with the value
				if (mActionBarHeight != 0)
					params.height = mActionBarHeight;

				mLocatorContainer.setLayoutParams(params);
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
		overridePendingTransition(0, R.anim.fade_out_anim);
		super.onBackPressed();
	}
}
