/*
 * Binds PreferenceHelper, built from the shared preferences and the items inventory, so resolving
 * a helper always requires an inventory first.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.SharedPreferences;

import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
@Singleton
public class PreferenceHelperModule {

    @Provides
    @Singleton
    public PreferenceHelper providePreferenceHelper(SharedPreferences sharedPreferences, ItemsInventory itemsInventory) {
        return new PreferenceHelper(sharedPreferences, itemsInventory);
    }

}
