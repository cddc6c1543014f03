/*
 * Fills the top-list fragment's injected fields. injectMembers first lets the Fragment-level
 * injector run, then takes one value from each provider for service, preferenceHelper and
 * itemsInventory. The providers are fixed at construction through create and reused for every
 * instance injected.
 */
package com.meltezo.jwwordscramble.ui.top;

import android.support.v4.app.Fragment;

import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopListFragment_MembersInjector implements MembersInjector<TopListFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RestApi> serviceProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;
  private final Provider<ItemsInventory> itemsInventoryProvider;

  public TopListFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RestApi> serviceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ItemsInventory> itemsInventoryProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert itemsInventoryProvider != null;
    this.itemsInventoryProvider = itemsInventoryProvider;
  }

  @Override
  public void injectMembers(TopListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again, so whether fragments share an instance depends on
    // how that provider is scoped.
    instance.service = serviceProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
    instance.itemsInventory = itemsInventoryProvider.get();
  }

  public static MembersInjector<TopListFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RestApi> serviceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ItemsInventory> itemsInventoryProvider) {
    return new TopListFragment_MembersInjector(supertypeInjector, serviceProvider, preferenceHelperProvider, itemsInventoryProvider);
  }
}
