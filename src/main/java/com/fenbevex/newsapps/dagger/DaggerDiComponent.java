/*
 * Wires the app's object graph. A Builder collects nine module instances, and build() passes them
 * to DiComponentImpl, whose constructor runs initialize() once to create a Provider for every
 * dependency. The inject methods then read those providers to fill the fields of the application,
 * activities, view models and helper objects. Providers wrapped in DoubleCheck.provider cache the
 * first object they make, so every later injection shares it; unwrapped factories call their
 * module method again on each get(). No module method runs during initialize(): construction
 * starts only when an inject helper first calls get(), which pulls in each dependency's own
 * providers in turn.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.fenbevex.newsapps.activity.base.BaseActivity;
import com.fenbevex.newsapps.activity.base.BaseActivity_MembersInjector;
import com.fenbevex.newsapps.application.NewsApplication;
import com.fenbevex.newsapps.application.NewsApplication_MembersInjector;
import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.airship.AirshipReceiverListener;
import com.fenbevex.newsapps.model.airship.AirshipReceiverListener_MembersInjector;
import com.fenbevex.newsapps.model.analytics.AnalyticsBase;
import com.fenbevex.newsapps.model.analytics.AnalyticsBase_MembersInjector;
import com.fenbevex.newsapps.model.analytics.manager.Analytics;
import com.fenbevex.newsapps.model.bookmark.Bookmark;
import com.fenbevex.newsapps.model.closings.OrganizationClosing;
import com.fenbevex.newsapps.model.configuration.ConfigurationObject;
import com.fenbevex.newsapps.model.configuration.ConfigurationObject_MembersInjector;
import com.fenbevex.newsapps.model.configuration.v3.AuthTokens;
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.model.configuration.v3.Push;
import com.fenbevex.newsapps.model.configuration.v3.Urls;
import com.fenbevex.newsapps.model.configuration.v3.Userhub;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.v3.NewsFeed3;
import com.fenbevex.newsapps.model.news.v3.NewsItem3;
import com.fenbevex.newsapps.model.privacyconsent.PrivacyConsentConfig;
import com.fenbevex.newsapps.model.search.v3.SearchResults;
import com.fenbevex.newsapps.model.sections.v3.Sections;
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager;
import com.fenbevex.newsapps.model.video.VideoShelf;
import com.fenbevex.newsapps.model.weather.Weather;
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert;
import com.fenbevex.newsapps.repository.analytics.AnalyticsManager;
import com.fenbevex.newsapps.repository.preferences.PreferenceRepository;
import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository;
import com.fenbevex.newsapps.repository.push.PushSettingsRepository;
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository;
import com.fenbevex.newsapps.repository.weather.LocationRepository;
import com.fenbevex.newsapps.service.ads.AdIdService;
import com.fenbevex.newsapps.service.analytics.AnalyticsService;
import com.fenbevex.newsapps.service.bookmarks.BookmarksService;
import com.fenbevex.newsapps.service.configuration.AdConfigService;
import com.fenbevex.newsapps.service.configuration.ConfigUpdateService;
import com.fenbevex.newsapps.service.gson.RetrofitGsonRetrofitService;
import com.fenbevex.newsapps.service.outbrain.OutbrainService;
import com.fenbevex.newsapps.service.push.PushSegmentsService;
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService;
import com.fenbevex.newsapps.service.userhub.UserhubService;
import com.fenbevex.newsapps.service.weather.AddressUpdateService;
import com.fenbevex.newsapps.service.weather.WeatherService;
import com.fenbevex.newsapps.service.whatsnew.WhatsNewService;
import com.fenbevex.newsapps.store.ContextMutableStore;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.RetrofitGson;
import com.fenbevex.newsapps.store.aggregate.NewsStore;
import com.fenbevex.newsapps.store.bookmarks.BookmarksStore;
import com.fenbevex.newsapps.store.news.NewsFeedKeyStore;
import com.fenbevex.newsapps.store.news.feed.NewsFeedStore;
import com.fenbevex.newsapps.store.news.feed3.NewsFeed3Store;
import com.fenbevex.newsapps.store.news.item3.NewsItem3Store;
import com.fenbevex.newsapps.store.privacyconsent.PrivacyConsentStore;
import com.fenbevex.newsapps.store.search.SearchStore;
import com.fenbevex.newsapps.store.sections.SectionsStore;
import com.fenbevex.newsapps.store.updater.bookmarks.BookmarksUpdater;
import com.fenbevex.newsapps.store.video.shelves.VideoShelvesStore;
import com.fenbevex.newsapps.store.weather.WeatherStore;
import com.fenbevex.newsapps.store.weather.alerts.WeatherAlertsStore;
import com.fenbevex.newsapps.store.weather.closings.ClosingsStore;
import com.fenbevex.newsapps.utils.article.TextSizeSettings;
import com.fenbevex.newsapps.utils.article.TextSizeSettings_MembersInjector;
import com.fenbevex.newsapps.utils.base.PreferencesBase;
import com.fenbevex.newsapps.utils.base.PreferencesBase_MembersInjector;
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager;
import com.fenbevex.newsapps.utils.deeplink.StoryDeepLinker;
import com.fenbevex.newsapps.utils.feedback.EmailFeedback;
import com.fenbevex.newsapps.utils.feedback.EmailFeedback_MembersInjector;
import com.fenbevex.newsapps.utils.newsitem.NewsItemActionFactory;
import com.fenbevex.newsapps.utils.newsitem.NewsItemActionFactory_MembersInjector;
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel;
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Holds no state of its own, and the private constructor blocks instantiation, so builder() is the
 * only way to obtain a component.
 */
