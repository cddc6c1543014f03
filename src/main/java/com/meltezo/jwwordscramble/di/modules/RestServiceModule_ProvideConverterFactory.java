/*
 * Wraps RestServiceModule.provideConverter as a Dagger Factory of Converter.Factory: get() calls
 * the module each time and throws on a null result, while create() is the static way to build one.
 */
package com.meltezo.jwwordscramble.di.modules;

import dagger.internal.Factory;

import retrofit2.Converter;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class RestServiceModule_ProvideConverterFactory
        implements Factory<Converter.Factory> {
    private final RestServiceModule module;

    public RestServiceModule_ProvideConverterFactory(
            final RestServiceModule module) {

        assert module != null;
        this.module = module;
    }

    @Override
    public Converter.Factory get() {
        // Nothing is cached here, so each call returns whatever the module returns for that call.
        final Converter.Factory provided = module.provideConverter();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Converter.Factory> create(
            final RestServiceModule module) {
        return new RestServiceModule_ProvideConverterFactory(module);
    }
}
