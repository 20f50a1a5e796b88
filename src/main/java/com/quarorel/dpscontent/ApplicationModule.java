/*
 * Declares to Dagger which application-wide objects exist and how to build them, all rooted in the
 * MainApplication passed to the constructor. The annotation lists the classes the graph may inject
 * or return on request and the classes whose static fields injectStatics() fills. Provider methods
 * return the application under three types, derive resources and the graph from it, and build
 * shared services. Those marked @Singleton run once per graph and their result is reused.
 * providesApplicationOpenHelper and provideAuthenticationProvider call back into the application's
 * graph, so getApplicationGraph() must already return a built graph before either is requested.
 */
package com.quarorel.dpscontent;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.quarorel.dpscontent.analytics.AnalyticsAppStartCloseMonitor;
import com.quarorel.dpscontent.analytics.AnalyticsFolioController;
import com.quarorel.dpscontent.analytics.AnalyticsOverlayTrackingMonitor;
import com.quarorel.dpscontent.analytics.OmnitureTracker;
import com.quarorel.dpscontent.analytics.TrackerService;
import com.quarorel.dpscontent.analytics.TrackerServiceUtils;
import com.quarorel.dpscontent.analytics.overlays.OverlayStartTracker;
import com.quarorel.dpscontent.analytics.overlays.OverlayTracker;
import com.quarorel.dpscontent.analytics.overlays.VideoOverlayTracker;
import com.quarorel.dpscontent.auth.AuthProgressDialogFactory;
import com.quarorel.dpscontent.auth.AuthenticationFragment;
import com.quarorel.dpscontent.auth.AuthenticationHandler;
import com.quarorel.dpscontent.auth.AuthenticationHandlerFactory;
import com.quarorel.dpscontent.auth.AuthenticationProvider;
import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.content.AssetView;
import com.quarorel.dpscontent.content.ContentFactory;
import com.quarorel.dpscontent.content.CrossfadeView;
import com.quarorel.dpscontent.content.HtmlAssetView;
import com.quarorel.dpscontent.content.MediaPlaybackManager;
import com.quarorel.dpscontent.content.MemoryManager;
import com.quarorel.dpscontent.content.RendererFactory;
import com.quarorel.dpscontent.content.delegates.ContentLifecycleDelegateFactory;
import com.quarorel.dpscontent.content.overlays.AnimatorSetFactory;
import com.quarorel.dpscontent.content.overlays.BackgroundAudioService;
import com.quarorel.dpscontent.content.overlays.ButtonOverlayView;
import com.quarorel.dpscontent.content.overlays.CrossfadeOverlayView;
import com.quarorel.dpscontent.content.overlays.CustomVideoControls;
import com.quarorel.dpscontent.content.overlays.CustomVideoView;
import com.quarorel.dpscontent.content.overlays.FullscreenCustomVideoControls;
import com.quarorel.dpscontent.content.overlays.FullscreenVideoActivity;
import com.quarorel.dpscontent.content.overlays.ImageOverlayView;
import com.quarorel.dpscontent.content.overlays.ImagePanOverlayView;
import com.quarorel.dpscontent.content.overlays.ImageSequenceOverlayView;
import com.quarorel.dpscontent.content.overlays.MultiStateOverlayView;
import com.quarorel.dpscontent.content.overlays.ScrollableFrameOverlayView;
import com.quarorel.dpscontent.content.overlays.SlideshowAnimator;
import com.quarorel.dpscontent.content.overlays.VideoOverlayView;
import com.quarorel.dpscontent.content.overlays.binding.OverlayActionTasks;
import com.quarorel.dpscontent.content.overlays.binding.OverlayBindingActionService;
import com.quarorel.dpscontent.content.overlays.web.WebOverlayView;
import com.quarorel.dpscontent.distribution.DistributionService;
import com.quarorel.dpscontent.entitlement.DirectEntitlementParser;
import com.quarorel.dpscontent.entitlement.DirectEntitlementService;
import com.quarorel.dpscontent.entitlement.EntitlementService;
import com.quarorel.dpscontent.entitlement.EntitlementXmlParser;
import com.quarorel.dpscontent.foliomodel.parser.FolioXmlReader;
import com.quarorel.dpscontent.folioview.FolioActivity;
import com.quarorel.dpscontent.folioview.controller.ArticleContentViewController;
import com.quarorel.dpscontent.folioview.controller.ArticleViewController;
import com.quarorel.dpscontent.folioview.controller.FolioViewController;
import com.quarorel.dpscontent.folioview.controller.FolioViewUtils;
import com.quarorel.dpscontent.folioview.controller.NavigationController;
import com.quarorel.dpscontent.folioview.controller.ViewControllerFactory;
import com.quarorel.dpscontent.folioview.model.ContentViewModel;
import com.quarorel.dpscontent.folioview.model.FolioViewModel;
import com.quarorel.dpscontent.folioview.model.VideoOverlayViewModel;
import com.quarorel.dpscontent.folioview.toc.TocListAdapter;
import com.quarorel.dpscontent.folioview.toc.TocListItemView;
import com.quarorel.dpscontent.folioview.toc.TocListView;
import com.quarorel.dpscontent.folioview.view.ArticleInfoView;
import com.quarorel.dpscontent.folioview.view.ScrollView2D;
import com.quarorel.dpscontent.image.BitmapFactory;
import com.quarorel.dpscontent.image.BitmapPool;
import com.quarorel.dpscontent.jsapi.AnalyticsApi;
import com.quarorel.dpscontent.jsapi.ConfigurationApi;
import com.quarorel.dpscontent.jsapi.DeviceApi;
import com.quarorel.dpscontent.jsapi.DialogApi;
import com.quarorel.dpscontent.jsapi.FolioDataApi;
import com.quarorel.dpscontent.jsapi.JsApiMediator;
import com.quarorel.dpscontent.jsapi.LibraryApi;
import com.quarorel.dpscontent.jsapi.LibraryApiMediator;
import com.quarorel.dpscontent.jsapi.ReadingApi;
import com.quarorel.dpscontent.jsapi.ReadingApiMediator;
import com.quarorel.dpscontent.jsapi.SettingsApi;
import com.quarorel.dpscontent.jsapi.TransactionApi;
import com.quarorel.dpscontent.library.CoverGridView;
import com.quarorel.dpscontent.library.CoverView;
import com.quarorel.dpscontent.library.EntitlementBannerView;
import com.quarorel.dpscontent.library.FolioOpenController;
import com.quarorel.dpscontent.library.HtmlLibraryView;
import com.quarorel.dpscontent.library.PreviewCachingStrategyFactory;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.library.model.LibraryViewModel;
import com.quarorel.dpscontent.library.operation.ArticleParse;
import com.quarorel.dpscontent.library.operation.BaseFolioDownload;
import com.quarorel.dpscontent.library.operation.BaseSectionDownload;
import com.quarorel.dpscontent.library.operation.DownloadManager;
import com.quarorel.dpscontent.library.operation.FolioArchive;
import com.quarorel.dpscontent.library.operation.FolioDownload;
import com.quarorel.dpscontent.library.operation.FolioParse;
import com.quarorel.dpscontent.library.operation.FolioPurchase;
import com.quarorel.dpscontent.library.operation.FolioUpdate;
import com.quarorel.dpscontent.library.operation.GetFolioInfo;
import com.quarorel.dpscontent.library.operation.LibraryUpdate;
import com.quarorel.dpscontent.library.operation.LoadPreview;
import com.quarorel.dpscontent.library.operation.OperationFactory;
import com.quarorel.dpscontent.library.operation.OperationManager;
import com.quarorel.dpscontent.library.operation.PartDownload;
import com.quarorel.dpscontent.library.operation.PersistenceUtils;
import com.quarorel.dpscontent.library.operation.RegisterReceipt;
import com.quarorel.dpscontent.library.operation.SectionDownload;
import com.quarorel.dpscontent.library.operation.SectionUpdate;
import com.quarorel.dpscontent.library.operation.SignIn;
import com.quarorel.dpscontent.library.operation.SignOut;
import com.quarorel.dpscontent.library.operation.StackDownloadManager;
import com.quarorel.dpscontent.library.operation.Subscribe;
import com.quarorel.dpscontent.library.operation.ViewFolio;
import com.quarorel.dpscontent.library.preview.FolioPreviewProvider;
import com.quarorel.dpscontent.library.preview.FolioPreviewProviderDependencyFactory;
import com.quarorel.dpscontent.library.settings.SettingsActivity;
import com.quarorel.dpscontent.library.settings.SettingsFragment;
import com.quarorel.dpscontent.library.settings.StorageSelectorFragment;
import com.quarorel.dpscontent.logging.LoggingService;
import com.quarorel.dpscontent.model.Article;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.FolioFactory;
import com.quarorel.dpscontent.model.OtherFolioPart;
import com.quarorel.dpscontent.model.Section;
import com.quarorel.dpscontent.model.Subscription;
import com.quarorel.dpscontent.net.HttpUrlConnectionFactory;
import com.quarorel.dpscontent.pdf.MuPdfLibrary;
import com.quarorel.dpscontent.pdf.PdfManager;
import com.quarorel.dpscontent.persistence.ApplicationOpenHelper;
import com.quarorel.dpscontent.persistence.ModelObjectCache;
import com.quarorel.dpscontent.persistence.PersistenceManager;
import com.quarorel.dpscontent.persistence.UpgradeHelper;
import com.quarorel.dpscontent.placeholder.SdcardBrowserActivity;
import com.quarorel.dpscontent.purchasing.PurchasingServiceFactory;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.signal.collection.SignalingArrayList;
import com.quarorel.dpscontent.signal.collection.SignalingHashMap;
import com.quarorel.dpscontent.utils.ActivityLifecycleService;
import com.quarorel.dpscontent.utils.AlertUtils;
import com.quarorel.dpscontent.utils.BitmapUtils;
import com.quarorel.dpscontent.utils.DeviceUtils;
import com.quarorel.dpscontent.utils.ExternalIntentHandler;
import com.quarorel.dpscontent.utils.FileUtils;
import com.quarorel.dpscontent.utils.FolioDescriptorUtils;
import com.quarorel.dpscontent.utils.HttpUtils;
import com.quarorel.dpscontent.utils.JsonUtils;
import com.quarorel.dpscontent.utils.MediaUtils;
import com.quarorel.dpscontent.utils.NetworkUtils;
import com.quarorel.dpscontent.utils.NotificationHelper;
import com.quarorel.dpscontent.utils.PreferencesService;
import com.quarorel.dpscontent.utils.RenditionUtils;
import com.quarorel.dpscontent.utils.SharedPreferencesFactory;
import com.quarorel.dpscontent.utils.StorageLocation;
import com.quarorel.dpscontent.utils.StorageLocationFactory;
import com.quarorel.dpscontent.utils.concurrent.BackgroundExecutor;
import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;
import com.quarorel.dpscontent.utils.factories.ScrollerFactory;
import com.quarorel.dpscontent.utils.factories.StreamFactory;
import com.quarorel.dpscontent.utils.factories.ViewFactory;
import com.quarorel.dpscontent.web.WebViewUtils;
import com.quarorel.dpscontent.webview.DpsAbstractWebView;
import com.quarorel.dpscontent.webview.DpsWebViewClient;
import com.quarorel.dpscontent.webview.DpsWebViewGestureListener;
import com.quarorel.dpscontent.webview.DpsWebViewJavascriptInterface;
import com.quarorel.dpscontent.webview.InAppBrowserFragment;
import com.quarorel.dpscontent.webview.JavascriptEventToViewerGesture;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

