package com.welsafen.softwaresolutions.analyticslogger.analytics;

/**
 * Category part of an analytics event: the event type and the description of the user's
 * intention.
 */
public class AnalyticsCategory
{
    private AnalyticsCategoryType analyticsCategoryType;

    private String description;

    public AnalyticsCategory(AnalyticsCategoryType type, String description)
    {
        analyticsCategoryType = type;
        this.description = description;
    }

    public AnalyticsCategoryType getAnalyticsCategoryType()
    {
        return analyticsCategoryType;
    }

    public String getDescription()
    {
        return description;
    }
}
