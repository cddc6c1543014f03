/*
 * Adapts AnalyticsModule.provideTracker to a Provider: each get() first resolves GoogleAnalytics
 * through its provider, then passes it to the module and returns the Tracker.
 */
package com.meltezo.jwwordscramble.di.modules;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class AnalyticsModule_ProvideTrackerFactory
        implements Factory<Tracker> {
    private final AnalyticsModule module;
    private final Provider<GoogleAnalytics> analyticsProvider;

    public AnalyticsModule_ProvideTrackerFactory(
            final AnalyticsModule module,
            final Provider<GoogleAnalytics> analyticsProvider) {

        assert module != null;
        this.module = module;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Tracker get() {
        // The GoogleAnalytics provider is asked on every call; whether that yields a shared
        // instance depends on the provider passed to the constructor.
        final Tracker provided = module.provideTracker(analyticsProvider.get());
        // A null Tracker becomes an immediate NullPointerException, so the fault surfaces here and
        // not at the injection site.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Tracker> create(
            final AnalyticsModule module,
            final Provider<GoogleAnalytics> analyticsProvider) {
        return new AnalyticsModule_ProvideTrackerFactory(module, analyticsProvider);
    }
}
