/*
 * Dagger members injector for LevelChooserFragment. It runs the Fragment supertype injector first
 * and then sets the fragment's game manager from a provider on every injectMembers call. create is
 * the static factory for it.
 */
package com.meltezo.jwwordscramble.ui.single;

import android.support.v4.app.Fragment;

import com.meltezo.jwwordscramble.data.game.SingleGameManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LevelChooserFragment_MembersInjector implements MembersInjector<LevelChooserFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SingleGameManager> gameManagerProvider;

  public LevelChooserFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<SingleGameManager> gameManagerProvider) {  
    // Checked only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gameManagerProvider != null;
    this.gameManagerProvider = gameManagerProvider;
  }

  @Override
  public void injectMembers(LevelChooserFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, then this class's single field.
    supertypeInjector.injectMembers(instance);
    instance.gameManager = gameManagerProvider.get();
  }

  public static MembersInjector<LevelChooserFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<SingleGameManager> gameManagerProvider) {  
      return new LevelChooserFragment_MembersInjector(supertypeInjector, gameManagerProvider);
  }
}
