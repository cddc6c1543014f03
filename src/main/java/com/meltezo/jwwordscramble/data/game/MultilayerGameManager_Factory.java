/*
 * Dagger factory that builds a MultilayerGameManager from three providers, asking each provider
 * for its dependency on every get call.
 */
package com.meltezo.jwwordscramble.data.game;

import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MultilayerGameManager_Factory implements Factory<MultilayerGameManager> {
  private final Provider<SocketConnectionManager> connectManagerProvider;

  private final Provider<RestApi> apiProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public MultilayerGameManager_Factory(
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<RestApi> apiProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get.
    assert connectManagerProvider != null;
    this.connectManagerProvider = connectManagerProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public MultilayerGameManager get() {
    // Builds a new manager on each call, and that new instance registers itself as a games
    // listener in its constructor.
    return new MultilayerGameManager(
        connectManagerProvider.get(), apiProvider.get(), preferenceHelperProvider.get());
  }

  /**
   * Static entry point that wraps the three providers in a new factory.
   */
  public static Factory<MultilayerGameManager> create(
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<RestApi> apiProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new MultilayerGameManager_Factory(
        connectManagerProvider, apiProvider, preferenceHelperProvider);
  }
}
