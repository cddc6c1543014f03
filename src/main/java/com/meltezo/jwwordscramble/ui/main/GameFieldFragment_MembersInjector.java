/*
 * Sets GameFieldFragment's soundHelper from its Dagger provider after running the injector for the
 * Fragment supertype. create is a static factory that just calls the constructor.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.v4.app.Fragment;

import com.meltezo.jwwordscramble.util.SoundHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameFieldFragment_MembersInjector implements MembersInjector<GameFieldFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SoundHelper> soundHelperProvider;

  public GameFieldFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SoundHelper> soundHelperProvider) {  
    // These null checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert soundHelperProvider != null;
    this.soundHelperProvider = soundHelperProvider;
  }

  @Override
  public void injectMembers(GameFieldFragment instance) {  
    // A null fragment is rejected before the supertype injector or the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);  
    instance.soundHelper = soundHelperProvider.get();
  }

  public static MembersInjector<GameFieldFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SoundHelper> soundHelperProvider) {  
    return new GameFieldFragment_MembersInjector(
        supertypeInjector, soundHelperProvider);
  }
}
