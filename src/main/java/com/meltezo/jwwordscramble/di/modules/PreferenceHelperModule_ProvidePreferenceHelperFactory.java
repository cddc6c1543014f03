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
    private final Provider<ItemsInventory> itemesInventoryProvider;

    public PreferenceHelperModule_ProvidePreferenceHelperFactory(
            final PreferenceHelperModule module,
            final Provider<SharedPreferences> sharedPreferencesProvider,
            final Provider<ItemsInventory> itemesInventoryProvider) {

        assert module != null;
        this.module = module;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        assert itemesInventoryProvider != null;
        this.itemesInventoryProvider = itemesInventoryProvider;
    }

    @Override
    public PreferenceHelper get() {
        final PreferenceHelper provided = module.providePreferenceHelper(sharedPreferencesProvider.get(), itemesInventoryProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PreferenceHelper> create(
            final PreferenceHelperModule module,
            final Provider<SharedPreferences> sharedPreferencesProvider,
            final Provider<ItemsInventory> itemesInventoryProvider) {
        return new PreferenceHelperModule_ProvidePreferenceHelperFactory(
                module, sharedPreferencesProvider, itemesInventoryProvider);
    }
}