/**
 * Dagger requires every class passed to inject() or get() on the graph to appear in injects, which
 * is why ApplicationOpenHelper, DistributionService and EntitlementService are listed for the
 * calls made below. library = true lets providers go unused without failing validation.
 */
@dagger.Module(
        injects = {
            ActivityLifecycleService.class,
            AlertUtils.class,
            AnalyticsAppStartCloseMonitor.class,
            AnalyticsApi.class,
            AnalyticsFolioController.class,
            AnalyticsOverlayTrackingMonitor.class,
            ApplicationOpenHelper.class,
            Article.class,
            ArticleContentViewController.class,
            ArticleInfoView.class,
            ArticleParse.class,
            ArticleViewController.class,
            AssetView.class,
            AuthenticationFragment.class,
            AuthenticationHandler.class,
            AuthenticationHandlerFactory.class,
            AuthProgressDialogFactory.class,
            BackgroundAudioService.class,
            BackgroundExecutor.class,
            BitmapFactory.class,
            BitmapPool.class,
            BitmapUtils.class,
            ButtonOverlayView.class,
            SettingsService.class,
            ContentFactory.class,
            ContentLifecycleDelegateFactory.class,
            ContentViewModel.class,
            CoverGridView.class,
            CoverView.class,
            CrossfadeOverlayView.class,
            CrossfadeView.class,
            CustomVideoControls.class,
            CustomVideoView.class,
            DeviceApi.class,
            ConfigurationApi.class,
            DeviceUtils.class,
            DialogApi.class,
            DirectEntitlementParser.class,
            DirectEntitlementService.class,
            DistributionService.class,
            DpsAbstractWebView.class,
            DpsWebViewClient.class,
            DpsWebViewGestureListener.class,
            DpsWebViewJavascriptInterface.class,
            EntitlementBannerView.class,
            EntitlementService.class,
            EntitlementXmlParser.class,
            ExternalIntentHandler.class,
            FileUtils.class,
            Folio.class,
            FolioActivity.class,
            FolioArchive.class,
            FolioDescriptorUtils.class,
            FolioFactory.class,
            FolioDataApi.class,
            FolioDownload.class,
            FolioOpenController.class,
            FolioParse.class,
            FolioPreviewProvider.class,
            FolioPreviewProviderDependencyFactory.class,
            FolioPurchase.class,
            FolioUpdate.class,
            FolioViewController.class,
            FolioViewModel.class,
            FolioViewUtils.class,
            FolioXmlReader.class,
            GetFolioInfo.class,
            FullscreenCustomVideoControls.class,
            FullscreenVideoActivity.class,
            HtmlLibraryFragment.class,
            HtmlLibraryView.class,
            HtmlAssetView.class,
            HttpUrlConnectionFactory.class,
            HttpUtils.class,
            ImageOverlayView.class,
            ImagePanOverlayView.class,
            ImageSequenceOverlayView.class,
            JavascriptEventToViewerGesture.class,
            JsApiMediator.class,
            JsonUtils.class,
            LibraryActivity.class,
            LibraryApi.class,
            LibraryApiMediator.class,
            LibraryModel.class,
            LibraryUpdate.class,
            LibraryViewModel.class,
            LoadPreview.class,
            LoggingService.class,
            MediaPlaybackManager.class,
            MediaUtils.class,
            MemoryManager.class,
            ModelObjectCache.class,
            MultiStateOverlayView.class,
            NativeLibraryFragment.class,
            NavigationController.class,
            NetworkUtils.class,
            NotificationHelper.class,
            OmnitureTracker.class,
            OperationFactory.class,
            OperationManager.class,
            OtherFolioPart.class,
            OverlayActionTasks.OpenLinkActionTask.class,
            OverlayActionTasks.ParallelActionTask.class,
            OverlayBindingActionService.class,
            OverlayStartTracker.class,
            OverlayTracker.class,
            PartDownload.class,
            PdfManager.class,
            PersistenceManager.class,
            PersistenceUtils.class,
            PreviewCachingStrategyFactory.class,
            PreferencesService.class,
            PurchasingServiceFactory.class,
            ReadingApi.class,
            ReadingApiMediator.class,
            RegisterReceipt.class,
            RendererFactory.class,
            RenditionUtils.class,
            ScrollableFrameOverlayView.class,
            ScrollerFactory.class,
            ScrollView2D.class,
            SdcardBrowserActivity.class,
            ViewerSdkService.SdkBinder.class,
            Section.class,
            SectionDownload.class,
            SectionUpdate.class,
            SettingsActivity.class,
            SettingsApi.class,
            SettingsFragment.class,
            SharedPreferencesFactory.class,
            SignalFactory.class,
            SignIn.class,
            SignOut.class,
            StorageLocation.class,
            StorageLocationFactory.class,
            StorageSelectorFragment.class,
            StorageUtils.class,
            InAppBrowserFragment.class,
            SlideshowAnimator.class,
            StackDownloadManager.class,
            StreamFactory.class,
            Subscription.class,
            Subscribe.class,
            TransactionApi.class,
            ThreadUtils.class,
            TocListAdapter.class,
            TocListView.class,
            TocListItemView.class,
            TrackerService.class,
            TrackerServiceUtils.class,
            UpgradeHelper.class,
            VideoOverlayTracker.class,
            VideoOverlayView.class,
            VideoOverlayViewModel.class,
            ViewControllerFactory.class,
            ViewerSdkService.class,
            ViewFactory.class,
            ViewFolio.class,
            WebOverlayView.class,
            WebViewActivity.class,
            WebViewUtils.class
        },
        library = true,
        staticInjections = {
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
            ARApp.class
        }
)
public class ApplicationModule {

