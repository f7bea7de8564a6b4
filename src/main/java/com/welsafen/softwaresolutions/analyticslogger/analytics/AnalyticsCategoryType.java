package com.welsafen.softwaresolutions.analyticslogger.analytics;

/**
 * Type of an analytics category. Its name() is sent as the event's EventType.
 */
public enum AnalyticsCategoryType
{
    P,
    S
}
