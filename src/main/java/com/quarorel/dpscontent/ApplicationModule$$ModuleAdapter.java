/*
 * Connects ApplicationModule to Dagger's object graph by hand. It tells the graph which classes it
 * may inject, and it hands over one Binding per provider method, keyed by the fully qualified type
 * name. Each nested binding keeps the module instance and, in get(), calls the matching provider
 * method on it. A binding whose provider takes arguments first gets them from the Linker in
 * attach(). It then reports them in getDependencies() so graph validation can trace them, and only
 * after that may get() run. The third Binding constructor argument marks a binding as a singleton,
 * so the graph keeps the first result instead of calling the provider again.
 */
package com.quarorel.dpscontent;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarorel.dpscontent.auth.AuthenticationProvider;
import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.content.overlays.AnimatorSetFactory;
import com.quarorel.dpscontent.folioview.controller.FolioViewUtils;
import com.quarorel.dpscontent.image.BitmapFactory;
import com.quarorel.dpscontent.library.operation.BaseFolioDownload;
import com.quarorel.dpscontent.library.operation.BaseSectionDownload;
import com.quarorel.dpscontent.library.operation.DownloadManager;
import com.quarorel.dpscontent.library.operation.FolioArchive;
import com.quarorel.dpscontent.model.Article;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.OtherFolioPart;
import com.quarorel.dpscontent.model.Section;
import com.quarorel.dpscontent.model.Subscription;
import com.quarorel.dpscontent.pdf.MuPdfLibrary;
import com.quarorel.dpscontent.persistence.ApplicationOpenHelper;
import com.quarorel.dpscontent.signal.collection.SignalingArrayList;
import com.quarorel.dpscontent.signal.collection.SignalingHashMap;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * Gives Dagger this module's metadata through the base constructor and its provider bindings
 * through getBindings(); every nested binding calls back into the same module instance.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Keys of the classes the graph may members-inject or return from get(). The "members/" prefix
   * marks a members-injection key, while plain type names are the provide keys used in
   * getBindings(). The entries correspond to the injects list on ApplicationModule, and the two
   * lists have to be kept in step.
   */
  private static final String[] INJECTS = {
      "members/com.quarorel.dpscontent.utils.ActivityLifecycleService",
      "members/com.quarorel.dpscontent.utils.AlertUtils",
      "members/com.quarorel.dpscontent.analytics.AnalyticsAppStartCloseMonitor",
      "members/com.quarorel.dpscontent.jsapi.AnalyticsApi",
      "members/com.quarorel.dpscontent.analytics.AnalyticsFolioController",
      "members/com.quarorel.dpscontent.analytics.AnalyticsOverlayTrackingMonitor",
      "members/com.quarorel.dpscontent.persistence.ApplicationOpenHelper",
      "members/com.quarorel.dpscontent.model.Article",
      "members/com.quarorel.dpscontent.folioview.controller.ArticleContentViewController",
      "members/com.quarorel.dpscontent.folioview.view.ArticleInfoView",
      "members/com.quarorel.dpscontent.library.operation.ArticleParse",
      "members/com.quarorel.dpscontent.folioview.controller.ArticleViewController",
      "members/com.quarorel.dpscontent.content.AssetView",
      "members/com.quarorel.dpscontent.auth.AuthenticationFragment",
      "members/com.quarorel.dpscontent.auth.AuthenticationHandler",
      "members/com.quarorel.dpscontent.auth.AuthenticationHandlerFactory",
      "members/com.quarorel.dpscontent.auth.AuthProgressDialogFactory",
      "members/com.quarorel.dpscontent.content.overlays.BackgroundAudioService",
      "members/com.quarorel.dpscontent.utils.concurrent.BackgroundExecutor",
      "members/com.quarorel.dpscontent.image.BitmapFactory",
      "members/com.quarorel.dpscontent.image.BitmapPool",
      "members/com.quarorel.dpscontent.utils.BitmapUtils",
      "members/com.quarorel.dpscontent.content.overlays.ButtonOverlayView",
      "members/com.quarorel.dpscontent.configuration.SettingsService",
      "members/com.quarorel.dpscontent.content.ContentFactory",
      "members/com.quarorel.dpscontent.content.delegates.ContentLifecycleDelegateFactory",
      "members/com.quarorel.dpscontent.folioview.model.ContentViewModel",
      "members/com.quarorel.dpscontent.library.CoverGridView",
      "members/com.quarorel.dpscontent.library.CoverView",
      "members/com.quarorel.dpscontent.content.overlays.CrossfadeOverlayView",
      "members/com.quarorel.dpscontent.content.CrossfadeView",
      "members/com.quarorel.dpscontent.content.overlays.CustomVideoControls",
      "members/com.quarorel.dpscontent.content.overlays.CustomVideoView",
      "members/com.quarorel.dpscontent.jsapi.DeviceApi",
      "members/com.quarorel.dpscontent.jsapi.ConfigurationApi",
      "members/com.quarorel.dpscontent.utils.DeviceUtils",
      "members/com.quarorel.dpscontent.jsapi.DialogApi",
      "members/com.quarorel.dpscontent.entitlement.DirectEntitlementParser",
      "members/com.quarorel.dpscontent.entitlement.DirectEntitlementService",
      "members/com.quarorel.dpscontent.distribution.DistributionService",
      "members/com.quarorel.dpscontent.webview.DpsAbstractWebView",
      "members/com.quarorel.dpscontent.webview.DpsWebViewClient",
      "members/com.quarorel.dpscontent.webview.DpsWebViewGestureListener",
      "members/com.quarorel.dpscontent.webview.DpsWebViewJavascriptInterface",
      "members/com.quarorel.dpscontent.library.EntitlementBannerView",
      "members/com.quarorel.dpscontent.entitlement.EntitlementService",
      "members/com.quarorel.dpscontent.entitlement.EntitlementXmlParser",
      "members/com.quarorel.dpscontent.utils.ExternalIntentHandler",
      "members/com.quarorel.dpscontent.utils.FileUtils",
      "members/com.quarorel.dpscontent.model.Folio",
      "members/com.quarorel.dpscontent.folioview.FolioActivity",
      "members/com.quarorel.dpscontent.library.operation.FolioArchive",
      "members/com.quarorel.dpscontent.utils.FolioDescriptorUtils",
      "members/com.quarorel.dpscontent.model.FolioFactory",
      "members/com.quarorel.dpscontent.jsapi.FolioDataApi",
      "members/com.quarorel.dpscontent.library.operation.FolioDownload",
      "members/com.quarorel.dpscontent.library.FolioOpenController",
      "members/com.quarorel.dpscontent.library.operation.FolioParse",
      "members/com.quarorel.dpscontent.library.preview.FolioPreviewProvider",
      "members/com.quarorel.dpscontent.library.preview.FolioPreviewProviderDependencyFactory",
      "members/com.quarorel.dpscontent.library.operation.FolioPurchase",
      "members/com.quarorel.dpscontent.library.operation.FolioUpdate",
      "members/com.quarorel.dpscontent.folioview.controller.FolioViewController",
      "members/com.quarorel.dpscontent.folioview.model.FolioViewModel",
      "members/com.quarorel.dpscontent.folioview.controller.FolioViewUtils",
      "members/com.quarorel.dpscontent.foliomodel.parser.FolioXmlReader",
      "members/com.quarorel.dpscontent.library.operation.GetFolioInfo",
      "members/com.quarorel.dpscontent.content.overlays.FullscreenCustomVideoControls",
      "members/com.quarorel.dpscontent.content.overlays.FullscreenVideoActivity",
      "members/com.quarorel.dpscontent.HtmlLibraryFragment",
      "members/com.quarorel.dpscontent.library.HtmlLibraryView",
      "members/com.quarorel.dpscontent.content.HtmlAssetView",
      "members/com.quarorel.dpscontent.net.HttpUrlConnectionFactory",
      "members/com.quarorel.dpscontent.utils.HttpUtils",
      "members/com.quarorel.dpscontent.content.overlays.ImageOverlayView",
      "members/com.quarorel.dpscontent.content.overlays.ImagePanOverlayView",
      "members/com.quarorel.dpscontent.content.overlays.ImageSequenceOverlayView",
      "members/com.quarorel.dpscontent.webview.JavascriptEventToViewerGesture",
      "members/com.quarorel.dpscontent.jsapi.JsApiMediator",
      "members/com.quarorel.dpscontent.utils.JsonUtils",
      "members/com.quarorel.dpscontent.LibraryActivity",
      "members/com.quarorel.dpscontent.jsapi.LibraryApi",
      "members/com.quarorel.dpscontent.jsapi.LibraryApiMediator",
      "members/com.quarorel.dpscontent.library.model.LibraryModel",
      "members/com.quarorel.dpscontent.library.operation.LibraryUpdate",
      "members/com.quarorel.dpscontent.library.model.LibraryViewModel",
      "members/com.quarorel.dpscontent.library.operation.LoadPreview",
      "members/com.quarorel.dpscontent.logging.LoggingService",
      "members/com.quarorel.dpscontent.content.MediaPlaybackManager",
      "members/com.quarorel.dpscontent.utils.MediaUtils",
      "members/com.quarorel.dpscontent.content.MemoryManager",
      "members/com.quarorel.dpscontent.persistence.ModelObjectCache",
      "members/com.quarorel.dpscontent.content.overlays.MultiStateOverlayView",
      "members/com.quarorel.dpscontent.NativeLibraryFragment",
      "members/com.quarorel.dpscontent.folioview.controller.NavigationController",
      "members/com.quarorel.dpscontent.utils.NetworkUtils",
      "members/com.quarorel.dpscontent.utils.NotificationHelper",
      "members/com.quarorel.dpscontent.analytics.OmnitureTracker",
      "members/com.quarorel.dpscontent.library.operation.OperationFactory",
      "members/com.quarorel.dpscontent.library.operation.OperationManager",
      "members/com.quarorel.dpscontent.model.OtherFolioPart",
      "members/com.quarorel.dpscontent.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask",
      "members/com.quarorel.dpscontent.content.overlays.binding.OverlayActionTasks$ParallelActionTask",
      "members/com.quarorel.dpscontent.content.overlays.binding.OverlayBindingActionService",
      "members/com.quarorel.dpscontent.analytics.overlays.OverlayStartTracker",
      "members/com.quarorel.dpscontent.analytics.overlays.OverlayTracker",
      "members/com.quarorel.dpscontent.library.operation.PartDownload",
      "members/com.quarorel.dpscontent.pdf.PdfManager",
      "members/com.quarorel.dpscontent.persistence.PersistenceManager",
      "members/com.quarorel.dpscontent.library.operation.PersistenceUtils",
      "members/com.quarorel.dpscontent.library.PreviewCachingStrategyFactory",
      "members/com.quarorel.dpscontent.utils.PreferencesService",
      "members/com.quarorel.dpscontent.purchasing.PurchasingServiceFactory",
      "members/com.quarorel.dpscontent.jsapi.ReadingApi",
      "members/com.quarorel.dpscontent.jsapi.ReadingApiMediator",
      "members/com.quarorel.dpscontent.library.operation.RegisterReceipt",
      "members/com.quarorel.dpscontent.content.RendererFactory",
      "members/com.quarorel.dpscontent.utils.RenditionUtils",
      "members/com.quarorel.dpscontent.content.overlays.ScrollableFrameOverlayView",
      "members/com.quarorel.dpscontent.utils.factories.ScrollerFactory",
      "members/com.quarorel.dpscontent.folioview.view.ScrollView2D",
      "members/com.quarorel.dpscontent.placeholder.SdcardBrowserActivity",
      "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder",
      "members/com.quarorel.dpscontent.model.Section",
      "members/com.quarorel.dpscontent.library.operation.SectionDownload",
      "members/com.quarorel.dpscontent.library.operation.SectionUpdate",
      "members/com.quarorel.dpscontent.library.settings.SettingsActivity",
      "members/com.quarorel.dpscontent.jsapi.SettingsApi",
      "members/com.quarorel.dpscontent.library.settings.SettingsFragment",
      "members/com.quarorel.dpscontent.utils.SharedPreferencesFactory",
      "members/com.quarorel.dpscontent.signal.SignalFactory",
      "members/com.quarorel.dpscontent.library.operation.SignIn",
      "members/com.quarorel.dpscontent.library.operation.SignOut",
      "members/com.quarorel.dpscontent.utils.StorageLocation",
      "members/com.quarorel.dpscontent.utils.StorageLocationFactory",
      "members/com.quarorel.dpscontent.library.settings.StorageSelectorFragment",
      "members/com.nostra13.universalimageloader.utils.StorageUtils",
      "members/com.quarorel.dpscontent.webview.InAppBrowserFragment",
      "members/com.quarorel.dpscontent.content.overlays.SlideshowAnimator",
      "members/com.quarorel.dpscontent.library.operation.StackDownloadManager",
      "members/com.quarorel.dpscontent.utils.factories.StreamFactory",
      "members/com.quarorel.dpscontent.model.Subscription",
      "members/com.quarorel.dpscontent.library.operation.Subscribe",
      "members/com.quarorel.dpscontent.jsapi.TransactionApi",
      "members/com.quarorel.dpscontent.utils.concurrent.ThreadUtils",
      "members/com.quarorel.dpscontent.folioview.toc.TocListAdapter",
      "members/com.quarorel.dpscontent.folioview.toc.TocListView",
      "members/com.quarorel.dpscontent.folioview.toc.TocListItemView",
      "members/com.quarorel.dpscontent.analytics.TrackerService",
      "members/com.quarorel.dpscontent.analytics.TrackerServiceUtils",
      "members/android.support.v4.util.TimeUtils",
      "members/com.quarorel.dpscontent.persistence.UpgradeHelper",
      "members/com.quarorel.dpscontent.analytics.overlays.VideoOverlayTracker",
      "members/com.quarorel.dpscontent.content.overlays.VideoOverlayView",
      "members/com.quarorel.dpscontent.folioview.model.VideoOverlayViewModel",
      "members/com.quarorel.dpscontent.folioview.controller.ViewControllerFactory",
      "members/com.adobe.dps.sdk.ViewerSdkService",
      "members/com.quarorel.dpscontent.utils.factories.ViewFactory",
      "members/com.quarorel.dpscontent.library.operation.ViewFolio",
      "members/com.quarorel.dpscontent.content.overlays.web.WebOverlayView",
      "members/com.quarorel.dpscontent.WebViewActivity",
      "members/com.quarorel.dpscontent.web.WebViewUtils",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
      BitmapFactory.class,
      FolioViewUtils.class,
      BaseFolioDownload.class,
      BaseSectionDownload.class,
      FolioArchive.class,
      Article.class,
      Folio.class,
      MuPdfLibrary.class,
      OtherFolioPart.class,
      Section.class,
      SignalingHashMap.class,
      SignalingArrayList.class,
      Subscription.class,
      ARApp.class,
  };
  /**
   * Empty, so this module pulls in no other modules; every key its bindings request must come from
   * this module or be something the graph can build by itself.
   */
  private static final Class<?>[] INCLUDES = {
  };

  public ApplicationModule$$ModuleAdapter() {
    // overrides=false means these bindings may not replace another module's bindings.
    // complete=true makes validation require every requested dependency to resolve. library=true
    // stops validation from reporting provider bindings that nothing in the graph consumes.
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/,
        true /*library*/);
  }

  /**
   * Creates the module through the no-argument constructor when the graph has to make the instance
   * itself; that instance has no application set, unlike one built with the MainApplication
   * constructor.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  /**
   * The Linker looks dependencies up by these exact strings. For example, the
   * "android.content.Context" entry below is what
   * ProvidesApplicationOpenHelperProvidesAdapter.attach() receives when it requests that key.
   */
  @Override public void getBindings(Map<String, Binding<?>> map) {
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    // Application, MainApplication and Context are separate keys, but their providers all return
    // the module's one application object, so a consumer gets the same instance whichever of the
    // three types it injects.
    map.put("com.quarorel.dpscontent.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Exposes the graph under its own type so injected classes can look objects up later; the
    // provider fetches it from the application on each request.
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    map.put("com.quarorel.dpscontent.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("com.quarorel.dpscontent.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("com.quarorel.dpscontent.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    // The only bindings in this map that take arguments are the AuthenticationProvider and
    // ApplicationOpenHelper ones; their attach() requests SettingsService and Context.
    map.put("com.quarorel.dpscontent.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    // Every adapter is constructed with the same module, so they all share that module's
    // application reference.
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService>
      implements Provider<ScheduledExecutorService> {
    /**
     * Module whose provider method get() delegates to; assigned once in the constructor.
     */
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // Arguments: provide key, no members key, singleton=true so the graph reuses the first
      // executor it gets, and the provider method's name, which Dagger uses in error messages to
      // say what required this binding.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "com.quarorel.dpscontent.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      // Marks the binding as library so validation stays quiet if nothing injects a
      // ScheduledExecutorService.
      setLibrary(true);
    }

    /**
     * Needs no dependencies, so there is no attach() or getDependencies() override; because the
     * binding is a singleton, the graph shares one thread pool.
     */
    @Override public ScheduledExecutorService get() {
      return module.provideScheduledExecutor();
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader>
      implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // Same argument layout as the executor binding, with singleton=true so the global image
      // loader is configured by the first request.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "com.quarorel.dpscontent.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ImageLoader get() {
      // Returns whatever the module's provider hands back, which is the process-wide loader after
      // it has been configured.
      return module.provideImageLoader();
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider>
      implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Filled by attach(); it stays null until the Linker has linked this binding, so get() relies
     * on attach() having run first.
     */
    private Binding<SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("com.quarorel.dpscontent.auth.AuthenticationProvider", null, true, "com.quarorel.dpscontent.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Asks the Linker for the binding the graph holds under the SettingsService type name,
      // naming ApplicationModule as the requester for error reporting; the unchecked cast relies
      // on that key carrying a SettingsService.
      settingsService = (Binding<SettingsService>) linker.requestBinding("com.quarorel.dpscontent.configuration.SettingsService", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectableBindings) {
      // Lists SettingsService as a provision dependency so validation can see this binding fails
      // without it; injectableBindings stays untouched because this binding injects no members.
      getBindings.add(settingsService);
    }

    @Override public AuthenticationProvider get() {
      // Resolves SettingsService and passes it to the module, which picks the concrete provider
      // from it; with singleton=true that choice is made once per graph.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager>
      implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      super("android.net.ConnectivityManager", null, true, "com.quarorel.dpscontent.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectivityManager get() {
      // Calls the module with no arguments, since it reads the system service from the static
      // application context rather than from an injected Context.
      return module.provideConnectivityManager();
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory>
      implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      super("com.quarorel.dpscontent.content.overlays.AnimatorSetFactory", null, true, "com.quarorel.dpscontent.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override public AnimatorSetFactory get() {
      // Returns one shared AnimatorSetFactory; singleton=true means later requests get the same
      // object.
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager>
      implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      super("com.quarorel.dpscontent.library.operation.DownloadManager", null, true, "com.quarorel.dpscontent.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Keyed by the DownloadManager interface, so consumers receive whatever concrete class the
     * module builds without naming it.
     */
    @Override public DownloadManager get() {
      return module.provideDownloadManager();
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper>
      implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Context binding obtained in attach(); get() reads it to open the database helper.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      super("com.quarorel.dpscontent.persistence.ApplicationOpenHelper", null, true, "com.quarorel.dpscontent.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // With only this module in play, this resolves to the ProvideContextProvidesAdapter that
      // getBindings() registers under the same key.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectableBindings) {
      // Declares Context as required so validation reports a missing Context binding before any
      // database helper is built.
      getBindings.add(appContext);
    }

    @Override public ApplicationOpenHelper get() {
      // Hands the current Context to the module, which then uses the application's graph to inject
      // the helper, so that graph must be reachable from the application before this runs.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources>
      implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // singleton=false: every injection of Resources calls provideResources() again, which asks
      // the application each time instead of caching a reference here.
      super("android.content.res.Resources", null, false, "com.quarorel.dpscontent.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph>
      implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Not a singleton, so each injection fetches the graph the application holds at that moment.
      super("dagger.ObjectGraph", null, false, "com.quarorel.dpscontent.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectGraph get() {
      // Delegates straight to the module; no graph reference is cached in this binding.
      return module.provideGraph();
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context>
      implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // Not a singleton, but the module returns the same application object each time, so skipping
      // the cache only means provideContext() runs once per injection.
      super("android.content.Context", null, false, "com.quarorel.dpscontent.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication>
      implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      super("com.quarorel.dpscontent.MainApplication", null, false, "com.quarorel.dpscontent.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public MainApplication get() {
      // Returns the module's stored application typed as MainApplication, giving access to its own
      // methods such as getApplicationGraph().
      return module.provideMainApplication();
    }
  }

  /**
   * A {@code @Provides} method's link.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application>
      implements Provider<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      super("android.app.Application", null, false, "com.quarorel.dpscontent.ApplicationModule.provideApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Application get() {
      // Same object as the MainApplication and Context bindings, typed as the platform Application
      // class.
      return module.provideApplication();
    }
  }
}
