/*
 * Exposes the String from RestServiceModule.provideBaseUrl to the Dagger graph, calling the module
 * on every get() and throwing NullPointerException if it returns null.
 */
package com.meltezo.jwwordscramble.di.modules;

import dagger.internal.Factory;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class RestServiceModule_ProvideBaseUrlFactory
        implements Factory<String> {
    private final RestServiceModule module;

    public RestServiceModule_ProvideBaseUrlFactory(
            final RestServiceModule module) {

        assert module != null;
        this.module = module;
    }

    @Override
    public String get() {
        // Nothing is cached here; any reuse of the value depends on how the module or component
        // scopes it.
        final String provided = module.provideBaseUrl();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<String> create(
            final RestServiceModule module) {
        return new RestServiceModule_ProvideBaseUrlFactory(module);
    }
}
