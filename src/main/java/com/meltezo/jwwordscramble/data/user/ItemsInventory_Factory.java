/*
 * Creates ItemsInventory instances for dependency injection from providers of the context, the
 * REST service and the shared preferences. Each call to get takes one value from every provider
 * and passes them to the ItemsInventory constructor in that order, with the preferences used as
 * its inventory store.
 */
package com.meltezo.jwwordscramble.data.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltezo.jwwordscramble.data.web.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemsInventory_Factory implements Factory<ItemsInventory> {
  private final Provider<Context> contextProvider;

  private final Provider<RestApi> serviceProvider;

  private final Provider<SharedPreferences> inventoryProvider;

  public ItemsInventory_Factory(
      Provider<Context> contextProvider,
      Provider<RestApi> serviceProvider,
      Provider<SharedPreferences> inventoryProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, when get calls it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert inventoryProvider != null;
    this.inventoryProvider = inventoryProvider;
  }

  @Override
  public ItemsInventory get() {
    return new ItemsInventory(
        contextProvider.get(), serviceProvider.get(), inventoryProvider.get());
  }

  public static Factory<ItemsInventory> create(
      Provider<Context> contextProvider,
      Provider<RestApi> serviceProvider,
      Provider<SharedPreferences> inventoryProvider) {
    return new ItemsInventory_Factory(contextProvider, serviceProvider, inventoryProvider);
  }
}
