/*
 * A fragment that shows a device connection status card whose views are bound by resource name
 * through annotations. onCreate injects the view model from the application component; setupViews
 * then runs after the views are bound, applies dark or light colours from the view model's theme
 * flag and clears the remembered status. setupConnectionStatusUI switches the card between
 * connected and disconnected, including the LED drawable and the ripple animation, and
 * setAdditionalConnectionInformation shows or hides the GPS details. Injection must happen before
 * either setup method runs, since both call the view model.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welsafen.softwaresolutions.connectionwidgetmodule.ConnectionWidgetApplication;
import com.welsafen.softwaresolutions.connectionwidgetmodule.R;
import com.welsafen.softwaresolutions.connectionwidgetmodule.customViews.RippleBackground;
import com.welsafen.softwaresolutions.connectionwidgetmodule.viewmodels.ConnectionStatusWidgetFragmentViewModel;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_connection_status_widget")
public class ConnectionStatusWidgetFragment extends Fragment {

    public enum ConnectionStatus {
        Connected,
        Disconnected
    }

    /**
     * Null means no status has been shown on the current views; compared against new statuses to
     * skip unchanged ones.
     */
    private ConnectionStatus connectionStatus;

    @ViewById(resName = "txt_title_connection_status")    TextView titleText;
    @ViewById(resName = "txt_subtitle_connection_status") TextView subtitleText;
    @ViewById(resName = "txt_serial_number")              TextView serialNumberText;
    @ViewById(resName = "image_ldm_status")               ImageView statusImage;
    @ViewById(resName = "led_connection_status")          View ledView;
    @ViewById(resName = "ripple_background")              RippleBackground rippleBackground;
    @ViewById(resName = "container_connectivity_components") View connectivityContainer;
    @ViewById(resName = "root_view")                      CardView rootCardView;
    @ViewById(resName = "first_img_arrow_right")          ImageButton arrowButton;
    @ViewById(resName = "content_view")                   LinearLayout contentLayout;
    @ViewById(resName = "separator1")                     View separator1;
    @ViewById(resName = "separator2")                     View separator2;
    @ViewById(resName = "first_label_find_more_on_website") TextView findMoreLabel;
    @ViewById(resName = "gps_layout")                     LinearLayout gpsLayout;
    @ViewById(resName = "txt_gps_coords")                 TextView gpsCoordsText;
    @ViewById(resName = "txt_accuracy")                   TextView accuracyText;
    @ViewById(resName = "txt_depth")                      TextView depthText;

    /**
     * Null until onCreate has run the injection.
     */
    @Inject ConnectionStatusWidgetFragmentViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the views are built, so the view model is ready when setupViews and the
        // status methods ask for the theme.
        ConnectionWidgetApplication
                .getComponent()
                .inject(this);
    }

    /**
     * Calls made while the fragment is not visible are dropped, not stored for later; a
     * Disconnected status hides the GPS block.
     */
    public void setAdditionalConnectionInformation(ConnectionStatus status, String latitude, String longitude, String accuracy, String depth) {
        if(isVisible()){
            if(status == ConnectionStatus.Connected){
                gpsLayout.setVisibility(View.VISIBLE);

                // For example, latitude "1.5" and longitude "2.5" give "GPS: 1.5, 2.5"; null
                // arguments print as "null".
                gpsCoordsText.setText(String.format("GPS: %s, %s", latitude, longitude));

                accuracyText.setText(String.format("Accuracy: %s", accuracy));

                depthText.setText(String.format("Depth: %s", depth));
            }else{
                gpsLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setupConnectionStatusUI(ConnectionStatus status, String subtitle, String serialNumber, int statusIconRes, String title, String subtitleNotConnected){
        // Only a status change updates the UI, so new titles or serials with the same status are
        // ignored. A call while detached records the status without touching views; setupViews
        // forgets it, so the first call on newly made views fills them in.
        if(connectionStatus != status) {
            connectionStatus = status;

            if(!isAdded()){
                return;
            }

            // The isAdded check above guards this; view access before attach would hit unbound
            // fields.
            statusImage.setImageResource(statusIconRes);

            if(status == ConnectionStatus.Connected) {
                titleText.setText(title);
                if(viewModel.isDarkTheme()){
                    ledView.setBackground(getResources().getDrawable(R.drawable.led_connected_black_theme));
                }else{
                    ledView.setBackground(getResources().getDrawable(R.drawable.led_connected_white_theme));
                }

                // An empty serial is hidden like a null one.
                if(serialNumber != null && !serialNumber.isEmpty()) {
                    serialNumberText.setVisibility(View.VISIBLE);
                    serialNumberText.setText(serialNumber);
                }else{
                    serialNumberText.setVisibility(View.GONE);
                }

                // Unlike the serial, only null hides the subtitle; an empty string shows an empty
                // line.
                if(subtitle != null) {
                    subtitleText.setVisibility(View.VISIBLE);
                    subtitleText.setText(subtitle);
                }else{
                    subtitleText.setVisibility(View.GONE);
                }

                // The radius is 50 times the dp1 dimension, set before starting so the ripples
                // draw with it.
                rippleBackground.setCornerRadius(50 * getResources().getDimension(R.dimen.dp1));
                // Does nothing if the ripple is already running, because of its running flag.
                rippleBackground.startRippleAnimation();
            } else {
                titleText.setText(title);

                if(viewModel.isDarkTheme()){
                    ledView.setBackground(getResources().getDrawable(R.drawable.led_not_connected_black_theme));
                }else{
                    ledView.setBackground(getResources().getDrawable(R.drawable.led_not_connected_white_theme));
                }

                subtitleText.setVisibility(View.GONE);
                serialNumberText.setVisibility(View.VISIBLE);
                // When disconnected, the serial field shows the not-connected subtitle instead of
                // a serial number.
                serialNumberText.setText(subtitleNotConnected);

                // A stop while already stopped does nothing.
                rippleBackground.stopRippleAnimation();

                // Also hides GPS, so coordinates from the connected state do not stay on screen.
                gpsLayout.setVisibility(View.GONE);
            }
        }
    }

    @AfterViews
    public void setupViews() {
        FragmentActivity activity = getActivity();
        // New views show no status yet.
        connectionStatus = null;

        // Without an activity no theming is applied, though the status is still cleared.
        if(activity != null) {
            if(viewModel.isDarkTheme()) {
                rootCardView.setCardBackgroundColor(Color.TRANSPARENT);
                titleText.setTextColor(Color.WHITE);
                subtitleText.setTextColor(Color.WHITE);
                serialNumberText.setTextColor(Color.WHITE);
                findMoreLabel.setTextColor(ContextCompat.getColor(activity, R.color.material_gray400));
                arrowButton.setColorFilter(ContextCompat.getColor(activity, R.color.material_gray400));

                // Only the dark theme replaces the content background; the light theme keeps the
                // layout's own.
                contentLayout.setBackgroundResource(R.drawable.black_theme_bg_connection_widget);

                separator1.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_theme_separator_color));
                separator2.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_theme_separator_color));
            } else {
                rootCardView.setCardBackgroundColor(Color.WHITE);
                titleText.setTextColor(Color.BLACK);
                // Only the light theme sets the LED here; in the dark theme the LED keeps its
                // layout default until a status arrives.
                ledView.setBackground(ContextCompat.getDrawable(activity, R.drawable.led_not_connected_white_theme));
                subtitleText.setTextColor(ContextCompat.getColor(activity, R.color.white_theme_subtitle_text_color));
                serialNumberText.setTextColor(ContextCompat.getColor(activity, R.color.white_theme_subtitle_text_color));
                findMoreLabel.setTextColor(ContextCompat.getColor(activity, R.color.material_gray600));
                arrowButton.setColorFilter(ContextCompat.getColor(activity, R.color.white_theme_arrow_color));
                separator1.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_theme_separator_color));
                separator2.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_theme_separator_color));
            }
        }
    }
}
