/*
 * Stores and reads ProductInfo rows through an ORMLite DAO that it takes from the shared
 * DatabaseHelper instance. It offers create, update and query methods: lookup by model and serial
 * number, lookup by id, all rows, and rows still eligible for a registration prompt. The DAO is
 * fetched again from the helper on every call instead of being held in a field. Null arguments to
 * create and update are logged and skipped rather than thrown. Database errors reach the caller as
 * SQLException, except in getProductInfoById.
 */
package com.welsafen.productregistrationmodule.repos;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.welsafen.productregistrationmodule.database.DatabaseHelper;
import com.welsafen.productregistrationmodule.models.ProductInfo;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class ProductInfoLocalRepo {
    private final String logTag = ProductInfoLocalRepo.class.getCanonicalName();
    private Context context;
    public static final int INVALID_INSERTION = -1;
    private DatabaseHelper databaseHelper;

    @Inject
    public ProductInfoLocalRepo(Context context) {
        this.context = context;
        // getInstance hands back a helper shared across callers, so every repo built with any
        // context works against the same database.
        databaseHelper = DatabaseHelper.getInstance(this.context);
    }

    /**
     * A null argument writes nothing and only logs. DAO failures such as constraint violations
     * propagate as SQLException.
     */
    public void create(ProductInfo productInfo) throws SQLException {
        if (productInfo != null) {
            getDao().create(productInfo);
        } else Log.e(logTag, "create: NULL OBJECT");
    }

    /**
     * A null serial number is matched with IS NULL because an equality test against NULL never
     * matches in SQL. For example, ("X1", null) finds the row with model X1 and no serial. Returns
     * the first match, or null when no row matches.
     */
    public ProductInfo get(String model, String serialNumber) throws SQLException {
        if (serialNumber == null) {
            return getDao().queryBuilder().where().eq("model", model).and().isNull("serialNumber").queryForFirst();
        } else {
            return getDao().queryBuilder().where().eq("model", model).and().eq("serialNumber", serialNumber).queryForFirst();
        }
    }

    public List<ProductInfo> getAll() throws SQLException {
        return getDao().queryForAll();
    }

    /**
     * Returns every row whose dontAskToRegisterProductAgain column is false, which means products
     * the user has not opted out of being asked about.
     */
    public List<ProductInfo> getAllProductInfosEligibleForRegistration() throws SQLException {
        return getDao().queryBuilder().where().eq("dontAskToRegisterProductAgain", false).query();
    }

    /**
     * Protected so a subclass can supply a different DAO source. All queries in this class go
     * through it.
     */
    protected Dao<ProductInfo, ?> getDao() throws SQLException {
        return databaseHelper.getDao(ProductInfo.class);
    }

    /**
     * Catches SQLException and returns null, so a caller cannot tell a missing id apart from a
     * failed query.
     */
    public ProductInfo getProductInfoById(int id) {
        try {
            return getDao().queryBuilder().where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-reads the stored row by model and serial and updates only that copy, so any unsaved
     * changes on the argument are not written. A null argument does nothing and logs nothing, and
     * a missing row is only logged.
     */
    public void markFlagToNotAskAgainUserToRegisterProduct(ProductInfo productInfo, boolean shouldNotAskAgain) throws SQLException {
        if (productInfo != null) {
            ProductInfo existingProductInfo = get(productInfo.getModel(), productInfo.getSerialNumber());
            if (existingProductInfo != null) {

                existingProductInfo.setDontAskToRegisterProductAgainFlag(shouldNotAskAgain);
                getDao().update(existingProductInfo);

                Log.e(logTag, "markFlagToNoAskAgainUserToRegisterProduct: ConnectionInfo shouldNotAskAgain updated to " + shouldNotAskAgain);
            } else
                Log.e(logTag, "markFlagToNoAskAgainUserToRegisterProduct: ConnectionInfo with SN and model NOT FOUND!!");
        }
    }

    /**
     * ORMLite locates the row to update by the object's id field, so the object must already have
     * been stored.
     */
    public void update(ProductInfo productInfo) throws SQLException {
        if (productInfo != null) {
            getDao().update(productInfo);
        } else Log.e(logTag, "update: NULL OBJECT");
    }
}
