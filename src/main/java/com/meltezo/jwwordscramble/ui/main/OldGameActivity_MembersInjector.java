/*
 * Fills OldGameActivity's injected fields from providers. The superclass members are injected
 * first, then the preference helper, the socket connection manager and the game manager.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.v7.app.AppCompatActivity;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OldGameActivity_MembersInjector implements MembersInjector<OldGameActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<PreferenceHelper> preferenceHelperProvider;
  private final Provider<SocketConnectionManager> connectManagerProvider;
  private final Provider<MultilayerGameManager> multilayerGameManagerProvider;

  public OldGameActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<MultilayerGameManager> multilayerGameManagerProvider) {
    // These null checks run only when the JVM has assertions enabled.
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
  public void injectMembers(OldGameActivity instance) {
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks every provider anew, so whether two activities share an object depends on how
    // that provider is bound.
    instance.preferenceHelper = preferenceHelperProvider.get();
    instance.connectManager = connectManagerProvider.get();
    instance.multilayerGameManager = multilayerGameManagerProvider.get();
  }

  /**
   * A static factory that returns the same thing as the constructor and keeps its argument order.
   */
  public static MembersInjector<OldGameActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<MultilayerGameManager> multilayerGameManagerProvider) {
    return new OldGameActivity_MembersInjector(supertypeInjector, preferenceHelperProvider, connectManagerProvider, multilayerGameManagerProvider);
  }
}
