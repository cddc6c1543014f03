/*
 * Dagger factory that builds a new NetworkUpdate from a RestApi provider on each get call.
 */
package com.meltezo.jwwordscramble.data.game;

import com.meltezo.jwwordscramble.data.web.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkUpdate_Factory implements Factory<NetworkUpdate> {
  private final Provider<RestApi> restApiProvider;

  public NetworkUpdate_Factory(Provider<RestApi> restApiProvider) {
    // This check runs only when Java assertions are enabled.
    assert restApiProvider != null;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public NetworkUpdate get() {
    return new NetworkUpdate(restApiProvider.get());
  }

  public static Factory<NetworkUpdate> create(Provider<RestApi> restApiProvider) {
    return new NetworkUpdate_Factory(restApiProvider);
  }
}
