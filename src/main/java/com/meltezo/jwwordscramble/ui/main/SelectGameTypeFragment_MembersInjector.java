/*
 * Fills a SelectGameTypeFragment's four injected fields. injectMembers rejects a null fragment,
 * runs the Fragment-level injector first, and then assigns one value from each provider to the
 * REST service, socket connection manager, item inventory and game manager fields. create is a
 * static factory that takes the same five arguments as the constructor.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.v4.app.Fragment;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectGameTypeFragment_MembersInjector
    implements MembersInjector<SelectGameTypeFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RestApi> serviceProvider;
  private final Provider<SocketConnectionManager> connectManagerProvider;
  private final Provider<ItemsInventory> itemsInventoryProvider;
  private final Provider<MultilayerGameManager> multilayerGameManagerProvider;

  public SelectGameTypeFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RestApi> serviceProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<MultilayerGameManager> multilayerGameManagerProvider) {
    // These null checks take effect only when Java assertions are enabled. When they are off, a
    // null provider fails later, on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert connectManagerProvider != null;
    this.connectManagerProvider = connectManagerProvider;
    assert itemsInventoryProvider != null;
    this.itemsInventoryProvider = itemsInventoryProvider;
    assert multilayerGameManagerProvider != null;
    this.multilayerGameManagerProvider = multilayerGameManagerProvider;
  }

  @Override
  public void injectMembers(SelectGameTypeFragment instance) {
    // The explicit check fails with a clear message before any injection begins, rather than
    // partway through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are set first. Each provider's get() is then called once per injection, so
    // every fragment gets whatever instance its binding supplies at that moment.
    supertypeInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
    instance.connectManager = connectManagerProvider.get();
    instance.itemsInventory = itemsInventoryProvider.get();
    instance.multilayerGameManager = multilayerGameManagerProvider.get();
  }

  public static MembersInjector<SelectGameTypeFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RestApi> serviceProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<MultilayerGameManager> multilayerGameManagerProvider) {
    return new SelectGameTypeFragment_MembersInjector(
        supertypeInjector,
        serviceProvider,
        connectManagerProvider,
        itemsInventoryProvider,
        multilayerGameManagerProvider);
  }
}
