/*
 * Fills ChooseOpponentFragment's two injected fields from Dagger providers after first running the
 * injector for the Fragment supertype. Each injectMembers call asks both providers again, so
 * whether a new or shared instance is set depends on how the providers were built. create is a
 * static factory that simply calls the constructor.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.v4.app.Fragment;

import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseOpponentFragment_MembersInjector implements MembersInjector<ChooseOpponentFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SocketConnectionManager> connectManagerProvider;
  private final Provider<MultilayerGameManager> multilayerGameManagerProvider;

  public ChooseOpponentFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<MultilayerGameManager> multilayerGameManagerProvider) {  
    // These assert checks run only when the JVM has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert connectManagerProvider != null;
    this.connectManagerProvider = connectManagerProvider;  
    assert multilayerGameManagerProvider != null;
    this.multilayerGameManagerProvider = multilayerGameManagerProvider;
  }

  @Override
  public void injectMembers(ChooseOpponentFragment instance) {  
    // A null fragment is rejected before the supertype injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, then this class's own two fields.
    supertypeInjector.injectMembers(instance);  
    instance.connectManager = connectManagerProvider.get();  
    instance.multilayerGameManager = multilayerGameManagerProvider.get();
  }

  public static MembersInjector<ChooseOpponentFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<MultilayerGameManager> multilayerGameManagerProvider) {  
    return new ChooseOpponentFragment_MembersInjector(
        supertypeInjector, connectManagerProvider, multilayerGameManagerProvider);
  }
}
