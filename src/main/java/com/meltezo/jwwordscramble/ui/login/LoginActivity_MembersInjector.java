/*
 * Fills the dependency fields of a LoginActivity with a REST API client, an analytics tracker, a
 * preference helper and an items inventory, after first running the injector of its
 * AppCompatActivity supertype. The providers are captured once at construction, and every
 * injectMembers call asks each of them for a value, so whether instances are shared across calls
 * depends on how the providers were bound. The static create method does the same job as the
 * constructor.
 */
package com.meltezo.jwwordscramble.ui.login;

import android.support.v7.app.AppCompatActivity;

import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;

  private final Provider<RestApi> serviceProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<ItemsInventory> itemsInventoryProvider;

  public LoginActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<RestApi> serviceProvider,
      Provider<Tracker> trackerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ItemsInventory> itemsInventoryProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null provider is stored
    // here and fails later, on its first get call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert itemsInventoryProvider != null;
    this.itemsInventoryProvider = itemsInventoryProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null activity is rejected up front, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so the superclass fields are filled before this class's
    // own fields.
    supertypeInjector.injectMembers(instance);
    // The fields are assigned directly, so they must stay visible within this package; making them
    // private would stop this class from compiling.
    instance.service = serviceProvider.get();
    instance.tracker = trackerProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
    instance.itemsInventory = itemsInventoryProvider.get();
  }

  public static MembersInjector<LoginActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<RestApi> serviceProvider,
      Provider<Tracker> trackerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ItemsInventory> itemsInventoryProvider) {
    return new LoginActivity_MembersInjector(
        supertypeInjector,
        serviceProvider,
        trackerProvider,
        preferenceHelperProvider,
        itemsInventoryProvider);
  }
}
