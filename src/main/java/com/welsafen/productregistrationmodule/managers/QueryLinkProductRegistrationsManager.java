/*
 * Reads product registration state from the separate Link app through its content providers. Each
 * local ProductInfo from ProductInfoManager is looked up in Link's registration provider, wrapped
 * in a ProductRegistrationViewModel marked registered or not, and the sorted list goes to the
 * optional listener; isProductRegistered reruns that whole fetch and scans the result. The
 * registrations list is shared state that every fetch clears and refills, and the listener
 * receives that same list instance. Provider calls also expose Link's version code and login
 * state, and the products provider tells which product ids Link knows.
 */
package com.welsafen.productregistrationmodule.managers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.welsafen.productregistrationmodule.models.ProductInfo;
import com.welsafen.productregistrationmodule.viewmodels.ProductRegistrationViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class QueryLinkProductRegistrationsManager {

    public final static String LINK_PRODUCT_REGISTRATION_CONTENT_PROVIDER_URL =
            "content://com.welsafen.softwaresolutions.link.contentProvider.ProductRegistrationContentProvider";
    public final static String LINK_PRODUCTS_CONTENT_PROVIDER_URL =
            "content://com.welsafen.softwaresolutions.link.contentProvider.ProductsContentProvider";

    public final static String LINK_COLUMN_PRODUCT_ID = "productId";
    public final static String LINK_COLUMN_MODEL_NUMBER = "modelNumber";
    public final static String LINK_COLUMN_SERIAL_NUMBER = "serialNumber";

    private final static String LINK_COLUMN_SERVER_ID = "serverId";

    private static final String IS_USER_LOGGED_IN = "isUserLoggedIn";
    private static final String GET_LINK_VERSION_CODE = "getLinkVersionCode";

    private Context context;

    private ProductInfoManager productInfoManager;

    private List<ProductRegistrationViewModel> registrations = new ArrayList<>();

    private FetchProductRegistrationsListener listener;

    @Inject
    public QueryLinkProductRegistrationsManager(Context context, ProductInfoManager productInfoManager) {
        this.context = context;
        this.productInfoManager = productInfoManager;
    }

    /**
     * Returns 0 when the provider call throws or returns no bundle; Bundle.getInt also yields 0
     * when the key is absent.
     */
    public int getLinkVersionCode() {
        Uri uri = Uri.parse(LINK_PRODUCT_REGISTRATION_CONTENT_PROVIDER_URL);
        Bundle bundle;
        try {
            bundle = context.getContentResolver().call(uri, GET_LINK_VERSION_CODE, null, null);
            if (bundle != null)
                return bundle.getInt(GET_LINK_VERSION_CODE);
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    public void getRemoteProductRegistrationFromLink() {
        // Clearing first means a fetch that fails partway leaves only the entries added before the
        // failure.
        registrations.clear();
        Cursor cursor = null;
        try {
            String[] projection = {LINK_COLUMN_PRODUCT_ID, LINK_COLUMN_MODEL_NUMBER, LINK_COLUMN_SERIAL_NUMBER};
            Uri uri = Uri.parse(LINK_PRODUCT_REGISTRATION_CONTENT_PROVIDER_URL);
            List<ProductInfo> productInfos = productInfoManager.getAll();
            for (ProductInfo productInfo : productInfos) {
                ProductRegistrationViewModel registrationViewModel = new ProductRegistrationViewModel(productInfo);
                if (context.getContentResolver() != null) {
                    // product id 1397 is matched by serial number too
                    if (registrationViewModel.getProductInfo().getProductId() == 1397) {
                        // For product 1397 with serial "A" the selection is productId=? AND
                        // serialNumber =? AND isactive = 1 with arguments "1397" and "A"; any
                        // other id, say 42, is matched on id and active flag only, with the single
                        // argument "42".
                        cursor = context.getContentResolver().query(uri, projection, LINK_COLUMN_PRODUCT_ID + "=? AND " + LINK_COLUMN_SERIAL_NUMBER + " =? AND isactive = 1", new String[]{String.valueOf(registrationViewModel.getProductInfo().getProductId()), registrationViewModel.getProductInfo().getSerialNumber()}, null);
                    } else {
                        cursor = context.getContentResolver().query(uri, projection, LINK_COLUMN_PRODUCT_ID + "=? AND " + " isactive = 1", new String[]{String.valueOf(registrationViewModel.getProductInfo().getProductId()),}, null);
                    }
                }

                if (cursor != null) {
                    // Any matching active row counts as registered; a null cursor leaves the view
                    // model's flag as it was constructed.
                    if (cursor.getCount() == 0) {
                        registrationViewModel.setRegistered(false);
                    } else {
                        registrationViewModel.setRegistered(true);
                    }

                    if (!cursor.isClosed())
                        cursor.close();
                }
                registrations.add(registrationViewModel);
            }

            // Sorting uses the view models' natural ordering, so both the listener and
            // isProductRegistered see the sorted list.
            Collections.sort(registrations);
            if (listener != null) {
                listener.onSuccess(registrations);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * Looks the id up in Link's products provider by its serverId column; true only when at least
     * one row matches, false when there is no resolver or no cursor.
     */
    public boolean isProductIdSupportedInLink(int productId) {
        String[] projection = { LINK_COLUMN_SERVER_ID};
        Uri uri = Uri.parse(LINK_PRODUCTS_CONTENT_PROVIDER_URL);
        if(context.getContentResolver() != null) {
            Cursor cursor = context.getContentResolver().query(uri, projection, LINK_COLUMN_SERVER_ID + "=?", new String[]{String.valueOf(productId)}, null);
            boolean supported = cursor != null && cursor.getCount() > 0;
            if (cursor != null)
                cursor.close();
            return supported;
        }

        return false;
    }

    public boolean isProductRegistered(String serialNumber, int productId) {
        // Runs the full synchronous fetch, one provider query per local product, and fires the
        // listener as a side effect.
        getRemoteProductRegistrationFromLink();
        for (ProductRegistrationViewModel productRegistrationViewModel : registrations) {
            if(productRegistrationViewModel.isRegistered()){
                if(productRegistrationViewModel.getProductInfo() != null){
                    if(productRegistrationViewModel.getProductInfo().getProductId() == productId){
                        // product id 1397 is matched by serial number too
                        if(productId == 1397){
                            if(productRegistrationViewModel.getProductInfo().getSerialNumber().equals(serialNumber))
                                return true;
                        }
                        else {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false when the call throws, yields no bundle, or the bundle lacks the flag.
     */
    public boolean isUserLoggedInLink() {
        Uri uri = Uri.parse(LINK_PRODUCT_REGISTRATION_CONTENT_PROVIDER_URL);
        try {
            Bundle bundle = context.getContentResolver().call(uri, IS_USER_LOGGED_IN, null, null);
            if (bundle != null)
                return bundle.getBoolean(IS_USER_LOGGED_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setFetchProductRegistrationsListener(FetchProductRegistrationsListener listener) {
        this.listener = listener;
    }

    /**
     * Called synchronously from inside getRemoteProductRegistrationFromLink on the caller's
     * thread; onSuccess gets the manager's own list, which the next fetch clears.
     */
    public interface FetchProductRegistrationsListener {
        void onSuccess(List<ProductRegistrationViewModel> registrations);

        void onFailed(String error);
    }
}
