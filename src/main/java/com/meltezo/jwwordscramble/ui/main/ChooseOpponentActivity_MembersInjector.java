/*
 * Sets the socket connection manager field of a ChooseOpponentActivity from a provider, after
 * running the injector for its AppCompatActivity supertype. The provider is captured at
 * construction and asked for a value on each injectMembers call. The static create method is
 * equivalent to the constructor.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.v7.app.AppCompatActivity;

import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseOpponentActivity_MembersInjector
    implements MembersInjector<ChooseOpponentActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;

  private final Provider<SocketConnectionManager> connectManagerProvider;

  public ChooseOpponentActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SocketConnectionManager> connectManagerProvider) {
    // These checks apply only when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert connectManagerProvider != null;
    this.connectManagerProvider = connectManagerProvider;
  }

  @Override
  public void injectMembers(ChooseOpponentActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, then connectManager is assigned directly, which needs
    // the field to be visible within this package.
    supertypeInjector.injectMembers(instance);
    instance.connectManager = connectManagerProvider.get();
  }

  public static MembersInjector<ChooseOpponentActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SocketConnectionManager> connectManagerProvider) {
    return new ChooseOpponentActivity_MembersInjector(supertypeInjector, connectManagerProvider);
  }
}
