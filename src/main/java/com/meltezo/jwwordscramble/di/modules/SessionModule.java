/*
 * Binds SessionManager by delegating to SessionManager.getInstance(); this module never constructs
 * one itself.
 */
package com.meltezo.jwwordscramble.di.modules;

import com.meltezo.jwwordscramble.data.user.SessionManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
@Singleton
public class SessionModule {

    @Provides
    @Singleton
    public SessionManager provideSessionManager() {
        return SessionManager.getInstance();
    }

}
