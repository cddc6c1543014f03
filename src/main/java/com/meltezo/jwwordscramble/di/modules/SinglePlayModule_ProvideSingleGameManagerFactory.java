/*
 * Exposes SinglePlayModule.provideSingleGameManager as a Provider. It holds the module and three
 * providers, for the categories repository, the update strategy and the socket connection manager.
 * get() resolves them in that order, passes them to the module and refuses a null manager. Whether
 * the instances it receives are shared or new is decided by the providers given to the constructor
 * or create().
 */
package com.meltezo.jwwordscramble.di.modules;

import com.meltezo.jwwordscramble.data.game.CategoriesRepository;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.game.UpdateStrategy;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class SinglePlayModule_ProvideSingleGameManagerFactory
        implements Factory<SingleGameManager> {
    private final SinglePlayModule module;
    private final Provider<CategoriesRepository> categoriesRepositoryProvider;
    private final Provider<UpdateStrategy> updateStrategyProvider;
    private final Provider<SocketConnectionManager> connectionManagerProvider;

    public SinglePlayModule_ProvideSingleGameManagerFactory(
            final SinglePlayModule module,
            final Provider<CategoriesRepository> categoriesRepositoryProvider,
            final Provider<UpdateStrategy> updateStrategyProvider,
            final Provider<SocketConnectionManager> connectionManagerProvider) {

        // Active only with assertions enabled; without them a null provider is stored and fails on
        // the first get().
        assert module != null;
        this.module = module;
        assert categoriesRepositoryProvider != null;
        this.categoriesRepositoryProvider = categoriesRepositoryProvider;
        assert updateStrategyProvider != null;
        this.updateStrategyProvider = updateStrategyProvider;
        assert connectionManagerProvider != null;
        this.connectionManagerProvider = connectionManagerProvider;
    }

    @Override
    public SingleGameManager get() {
        // Arguments evaluate left to right, so a failure building the repository stops the call
        // before the update strategy or connection manager is requested.
        final SingleGameManager provided = module.provideSingleGameManager(
                categoriesRepositoryProvider.get(), updateStrategyProvider.get(), connectionManagerProvider.get());
        // Reported as a NullPointerException because the module method carries no @Nullable.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<SingleGameManager> create(
            final SinglePlayModule module,
            final Provider<CategoriesRepository> categoriesRepositoryProvider,
            final Provider<UpdateStrategy> updateStrategyProvider,
            final Provider<SocketConnectionManager> connectionManagerProvider) {
        return new SinglePlayModule_ProvideSingleGameManagerFactory(
                module, categoriesRepositoryProvider, updateStrategyProvider, connectionManagerProvider);
    }
}
