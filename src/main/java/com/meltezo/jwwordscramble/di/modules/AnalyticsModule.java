/*
 * Supplies analytics objects to the graph: a GoogleAnalytics taken from the Context, then a
 * Tracker made from it, so the Tracker binding needs the GoogleAnalytics one.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;

import com.meltezo.jwwordscramble.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AnalyticsModule {

    @Provides
    @Singleton
    public GoogleAnalytics provideAnalytics(Context context) {
        return GoogleAnalytics.getInstance(context);
    }

    @Provides
    @Singleton
    public Tracker provideTracker(GoogleAnalytics analytics) {
        // The Tracker's settings come from the global_tracker XML resource.
        return analytics.newTracker(R.xml.global_tracker);
    }


}