    // Set only by the one-argument constructor. Every provider except provideAnimatorSetFactory,
    // provideConnectivityManager, provideImageLoader and provideScheduledExecutor reads it, so
    // those need a module created with an application.
    private MainApplication _app;

    // Stores the application that the application-backed providers return or query.
    public ApplicationModule(MainApplication app) {

        _app = app;
    }

    /**
     * Default constructor for the benefit of generated module
     */
    public ApplicationModule()
    {
    }

    // Not @Singleton, but each call returns the same stored reference, so consumers of
    // Application, MainApplication and Context share one object.
    @Provides
    Application provideApplication() {
        return _app;
    }

    @Provides
    MainApplication provideMainApplication() {
        return _app;
    }

    @Provides
    Context provideContext() {
        return _app;
    }

    // Lets injected classes pull objects from the graph later; it asks the application on each
    // call rather than caching, so it sees whatever graph the application holds at that moment.
    @Provides
    ObjectGraph provideGraph() {
        return _app.getApplicationGraph();
    }

    @Provides
    Resources provideResources() {
        // Looked up afresh on each injection because this method is not @Singleton.
        return _app.getResources();
    }

    // ORMLite creates the helper itself, so the graph cannot construct it. This method registers
    // the helper class, fetches the shared helper through ORMLite's manager, and then injects its
    // fields by hand.
    @Provides @Singleton
    ApplicationOpenHelper providesApplicationOpenHelper(Context appContext)
    {
        // Registers the helper class with ORMLite globally, so later OpenHelperManager lookups in
        // the process resolve to this same type.
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
        // OpenHelperManager keeps one helper per process and counts each getHelper call; because
        // this provider is @Singleton, the graph takes a single such reference.
        ApplicationOpenHelper helper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
        // Fills the helper's @Inject fields here, since ORMLite rather than the graph created it.
        // This needs ApplicationOpenHelper in the injects list and the application's graph already
        // available.
        _app.getApplicationGraph().inject(helper);
        return helper;
    }

