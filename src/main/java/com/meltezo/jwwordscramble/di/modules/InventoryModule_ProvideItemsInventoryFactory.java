/*
 * Wraps InventoryModule.provideItemsInventory as a Provider for ItemsInventory. The constructor
 * stores the module and four providers, for Context, Tracker, RestApi and SharedPreferences. get()
 * resolves all four in that order, hands them to the module and returns the result, throwing if it
 * is null. create() builds the same factory from the same arguments.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class InventoryModule_ProvideItemsInventoryFactory
        implements Factory<ItemsInventory> {
    private final InventoryModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Tracker> trackerProvider;
    private final Provider<RestApi> restApiProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public InventoryModule_ProvideItemsInventoryFactory(
            final InventoryModule module,
            final Provider<Context> contextProvider,
            final Provider<Tracker> trackerProvider,
            final Provider<RestApi> restApiProvider,
            final Provider<SharedPreferences> preferencesProvider) {

        // Each assert is active only when assertions are enabled, so null arguments are otherwise
        // accepted here.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert restApiProvider != null;
        this.restApiProvider = restApiProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public ItemsInventory get() {
        // Every get() calls all four providers before the module runs, so a failure in any of them
        // aborts the inventory build.
        final ItemsInventory provided = module.provideItemsInventory(
                contextProvider.get(), trackerProvider.get(), restApiProvider.get(), preferencesProvider.get());
        // A null result is reported here as a NullPointerException instead of being injected.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ItemsInventory> create(
            final InventoryModule module,
            final Provider<Context> contextProvider,
            final Provider<Tracker> trackerProvider,
            final Provider<RestApi> restApiProvider,
            final Provider<SharedPreferences> preferencesProvider) {
        // Same as calling the constructor.
        return new InventoryModule_ProvideItemsInventoryFactory(
                module, contextProvider, trackerProvider, restApiProvider, preferencesProvider);
    }
}
