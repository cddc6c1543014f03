/*
 * Supplies SharedPreferences to the Dagger graph by resolving a Context from its provider and
 * passing it to PreferenceModule.provideSharedPreferences on each get(). The module and provider
 * are fixed at construction, and a null result is rejected rather than returned.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class PreferenceModule_ProvideSharedPreferencesFactory
        implements Factory<SharedPreferences> {
    private final PreferenceModule module;
    private final Provider<Context> contextProvider;

    public PreferenceModule_ProvideSharedPreferencesFactory(
            final PreferenceModule module,
            final Provider<Context> contextProvider) {

        // Java asserts only run when assertions are enabled at runtime; without them a null module
        // first shows up as a NullPointerException inside get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        // A Context is fetched from the provider on every call, so the scoping of the Context
        // binding decides which instance the module receives.
        final SharedPreferences provided = module.provideSharedPreferences(contextProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<SharedPreferences> create(
            final PreferenceModule module,
            final Provider<Context> contextProvider) {
        return new PreferenceModule_ProvideSharedPreferencesFactory(module, contextProvider);
    }
}
