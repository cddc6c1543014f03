/*
 * Fills the fields a SettingsFragment gets by injection: injectMembers first hands the instance to
 * the Fragment-level injector, then takes one value from each of three providers and assigns them
 * to the REST client, preference helper and socket connection manager fields. create is a static
 * factory that forwards its four arguments to the constructor.
 */
package com.meltezo.jwwordscramble.ui.settings;

import android.support.v4.app.Fragment;

import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector
implements MembersInjector<SettingsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RestApi> serviceProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;
  private final Provider<SocketConnectionManager> connectManagerProvider;

  public SettingsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RestApi> serviceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider) {
    // These null checks run only when the JVM has assertions enabled. Without them a null provider
    // is stored silently and fails later, with a NullPointerException, when injectMembers calls
    // it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert connectManagerProvider != null;
    this.connectManagerProvider = connectManagerProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's fields. Each provider's get() is called
    // once per injectMembers call, so a second call assigns whatever the providers return then.
    supertypeInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
    instance.connectManager = connectManagerProvider.get();
  }

  public static MembersInjector<SettingsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RestApi> serviceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider) {
    return new SettingsFragment_MembersInjector(supertypeInjector, serviceProvider, preferenceHelperProvider, connectManagerProvider);
  }
}
