package com.welsafen.productregistrationmodule.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a local "ACTION_NEW_CONNECTION" broadcast, fetches the product registrations again, since a
 * new connection may have added a product.
 */
class ConnectionBroadcastReceiver extends BroadcastReceiver {
    private final RelatedAppProductRegistrationFragment fragment;

    ConnectionBroadcastReceiver(RelatedAppProductRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.viewModel.fetchForCameraConnectionsAndProductRegistrations();
    }
}
