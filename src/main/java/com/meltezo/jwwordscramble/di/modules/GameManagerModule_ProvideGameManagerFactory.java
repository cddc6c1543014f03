/*
 * Turns GameManagerModule.provideGameManager into a Provider for MultilayerGameManager. It holds
 * the module plus one provider per constructor argument, and get() pulls the socket manager, REST
 * API and preference helper, passes them to the module and rejects a null result. The static
 * create method is a shortcut for the constructor with the same arguments.
 */
package com.meltezo.jwwordscramble.di.modules;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class GameManagerModule_ProvideGameManagerFactory
        implements Factory<MultilayerGameManager> {
    private final GameManagerModule module;
    private final Provider<SocketConnectionManager> connectManagerProvider;
    private final Provider<RestApi> restApiProvider;
    private final Provider<PreferenceHelper> preferenceHelperProvider;

    public GameManagerModule_ProvideGameManagerFactory(
            final GameManagerModule module,
            final Provider<SocketConnectionManager> connectManagerProvider,
            final Provider<RestApi> restApiProvider,
            final Provider<PreferenceHelper> preferenceHelperProvider) {

        // Asserts check arguments only with assertions enabled; otherwise a null provider shows up
        // as a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert connectManagerProvider != null;
        this.connectManagerProvider = connectManagerProvider;
        assert restApiProvider != null;
        this.restApiProvider = restApiProvider;
        assert preferenceHelperProvider != null;
        this.preferenceHelperProvider = preferenceHelperProvider;
    }

    @Override
    public MultilayerGameManager get() {
        // Java evaluates arguments left to right, so the socket manager is resolved first, then
        // the REST API, then the preference helper, and a failure in one stops the later ones.
        final MultilayerGameManager provided = module.provideGameManager(
                connectManagerProvider.get(), restApiProvider.get(), preferenceHelperProvider.get());
        // Nothing here returns null; a null from the module becomes an exception at once.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<MultilayerGameManager> create(
            final GameManagerModule module,
            final Provider<SocketConnectionManager> connectManagerProvider,
            final Provider<RestApi> restApiProvider,
            final Provider<PreferenceHelper> preferenceHelperProvider) {
        return new GameManagerModule_ProvideGameManagerFactory(
                module, connectManagerProvider, restApiProvider, preferenceHelperProvider);
    }
}
