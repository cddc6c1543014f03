/*
 * Dagger members injector that first runs the Fragment supertype injector on a
 * CategoryChooserFragment and then fills its categories repository and game manager fields from
 * providers. create is the static factory used to build it. Each injectMembers call asks the
 * providers for a value again, so whether the fragment gets shared instances depends on how those
 * providers are scoped.
 */
package com.meltezo.jwwordscramble.ui.single;

import android.support.v4.app.Fragment;

import com.meltezo.jwwordscramble.data.game.CategoriesRepository;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryChooserFragment_MembersInjector implements MembersInjector<CategoryChooserFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<CategoriesRepository> categoriesRepositoryProvider;
  private final Provider<SingleGameManager> gameManagerProvider;

  public CategoryChooserFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<CategoriesRepository> categoriesRepositoryProvider, Provider<SingleGameManager> gameManagerProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert categoriesRepositoryProvider != null;
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
    assert gameManagerProvider != null;
    this.gameManagerProvider = gameManagerProvider;
  }

  @Override
  public void injectMembers(CategoryChooserFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.categoriesRepository = categoriesRepositoryProvider.get();
    instance.gameManager = gameManagerProvider.get();
  }

  public static MembersInjector<CategoryChooserFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<CategoriesRepository> categoriesRepositoryProvider, Provider<SingleGameManager> gameManagerProvider) {  
      return new CategoryChooserFragment_MembersInjector(supertypeInjector, categoriesRepositoryProvider, gameManagerProvider);
  }
}
