/*
 * Binds MultilayerGameManager, built from the socket connection manager, the REST API and the
 * preference helper.
 */
package com.meltezo.jwwordscramble.di.modules;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
@Singleton
public class GameManagerModule {

    @Provides
    @Singleton
    public MultilayerGameManager provideGameManager(SocketConnectionManager connectManager, RestApi restApi, PreferenceHelper preferenceHelper) {
        // Each call creates a new manager; the method's @Singleton lets the component keep just
        // one.
        return new MultilayerGameManager(connectManager, restApi, preferenceHelper);
    }

}
