/*
 * Maps one productInfo row to an object through ORMLite annotations. The public constructor fills
 * the descriptive fields, while the database assigns id on insert and the ask count and opt-out
 * flag start at 0 and false. The increment and flag setters are the only mutators, so any change
 * is kept only after the row is written back through the store.
 */
package com.welsafen.productregistrationmodule.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A tool the user may be asked to register in the Link app, stored as one row of the productInfo
 * table. Serializable so the invitation sheet can carry it as a fragment argument.
 */
@DatabaseTable(tableName = "productInfo")
public class ProductInfo implements Serializable {

    /**
     * Stays 0 until the row is inserted, then holds the key the database assigned.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * Not the row key. No unique constraint is declared, so several rows may share one productId.
     */
    @DatabaseField(columnName = "productId")
    private int productId;

    @DatabaseField(columnName = "model")
    private String model;

    @DatabaseField(columnName = "serialNumber")
    private String serialNumber;

    /**
     * Raised by one with each call to the increment method.
     */
    @DatabaseField(columnName = "numberOfTimesAskedToRegister")
    private int numberOfTimesAskedToRegister;

    /**
     * This class has a setter for the flag but no getter.
     */
    @DatabaseField(columnName = "dontAskToRegisterProductAgain")
    private boolean dontAskToRegisterProductAgain;

    /**
     * Class name of the activity a reminder notification opens.
     */
    @DatabaseField(columnName = "notificationDestinationScreen")
    private String notificationDestinationScreen;

    /**
     * A drawable resource id, passed straight to setImageResource by the adapter and returned to
     * the sheet as its tool image.
     */
    @DatabaseField(columnName = "productIconDrawable")
    private int productIconDrawable;

    @DatabaseField(columnName = "registerInvitationText")
    private String registerInvitationText;

    /**
     * Needed by ORMLite to build rows read from the table.
     */
    ProductInfo() {
    }

    /**
     * id stays 0, and the ask count and opt-out flag keep their defaults of 0 and false.
     */
    public ProductInfo(int productId, String model, String serialNumber, String notificationDestinationScreen, int productIconDrawable, String registerInvitationText) {
        this.productId = productId;
        this.model = model;
        this.serialNumber = serialNumber;
        this.notificationDestinationScreen = notificationDestinationScreen;
        this.productIconDrawable = productIconDrawable;
        this.registerInvitationText = registerInvitationText;
    }

    public int getId() {
        return id;
    }

    public int getProductId() {
        return productId;
    }

    public String getModel() {
        return model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getNumberOfTimesAskedToRegister() {
        return numberOfTimesAskedToRegister;
    }

    /**
     * Changes only the object in memory. A later update through the store is what persists it.
     */
    public void incrementNumberOfTimesAskedToRegisterProduct() {
        numberOfTimesAskedToRegister++;
    }

    public void setDontAskToRegisterProductAgainFlag(boolean dontAskToRegisterProductAgain) {
        this.dontAskToRegisterProductAgain = dontAskToRegisterProductAgain;
    }

    public String getNotificationDestinationScreen() {
        return notificationDestinationScreen;
    }

    public int getProductIconDrawable() {
        return productIconDrawable;
    }

    public String getRegisterInvitationText() {
        return registerInvitationText;
    }
}
