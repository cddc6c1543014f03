/*
 * Holds one Context passed in at construction and offers it to the Dagger graph as a singleton
 * Context binding.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppContextModule {

    private final Context context;

    public AppContextModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return context;
    }

}
