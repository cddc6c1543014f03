/*
 * Exposes PreferenceHelperModule.providePreferenceHelper as a Provider. It keeps the module with a
 * SharedPreferences provider and an ItemsInventory provider; each get() resolves preferences
 * first, then the inventory, passes both to the module and rejects a null result.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.SharedPreferences;

import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class PreferenceHelperModule_ProvidePreferenceHelperFactory
        implements Factory<PreferenceHelper> {
    private final PreferenceHelperModule module;
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<ItemsInventory> itemsInventoryProvider;

    public PreferenceHelperModule_ProvidePreferenceHelperFactory(
            final PreferenceHelperModule module,
            final Provider<SharedPreferences> sharedPreferencesProvider,
            final Provider<ItemsInventory> itemsInventoryProvider) {

        // With assertions disabled these checks do nothing, and a null provider fails only when
        // get() dereferences it.
        assert module != null;
        this.module = module;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        assert itemsInventoryProvider != null;
        this.itemsInventoryProvider = itemsInventoryProvider;
    }

    @Override
    public PreferenceHelper get() {
        // Both providers are asked on every call, so whether preferences and inventory are shared
        // instances depends on the providers given at construction.
        final PreferenceHelper provided = module.providePreferenceHelper(sharedPreferencesProvider.get(), itemsInventoryProvider.get());
        if (provided == null) {
            // Thrown instead of returning null, because the module method is not marked @Nullable.
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PreferenceHelper> create(
            final PreferenceHelperModule module,
            final Provider<SharedPreferences> sharedPreferencesProvider,
            final Provider<ItemsInventory> itemsInventoryProvider) {
        return new PreferenceHelperModule_ProvidePreferenceHelperFactory(
                module, sharedPreferencesProvider, itemsInventoryProvider);
    }
}
