/*
 * Produces the RestApi binding by resolving a Retrofit instance from its provider and passing it
 * to RestServiceModule.provideRestApi. Construction only stores the module and provider; the work
 * happens in get(), which runs on every call and rejects a null RestApi.
 */
package com.meltezo.jwwordscramble.di.modules;

import com.meltezo.jwwordscramble.data.web.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class RestServiceModule_ProvideRestApiFactory
        implements Factory<RestApi> {
    private final RestServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public RestServiceModule_ProvideRestApiFactory(
            final RestServiceModule module,
            final Provider<Retrofit> retrofitProvider) {

        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RestApi get() {
        // The Retrofit provider is read at call time, not at construction, so Retrofit is only
        // obtained when a RestApi is requested.
        final RestApi provided = module.provideRestApi(retrofitProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<RestApi> create(
            final RestServiceModule module,
            final Provider<Retrofit> retrofitProvider) {
        return new RestServiceModule_ProvideRestApiFactory(module, retrofitProvider);
    }
}
