/*
 * Declares the app-wide dependency graph as a Dagger component built from eleven modules. It
 * exposes the shared services the game uses: REST access, analytics, preferences, sound,
 * inventory, the socket connection and the multiplayer and single-play game managers. Callers get
 * these objects through its ten parameterless accessors instead of constructing them.
 */
package com.meltezo.jwwordscramble.di.components;

import android.content.SharedPreferences;

import com.meltezo.jwwordscramble.data.game.CategoriesRepository;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.di.modules.AnalyticsModule;
import com.meltezo.jwwordscramble.di.modules.AppContextModule;
import com.meltezo.jwwordscramble.di.modules.GameManagerModule;
import com.meltezo.jwwordscramble.di.modules.InventoryModule;
import com.meltezo.jwwordscramble.di.modules.PreferenceHelperModule;
import com.meltezo.jwwordscramble.di.modules.PreferenceModule;
import com.meltezo.jwwordscramble.di.modules.RestServiceModule;
import com.meltezo.jwwordscramble.di.modules.ServiceConnectModule;
import com.meltezo.jwwordscramble.di.modules.SessionModule;
import com.meltezo.jwwordscramble.di.modules.SinglePlayModule;
import com.meltezo.jwwordscramble.di.modules.SoundModule;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SoundHelper;
import com.google.android.gms.analytics.Tracker;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {RestServiceModule.class, AppContextModule.class, AnalyticsModule.class, SoundModule.class, PreferenceModule.class
        , PreferenceHelperModule.class, InventoryModule.class, ServiceConnectModule.class, GameManagerModule.class, SessionModule.class
        , SinglePlayModule.class})
public interface AppComponent {
    // Each accessor is a provision method. Its return type picks the binding and its name is free,
    // so gameManager returning MultilayerGameManager and serviceConnectManager returning
    // SocketConnectionManager are resolved by type alone.
    SoundHelper soundHelper();
    RestApi restApi();
    Tracker tracker();
    SharedPreferences preferences();
    PreferenceHelper preferenceHelper();
    ItemsInventory itemsInventory();
    MultilayerGameManager gameManager();
    SocketConnectionManager serviceConnectManager();
    CategoriesRepository categoriesRepository();
    SingleGameManager singleGameManager();
}
