package com.mireza.paint.artist;

import com.mireza.paint.artist.platform.Analytics;

import java.util.HashMap;

/**
 * Holds one Analytics for the whole app; init must run before any log call.
 */
public class AnalyticsLogger {

    private static AnalyticsLogger ourInstance = new AnalyticsLogger();

    public static AnalyticsLogger getInstance() {
        return ourInstance;
    }

    private AnalyticsLogger() {
    }

    private Analytics analytics;

    public void init(Analytics analytics){
        this.analytics = analytics;
    }

    public void log(Analytics.Event event, HashMap<Analytics.Param, Object> params) {
        analytics.log(event, params);
    }
}
