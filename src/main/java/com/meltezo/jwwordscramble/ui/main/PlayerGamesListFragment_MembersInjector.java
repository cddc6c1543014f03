/*
 * Fills a PlayerGamesListFragment's injected fields. injectMembers rejects a null fragment, runs
 * the Fragment-level injector first, and then assigns one value from each of the two providers to
 * the connection-manager and game-manager fields. create is a static factory that takes the same
 * three arguments as the constructor.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.v4.app.Fragment;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerGamesListFragment_MembersInjector
    implements MembersInjector<PlayerGamesListFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SocketConnectionManager> connectManagerProvider;
  private final Provider<MultilayerGameManager> gameManagerProvider;

  public PlayerGamesListFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<MultilayerGameManager> gameManagerProvider) {
    // These null checks run only when Java assertions are enabled. When they are off, a null
    // provider fails later, on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert connectManagerProvider != null;
    this.connectManagerProvider = connectManagerProvider;
    assert gameManagerProvider != null;
    this.gameManagerProvider = gameManagerProvider;
  }

  @Override
  public void injectMembers(PlayerGamesListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields. Each get() is called once per
    // injection, so the fragment receives whatever instance the binding supplies at that moment.
    supertypeInjector.injectMembers(instance);
    instance.connectManager = connectManagerProvider.get();
    instance.gameManager = gameManagerProvider.get();
  }

  public static MembersInjector<PlayerGamesListFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<MultilayerGameManager> gameManagerProvider) {
    return new PlayerGamesListFragment_MembersInjector(
        supertypeInjector, connectManagerProvider, gameManagerProvider);
  }
}
