/*
 * Binds SharedPreferences opened from the Context in MODE_PRIVATE, which limits the file's access
 * to the calling app.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
@Singleton
public class PreferenceModule {

    @Singleton
    @Provides
    public SharedPreferences provideSharedPreferences(Context context) {
        return context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

}
