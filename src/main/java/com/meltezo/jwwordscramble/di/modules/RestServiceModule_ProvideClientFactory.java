/*
 * Builds the OkHttpClient binding by taking an Interceptor from its provider and handing it to
 * RestServiceModule.provideClient. Each get() repeats both steps, and a null client becomes a
 * NullPointerException so no null reaches the injection site.
 */
package com.meltezo.jwwordscramble.di.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class RestServiceModule_ProvideClientFactory
        implements Factory<OkHttpClient> {
    private final RestServiceModule module;
    private final Provider<Interceptor> loggingProvider;

    public RestServiceModule_ProvideClientFactory(
            final RestServiceModule module,
            final Provider<Interceptor> loggingProvider) {

        assert module != null;
        this.module = module;
        assert loggingProvider != null;
        this.loggingProvider = loggingProvider;
    }

    @Override
    public OkHttpClient get() {
        // The interceptor is resolved before the module is called, so a failing interceptor
        // provider stops client creation.
        final OkHttpClient provided = module.provideClient(loggingProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<OkHttpClient> create(
            final RestServiceModule module,
            final Provider<Interceptor> loggingProvider) {
        return new RestServiceModule_ProvideClientFactory(module, loggingProvider);
    }
}