public final class DaggerDiComponent {
  private DaggerDiComponent() {
  }

  /**
   * Returns a fresh Builder on each call, so two components built this way never share cached
   * singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Implements each DiComponent inject overload by forwarding to a private helper. Every provider
   * field is assigned once in initialize() and never reassigned, so a component keeps one
   * consistent graph for its lifetime.
   */
  private static final class DiComponentImpl implements DiComponent {
    /**
     * Cached, and read only by the address update service binding.
     */
    private Provider<LocationManager> provideLocationManagerProvider;

    /**
     * Cached application Context; nearly every store and service factory takes it, which is why
     * initialize() assigns it first.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Cached Geocoder, shared by the weather service and the address update service.
     */
    private Provider<Geocoder> provideGeocoderProvider;

    /**
     * A single cached Gson feeds both the news feed Retrofit and the RetrofitGson binding, so both
     * parse with the same configuration.
     */
    private Provider<Gson> provideGsonProvider;

    /**
     * Cached Retrofit built from the shared Gson; the Gson service binding wraps it.
     */
    private Provider<Retrofit> provideNewsFeedRetrofitProvider;

    /**
     * Unscoped, so each get() calls the module's Urls method again. Sections, weather URLs and
     * video shelves all read it.
     */
    private Provider<Urls> provideUrls3Provider;

    private final DiComponentImpl diComponentImpl = this;

    /**
     * Unscoped Push binding read by the push segments service; the Airship listener helper calls
     * the module method directly instead.
     */
    private Provider<Push> providesPushProvider;

    private Provider<ContextStore<String, List<WeatherAlert>>> providesWeatherAlertsStoreProvider;

    /**
     * Cached, so every injected target and the session, theme and preference repositories all
     * receive one SharedPreferences instance.
     */
    private Provider<SharedPreferences> providesSharedPreferencesProvider;

    private Provider<AddressUpdateService> providesAddressUpdateServiceProvider;

    private Provider<OutbrainService> providesOutbrainService$app_snewsReleaseProvider;

    /**
     * Cached database handle; every store factory and several injection targets share it.
     */
    private Provider<NewsDatabase> providesNewsDatabaseProvider;

    /**
     * Unscoped, so each get() calls the module method again, always with the same cached Retrofit.
     */
    private Provider<RetrofitGsonRetrofitService> providesGsonServiceProvider;

    /**
     * Unscoped BookmarksStore wrapper, built from the cached ContextMutableStore in
     * providesBookmarksStoreProvider together with the bookmarks URLs; the other fields ending in
     * 2 pair with their raw stores the same way.
     */
    private Provider<BookmarksStore> providesBookmarksStoreProvider2;

    private Provider<WeatherStore> providesWeatherStoreProvider2;

    private Provider<NetworkModule.BookmarksServiceUrls> providesBookmarksServiceUrlsProvider;

    private Provider<NetworkModule.ClosingsServiceUrls> providesClosingsServiceUrlsProvider;

    private Provider<ContextStore<String, List<VideoShelf>>> providesVideoShelvesStoreProvider;

    private Provider<AuthTokens> providesAuthTokensProvider;

    /**
     * Cached; it needs the context, the RetrofitGsonService chain and the configuration, so those
     * are assigned before it.
     */
    private Provider<RemoteConfigurationManager> providesRemoteConfigurationManager3Provider;

    private Provider<NewsItem3Store> providesNewsItem3StoreProvider2;

    private Provider<ContextStore<String, NewsItem3>> providesNewsItem3StoreProvider;

    /**
     * Unscoped, yet both the cached bookmarks store and the cached bookmarks service consume it.
     * Each of those therefore triggers its own module call when it is first built.
     */
    private Provider<BookmarksUpdater> providesBookmarksUpdaterProvider;

    private Provider<Userhub> providesUserhubProvider;

    /**
     * Cached session repository over the shared preferences; user hub, bookmarks and injection
     * targets all read the same instance.
     */
    private Provider<UserhubSessionRepository> providesSessionRepositoryProvider;

    private Provider<NewsFeedStore> providesNewsFeedStoreProvider2;

    private Provider<LocationRepository> providesLocationRepository$app_snewsReleaseProvider;

    /**
     * Cached NewsConfiguration, read by most services and URL bindings and injected directly into
     * activities, view models and ConfigurationObject.
     */
    private Provider<NewsConfiguration> providesConfiguration3Provider;

    private Provider<ContextStore<String, NewsFeed>> providesNewsFeedStoreProvider;

    /**
     * Unscoped top of the RetrofitGson chain; each get() rebuilds RetrofitGson and the Gson
     * service, which still bottom out in the cached Retrofit and Gson.
     */
    private Provider<RetrofitGsonService> providesRetrofitGsonServiceProvider;

