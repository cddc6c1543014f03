/*
 * Fills ChatFragment's injectable fields from three providers after first running the Fragment
 * supertype injector. The providers are stored once at construction; injectMembers then rejects a
 * null target, delegates to the supertype injector, and assigns preferenceHelper, connectManager
 * and multilayerGameManager in that order, calling each provider every time.
 */
package com.meltezo.jwwordscramble.ui.chat;

import android.support.v4.app.Fragment;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<PreferenceHelper> preferenceHelperProvider;
  private final Provider<SocketConnectionManager> connectManagerProvider;
  private final Provider<MultilayerGameManager> multilayerGameManagerProvider;

  public ChatFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<MultilayerGameManager> multilayerGameManagerProvider) {
    // These assertions check the constructor arguments only when assertions are enabled at
    // runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert connectManagerProvider != null;
    this.connectManagerProvider = connectManagerProvider;
    assert multilayerGameManagerProvider != null;
    this.multilayerGameManagerProvider = multilayerGameManagerProvider;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // A null target fails here, before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, so superclass state is set before this class's fields.
    supertypeInjector.injectMembers(instance);
    // Each provider is called once per injection, so an unscoped binding gives every fragment
    // instance its own object.
    instance.preferenceHelper = preferenceHelperProvider.get();
    instance.connectManager = connectManagerProvider.get();
    instance.multilayerGameManager = multilayerGameManagerProvider.get();
  }

  public static MembersInjector<ChatFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<MultilayerGameManager> multilayerGameManagerProvider) {
    return new ChatFragment_MembersInjector(supertypeInjector, preferenceHelperProvider, connectManagerProvider, multilayerGameManagerProvider);
  }
}
