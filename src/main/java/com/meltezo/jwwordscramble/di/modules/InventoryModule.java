/*
 * Binds ItemsInventory, constructed from the Context, the REST API and the shared preferences.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.google.android.gms.analytics.Tracker;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
@Singleton
public class InventoryModule {

    @Provides
    @Singleton
    public ItemsInventory provideItemsInventory(Context context, Tracker tracker, RestApi restApi, SharedPreferences preferences) {
        // Each call builds a new inventory; the method's @Singleton scope lets the component keep
        // one.
        return new ItemsInventory(context, restApi, preferences);
    }

}
