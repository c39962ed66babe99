/*
 * Builds raw hit maps whose "&t" key is screenview or event, plus that hit type's fields, and
 * sends each one through a tracker that is made for TRACKING_ID anew on every call.
 */
package com.teltefen.headerjunction.common;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends screen views and events to the Google Analytics tracker.
 */
public class GAnalytics {

    public static String TRACKING_ID = "YOUR_ANALYTICS_TRACKING_ID";

    public static void trackAppView(Context context, String screen) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        hit.put("&cd", screen);
        tracker(context).send(hit);
    }

    public static void trackEvent(Context context, String category, String action, String label, long value) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        hit.put("&el", label);
        // The long value goes out as its decimal string, so 1 is sent as "1"; the tests look for
        // it as &ev=1.
        hit.put("&ev", "" + value);
        tracker(context).send(hit);
    }

    private static Tracker tracker(Context context) {
        // A new tracker is made for every hit; nothing is cached between calls.
        return GoogleAnalytics.getInstance(context).newTracker(TRACKING_ID);
    }
}
