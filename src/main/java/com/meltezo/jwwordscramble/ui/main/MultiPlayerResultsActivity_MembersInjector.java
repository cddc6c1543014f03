/*
 * Fills the injectable fields of MultiPlayerResultsActivity from five Dagger providers plus a
 * supertype injector. The constructor, or create, stores the providers once. Each injectMembers
 * call then runs the supertype injector and assigns soundHelper, preferenceHelper, connectManager,
 * itemsInventory and gameManager from one get() each. Whether get() returns a shared or a new
 * object depends on each provider's binding.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.v7.app.AppCompatActivity;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SoundHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiPlayerResultsActivity_MembersInjector
    implements MembersInjector<MultiPlayerResultsActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<SoundHelper> soundHelperProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;
  private final Provider<SocketConnectionManager> connectManagerProvider;
  private final Provider<ItemsInventory> itemsInventoryProvider;
  private final Provider<MultilayerGameManager> gameManagerProvider;

  public MultiPlayerResultsActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SoundHelper> soundHelperProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<MultilayerGameManager> gameManagerProvider) {
    // Java asserts only run when assertions are enabled; otherwise a null provider shows up later,
    // when injectMembers calls get() on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert soundHelperProvider != null;
    this.soundHelperProvider = soundHelperProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert connectManagerProvider != null;
    this.connectManagerProvider = connectManagerProvider;
    assert itemsInventoryProvider != null;
    this.itemsInventoryProvider = itemsInventoryProvider;
    assert gameManagerProvider != null;
    this.gameManagerProvider = gameManagerProvider;
  }

  @Override
  public void injectMembers(MultiPlayerResultsActivity instance) {
    // Rejects a null instance up front instead of failing partway through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // AppCompatActivity members are injected first, then this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.soundHelper = soundHelperProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
    instance.connectManager = connectManagerProvider.get();
    instance.itemsInventory = itemsInventoryProvider.get();
    instance.gameManager = gameManagerProvider.get();
  }

  /**
   * Static factory with the same argument order as the constructor, returned as the
   * MembersInjector interface.
   */
  public static MembersInjector<MultiPlayerResultsActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SoundHelper> soundHelperProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<MultilayerGameManager> gameManagerProvider) {
    return new MultiPlayerResultsActivity_MembersInjector(
        supertypeInjector,
        soundHelperProvider,
        preferenceHelperProvider,
        connectManagerProvider,
        itemsInventoryProvider,
        gameManagerProvider);
  }
}
