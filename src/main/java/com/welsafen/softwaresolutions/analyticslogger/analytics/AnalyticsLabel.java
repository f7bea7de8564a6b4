/*
 * Carries the product and culture fields, plus free-form extra parameters, that SSAnalyticsLogger
 * copies into one analytics event.
 */
package com.welsafen.softwaresolutions.analyticslogger.analytics;

import java.util.LinkedHashMap;

public class AnalyticsLabel
{    
    private String productId;

    private String productName;
    
    /**
     * Extra parameters kept in insertion order; the logger adds each entry to the event bundle
     * after the standard ones, so a key equal to a standard name replaces it.
     */
    private LinkedHashMap<String,String> otherKeys;

    private String culture;
	
    public String getCulture()
    {
        return culture;
    }
	    
    public LinkedHashMap<String,String> getOtherKeys()
    {
        return otherKeys;
    }
	
    public String getProductId()
    {
        return productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setCulture(String value)
    {
        culture = value;
    }

    public void setOtherKeys(LinkedHashMap<String,String> value)
    {
        otherKeys = value;
    }
	
    public void setProductId(String value)
    {
        productId = value;
    }

    public void setProductName(String value)
    {
        productName = value;
    }

    public AnalyticsLabel()
    {
       
    }
    
    /**
     * Parameter order is id, name, culture, then extras.
     */
    public AnalyticsLabel(String productid, String productname, String culture, LinkedHashMap<String,String> other)
    {
        productId = productid;
	productName = productname;
        otherKeys = other;
        this.culture = culture;
    }
}
