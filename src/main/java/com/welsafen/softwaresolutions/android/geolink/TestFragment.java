package com.welsafen.softwaresolutions.android.geolink;

import androidx.fragment.app.Fragment;

/**
 * Empty fragment that the locator info panel places in its fragment_container.
 */
public class TestFragment extends Fragment {
}
