/*
 * Exposes RestServiceModule.provideRetrofit as a Provider for Retrofit. It keeps the module and
 * providers for the base URL string, the OkHttpClient and the converter factory. get() resolves
 * them in that order, lets the module build Retrofit and rejects null.
 */
package com.meltezo.jwwordscramble.di.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class RestServiceModule_ProvideRetrofitFactory
        implements Factory<Retrofit> {
    private final RestServiceModule module;
    private final Provider<String> baseUrlProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Converter.Factory> convertFactoryProvider;

    public RestServiceModule_ProvideRetrofitFactory(
            final RestServiceModule module,
            final Provider<String> baseUrlProvider,
            final Provider<OkHttpClient> clientProvider,
            final Provider<Converter.Factory> convertFactoryProvider) {

        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert baseUrlProvider != null;
        this.baseUrlProvider = baseUrlProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert convertFactoryProvider != null;
        this.convertFactoryProvider = convertFactoryProvider;
    }

    @Override
    public Retrofit get() {
        // Each call builds a new Retrofit from freshly resolved dependencies; sharing one instance
        // is left to whatever wraps this factory.
        final Retrofit provided = module.provideRetrofit(baseUrlProvider.get(), clientProvider.get(), convertFactoryProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Retrofit> create(
            final RestServiceModule module,
            final Provider<String> baseUrlProvider,
            final Provider<OkHttpClient> clientProvider,
            final Provider<Converter.Factory> convertFactoryProvider) {
        // Equivalent to calling the constructor.
        return new RestServiceModule_ProvideRetrofitFactory(
                module, baseUrlProvider, clientProvider, convertFactoryProvider);
    }
}