    /**
     * Cached mutable bookmarks store. Unlike the other raw stores, it also takes the bookmarks
     * updater and the session repository.
     */
    private Provider<ContextMutableStore<String, List<Bookmark>>> providesBookmarksStoreProvider;

    private Provider<ContextStore<String, NewsFeed3>> providesNewsFeed3StoreProvider;

    private Provider<ContextStore<String, List<OrganizationClosing>>> providesClosingsStoreProvider;

    private Provider<ClosingsStore> providesClosingsStoreProvider2;

    private Provider<ContextStore<String, PrivacyConsentConfig>> providesPrivacyConfigStoreProvider;

    private Provider<VideoShelvesStore> providesVideoShelvesStoreProvider2;

    private Provider<NewsFeed3Store> providesNewsFeed3StoreProvider2;

    private Provider<SectionsStore> providesSectionsStoreProvider2;

    private Provider<ContextStore<String, SearchResults>> providesSearchStoreProvider;

    /**
     * Cached key store layered between the raw news feed store and the unscoped NewsFeedStore; the
     * NewsFeed3 key store at 192 plays the same role.
     */
    private Provider<NewsFeedKeyStore<NewsFeed>> providesNewsFeedStore5ImplProvider;

    /**
     * Cached aggregate over the eleven wrapper stores. Resolving it builds all of them once per
     * component.
     */
    private Provider<NewsStore> providesNewsStoreModuleProvider;

    private Provider<SearchStore> providesSearchStoreProvider2;

    private Provider<NewsFeedKeyStore<NewsFeed3>> providesNewsFeed3Store5ImplProvider;

    private Provider<PrivacyConsentStore> providesPrivacyConsentStoreProvider;

    private Provider<WeatherAlertsStore> providesWeatherAlertsStoreProvider2;

    private Provider<ContextStore<String, Sections>> providesSectionsStoreProvider;

    private Provider<AdConfigService> providesAdConfigServiceProvider;

    private Provider<AdIdService> providesAdIdServiceProvider;

    private Provider<AnalyticsService> providesAnalyticServiceProvider;

    /**
     * The Analytics object that injection targets receive; it is cached and sits on top of the
     * analytics manager and service.
     */
    private Provider<Analytics> providesAnalyticsDispatcherProvider;

    private Provider<AnalyticsManager> providesAnalyticsManager$app_snewsReleaseProvider;

    private Provider<BookmarksService> providesBookmarksServiceProvider;

    private Provider<ConfigUpdateService> providesConfigUpdateServiceProvider;

    /**
     * Cached user hub manager. Because it depends on the NewsStore, its first get() also builds
     * every store.
     */
    private Provider<IUserhubManager> providesNewUserHubManagerProvider;

    private Provider<StoryDeepLinker> providesNewsDeepLinkerProvider;

    private Provider<PreferenceRepository> providesPreferenceRepositoryProvider;

    private Provider<PushSegmentsService> providesPushSegmentsServiceProvider;

    private Provider<PushSettingsRepository> providesPushSettingsRepository$app_snewsReleaseProvider;

    /**
     * Unscoped binding that combines the Gson service with the shared Gson; every raw store
     * factory receives it.
     */
    private Provider<RetrofitGson> providesRetrofitGsonProvider;

    /**
     * Unscoped search URLs derived from the configuration, shared by the NewsItem3Store and
     * SearchStore wrappers.
     */
    private Provider<NetworkModule.SearchServiceUrls> providesSearchServiceUrlsProvider;

    private Provider<ThemePreferenceRepository> providesThemePreferenceRepository$app_snewsReleaseProvider;

    private Provider<UserhubService> providesUserhubServiceProvider;

    private Provider<NetworkModule.WeatherAlertsServiceUrls> providesWeatherAlertsServiceUrlsProvider;

    private Provider<WeatherService> providesWeatherServiceProvider;

    private Provider<NetworkModule.WeatherServiceUrls> providesWeatherServiceUrlsProvider;

    private Provider<ContextStore<String, Weather>> providesWeatherStoreProvider;

    private Provider<WhatsNewService> providesWhatsNewServiceProvider;

    /**
     * Kept so injectBaseViewModel and injectAirshipReceiverListener can call the Urls and Push
     * module methods directly rather than through a provider.
     */
    private final ApplicationModule applicationModule;

    /**
     * Only Builder.build() calls this, after it has ensured that all nine modules are non-null;
     * the factories created in initialize() capture these module references.
     */
    private DiComponentImpl(ApplicationModule applicationModuleParam,
        ServiceModule serviceModuleParam, RepositoryModule repositoryModuleParam,
        NetworkModule networkModuleParam, UserHubModule userHubModuleParam,
        MobileFoundationStoreModule mobileFoundationStoreModuleParam,
        UpdaterModule updaterModuleParam, StoreModule storeModuleParam,
        AnalyticsModule analyticsModuleParam) {

      this.applicationModule = applicationModuleParam;
      initialize(applicationModuleParam, serviceModuleParam, repositoryModuleParam,
          networkModuleParam, userHubModuleParam, mobileFoundationStoreModuleParam, updaterModuleParam, storeModuleParam, analyticsModuleParam);

    }

