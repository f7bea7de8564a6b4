/*
 * Backs the invitation sheet for the single ProductInfo given through setProductInfo. It asks the
 * query manager for Link's version code and product support, counts the products still eligible,
 * and records the user's answer through the product store or the notifications manager.
 * setProductInfo must run before getToolImageResource, scheduleNotification and
 * incrementNumberOfTimesAskedToRegisterProduct, because all three use the held product.
 */
package com.welsafen.productregistrationmodule.viewmodels;

import com.welsafen.productregistrationmodule.managers.NotificationsManager;
import com.welsafen.productregistrationmodule.managers.ProductInfoManager;
import com.welsafen.productregistrationmodule.managers.QueryLinkProductRegistrationsManager;
import com.welsafen.productregistrationmodule.models.ProductInfo;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * State and actions of the invitation sheet for one product: register it in Link, remind later, or
 * never ask again.
 */
public class RegisterProductInvitationFragmentViewModel {

    private ProductInfoManager productInfoManager;

    private QueryLinkProductRegistrationsManager queryLinkManager;

    private NotificationsManager notificationsManager;

    /**
     * Null until setProductInfo is called.
     */
    private ProductInfo productInfo;

    @Inject
    public RegisterProductInvitationFragmentViewModel(ProductInfoManager productInfoManager, QueryLinkProductRegistrationsManager queryLinkManager, NotificationsManager notificationsManager) {
        this.productInfoManager = productInfoManager;
        this.queryLinkManager = queryLinkManager;
        this.notificationsManager = notificationsManager;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public int getLinkVersionCode() {
        return queryLinkManager.getLinkVersionCode();
    }

    public boolean isProductIdSupportedInLink(int productId) {
        return queryLinkManager.isProductIdSupportedInLink(productId);
    }

    /**
     * GeoLink has only a light theme.
     */
    public boolean isBlackThemeEnabled() {
        return false;
    }

    public int getToolImageResource() {
        // Throws NullPointerException if setProductInfo has not run.
        return productInfo.getProductIconDrawable();
    }

    /**
     * The number of stored products the user has not opted out of. A failed query is printed and
     * counts as none.
     */
    public int getProductCountForProductRegistration() {
        try {
            return productInfoManager.getAllProductInfosEligibleForRegistration().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void scheduleNotification() {
        // Passes the held product as it is, even when it is still null.
        notificationsManager.scheduleNotification(productInfo);
    }

    public void incrementNumberOfTimesAskedToRegisterProduct() throws SQLException {
        // The in-memory count rises before the write. If update throws, the object keeps the
        // higher count but the table does not.
        productInfo.incrementNumberOfTimesAskedToRegisterProduct();
        productInfoManager.update(productInfo);
    }

    public void markFlagToNeverAskProductRegistrationForThisToolAgain(ProductInfo productInfo) throws SQLException {
        // Works on the argument, not the held product, so the caller picks which row is flagged.
        productInfoManager.markFlagToNotAskAgainUserToRegisterProduct(productInfo, true);
    }
}
