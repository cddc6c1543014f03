/*
 * Fills GameProgressFragment's three injected fields from providers. injectMembers first runs the
 * Fragment supertype injector, then takes one instance from each provider, in the order connection
 * manager, inventory and game manager. A null instance throws NullPointerException, while the
 * constructor's asserts reject null providers only when assertions are enabled. create is a static
 * factory that passes its arguments straight to the constructor.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.v4.app.Fragment;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameProgressFragment_MembersInjector implements MembersInjector<GameProgressFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SocketConnectionManager> connectManagerProvider;
  private final Provider<ItemsInventory> itemsInventoryProvider;
  private final Provider<MultilayerGameManager> multilayerGameManagerProvider;

  public GameProgressFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<MultilayerGameManager> multilayerGameManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert connectManagerProvider != null;
    this.connectManagerProvider = connectManagerProvider;
    assert itemsInventoryProvider != null;
    this.itemsInventoryProvider = itemsInventoryProvider;
    assert multilayerGameManagerProvider != null;
    this.multilayerGameManagerProvider = multilayerGameManagerProvider;
  }

  @Override
  public void injectMembers(GameProgressFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so members declared on Fragment are filled before the
    // subclass's own fields.
    supertypeInjector.injectMembers(instance);
    // get is called anew on every injectMembers call, so whether fragments share an instance
    // depends on each provider's binding.
    instance.connectManager = connectManagerProvider.get();
    instance.itemsInventory = itemsInventoryProvider.get();
    instance.multilayerGameManager = multilayerGameManagerProvider.get();
  }

  public static MembersInjector<GameProgressFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<MultilayerGameManager> multilayerGameManagerProvider) {
    return new GameProgressFragment_MembersInjector(
        supertypeInjector,
        connectManagerProvider,
        itemsInventoryProvider,
        multilayerGameManagerProvider);
  }
}
