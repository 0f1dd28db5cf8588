package com.mireza.paint.artist.desktop;

import com.mireza.paint.artist.platform.Analytics;

import java.util.HashMap;

/**
 * Stand-in for a phone's analytics service: sends nothing, only prints the event and its params.
 */
public class DesktopAnalytics implements Analytics {
    @Override
    public void log(Event event, HashMap<Param, Object> params) {
        System.out.println("Analytics: " + event + " " + params);
    }
}
