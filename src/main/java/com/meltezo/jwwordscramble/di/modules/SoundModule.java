/*
 * Dagger module whose one singleton binding builds a SoundHelper from the Context and the
 * MultilayerGameManager supplied by the graph.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.util.SoundHelper;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SoundModule {

    @Provides
    @Singleton
    public SoundHelper provideSoundHelper(Context context, MultilayerGameManager gameManager) {
        return new SoundHelper(context, gameManager);
    }

}
