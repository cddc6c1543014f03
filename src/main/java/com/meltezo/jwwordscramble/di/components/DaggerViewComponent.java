/*
 * Performs member injection for the app's activities and fragments, using objects supplied by a
 * parent AppComponent. A component is made through Builder, which must receive an AppComponent
 * before build(). The private constructor then calls initialize. That method wraps each
 * AppComponent accessor in a Provider and passes those providers to one MembersInjector per screen
 * class. Each inject overload forwards its target to the prepared MembersInjector, which assigns
 * the target's dependency fields. The providers keep a reference to the builder and query its
 * AppComponent on every get(), not once at build time.
 */
package com.meltezo.jwwordscramble.di.components;

import com.meltezo.jwwordscramble.data.game.CategoriesRepository;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.chat.ChatFragment;
import com.meltezo.jwwordscramble.ui.chat.ChatFragment_MembersInjector;
import com.meltezo.jwwordscramble.ui.login.LoginActivity;
import com.meltezo.jwwordscramble.ui.login.LoginActivity_MembersInjector;
import com.meltezo.jwwordscramble.ui.main.ChooseOpponentActivity;
import com.meltezo.jwwordscramble.ui.main.ChooseOpponentActivity_MembersInjector;
import com.meltezo.jwwordscramble.ui.main.ChooseOpponentFragment;
import com.meltezo.jwwordscramble.ui.main.ChooseOpponentFragment_MembersInjector;
import com.meltezo.jwwordscramble.ui.main.GameFieldFragment;
import com.meltezo.jwwordscramble.ui.main.GameFieldFragment_MembersInjector;
import com.meltezo.jwwordscramble.ui.main.GameProgressFragment;
import com.meltezo.jwwordscramble.ui.main.GameProgressFragment_MembersInjector;
import com.meltezo.jwwordscramble.ui.main.MultiPlayerResultsActivity;
import com.meltezo.jwwordscramble.ui.main.MultiPlayerResultsActivity_MembersInjector;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity_MembersInjector;
import com.meltezo.jwwordscramble.ui.main.PlayerGamesListFragment;
import com.meltezo.jwwordscramble.ui.main.PlayerGamesListFragment_MembersInjector;
import com.meltezo.jwwordscramble.ui.main.SelectGameTypeFragment;
import com.meltezo.jwwordscramble.ui.main.SelectGameTypeFragment_MembersInjector;
import com.meltezo.jwwordscramble.ui.main.SinglePlayerResultActivity;
import com.meltezo.jwwordscramble.ui.main.SinglePlayerResultActivity_MembersInjector;
import com.meltezo.jwwordscramble.ui.multiplayer.MultiPlayerGameActivity;
import com.meltezo.jwwordscramble.ui.multiplayer.MultiPlayerGameActivity_MembersInjector;
import com.meltezo.jwwordscramble.ui.settings.SettingsFragment;
import com.meltezo.jwwordscramble.ui.settings.SettingsFragment_MembersInjector;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity_MembersInjector;
import com.meltezo.jwwordscramble.ui.single.CategoryChooserFragment;
import com.meltezo.jwwordscramble.ui.single.CategoryChooserFragment_MembersInjector;
import com.meltezo.jwwordscramble.ui.single.LevelChooserFragment;
import com.meltezo.jwwordscramble.ui.single.LevelChooserFragment_MembersInjector;
import com.meltezo.jwwordscramble.ui.single.SingleGameChooserActivity;
import com.meltezo.jwwordscramble.ui.single.SinglePlayerGameActivity;
import com.meltezo.jwwordscramble.ui.single.SinglePlayerGameActivity_MembersInjector;
import com.meltezo.jwwordscramble.ui.top.TopListFragment;
import com.meltezo.jwwordscramble.ui.top.TopListFragment_MembersInjector;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SoundHelper;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerViewComponent implements ViewComponent {
  /**
   * Provider fields adapt AppComponent accessors, and MembersInjector fields each serve one inject
   * overload. All of them are assigned once, in initialize, and never reassigned afterwards.
   */
  private Provider<PreferenceHelper> preferenceHelperProvider;
  private Provider<SocketConnectionManager> serviceConnectManagerProvider;
  private Provider<MultilayerGameManager> gameManagerProvider;
  private MembersInjector<ChatFragment> chatFragmentMembersInjector;
  private MembersInjector<ChooseOpponentFragment> chooseOpponentFragmentMembersInjector;
  private MembersInjector<OldGameActivity> oldGameActivityMembersInjector;
  private Provider<SoundHelper> soundHelperProvider;
  private MembersInjector<GameFieldFragment> gameFieldFragmentMembersInjector;
  private Provider<ItemsInventory> itemsInventoryProvider;
  private MembersInjector<GameProgressFragment> gameProgressFragmentMembersInjector;
  private MembersInjector<PlayerGamesListFragment> playerGamesListFragmentMembersInjector;
  private Provider<RestApi> restApiProvider;
  private Provider<Tracker> trackerProvider;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;
  private MembersInjector<MultiPlayerResultsActivity> multiPlayerResultsActivityMembersInjector;
  private MembersInjector<SelectGameTypeFragment> selectGameTypeFragmentMembersInjector;
  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;
  private MembersInjector<ShopActivity> shopActivityMembersInjector;
  private Provider<SingleGameManager> singleGameManagerProvider;
  private MembersInjector<SinglePlayerGameActivity> singlePlayerGameActivityMembersInjector;
  private MembersInjector<TopListFragment> topListFragmentMembersInjector;
  private MembersInjector<ChooseOpponentActivity> chooseOpponentActivityMembersInjector;
  private Provider<CategoriesRepository> categoriesRepositoryProvider;
  private MembersInjector<CategoryChooserFragment> categoryChooserFragmentMembersInjector;
  private MembersInjector<LevelChooserFragment> levelChooserFragmentMembersInjector;
  private MembersInjector<MultiPlayerGameActivity> multiPlayerGameActivityMembersInjector;
  private MembersInjector<SinglePlayerResultActivity> singlePlayerResultActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked that
   * appComponent is set. The assert is active only when JVM assertions are enabled.
   */
  private DaggerViewComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh Builder with no AppComponent, so build() throws until appComponent(...) has
   * been called on it.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here: each MembersInjector must be created after every Provider it receives,
   * because create is handed the field's current value. For example, moving the
   * soundHelperProvider assignment below gameFieldFragmentMembersInjector would pass null.
   * Providers used by several injectors, such as preferenceHelperProvider and
   * serviceConnectManagerProvider, are built once and shared.
   */
  private void initialize(final Builder builder) {  
    // Each anonymous Factory reads builder.appComponent when get() runs, not now, and forwards to
    // the matching accessor. Whether repeated calls return the same instance depends on
    // AppComponent. A null result becomes a NullPointerException at that moment, so a missing
    // dependency surfaces when a screen is injected, not when the component is built.
    this.preferenceHelperProvider = new Factory<PreferenceHelper>() {
      @Override
      public PreferenceHelper get() {
        PreferenceHelper __instance = builder.appComponent.preferenceHelper();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    this.serviceConnectManagerProvider = new Factory<SocketConnectionManager>() {
      @Override
      public SocketConnectionManager get() {
        SocketConnectionManager __instance = builder.appComponent.serviceConnectManager();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    this.gameManagerProvider = new Factory<MultilayerGameManager>() {
      @Override
      public MultilayerGameManager get() {
        MultilayerGameManager __instance = builder.appComponent.gameManager();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    // The first argument to each create call is the injector for the target's superclass, and noOp
    // means no superclass fields are filled. The remaining providers must follow the parameter
    // order of the matching create method.
    this.chatFragmentMembersInjector = ChatFragment_MembersInjector.create(
        MembersInjectors.noOp(),
        this.preferenceHelperProvider,
        this.serviceConnectManagerProvider,
        this.gameManagerProvider);
    this.chooseOpponentFragmentMembersInjector =
        ChooseOpponentFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            this.serviceConnectManagerProvider,
            this.gameManagerProvider);
    this.oldGameActivityMembersInjector =
        OldGameActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            this.preferenceHelperProvider,
            this.serviceConnectManagerProvider,
            this.gameManagerProvider);
    // Assigned here, after the three injectors above that do not need it and before
    // gameFieldFragmentMembersInjector, its first user.
    this.soundHelperProvider = new Factory<SoundHelper>() {
      @Override
      public SoundHelper get() {
        SoundHelper __instance = builder.appComponent.soundHelper();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    this.gameFieldFragmentMembersInjector =
        GameFieldFragment_MembersInjector.create(
            MembersInjectors.noOp(), this.soundHelperProvider);
    // Must precede gameProgressFragmentMembersInjector, the first injector that takes it; many
    // injectors below also reuse it.
    this.itemsInventoryProvider = new Factory<ItemsInventory>() {
      @Override
      public ItemsInventory get() {
        ItemsInventory __instance = builder.appComponent.itemsInventory();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    this.gameProgressFragmentMembersInjector =
        GameProgressFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            this.serviceConnectManagerProvider,
            this.itemsInventoryProvider,
            this.gameManagerProvider);
    this.playerGamesListFragmentMembersInjector =
        PlayerGamesListFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            this.serviceConnectManagerProvider,
            this.gameManagerProvider);
    // restApiProvider and trackerProvider are both needed first by loginActivityMembersInjector,
    // so they are assigned just before it.
    this.restApiProvider = new Factory<RestApi>() {
      @Override
      public RestApi get() {
        RestApi __instance = builder.appComponent.restApi();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    this.trackerProvider = new Factory<Tracker>() {
      @Override
      public Tracker get() {
        Tracker __instance = builder.appComponent.tracker();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            this.restApiProvider,
            this.trackerProvider,
            this.preferenceHelperProvider,
            this.itemsInventoryProvider);
    this.multiPlayerResultsActivityMembersInjector =
        MultiPlayerResultsActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            this.soundHelperProvider,
            this.preferenceHelperProvider,
            this.serviceConnectManagerProvider,
            this.itemsInventoryProvider,
            this.gameManagerProvider);
    this.selectGameTypeFragmentMembersInjector =
        SelectGameTypeFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            this.restApiProvider,
            this.serviceConnectManagerProvider,
            this.itemsInventoryProvider,
            this.gameManagerProvider);
    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            this.restApiProvider,
            this.preferenceHelperProvider,
            this.serviceConnectManagerProvider);
    this.shopActivityMembersInjector =
        ShopActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            this.restApiProvider,
            this.preferenceHelperProvider,
            this.serviceConnectManagerProvider,
            this.itemsInventoryProvider);
    // Must precede singlePlayerGameActivityMembersInjector and, further down, the category, level
    // and single-result injectors that also take it.
    this.singleGameManagerProvider = new Factory<SingleGameManager>() {
      @Override
      public SingleGameManager get() {
        SingleGameManager __instance = builder.appComponent.singleGameManager();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    this.singlePlayerGameActivityMembersInjector =
        SinglePlayerGameActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            this.singleGameManagerProvider,
            this.soundHelperProvider,
            this.itemsInventoryProvider,
            this.preferenceHelperProvider);
    this.topListFragmentMembersInjector =
        TopListFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            this.restApiProvider,
            this.preferenceHelperProvider,
            this.itemsInventoryProvider);
    this.chooseOpponentActivityMembersInjector =
        ChooseOpponentActivity_MembersInjector.create(
            MembersInjectors.noOp(), this.serviceConnectManagerProvider);
    // Used only by categoryChooserFragmentMembersInjector, the next assignment.
    this.categoriesRepositoryProvider = new Factory<CategoriesRepository>() {
      @Override
      public CategoriesRepository get() {
        CategoriesRepository __instance = builder.appComponent.categoriesRepository();
        if (__instance == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return __instance;
      }
    };
    this.categoryChooserFragmentMembersInjector =
        CategoryChooserFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            this.categoriesRepositoryProvider,
            this.singleGameManagerProvider);
    this.levelChooserFragmentMembersInjector =
        LevelChooserFragment_MembersInjector.create(
            MembersInjectors.noOp(), this.singleGameManagerProvider);
    this.multiPlayerGameActivityMembersInjector =
        MultiPlayerGameActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            this.itemsInventoryProvider,
            this.soundHelperProvider,
            this.gameManagerProvider,
            this.preferenceHelperProvider);
    // This injector combines the single-game manager with the socket connection manager, so
    // injecting the result screen invokes both AppComponent accessors and fails if either returns
    // null.
    this.singlePlayerResultActivityMembersInjector =
        SinglePlayerResultActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            this.soundHelperProvider,
            this.preferenceHelperProvider,
            this.serviceConnectManagerProvider,
            this.itemsInventoryProvider,
            this.singleGameManagerProvider);
  }

  /**
   * Each inject overload forwards to its prepared injector, which fills fields on the passed
   * object and returns nothing. The caller must therefore invoke it before reading those fields. A
   * null target is handed straight to the injector.
   */
  @Override
  public void inject(ChatFragment fragment) {  
    chatFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChooseOpponentFragment fragment) {  
    chooseOpponentFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OldGameActivity oldGameActivity) {  
    oldGameActivityMembersInjector.injectMembers(oldGameActivity);
  }

  @Override
  public void inject(GameFieldFragment fragment) {  
    gameFieldFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(GameProgressFragment fragment) {  
    gameProgressFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PlayerGamesListFragment fragment) {  
    playerGamesListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LoginActivity activity) {  
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MultiPlayerResultsActivity activity) {  
    multiPlayerResultsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SelectGameTypeFragment fragment) {  
    selectGameTypeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsFragment fragment) {  
    settingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ShopActivity activity) {  
    shopActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SinglePlayerGameActivity activity) {  
    singlePlayerGameActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TopListFragment fragment) {  
    topListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChooseOpponentActivity chooseOpponentActivity) {  
    chooseOpponentActivityMembersInjector.injectMembers(chooseOpponentActivity);
  }

  @Override
  public void inject(CategoryChooserFragment categoryChooserFragment) {  
    categoryChooserFragmentMembersInjector.injectMembers(categoryChooserFragment);
  }

  @Override
  public void inject(SingleGameChooserActivity singleGameChooserActivity) {  
    // SingleGameChooserActivity has no injector field; the no-op injector is used instead, so this
    // call leaves the activity unchanged.
    MembersInjectors.<SingleGameChooserActivity>noOp().injectMembers(singleGameChooserActivity);
  }

  @Override
  public void inject(LevelChooserFragment levelChooserFragment) {  
    levelChooserFragmentMembersInjector.injectMembers(levelChooserFragment);
  }

  @Override
  public void inject(MultiPlayerGameActivity multiPlayerGameActivity) {  
    multiPlayerGameActivityMembersInjector.injectMembers(multiPlayerGameActivity);
  }

  @Override
  public void inject(SinglePlayerResultActivity singlePlayerResultActivity) {  
    singlePlayerResultActivityMembersInjector.injectMembers(singlePlayerResultActivity);
  }

  /**
   * Collects the single required dependency. Because the built component's factories read this
   * builder's field lazily, calling appComponent again on the same builder after build changes
   * what the existing component's providers return.
   */
  public static final class Builder {
    /**
     * Stays null until appComponent(...) is called; build() refuses to run while it is null.
     */
    private AppComponent appComponent;
  
    private Builder() {  
    }
  
    /**
     * Throws IllegalStateException if appComponent was never set, so a component without a parent
     * is never constructed. Each call creates a new component that shares this builder.
     */
    public ViewComponent build() {  
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerViewComponent(this);
    }
  
    /**
     * Rejects null at once with NullPointerException, and a later call replaces the earlier value.
     * Returns this for chaining, as in builder().appComponent(app).build().
     */
    public Builder appComponent(AppComponent appComponent) {  
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
