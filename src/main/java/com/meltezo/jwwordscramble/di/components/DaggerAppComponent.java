/*
 * Implements AppComponent by wiring module factories into a graph of providers and handing out the
 * objects they produce. Callers start with builder(), must supply an AppContextModule and may
 * supply any other module; build() fills in defaults for the rest before the constructor runs
 * initialize. initialize creates every provider once and wraps each in ScopedProvider, so the
 * first get() builds the object and later calls return that same instance. Nothing is constructed
 * until an accessor or a dependent provider asks for it. REST, context, preferences and analytics
 * feed inventory, the preference helper, sound and both game managers.
 */
package com.meltezo.jwwordscramble.di.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.meltezo.jwwordscramble.data.game.CategoriesRepository;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.game.UpdateStrategy;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.di.modules.AnalyticsModule;
import com.meltezo.jwwordscramble.di.modules.AnalyticsModule_ProvideAnalyticsFactory;
import com.meltezo.jwwordscramble.di.modules.AnalyticsModule_ProvideTrackerFactory;
import com.meltezo.jwwordscramble.di.modules.AppContextModule;
import com.meltezo.jwwordscramble.di.modules.AppContextModule_ProvideContextFactory;
import com.meltezo.jwwordscramble.di.modules.GameManagerModule;
import com.meltezo.jwwordscramble.di.modules.GameManagerModule_ProvideGameManagerFactory;
import com.meltezo.jwwordscramble.di.modules.InventoryModule;
import com.meltezo.jwwordscramble.di.modules.InventoryModule_ProvideItemsInventoryFactory;
import com.meltezo.jwwordscramble.di.modules.PreferenceHelperModule;
import com.meltezo.jwwordscramble.di.modules.PreferenceHelperModule_ProvidePreferenceHelperFactory;
import com.meltezo.jwwordscramble.di.modules.PreferenceModule;
import com.meltezo.jwwordscramble.di.modules.PreferenceModule_ProvideSharedPreferencesFactory;
import com.meltezo.jwwordscramble.di.modules.RestServiceModule;
import com.meltezo.jwwordscramble.di.modules.RestServiceModule_ProvideBaseUrlFactory;
import com.meltezo.jwwordscramble.di.modules.RestServiceModule_ProvideClientFactory;
import com.meltezo.jwwordscramble.di.modules.RestServiceModule_ProvideConverterFactory;
import com.meltezo.jwwordscramble.di.modules.RestServiceModule_ProvideLoggingInterceptorFactory;
import com.meltezo.jwwordscramble.di.modules.RestServiceModule_ProvideRestApiFactory;
import com.meltezo.jwwordscramble.di.modules.RestServiceModule_ProvideRetrofitFactory;
import com.meltezo.jwwordscramble.di.modules.ServiceConnectModule;
import com.meltezo.jwwordscramble.di.modules.ServiceConnectModule_GetServiceConnectManagerFactory;
import com.meltezo.jwwordscramble.di.modules.SessionModule;
import com.meltezo.jwwordscramble.di.modules.SessionModule_ProvideSessionManagerFactory;
import com.meltezo.jwwordscramble.di.modules.SinglePlayModule;
import com.meltezo.jwwordscramble.di.modules.SinglePlayModule_ProvideCategoriesRepositoryFactory;
import com.meltezo.jwwordscramble.di.modules.SinglePlayModule_ProvideSingleGameManagerFactory;
import com.meltezo.jwwordscramble.di.modules.SinglePlayModule_ProvideSqlDbFactory;
import com.meltezo.jwwordscramble.di.modules.SinglePlayModule_ProvideUpdateStrategyFactory;
import com.meltezo.jwwordscramble.di.modules.SoundModule;
import com.meltezo.jwwordscramble.di.modules.SoundModule_ProvideSoundHelperFactory;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SoundHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * There is one provider per binding. All of them are assigned only in initialize and only read
   * afterwards, and each holds an instance that is built lazily and then cached.
   */
  private Provider<String> provideBaseUrlProvider;
  private Provider<Interceptor> provideLoggingInterceptorProvider;
  private Provider<OkHttpClient> provideClientProvider;
  private Provider<Converter.Factory> provideConverterProvider;
  private Provider<Retrofit> provideRetrofitProvider;
  private Provider<RestApi> provideRestApiProvider;
  private Provider<Context> provideContextProvider;
  private Provider<GoogleAnalytics> provideAnalyticsProvider;
  private Provider<Tracker> provideTrackerProvider;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<ItemsInventory> provideItemsInventoryProvider;
  private Provider<PreferenceHelper> providePreferenceHelperProvider;
  private Provider<SocketConnectionManager> getServiceConnectManagerProvider;
  private Provider<MultilayerGameManager> provideGameManagerProvider;
  private Provider<SoundHelper> provideSoundHelperProvider;
  private Provider<SQLiteDatabase> provideSqlDbProvider;
  private Provider<CategoriesRepository> provideCategoriesRepositoryProvider;
  private Provider<SessionManager> provideSessionManagerProvider;
  private Provider<UpdateStrategy> provideUpdateStrategyProvider;
  private Provider<SingleGameManager> provideSingleGameManagerProvider;

  /**
   * The constructor is private, so an instance can only come from Builder.build. By then every
   * module except appContextModule has been defaulted, and build throws if appContextModule is
   * unset. The assert fires only when assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no modules set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Factories receive the Provider references themselves, so each provider
   * must be assigned before any factory that takes it is created; a field read before its
   * assignment would be passed as null. Passing providers rather than instances is what keeps
   * creation lazy. For example, the REST stack is not built until restApi(), the inventory or a
   * game manager first needs it.
   */
  private void initialize(final Builder builder) {

    // The base URL, logging interceptor and converter are independent leaves. The client depends
    // on the interceptor, and Retrofit depends on the base URL, client and converter.
    this.provideBaseUrlProvider = ScopedProvider.create(RestServiceModule_ProvideBaseUrlFactory.create(builder.restServiceModule));

    this.provideLoggingInterceptorProvider = ScopedProvider.create(RestServiceModule_ProvideLoggingInterceptorFactory.create(builder.restServiceModule));

    this.provideClientProvider = ScopedProvider.create(RestServiceModule_ProvideClientFactory.create(builder.restServiceModule, provideLoggingInterceptorProvider));

    this.provideConverterProvider = ScopedProvider.create(RestServiceModule_ProvideConverterFactory.create(builder.restServiceModule));

    // Retrofit is assembled from the three earlier providers and RestApi from Retrofit. As a
    // result, one RestApi is shared by the inventory, the multiplayer game manager and the update
    // strategy further down.
    this.provideRetrofitProvider = ScopedProvider.create(RestServiceModule_ProvideRetrofitFactory.create(builder.restServiceModule, provideBaseUrlProvider, provideClientProvider, provideConverterProvider));

    this.provideRestApiProvider = ScopedProvider.create(RestServiceModule_ProvideRestApiFactory.create(builder.restServiceModule, provideRetrofitProvider));

    // Context is the only binding that must come from outside, through the required
    // AppContextModule. The socket connection manager, preferences, analytics, inventory, sound
    // helper and SQLite database all take it.
    this.provideContextProvider = ScopedProvider.create(AppContextModule_ProvideContextFactory.create(builder.appContextModule));

    // This socket connection manager provider is later handed to both the multiplayer and the
    // single-play game manager, so the two share one instance.
    this.getServiceConnectManagerProvider = ScopedProvider.create(ServiceConnectModule_GetServiceConnectManagerFactory.create(builder.serviceConnectModule, provideContextProvider));

    this.provideSharedPreferencesProvider = ScopedProvider.create(PreferenceModule_ProvideSharedPreferencesFactory.create(builder.preferenceModule, provideContextProvider));

    this.provideAnalyticsProvider = ScopedProvider.create(AnalyticsModule_ProvideAnalyticsFactory.create(builder.analyticsModule, provideContextProvider));

    // The Tracker is derived from the single cached GoogleAnalytics instance, and the inventory
    // receives this same cached tracker.
    this.provideTrackerProvider = ScopedProvider.create(AnalyticsModule_ProvideTrackerFactory.create(builder.analyticsModule, provideAnalyticsProvider));

    // The inventory draws on four shared bindings: context, tracker, RestApi and
    // SharedPreferences. It is in turn an input to PreferenceHelper, so it has to be assigned
    // before that line.
    this.provideItemsInventoryProvider = ScopedProvider.create(InventoryModule_ProvideItemsInventoryFactory.create(builder.inventoryModule, provideContextProvider, provideTrackerProvider, provideRestApiProvider, provideSharedPreferencesProvider));

    this.providePreferenceHelperProvider = ScopedProvider.create(PreferenceHelperModule_ProvidePreferenceHelperFactory.create(builder.preferenceHelperModule, provideSharedPreferencesProvider, provideItemsInventoryProvider));

    // The multiplayer manager combines the socket connection manager, RestApi and
    // PreferenceHelper. Asking for it first therefore builds the preference helper, inventory,
    // analytics and REST stack if they do not exist yet.
    this.provideGameManagerProvider = ScopedProvider.create(GameManagerModule_ProvideGameManagerFactory.create(builder.gameManagerModule, getServiceConnectManagerProvider, provideRestApiProvider, providePreferenceHelperProvider));

    // SoundHelper depends on the game manager. Calling soundHelper() first therefore also builds
    // the multiplayer manager and everything it needs.
    this.provideSoundHelperProvider = ScopedProvider.create(SoundModule_ProvideSoundHelperFactory.create(builder.soundModule, provideContextProvider, provideGameManagerProvider));

    // The SQLite database is opened from context. CategoriesRepository then combines it with the
    // session manager, whose provider takes no other binding.
    this.provideSqlDbProvider = ScopedProvider.create(SinglePlayModule_ProvideSqlDbFactory.create(builder.singlePlayModule, provideContextProvider));

    this.provideSessionManagerProvider = ScopedProvider.create(SessionModule_ProvideSessionManagerFactory.create(builder.sessionModule));

    this.provideCategoriesRepositoryProvider = ScopedProvider.create(SinglePlayModule_ProvideCategoriesRepositoryFactory.create(builder.singlePlayModule, provideSqlDbProvider, provideSessionManagerProvider));

    // The update strategy needs only RestApi.
    this.provideUpdateStrategyProvider = ScopedProvider.create(SinglePlayModule_ProvideUpdateStrategyFactory.create(builder.singlePlayModule, provideRestApiProvider));

    // The single-play manager comes last, after its repository and update strategy. It takes the
    // same socket connection manager provider that the multiplayer manager uses.
    this.provideSingleGameManagerProvider = ScopedProvider.create(SinglePlayModule_ProvideSingleGameManagerFactory.create(builder.singlePlayModule, provideCategoriesRepositoryProvider, provideUpdateStrategyProvider, getServiceConnectManagerProvider));
  }

  /**
   * Every accessor delegates to its cached provider, so repeated calls on one component return the
   * same object. A component built from another Builder has its own providers and caches.
   */
  @Override
  public RestApi restApi() {
    return provideRestApiProvider.get();
  }

  @Override
  public SoundHelper soundHelper() {
    return provideSoundHelperProvider.get();
  }

  @Override
  public Tracker tracker() {
    return provideTrackerProvider.get();
  }

  @Override
  public SharedPreferences preferences() {
    return provideSharedPreferencesProvider.get();
  }

  @Override
  public PreferenceHelper preferenceHelper() {
    return providePreferenceHelperProvider.get();
  }

  @Override
  public ItemsInventory itemsInventory() {
    return provideItemsInventoryProvider.get();
  }

  @Override
  public MultilayerGameManager gameManager() {
    return provideGameManagerProvider.get();
  }

  @Override
  public SocketConnectionManager serviceConnectManager() {
    // The accessor name differs from the field, which follows the module method name, but both
    // refer to the same single cached socket connection manager.
    return getServiceConnectManagerProvider.get();
  }

  @Override
  public CategoriesRepository categoriesRepository() {
    // The first call opens the database and creates the session manager if neither exists yet.
    return provideCategoriesRepositoryProvider.get();
  }

  @Override
  public SingleGameManager singleGameManager() {
    // Getting the single-play manager also builds the repository, update strategy, socket manager
    // and REST stack it depends on.
    return provideSingleGameManagerProvider.get();
  }

  /**
   * Collects module instances before build. Each setter rejects null with a NullPointerException
   * that names the module, and returns this for chaining, so the only way to leave a module unset
   * is to skip its setter.
   */
  public static final class Builder {
    private RestServiceModule restServiceModule;
    private AppContextModule appContextModule;
    private AnalyticsModule analyticsModule;
    private SoundModule soundModule;
    private PreferenceModule preferenceModule;
    private PreferenceHelperModule preferenceHelperModule;
    private InventoryModule inventoryModule;
    private ServiceConnectModule serviceConnectModule;
    private GameManagerModule gameManagerModule;
    private SessionModule sessionModule;
    private SinglePlayModule singlePlayModule;

    private Builder() {
    }

    /**
     * Every unset module except appContextModule gets a new instance from its no-argument
     * constructor; appContextModule has no default because it supplies Context. For example,
     * builder().build() throws IllegalStateException, while builder().appContextModule(m).build()
     * succeeds with ten default modules. Calling build() twice returns two components that share
     * the same module objects.
     */
    public AppComponent build() {
      if (restServiceModule == null) {
        this.restServiceModule = new RestServiceModule();
      }
      if (appContextModule == null) {
        throw new IllegalStateException("appContextModule must be set");
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (soundModule == null) {
        this.soundModule = new SoundModule();
      }
      if (preferenceModule == null) {
        this.preferenceModule = new PreferenceModule();
      }
      if (preferenceHelperModule == null) {
        this.preferenceHelperModule = new PreferenceHelperModule();
      }
      if (inventoryModule == null) {
        this.inventoryModule = new InventoryModule();
      }
      if (serviceConnectModule == null) {
        this.serviceConnectModule = new ServiceConnectModule();
      }
      if (gameManagerModule == null) {
        this.gameManagerModule = new GameManagerModule();
      }
      if (sessionModule == null) {
        this.sessionModule = new SessionModule();
      }
      if (singlePlayModule == null) {
        this.singlePlayModule = new SinglePlayModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * A module passed here replaces the default, and every factory that uses this module receives
     * the instance stored at build time.
     */
    public Builder restServiceModule(RestServiceModule restServiceModule) {
      if (restServiceModule == null) {
        throw new NullPointerException("restServiceModule");
      }
      this.restServiceModule = restServiceModule;
      return this;
    }

    /**
     * This setter is the one call that is required; without it build() fails.
     */
    public Builder appContextModule(AppContextModule appContextModule) {
      if (appContextModule == null) {
        throw new NullPointerException("appContextModule");
      }
      this.appContextModule = appContextModule;
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      if (analyticsModule == null) {
        throw new NullPointerException("analyticsModule");
      }
      this.analyticsModule = analyticsModule;
      return this;
    }

    public Builder soundModule(SoundModule soundModule) {
      if (soundModule == null) {
        throw new NullPointerException("soundModule");
      }
      this.soundModule = soundModule;
      return this;
    }

    public Builder preferenceModule(PreferenceModule preferenceModule) {
      if (preferenceModule == null) {
        throw new NullPointerException("preferenceModule");
      }
      this.preferenceModule = preferenceModule;
      return this;
    }

    public Builder preferenceHelperModule(PreferenceHelperModule preferenceHelperModule) {
      if (preferenceHelperModule == null) {
        throw new NullPointerException("preferenceHelperModule");
      }
      this.preferenceHelperModule = preferenceHelperModule;
      return this;
    }

    public Builder inventoryModule(InventoryModule inventoryModule) {
      if (inventoryModule == null) {
        throw new NullPointerException("inventoryModule");
      }
      this.inventoryModule = inventoryModule;
      return this;
    }

    public Builder serviceConnectModule(ServiceConnectModule serviceConnectModule) {
      if (serviceConnectModule == null) {
        throw new NullPointerException("serviceConnectModule");
      }
      this.serviceConnectModule = serviceConnectModule;
      return this;
    }

    public Builder gameManagerModule(GameManagerModule gameManagerModule) {
      if (gameManagerModule == null) {
        throw new NullPointerException("gameManagerModule");
      }
      this.gameManagerModule = gameManagerModule;
      return this;
    }

    public Builder sessionModule(SessionModule sessionModule) {
      if (sessionModule == null) {
        throw new NullPointerException("sessionModule");
      }
      this.sessionModule = sessionModule;
      return this;
    }

    public Builder singlePlayModule(SinglePlayModule singlePlayModule) {
      if (singlePlayModule == null) {
        throw new NullPointerException("singlePlayModule");
      }
      this.singlePlayModule = singlePlayModule;
      return this;
    }
  }
}
