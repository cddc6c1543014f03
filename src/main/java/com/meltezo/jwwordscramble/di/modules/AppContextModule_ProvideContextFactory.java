/*
 * Adapts AppContextModule.provideContext to Dagger's Factory interface: each get() asks the module
 * for its Context and rejects null, and create() builds the factory from a module.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class AppContextModule_ProvideContextFactory
        implements Factory<Context> {
    private final AppContextModule module;

    public AppContextModule_ProvideContextFactory(
            final AppContextModule module) {

        assert module != null;
        this.module = module;
    }

    @Override
    public Context get() {
        final Context provided = module.provideContext();
        // A null here throws at once instead of letting a null Context reach an injected field.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Context> create(
            final AppContextModule module) {
        return new AppContextModule_ProvideContextFactory(module);
    }
}
