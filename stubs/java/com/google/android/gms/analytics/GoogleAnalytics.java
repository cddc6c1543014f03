package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Play services analytics, which is not served here: it hands out trackers that
 * keep what they are sent in memory and send nothing anywhere.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Unlike Play services, ignores configResId.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
