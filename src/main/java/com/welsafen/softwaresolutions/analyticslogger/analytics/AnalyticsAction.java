package com.welsafen.softwaresolutions.analyticslogger.analytics;

/**
 * Action part of an analytics event: where in the app it happened, the product segment (may be
 * null) and what the user did.
 */
public class AnalyticsAction
{
    private String location;

    private String segment;

    private String trigger;

    public AnalyticsAction(String location, String segment, String trigger)
    {
        this.location = location;
        this.segment = segment;
        this.trigger = trigger;
    }

    public String getLocation()
    {
        return location;
    }

    public String getSegment()
    {
        return segment;
    }

    public String getTrigger()
    {
        return trigger;
    }
}
