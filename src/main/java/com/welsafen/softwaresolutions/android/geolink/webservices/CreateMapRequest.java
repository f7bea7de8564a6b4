/*
 * Sends the given body as a POST to the mapcontact route on the host from the HOST string
 * resource, and returns start()'s result. The route is public. Exceptions go to the caller.
 */
package com.welsafen.softwaresolutions.android.geolink.webservices;

import com.welsafen.softwaresolutions.android.commons.rest.RSSPostRequest;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.application.GeolinkApplication;

public class CreateMapRequest
{
    public static final String route = "GeoLinkRest.svc/mapcontact";

    public String getMapId(String postBody) throws Exception
    {
        String host = GeolinkApplication.getContext().getString(R.string.HOST);
        RSSPostRequest req = new RSSPostRequest(host, route, postBody, null);
        return req.start();
    }
}