    /**
     * Assigns every provider field in dependency order. A factory's create() captures the provider
     * objects passed to it, so each field must be set before any line that passes it on; moving a
     * line above its inputs would give that factory a null provider, and the failure would surface
     * only at get(). Wrapping a factory in DoubleCheck.provider makes its binding a per-component
     * singleton, while unwrapped lines stay unscoped.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationModule applicationModuleParam, final ServiceModule serviceModuleParam, final RepositoryModule repositoryModuleParam, final NetworkModule networkModuleParam, final UserHubModule userHubModuleParam, final MobileFoundationStoreModule mobileFoundationStoreModuleParam, final UpdaterModule updaterModuleParam, final StoreModule storeModuleParam, final AnalyticsModule analyticsModuleParam) {
      // Context comes first because the remote configuration, analytics, preferences, database and
      // store factories below all take it.
      this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(applicationModuleParam));
      this.providesConfiguration3Provider = DoubleCheck.provider(ApplicationModule_ProvidesConfiguration3Factory.create(applicationModuleParam));
      // Gson must be assigned before the Retrofit line, which captures it.
      this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
      this.provideNewsFeedRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideNewsFeedRetrofitFactory.create(networkModuleParam, provideGsonProvider));
      // The next three lines form an unscoped chain: Gson service from Retrofit, RetrofitGson from
      // that service plus Gson, then RetrofitGsonService from RetrofitGson.
      this.providesGsonServiceProvider = NetworkModule_ProvidesGsonServiceFactory.create(networkModuleParam, provideNewsFeedRetrofitProvider);
      this.providesRetrofitGsonProvider = ApplicationModule_ProvidesRetrofitGsonFactory.create(applicationModuleParam, providesGsonServiceProvider, provideGsonProvider);
      this.providesRetrofitGsonServiceProvider = NetworkModule_ProvidesRetrofitGsonServiceFactory.create(networkModuleParam, providesRetrofitGsonProvider);
      // Placed after the RetrofitGson chain because it captures
      // providesRetrofitGsonServiceProvider.
      this.providesRemoteConfigurationManager3Provider = DoubleCheck.provider(ApplicationModule_ProvidesRemoteConfigurationManager3Factory.create(applicationModuleParam, provideContextProvider, providesRetrofitGsonServiceProvider, providesConfiguration3Provider));
      // Analytics is built in three cached layers: the service, the manager over the service, and
      // the dispatcher over the manager. The first get() on the dispatcher therefore also creates
      // the remote configuration manager.
      this.providesAnalyticServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesAnalyticServiceFactory.create(serviceModuleParam, provideContextProvider, providesConfiguration3Provider, providesRemoteConfigurationManager3Provider));
      this.providesAnalyticsManager$app_snewsReleaseProvider = DoubleCheck.provider(AnalyticsModule_ProvidesAnalyticsManager$app_snewsReleaseFactory.create(analyticsModuleParam, providesAnalyticServiceProvider));
      this.providesAnalyticsDispatcherProvider = DoubleCheck.provider(AnalyticsModule_ProvidesAnalyticsDispatcherFactory.create(analyticsModuleParam, providesAnalyticsManager$app_snewsReleaseProvider));
      this.providesAdConfigServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesAdConfigServiceFactory.create(serviceModuleParam, providesRetrofitGsonServiceProvider, providesConfiguration3Provider));
      this.providesAdIdServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesAdIdServiceFactory.create(serviceModuleParam, provideContextProvider));
      // SharedPreferences and the database are set here because the session repository, the stores
      // and the repositories below capture them.
      this.providesSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidesSharedPreferencesFactory.create(applicationModuleParam, provideContextProvider));
      this.providesNewsDatabaseProvider = DoubleCheck.provider(ApplicationModule_ProvidesNewsDatabaseFactory.create(applicationModuleParam, provideContextProvider));
      this.providesNewsDeepLinkerProvider = DoubleCheck.provider(ApplicationModule_ProvidesNewsDeepLinkerFactory.create(applicationModuleParam));
      this.providesUserhubProvider = ApplicationModule_ProvidesUserhubFactory.create(applicationModuleParam);
      // The session repository must come before the user hub service and the bookmarks updater,
      // both of which capture it.
      this.providesSessionRepositoryProvider = DoubleCheck.provider(UserHubModule_ProvidesSessionRepositoryFactory.create(userHubModuleParam, providesSharedPreferencesProvider));
      this.providesUserhubServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesUserhubServiceFactory.create(serviceModuleParam, providesRetrofitGsonServiceProvider, providesConfiguration3Provider, providesUserhubProvider, providesSessionRepositoryProvider));
      // Each content type follows the same two steps: a cached raw store over context,
      // RetrofitGson and database, then an unscoped StoreModule wrapper that adds URLs or other
      // stores. For sections, repeated get() calls on providesSectionsStoreProvider2 reuse one raw
      // store but call the StoreModule method again each time.
      this.providesSectionsStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesSectionsStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      this.provideUrls3Provider = ApplicationModule_ProvideUrls3Factory.create(applicationModuleParam);
      this.providesSectionsStoreProvider2 = StoreModule_ProvidesSectionsStoreFactory.create(storeModuleParam, providesSectionsStoreProvider, provideUrls3Provider);
      this.providesNewsFeedStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesNewsFeedStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      // News feed adds a cached key store between the raw store and the unscoped wrapper; the
      // three lines from 284 repeat this for NewsFeed3.
      this.providesNewsFeedStore5ImplProvider = DoubleCheck.provider(StoreModule_ProvidesNewsFeedStore5ImplFactory.create(storeModuleParam, providesNewsFeedStoreProvider, providesNewsDatabaseProvider, providesRetrofitGsonProvider));
      this.providesNewsFeedStoreProvider2 = StoreModule_ProvidesNewsFeedStoreFactory.create(storeModuleParam, providesNewsFeedStore5ImplProvider);
      this.providesNewsFeed3StoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesNewsFeed3StoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      this.providesNewsFeed3Store5ImplProvider = DoubleCheck.provider(StoreModule_ProvidesNewsFeed3Store5ImplFactory.create(storeModuleParam, providesNewsFeed3StoreProvider, providesNewsDatabaseProvider, providesRetrofitGsonProvider));
      this.providesNewsFeed3StoreProvider2 = StoreModule_ProvidesNewsFeed3StoreFactory.create(storeModuleParam, providesNewsFeed3Store5ImplProvider);
      this.providesAuthTokensProvider = ApplicationModule_ProvidesAuthTokensFactory.create(applicationModuleParam);
      // The raw news item, weather alerts and search stores also take AuthTokens, an unscoped
      // binding assigned just above.
      this.providesNewsItem3StoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesNewsItem3StoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider, providesAuthTokensProvider));
      this.providesSearchServiceUrlsProvider = NetworkModule_ProvidesSearchServiceUrlsFactory.create(networkModuleParam, providesConfiguration3Provider);
      // Needs the search URLs from the previous line and the database as well as the raw store.
      this.providesNewsItem3StoreProvider2 = StoreModule_ProvidesNewsItem3StoreFactory.create(storeModuleParam, providesNewsItem3StoreProvider, providesSearchServiceUrlsProvider, providesNewsDatabaseProvider);
      // Placed before the raw bookmarks store, which captures it; it uses the unscoped Gson
      // service and the cached session repository.
      this.providesBookmarksUpdaterProvider = UpdaterModule_ProvidesBookmarksUpdaterFactory.create(updaterModuleParam, providesGsonServiceProvider, providesSessionRepositoryProvider);
      this.providesBookmarksStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesBookmarksStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider, providesBookmarksUpdaterProvider, providesSessionRepositoryProvider));
      this.providesBookmarksServiceUrlsProvider = NetworkModule_ProvidesBookmarksServiceUrlsFactory.create(networkModuleParam, providesConfiguration3Provider);
      this.providesBookmarksStoreProvider2 = StoreModule_ProvidesBookmarksStoreFactory.create(storeModuleParam, providesBookmarksStoreProvider, providesBookmarksServiceUrlsProvider);
      this.providesWeatherStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesWeatherStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      this.providesWeatherServiceUrlsProvider = NetworkModule_ProvidesWeatherServiceUrlsFactory.create(networkModuleParam, provideUrls3Provider);
      this.providesLocationRepository$app_snewsReleaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesLocationRepository$app_snewsReleaseFactory.create(repositoryModuleParam, provideContextProvider, providesConfiguration3Provider));
      // The weather wrapper captures the NewsFeed3Store wrapper, the weather URLs and the location
      // repository, so all three are assigned above it.
      this.providesWeatherStoreProvider2 = StoreModule_ProvidesWeatherStoreFactory.create(storeModuleParam, providesWeatherStoreProvider, providesNewsFeed3StoreProvider2, providesWeatherServiceUrlsProvider, providesLocationRepository$app_snewsReleaseProvider);
      this.providesWeatherAlertsStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesWeatherAlertsStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider, providesAuthTokensProvider));
      this.providesWeatherAlertsServiceUrlsProvider = NetworkModule_ProvidesWeatherAlertsServiceUrlsFactory.create(networkModuleParam, providesConfiguration3Provider);
      this.providesWeatherAlertsStoreProvider2 = StoreModule_ProvidesWeatherAlertsStoreFactory.create(storeModuleParam, providesWeatherAlertsStoreProvider, providesWeatherAlertsServiceUrlsProvider);
      this.providesClosingsStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesClosingsStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      this.providesClosingsServiceUrlsProvider = NetworkModule_ProvidesClosingsServiceUrlsFactory.create(networkModuleParam, providesConfiguration3Provider);
      this.providesClosingsStoreProvider2 = StoreModule_ProvidesClosingsStoreFactory.create(storeModuleParam, providesClosingsStoreProvider, providesClosingsServiceUrlsProvider);
      this.providesVideoShelvesStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesVideoShelvesStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      this.providesVideoShelvesStoreProvider2 = StoreModule_ProvidesVideoShelvesStoreFactory.create(storeModuleParam, providesVideoShelvesStoreProvider, provideUrls3Provider);
      this.providesSearchStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesSearchStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider, providesAuthTokensProvider));
      // The search wrapper shares the search URLs with the news item wrapper and also takes the
      // database.
      this.providesSearchStoreProvider2 = StoreModule_ProvidesSearchStoreFactory.create(storeModuleParam, providesSearchStoreProvider, providesNewsDatabaseProvider, providesSearchServiceUrlsProvider);
      this.providesPrivacyConfigStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesPrivacyConfigStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      this.providesPrivacyConsentStoreProvider = StoreModule_ProvidesPrivacyConsentStoreFactory.create(storeModuleParam, providesPrivacyConfigStoreProvider);
      // Must follow every wrapper line above, because it captures all eleven. Since it is cached,
      // each wrapper's StoreModule method runs once here, when the first injection asks for the
      // NewsStore.
      this.providesNewsStoreModuleProvider = DoubleCheck.provider(StoreModule_ProvidesNewsStoreModuleFactory.create(storeModuleParam, providesSectionsStoreProvider2, providesNewsFeedStoreProvider2, providesNewsFeed3StoreProvider2, providesNewsItem3StoreProvider2, providesBookmarksStoreProvider2, providesWeatherStoreProvider2, providesWeatherAlertsStoreProvider2, providesClosingsStoreProvider2, providesVideoShelvesStoreProvider2, providesSearchStoreProvider2, providesPrivacyConsentStoreProvider));
      // The user hub manager depends on the NewsStore, so it is assigned only after that line.
      this.providesNewUserHubManagerProvider = DoubleCheck.provider(UserHubModule_ProvidesNewUserHubManagerFactory.create(userHubModuleParam, providesUserhubServiceProvider, providesSessionRepositoryProvider, providesSharedPreferencesProvider, providesNewsStoreModuleProvider));
      this.providesThemePreferenceRepository$app_snewsReleaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesThemePreferenceRepository$app_snewsReleaseFactory.create(repositoryModuleParam, providesSharedPreferencesProvider));
      this.providesConfigUpdateServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesConfigUpdateServiceFactory.create(serviceModuleParam, provideContextProvider, providesRemoteConfigurationManager3Provider));
      this.providesPreferenceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesPreferenceRepositoryFactory.create(repositoryModuleParam, providesSharedPreferencesProvider));
      // The Geocoder is set before the weather service and address update service, which both
      // capture it.
      this.provideGeocoderProvider = DoubleCheck.provider(ApplicationModule_ProvideGeocoderFactory.create(applicationModuleParam));
      this.providesWeatherServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesWeatherServiceFactory.create(serviceModuleParam, providesLocationRepository$app_snewsReleaseProvider, provideGeocoderProvider));
      this.provideLocationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideLocationManagerFactory.create(applicationModuleParam));
      this.providesAddressUpdateServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesAddressUpdateServiceFactory.create(serviceModuleParam, provideContextProvider, provideLocationManagerProvider, provideGeocoderProvider, providesLocationRepository$app_snewsReleaseProvider));
      this.providesOutbrainService$app_snewsReleaseProvider = DoubleCheck.provider(ServiceModule_ProvidesOutbrainService$app_snewsReleaseFactory.create(serviceModuleParam, providesConfiguration3Provider));
      this.providesWhatsNewServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesWhatsNewServiceFactory.create(serviceModuleParam, providesRetrofitGsonServiceProvider));
      // Push chain: unscoped Push, then the cached push segments service, then the cached push
      // settings repository over it.
      this.providesPushProvider = ApplicationModule_ProvidesPushFactory.create(applicationModuleParam);
      this.providesPushSegmentsServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesPushSegmentsServiceFactory.create(serviceModuleParam, provideContextProvider, providesRetrofitGsonServiceProvider, providesPushProvider, providesConfiguration3Provider));
      this.providesPushSettingsRepository$app_snewsReleaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesPushSettingsRepository$app_snewsReleaseFactory.create(repositoryModuleParam, providesPushSegmentsServiceProvider));
      // Assigned last because it needs the user hub manager and the NewsStore, which in turn need
      // nearly every earlier provider.
      this.providesBookmarksServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesBookmarksServiceFactory.create(serviceModuleParam, providesBookmarksServiceUrlsProvider, providesBookmarksUpdaterProvider, providesNewUserHubManagerProvider, providesNewsStoreModuleProvider, providesSessionRepositoryProvider));
    }

    /**
     * Each inject overload forwards to a helper that sets fields on an existing object through its
     * MembersInjector; the component creates nothing but the dependencies themselves.
     */
    @Override
    public void inject(NewsApplication newsApplicationParam) {
      injectNewsApplication(newsApplicationParam);
    }

