/*
 * Adapts AnalyticsModule.provideAnalytics to a Provider: it keeps the module and a Context
 * provider, and each get() fetches a Context, calls the module and refuses a null result.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class AnalyticsModule_ProvideAnalyticsFactory
        implements Factory<GoogleAnalytics> {
    private final AnalyticsModule module;
    private final Provider<Context> contextProvider;

    public AnalyticsModule_ProvideAnalyticsFactory(
            final AnalyticsModule module,
            final Provider<Context> contextProvider) {

        // These asserts run only when Java assertions are enabled; otherwise a null argument is
        // stored here and fails later in get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public GoogleAnalytics get() {
        // No caching happens here: every call asks the module again, so any single-instance
        // scoping has to wrap this factory.
        final GoogleAnalytics provided = module.provideAnalytics(contextProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<GoogleAnalytics> create(
            final AnalyticsModule module,
            final Provider<Context> contextProvider) {
        return new AnalyticsModule_ProvideAnalyticsFactory(module, contextProvider);
    }
}
