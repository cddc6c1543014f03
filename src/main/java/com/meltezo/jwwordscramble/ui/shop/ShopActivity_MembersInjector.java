/*
 * Fills ShopActivity's injected fields from Dagger providers. The AppCompatActivity injector runs
 * first, and then service, preferenceHelper, connectManager and itemsInventory each receive the
 * value returned by their provider's get(). Instances come from the static create factory or the
 * constructor, which take the same arguments in the same order.
 */
package com.meltezo.jwwordscramble.ui.shop;

import android.support.v7.app.AppCompatActivity;

import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopActivity_MembersInjector implements MembersInjector<ShopActivity> {
  /**
   * Handles injection at the AppCompatActivity level, before the ShopActivity fields are set.
   */
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<RestApi> serviceProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;
  private final Provider<SocketConnectionManager> connectManagerProvider;
  private final Provider<ItemsInventory> itemsInventoryProvider;

  public ShopActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<RestApi> serviceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<ItemsInventory> itemsInventoryProvider) {
    // These asserts only run when Java assertions are enabled; with them off, a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert connectManagerProvider != null;
    this.connectManagerProvider = connectManagerProvider;
    assert itemsInventoryProvider != null;
    this.itemsInventoryProvider = itemsInventoryProvider;
  }

  @Override
  public void injectMembers(ShopActivity instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Direct field writes work because ShopActivity's injected fields are package-private and this
    // class is in the same package.
    instance.service = serviceProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
    instance.connectManager = connectManagerProvider.get();
    instance.itemsInventory = itemsInventoryProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the same arguments in the same order.
   */
  public static MembersInjector<ShopActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<RestApi> serviceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SocketConnectionManager> connectManagerProvider,
      Provider<ItemsInventory> itemsInventoryProvider) {
    return new ShopActivity_MembersInjector(
        supertypeInjector,
        serviceProvider,
        preferenceHelperProvider,
        connectManagerProvider,
        itemsInventoryProvider);
  }
}