    @Override
    public void inject(BaseActivity baseActivityParam) {
      injectBaseActivity(baseActivityParam);
    }

    @Override
    public void inject(BaseViewModel baseViewModelParam) {
      injectBaseViewModel(baseViewModelParam);
    }

    @Override
    public void inject(AirshipReceiverListener airshipReceiverListenerParam) {
      injectAirshipReceiverListener(airshipReceiverListenerParam);
    }

    @Override
    public void inject(ConfigurationObject configurationObjectParam) {
      injectConfigurationObject(configurationObjectParam);
    }

    @Override
    public void inject(PreferencesBase preferencesBaseParam) {
      injectPreferencesBase(preferencesBaseParam);
    }

    @Override
    public void inject(AnalyticsBase analyticsBaseParam) {
      injectAnalyticsBase(analyticsBaseParam);
    }

    @Override
    public void inject(NewsItemActionFactory newsItemActionFactoryParam) {
      injectNewsItemActionFactory(newsItemActionFactoryParam);
    }

    @Override
    public void inject(EmailFeedback emailFeedbackParam) {
      injectEmailFeedback(emailFeedbackParam);
    }

    @Override
    public void inject(TextSizeSettings textSizeSettingsParam) {
      injectTextSizeSettings(textSizeSettingsParam);
    }

