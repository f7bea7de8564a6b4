package com.welsafen.productregistrationmodule.managers;

import android.content.Context;

import com.welsafen.productregistrationmodule.repos.ProductInfoLocalRepo;

import javax.inject.Inject;

/**
 * The ProductInfo store the managers, view models and the worker are given; its reads and writes
 * are those of ProductInfoLocalRepo.
 */
public class ProductInfoManager extends ProductInfoLocalRepo {

    @Inject
    public ProductInfoManager(Context context) {
        super(context);
    }
}
