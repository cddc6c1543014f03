/*
 * Fills the injectable fields of a SinglePlayerGameActivity from Dagger providers. The
 * GameActivity-level members are injected first through the supertype injector. Then this class's
 * own four fields are set, each from its provider's get() at the moment of injection. Instances
 * come from create(), which only forwards its arguments to the constructor.
 */
package com.meltezo.jwwordscramble.ui.single;

import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.ui.GameActivity;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SoundHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SinglePlayerGameActivity_MembersInjector implements MembersInjector<SinglePlayerGameActivity> {
  /**
   * Handles every field declared on GameActivity, so this class only has to set the fields that
   * SinglePlayerGameActivity adds.
   */
  private final MembersInjector<GameActivity> supertypeInjector;
  private final Provider<SingleGameManager> gameManagerProvider;
  private final Provider<SoundHelper> soundHelperProvider;
  private final Provider<ItemsInventory> itemsInventoryProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public SinglePlayerGameActivity_MembersInjector(
      MembersInjector<GameActivity> supertypeInjector,
      Provider<SingleGameManager> gameManagerProvider,
      Provider<SoundHelper> soundHelperProvider,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and only fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gameManagerProvider != null;
    this.gameManagerProvider = gameManagerProvider;
    assert soundHelperProvider != null;
    this.soundHelperProvider = soundHelperProvider;
    assert itemsInventoryProvider != null;
    this.itemsInventoryProvider = itemsInventoryProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public void injectMembers(SinglePlayerGameActivity instance) {
    // Rejects a null target up front, before any of the assignments below run.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are written first, so they are already in place when the subclass fields
    // are set.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider anew; whether the same object comes back each time depends
    // on the provider's scope.
    instance.gameManager = gameManagerProvider.get();
    instance.soundHelper = soundHelperProvider.get();
    instance.itemsInventory = itemsInventoryProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
  }

  public static MembersInjector<SinglePlayerGameActivity> create(
      MembersInjector<GameActivity> supertypeInjector,
      Provider<SingleGameManager> gameManagerProvider,
      Provider<SoundHelper> soundHelperProvider,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new SinglePlayerGameActivity_MembersInjector(supertypeInjector, gameManagerProvider, soundHelperProvider, itemsInventoryProvider, preferenceHelperProvider);
  }
}