    /**
     * Gives the application five cached objects. Its first call also builds the whole analytics
     * chain and the remote configuration manager that chain depends on.
     */
    private NewsApplication injectNewsApplication(NewsApplication instance) {
      NewsApplication_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      NewsApplication_MembersInjector.injectAdConfigService(instance, providesAdConfigServiceProvider.get());
      NewsApplication_MembersInjector.injectAdIdService(instance, providesAdIdServiceProvider.get());
      NewsApplication_MembersInjector.injectSharedPrefs(instance, providesSharedPreferencesProvider.get());
      NewsApplication_MembersInjector.injectDb(instance, providesNewsDatabaseProvider.get());
      return instance;
    }

    /**
     * Fields are set in the listed order, and every provider here is cached, so all activities
     * share the same instances.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      BaseActivity_MembersInjector.injectConfig(instance, providesConfiguration3Provider.get());
      BaseActivity_MembersInjector.injectRemoteConfiguration(instance, providesRemoteConfigurationManager3Provider.get());
      BaseActivity_MembersInjector.injectStoryDeepLinker(instance, providesNewsDeepLinkerProvider.get());
      // The user hub manager is passed to two setters, here and at 396; both receive the same
      // cached instance.
      BaseActivity_MembersInjector.injectUserHubManager(instance, providesNewUserHubManagerProvider.get());
      BaseActivity_MembersInjector.injectThemePreferenceRepo(instance, providesThemePreferenceRepository$app_snewsReleaseProvider.get());
      BaseActivity_MembersInjector.injectConfigUpdateService(instance, providesConfigUpdateServiceProvider.get());
      BaseActivity_MembersInjector.injectUserhubManager(instance, providesNewUserHubManagerProvider.get());
      // The first get() here builds the NewsStore and, through it, all eleven stores.
      BaseActivity_MembersInjector.injectStore(instance, providesNewsStoreModuleProvider.get());
      BaseActivity_MembersInjector.injectDb(instance, providesNewsDatabaseProvider.get());
      BaseActivity_MembersInjector.injectPreferenceRepository(instance, providesPreferenceRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets eighteen fields. All but urls come from cached providers, so every view model shares
     * those objects.
     */
    private BaseViewModel injectBaseViewModel(BaseViewModel instance) {
      BaseViewModel_MembersInjector.injectSharedPrefs(instance, providesSharedPreferencesProvider.get());
      // Receives the same cached SharedPreferences instance as the previous line.
      BaseViewModel_MembersInjector.injectOptionalSharedPrefs(instance, providesSharedPreferencesProvider.get());
      BaseViewModel_MembersInjector.injectConfiguration(instance, providesConfiguration3Provider.get());
      // Calls the module method directly, so each view model injection gets the result of a fresh
      // module call, just as the unscoped provider would give.
      BaseViewModel_MembersInjector.injectUrls(instance, ApplicationModule_ProvideUrls3Factory.provideUrls3(applicationModule));
      BaseViewModel_MembersInjector.injectDb(instance, providesNewsDatabaseProvider.get());
      BaseViewModel_MembersInjector.injectStore(instance, providesNewsStoreModuleProvider.get());
      BaseViewModel_MembersInjector.injectWeatherService(instance, providesWeatherServiceProvider.get());
      BaseViewModel_MembersInjector.injectAddressUpdateService(instance, providesAddressUpdateServiceProvider.get());
      BaseViewModel_MembersInjector.injectAnalyticsService(instance, providesAnalyticServiceProvider.get());
      BaseViewModel_MembersInjector.injectOutbrainService(instance, providesOutbrainService$app_snewsReleaseProvider.get());
      BaseViewModel_MembersInjector.injectWhatsNewService(instance, providesWhatsNewServiceProvider.get());
      BaseViewModel_MembersInjector.injectLocationRepository(instance, providesLocationRepository$app_snewsReleaseProvider.get());
      BaseViewModel_MembersInjector.injectPrefsRepository(instance, providesPreferenceRepositoryProvider.get());
      BaseViewModel_MembersInjector.injectUserHubSessionRepository(instance, providesSessionRepositoryProvider.get());
      // The first get() builds the push segments service, which reads the unscoped Push binding
      // once.
      BaseViewModel_MembersInjector.injectPushSettingsRepository(instance, providesPushSettingsRepository$app_snewsReleaseProvider.get());
      BaseViewModel_MembersInjector.injectUserhubManager(instance, providesNewUserHubManagerProvider.get());
      BaseViewModel_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      // Shares the remote configuration manager that the analytics chain and the config update
      // service also hold.
      BaseViewModel_MembersInjector.injectRemoteConfigurationManager(instance, providesRemoteConfigurationManager3Provider.get());
      return instance;
    }

