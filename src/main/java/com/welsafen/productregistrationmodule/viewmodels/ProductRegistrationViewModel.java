/*
 * Wraps one ProductInfo with an optional ConnectionInfo and a registered flag, as a Serializable
 * item that can be passed between screens. Its natural ordering looks only at the registered flag
 * and ignores the product and connection data.
 */
package com.welsafen.productregistrationmodule.viewmodels;

import com.welsafen.productregistrationmodule.models.ConnectionInfo;
import com.welsafen.productregistrationmodule.models.ProductInfo;

import java.io.Serializable;

public class ProductRegistrationViewModel implements Comparable<ProductRegistrationViewModel>, Serializable {
    private ProductInfo productInfo;
    private ConnectionInfo connectionInfo;
    /**
     * Starts as false until setRegistered is called.
     */
    private boolean isRegistered;

    public ProductRegistrationViewModel(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    /**
     * Puts unregistered items before registered ones when sorted ascending, and treats every other
     * pair as equal. For example, sorting [registered A, unregistered B] yields [B, A]. The stable
     * Collections.sort keeps the original order among items with the same flag.
     */
    @Override
    public int compareTo(ProductRegistrationViewModel objProductRegistrationViewModel) {
        if (this.isRegistered() && !objProductRegistrationViewModel.isRegistered())
            return 1;

        if (!this.isRegistered() && objProductRegistrationViewModel.isRegistered())
            return -1;

        return 0;
    }
}
