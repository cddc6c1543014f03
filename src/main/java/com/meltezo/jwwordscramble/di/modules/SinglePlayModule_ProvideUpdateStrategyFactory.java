/*
 * Exposes SinglePlayModule.provideUpdateStrategy as a Provider: each get() resolves RestApi, lets
 * the module wrap it in an update strategy and rejects a null result.
 */
package com.meltezo.jwwordscramble.di.modules;

import com.meltezo.jwwordscramble.data.game.UpdateStrategy;
import com.meltezo.jwwordscramble.data.web.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class SinglePlayModule_ProvideUpdateStrategyFactory
        implements Factory<UpdateStrategy> {
    private final SinglePlayModule module;
    private final Provider<RestApi> restApiProvider;

    public SinglePlayModule_ProvideUpdateStrategyFactory(
            final SinglePlayModule module,
            final Provider<RestApi> restApiProvider) {

        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert restApiProvider != null;
        this.restApiProvider = restApiProvider;
    }

    @Override
    public UpdateStrategy get() {
        // There is no caching: every call yields the new object the module builds, so
        // single-instance scope must come from a wrapper.
        final UpdateStrategy provided = module.provideUpdateStrategy(restApiProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<UpdateStrategy> create(
            final SinglePlayModule module,
            final Provider<RestApi> restApiProvider) {
        // Shortcut for the constructor with the same arguments.
        return new SinglePlayModule_ProvideUpdateStrategyFactory(module, restApiProvider);
    }
}
