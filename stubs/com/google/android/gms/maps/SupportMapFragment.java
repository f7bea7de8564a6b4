// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment: an AndroidX fragment
// (placed by a layout's <fragment> tag) whose view is a plain, blank frame; its GoogleMap
// stand-in exists once that view does. A click on the frame is a map click at the camera's centre.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    public SupportMapFragment() {
    }

    /**
     * The map of this fragment, or null while it has no view.
     */
    public GoogleMap getMap() {
        return getView() != null ? mMap : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMap == null) {
            mMap = new GoogleMap();
        }
        // frame > frame > view, the nesting of the real map view
        FrameLayout root = new FrameLayout(inflater.getContext());
        FrameLayout inner = new FrameLayout(inflater.getContext());
        inner.addView(new View(inflater.getContext()));
        root.addView(inner);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUpdate camera = mMap.getCamera();
                mMap.performMapClick(camera != null ? camera.getTarget() : new LatLng(0, 0));
            }
        });
        return root;
    }
}