    /**
     * Push comes from a direct module call on every injection; the analytics dispatcher and deep
     * linker come from cached providers.
     */
    private AirshipReceiverListener injectAirshipReceiverListener(AirshipReceiverListener instance) {
      AirshipReceiverListener_MembersInjector.injectPush(instance, ApplicationModule_ProvidesPushFactory.providesPush(applicationModule));
      AirshipReceiverListener_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      AirshipReceiverListener_MembersInjector.injectStoryDeepLinker(instance, providesNewsDeepLinkerProvider.get());
      return instance;
    }

    /**
     * Sets only the cached NewsConfiguration.
     */
    private ConfigurationObject injectConfigurationObject(ConfigurationObject instance) {
      ConfigurationObject_MembersInjector.injectConfiguration(instance, providesConfiguration3Provider.get());
      return instance;
    }

    /**
     * Sets only the shared SharedPreferences instance.
     */
    private PreferencesBase injectPreferencesBase(PreferencesBase instance) {
      PreferencesBase_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
      return instance;
    }

    /**
     * Sets only the cached Analytics dispatcher.
     */
    private AnalyticsBase injectAnalyticsBase(AnalyticsBase instance) {
      AnalyticsBase_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      return instance;
    }

    /**
     * The first get() on the bookmarks service pulls in its own bookmarks updater, the user hub
     * manager and the NewsStore.
     */
    private NewsItemActionFactory injectNewsItemActionFactory(NewsItemActionFactory instance) {
      NewsItemActionFactory_MembersInjector.injectUserHubManager(instance, providesNewUserHubManagerProvider.get());
      NewsItemActionFactory_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      NewsItemActionFactory_MembersInjector.injectBookmarksService(instance, providesBookmarksServiceProvider.get());
      NewsItemActionFactory_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets only the cached location repository, which is the same one the weather services use.
     */
    private EmailFeedback injectEmailFeedback(EmailFeedback instance) {
      EmailFeedback_MembersInjector.injectLocationRepository(instance, providesLocationRepository$app_snewsReleaseProvider.get());
      return instance;
    }

    /**
     * Sets only the shared SharedPreferences instance, the same one the theme and preference
     * repositories hold.
     */
    private TextSizeSettings injectTextSizeSettings(TextSizeSettings instance) {
      TextSizeSettings_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
      return instance;
    }
  }

