/*
 * Binds SocketConnectionManager, created from the Context under the method's singleton scope, so
 * one component shares a single manager.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;

import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
@Singleton
public class ServiceConnectModule {

    @Provides
    @Singleton
    public SocketConnectionManager getServiceConnectManager(Context context) {
        return new SocketConnectionManager(context);
    }

}
