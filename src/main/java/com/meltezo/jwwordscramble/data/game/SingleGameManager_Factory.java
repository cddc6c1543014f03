/*
 * Builds a SingleGameManager for dependency injection from three providers: the categories
 * repository, the update strategy and the socket connection manager. Each call to get asks every
 * provider for a value and passes the three results to the SingleGameManager constructor in that
 * order, so each provider's scope decides whether instances are shared.
 */
package com.meltezo.jwwordscramble.data.game;

import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingleGameManager_Factory implements Factory<SingleGameManager> {
  private final Provider<CategoriesRepository> repositoryProvider;

  private final Provider<UpdateStrategy> strategyProvider;

  private final Provider<SocketConnectionManager> connectionManagerProvider;

  public SingleGameManager_Factory(
      Provider<CategoriesRepository> repositoryProvider,
      Provider<UpdateStrategy> strategyProvider,
      Provider<SocketConnectionManager> connectionManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, when get calls it.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert strategyProvider != null;
    this.strategyProvider = strategyProvider;
    assert connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public SingleGameManager get() {
    return new SingleGameManager(
        repositoryProvider.get(), strategyProvider.get(), connectionManagerProvider.get());
  }

  public static Factory<SingleGameManager> create(
      Provider<CategoriesRepository> repositoryProvider,
      Provider<UpdateStrategy> strategyProvider,
      Provider<SocketConnectionManager> connectionManagerProvider) {
    return new SingleGameManager_Factory(
        repositoryProvider, strategyProvider, connectionManagerProvider);
  }
}