  /**
   * Collects modules through fluent setters. Each setter throws NullPointerException from
   * Preconditions.checkNotNull on null, and a later call replaces an earlier module.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private ServiceModule serviceModule;

    private RepositoryModule repositoryModule;

    private NetworkModule networkModule;

    private UserHubModule userHubModule;

    private MobileFoundationStoreModule mobileFoundationStoreModule;

    private UpdaterModule updaterModule;

    private StoreModule storeModule;

    private AnalyticsModule analyticsModule;

    private Builder() {
    }

    /**
     * build() requires this module because the builder cannot create one itself.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * build() requires this module too; the other seven get defaults when they are unset.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder userHubModule(UserHubModule userHubModule) {
      this.userHubModule = Preconditions.checkNotNull(userHubModule);
      return this;
    }

    public Builder mobileFoundationStoreModule(MobileFoundationStoreModule mobileFoundationStoreModule) {
      this.mobileFoundationStoreModule = Preconditions.checkNotNull(mobileFoundationStoreModule);
      return this;
    }

    public Builder updaterModule(UpdaterModule updaterModule) {
      this.updaterModule = Preconditions.checkNotNull(updaterModule);
      return this;
    }

    public Builder storeModule(StoreModule storeModule) {
      this.storeModule = Preconditions.checkNotNull(storeModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    /**
     * Checks the two required modules, fills in the other seven with no-argument instances, then
     * returns a new component.
     */
    public DiComponent build() {
      // Throws IllegalStateException when applicationModule was never set; networkModule is
      // checked the same way at 541.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // Defaults are stored in the builder's fields, so a second build() reuses the same module
      // objects while still creating a separate component with its own caches.
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      if (userHubModule == null) {
        this.userHubModule = new UserHubModule();
      }
      if (mobileFoundationStoreModule == null) {
        this.mobileFoundationStoreModule = new MobileFoundationStoreModule();
      }
      if (updaterModule == null) {
        this.updaterModule = new UpdaterModule();
      }
      if (storeModule == null) {
        this.storeModule = new StoreModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      // The arguments must stay in the constructor's parameter order, since several modules would
      // otherwise go to the wrong parameters.
      return new DiComponentImpl(applicationModule, serviceModule, repositoryModule, networkModule, userHubModule, mobileFoundationStoreModule, updaterModule, storeModule, analyticsModule);
    }
  }
}
