package com.welsafen.productregistrationmodule.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays the product rows out in one vertical list.
 */
class ProductRegistrationsLayoutManager extends LinearLayoutManager {

    ProductRegistrationsLayoutManager(RelatedAppProductRegistrationFragment fragment, Context context) {
        super(context);
    }
}
