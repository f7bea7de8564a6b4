package com.welsafen.softwaresolutions.ridgidconnect.rest.version;

/**
 * Larger response codes ask for stronger action: 10 current, 20 upgrade recommended, 30 upgrade
 * required.
 */
public class VersionInfo {

    /**
     * Version is current. No action required
     */
    public static final short VERSION_CURRENT = 10;
    /**
     * Version is out of date. Recommend an upgrade to be installed.
     */
    public static final short VERSION_RECOMMENDED_UPGRADE = 20;
    /**
     * Version is out of date. An upgrade is required to continue.
     */
    public static final short VERSION_REQUIRED_UPGRADE = 30;

    private short responseCode;
    private String upgradeURL;

    /**
     * These constructors are protected, so only this package and subclasses create instances.
     */
    protected VersionInfo(short _responseCode, String _upgradeURL) {
        responseCode = _responseCode;
        upgradeURL = _upgradeURL;
    }

    /**
     * With no upgrade URL given, getUpgradeURL returns null.
     */
    protected VersionInfo(short _responseCode) {
        this(_responseCode, null);
    }

    protected void setResponseCode(short responseCode) {
        this.responseCode = responseCode;
    }

    public short getResponseCode() {
        return responseCode;
    }

    protected void setUpgradeURL(String upgradeURL) {
        this.upgradeURL = upgradeURL;
    }

    public String getUpgradeURL() {
        return upgradeURL;
    }
}
