/*
 * Provides version checking on top of WebService. The constructors chain from the shortest form,
 * which adds the production host path, to the longest, which passes null as the last base-class
 * argument. checkVersion ignores both of its arguments.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.version;

import com.welsafen.softwaresolutions.ridgidconnect.rest.IWebCaller;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebService;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;

public class VersionService extends WebService implements IVersionService {

    public static final String SERVICE_NAME = "VersionRest.svc";
    public static final String HOST_PATH_LOCAL = "http://localhost";
    public static final String HOST_PATH_TEST = "http://testhost.example/PublicServices";
    public static final String HOST_PATH_PROD = "http://www.vendor.example/PublicServices";

    public VersionService(IWebCaller _webCaller, String _applicationName, String _hostPath, String _serviceName) {
        super(_webCaller, _applicationName, _hostPath, _serviceName, null);
    }

    /**
     * Uses the default service name VersionRest.svc.
     */
    public VersionService(IWebCaller _webCaller, String _applicationName, String _hostPath) {
        this(_webCaller, _applicationName, _hostPath, SERVICE_NAME);
    }

    public VersionService(IWebCaller _webCaller, String _applicationName) {
        this(_webCaller, _applicationName, HOST_PATH_PROD);
    }

    /**
     * Always reports the version as current without contacting the service.
     */
    @Override
    public VersionInfo checkVersion(String applicationName, String applicationVersion) throws WebServiceException {
        // No upgrade URL is set, so getUpgradeURL on the result returns null.
        return new VersionInfo(VersionInfo.VERSION_CURRENT);

    }

}
