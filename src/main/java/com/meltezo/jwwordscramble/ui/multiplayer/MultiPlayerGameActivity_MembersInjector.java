/*
 * Fills the injected fields of MultiPlayerGameActivity. The constructor keeps the GameActivity
 * injector and one Provider for each of the four fields. injectMembers runs the supertype injector
 * first, then assigns each field from its provider's get(), so every injection asks the providers
 * again. create is a static factory that passes its arguments straight to the constructor.
 */
package com.meltezo.jwwordscramble.ui.multiplayer;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.ui.GameActivity;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SoundHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiPlayerGameActivity_MembersInjector implements MembersInjector<MultiPlayerGameActivity> {
  private final MembersInjector<GameActivity> supertypeInjector;
  private final Provider<ItemsInventory> itemsInventoryProvider;
  private final Provider<SoundHelper> soundHelperProvider;
  private final Provider<MultilayerGameManager> gameManagerProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public MultiPlayerGameActivity_MembersInjector(
      MembersInjector<GameActivity> supertypeInjector,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<SoundHelper> soundHelperProvider,
      Provider<MultilayerGameManager> gameManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    // These asserts are checked only when Java assertions are enabled; otherwise a null provider
    // fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert itemsInventoryProvider != null;
    this.itemsInventoryProvider = itemsInventoryProvider;
    assert soundHelperProvider != null;
    this.soundHelperProvider = soundHelperProvider;
    assert gameManagerProvider != null;
    this.gameManagerProvider = gameManagerProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public void injectMembers(MultiPlayerGameActivity instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The GameActivity fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.itemsInventory = itemsInventoryProvider.get();
    instance.soundHelper = soundHelperProvider.get();
    instance.gameManager = gameManagerProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
  }

  public static MembersInjector<MultiPlayerGameActivity> create(
      MembersInjector<GameActivity> supertypeInjector,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<SoundHelper> soundHelperProvider,
      Provider<MultilayerGameManager> gameManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {  
      return new MultiPlayerGameActivity_MembersInjector(
          supertypeInjector, itemsInventoryProvider, soundHelperProvider, gameManagerProvider, preferenceHelperProvider);
  }
}
