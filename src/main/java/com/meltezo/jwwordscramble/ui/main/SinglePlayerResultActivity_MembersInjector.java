/*
 * Fills the five injected fields of SinglePlayerResultActivity. The constructor, or the create
 * factory that just calls it, stores one provider per field plus an injector for the
 * AppCompatActivity part. injectMembers runs that supertype injector first and then assigns each
 * field from its provider. Because the fields are set directly, they must stay non-private and in
 * this package.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.v7.app.AppCompatActivity;

import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SoundHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SinglePlayerResultActivity_MembersInjector implements MembersInjector<SinglePlayerResultActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<SoundHelper> soundHelperProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;
  private final Provider<SocketConnectionManager> connectManagerProvider;
  private final Provider<ItemsInventory> itemsInventoryProvider;
  private final Provider<SingleGameManager> gameManagerProvider;

  public SinglePlayerResultActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SoundHelper> soundHelperProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<SingleGameManager> gameManagerProvider) {
    // These asserts reject null providers only when Java assertions are enabled; otherwise a null
    // is stored and fails later, when injectMembers calls get on it.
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
  public void injectMembers(SinglePlayerResultActivity instance) {
    // A null target is rejected with an explicit message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each field receives whatever its provider returns at this moment; whether that is a shared
    // or a new instance depends on how the provider is bound.
    instance.soundHelper = soundHelperProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
    instance.connectManager = connectManagerProvider.get();
    instance.itemsInventory = itemsInventoryProvider.get();
    instance.gameManager = gameManagerProvider.get();
  }

  /**
   * Returns a new injector holding exactly the given providers, the same as calling the
   * constructor.
   */
  public static MembersInjector<SinglePlayerResultActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SoundHelper> soundHelperProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<ItemsInventory> itemsInventoryProvider,
      Provider<SingleGameManager> gameManagerProvider) {
    return new SinglePlayerResultActivity_MembersInjector(
        supertypeInjector,
        soundHelperProvider,
        preferenceHelperProvider,
        connectManagerProvider,
        itemsInventoryProvider,
        gameManagerProvider);
  }
}
