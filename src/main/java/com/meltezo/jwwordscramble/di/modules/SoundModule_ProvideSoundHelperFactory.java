/*
 * Adapts SoundModule.provideSoundHelper to Dagger's Factory interface. It keeps the module plus
 * providers for Context and MultilayerGameManager; get() resolves both dependencies and passes
 * them to the module, throwing NullPointerException when the module returns null.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.util.SoundHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class SoundModule_ProvideSoundHelperFactory
        implements Factory<SoundHelper> {
    private final SoundModule module;
    private final Provider<Context> contextProvider;
    private final Provider<MultilayerGameManager> gameManagerProvider;

    public SoundModule_ProvideSoundHelperFactory(
            final SoundModule module,
            final Provider<Context> contextProvider,
            final Provider<MultilayerGameManager> gameManagerProvider) {

        // These asserts run only with assertions enabled; otherwise a null dependency shows up as
        // a NullPointerException when get() uses it.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert gameManagerProvider != null;
        this.gameManagerProvider = gameManagerProvider;
    }

    @Override
    public SoundHelper get() {
        // Java evaluates arguments left to right, so the Context is obtained before the game
        // manager; a failure in either provider prevents the helper from being built.
        final SoundHelper provided = module.provideSoundHelper(contextProvider.get(), gameManagerProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<SoundHelper> create(
            final SoundModule module,
            final Provider<Context> contextProvider,
            final Provider<MultilayerGameManager> gameManagerProvider) {
        return new SoundModule_ProvideSoundHelperFactory(module, contextProvider, gameManagerProvider);
    }
}