    @Provides @Singleton
    DownloadManager provideDownloadManager()
    {
        // Binds the DownloadManager interface to a StackDownloadManager built with the
        // application; @Singleton makes every consumer share this one manager.
        return new StackDownloadManager(_app);
    }

    @Provides @Singleton
    AnimatorSetFactory provideAnimatorSetFactory()
    {
        // One AnimatorSetFactory shared by the whole graph.
        return new AnimatorSetFactory();
    }

    @Provides @Singleton
    ConnectivityManager provideConnectivityManager()
    {
        // Reads the service from the static MainApplication.getAppContext() rather than from _app;
        // the cast matches the type Android returns for CONNECTIVITY_SERVICE.
        return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides @Singleton
    AuthenticationProvider provideAuthenticationProvider(SettingsService settings) {

        // A true result from the SettingsService check picks DistributionService, otherwise
        // EntitlementService, both fetched from the application's graph. Because the result is
        // @Singleton, the choice stays fixed for the graph's lifetime even if the setting changes
        // later.
        return settings.isAdobeContentViewer() ? _app.getApplicationGraph().get(DistributionService.class) : _app.getApplicationGraph().get(EntitlementService.class);
    }

    @Provides @Singleton
    ImageLoader provideImageLoader()
    {
        // Taken from the static accessor, not from _app, like the connectivity provider.
        Context context = MainApplication.getAppContext();

        // Create default options which will be used for every
        // displayImage(...) call if no options will be passed to this method
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(false)
                .build();

        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), below normal work. The disc
        // cache has no size limit and lives in the app's own cache directory from StorageUtils.
        // LIFO processing serves the newest request first: if A and then B are queued, B loads
        // before A.
        ImageLoaderConfiguration localConfig = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .defaultDisplayImageOptions(defaultOptions)
                .discCache(new UnlimitedDiscCache(
                        StorageUtils.getIndividualCacheDirectory(context),
                        new Md5FileNameGenerator() {
                            // Changes only the string fed to the MD5 naming; the hashing itself
                            // stays in Md5FileNameGenerator.
                            @Override
                            public String generate(String imageUri) {
                                // Drop the query string so the cache key stays stable for the same image.
                                int queryStart = imageUri.indexOf("?");
                                return super.generate(queryStart >= 0 ? imageUri.substring(0, queryStart) : imageUri);
                            }
                        }
                ))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Configures the process-wide ImageLoader singleton; @Singleton on this provider keeps the
        // graph from running this setup twice.
        ImageLoader.getInstance().init(localConfig);

        // Returns that global instance, so code calling ImageLoader.getInstance() directly gets
        // the same configured loader as injected code.
        return ImageLoader.getInstance();
    }

    @Provides @Singleton
    ScheduledExecutorService provideScheduledExecutor()
    {
        // One shared pool with six core threads for scheduled and delayed work, using threads from
        // ThreadUtils' named factory given "ScheduledExecutor". Tasks beyond six running at once
        // wait in the pool's queue.
        return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }
}
