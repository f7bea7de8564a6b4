package com.welsafen.productregistrationmodule.models;

import java.io.Serializable;

/**
 * The connection a product registration was seen with. Nothing in this program fills one, so
 * ProductRegistrationViewModel keeps it null.
 */
public class ConnectionInfo implements Serializable {
}
