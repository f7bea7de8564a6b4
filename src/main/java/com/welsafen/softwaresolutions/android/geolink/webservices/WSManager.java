/*
 * Lazily created singleton that builds web-service clients. The clients share one
 * AndroidWebCaller, an app name read from resources, and a fixed host. The field initializers run
 * when the first instance is created, so the application context must be available by then.
 * getAccountSecurityService builds a new service object on each call.
 */
package com.welsafen.softwaresolutions.android.geolink.webservices;

import com.welsafen.softwaresolutions.android.geolink.application.GeolinkApplication;
import com.welsafen.softwaresolutions.android.geolink.utils.AndroidWebCaller;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.AccountSecurityService;
import com.welsafen.softwaresolutions.ridgidconnect.rest.geolink.GeoLinkService;
import com.syterio.tssviews.R;

public class WSManager {

    /**
     * volatile lets threads that read instance outside the lock see a fully constructed object.
     */
    private static volatile WSManager instance = null;
    private static Object sync = new Object();
    AndroidWebCaller caller = new AndroidWebCaller();

    String appName = GeolinkApplication.getContext().getResources().getString(R.string.app_name);
    String host = "https://services.example/PublicServices";

    protected WSManager() {
    }

    public static WSManager getInstance() {
        if (instance == null) {
            synchronized (sync) {
                if (instance == null) {
                    instance = new WSManager();

                }
            }
        }
        return instance;
    }

    public GeoLinkService getGeoLinkService(){
        return null;
    }

    public AccountSecurityService getAccountSecurityService(){
        return new AccountSecurityService(caller, appName, host);
    }

}
