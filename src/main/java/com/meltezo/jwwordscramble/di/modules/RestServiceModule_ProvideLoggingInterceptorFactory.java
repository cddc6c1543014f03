/*
 * Provides the Interceptor binding from RestServiceModule.provideLoggingInterceptor; the same
 * module is held for the factory's life and asked again on every get(), with null turned into a
 * NullPointerException.
 */
package com.meltezo.jwwordscramble.di.modules;

import dagger.internal.Factory;

import okhttp3.Interceptor;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class RestServiceModule_ProvideLoggingInterceptorFactory
        implements Factory<Interceptor> {
    private final RestServiceModule module;

    public RestServiceModule_ProvideLoggingInterceptorFactory(
            final RestServiceModule module) {

        assert module != null;
        this.module = module;
    }

    @Override
    public Interceptor get() {
        // RestServiceModule_ProvideClientFactory takes a Provider<Interceptor>, and its client is
        // built from whatever Interceptor such a provider yields.
        final Interceptor provided = module.provideLoggingInterceptor();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Interceptor> create(
            final RestServiceModule module) {
        return new RestServiceModule_ProvideLoggingInterceptorFactory(module);
    }
}
