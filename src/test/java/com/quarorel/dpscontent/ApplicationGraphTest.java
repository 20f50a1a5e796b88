/*
 * Checks that the application's Dagger object graph hands out each expected binding with the right
 * identity and setup, and that a setting switches the authentication provider. Bindings is a
 * holder whose fields are injected through a child graph built from BindingsModule on top of
 * ApplicationModule. tearDown releases the test database after each test.
 */
package com.quarorel.dpscontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarorel.dpscontent.auth.AuthenticationProvider;
import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.content.overlays.AnimatorSetFactory;
import com.quarorel.dpscontent.distribution.DistributionService;
import com.quarorel.dpscontent.entitlement.EntitlementService;
import com.quarorel.dpscontent.library.operation.DownloadManager;
import com.quarorel.dpscontent.library.operation.StackDownloadManager;
import com.quarorel.dpscontent.persistence.ApplicationOpenHelper;

import dagger.ObjectGraph;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationGraphTest {

    /** Receives one object of each binding the application module provides. */
    static class Bindings {
        @Inject Application application;
        @Inject MainApplication mainApplication;
        @Inject Context context;
        @Inject ObjectGraph graph;
        @Inject Resources resources;
        @Inject ApplicationOpenHelper openHelper;
        @Inject DownloadManager downloadManager;
        /**
         * The download manager is injected twice so the test can show that this binding hands out
         * one shared instance.
         */
        @Inject DownloadManager secondDownloadManager;
        @Inject AnimatorSetFactory animatorSetFactory;
        @Inject ConnectivityManager connectivityManager;
        @Inject AuthenticationProvider authenticationProvider;
        @Inject ImageLoader imageLoader;
        @Inject ScheduledExecutorService executor;
    }

    /**
     * addsTo lets this module's graph resolve the application module's bindings when it injects
     * Bindings.
     */
    @dagger.Module(injects = Bindings.class, addsTo = ApplicationModule.class)
    static class BindingsModule { }

    private static Bindings inject(ObjectGraph graph) {
        Bindings bindings = new Bindings();
        // plus builds a new child graph that can see the parent's bindings; only that child graph
        // injects the holder.
        graph.plus(new BindingsModule()).inject(bindings);
        return bindings;
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, whether it passed or failed.
        TestSupport.releaseDatabase();
    }

    @Test
    public void applicationGraphHandsOutEachProvidersObject() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Bindings bindings = inject(app.getApplicationGraph());

        // The Application, Context and MainApplication bindings must all be the very same running
        // application object.
        assertSame(app, MainApplication.getApplication());
        assertSame(app, bindings.application);
        assertSame(app, bindings.mainApplication);
        assertSame(app, bindings.context);
        assertSame(app.getApplicationGraph(), bindings.graph);
        assertSame(app.getResources(), bindings.resources);

        ApplicationOpenHelper helper = bindings.openHelper;
        assertTrue(helper.isOpen());
        // The helper's writable database must sit at the app's standard database path for the
        // helper's name.
        assertEquals(app.getDatabasePath(helper.getDatabaseName()).getPath(), helper.getWritableDatabase().getPath());

        assertTrue(bindings.downloadManager instanceof StackDownloadManager);
        // assertSame shows that the provider returns one instance rather than a new one for each
        // injection.
        assertSame(bindings.downloadManager, bindings.secondDownloadManager);
        assertNotNull(bindings.animatorSetFactory);
        assertSame(app.getSystemService(Context.CONNECTIVITY_SERVICE), bindings.connectivityManager);
        // With the default settings, the entitlement service acts as the authentication provider.
        assertTrue(bindings.authenticationProvider instanceof EntitlementService);

        ImageLoader imageLoader = bindings.imageLoader;
        assertTrue(imageLoader.isInited());
        // The disc cache ignores the query string, so ?v=1 and ?v=2 of one cover map to the same
        // file, while different paths map to different files.
        assertEquals(imageLoader.getDiscCache().get("file:///covers/cover.jpg?v=1"),
                imageLoader.getDiscCache().get("file:///covers/cover.jpg?v=2"));
        assertNotEquals(imageLoader.getDiscCache().get("file:///covers/cover.jpg"),
                imageLoader.getDiscCache().get("file:///covers/back.jpg"));

        // Runs a task on the pool and checks its thread name, which shows that the executor's
        // threads carry the "ScheduledExecutor" prefix.
        String threadName = bindings.executor.submit(() -> Thread.currentThread().getName()).get();
        assertTrue(threadName, threadName.startsWith("ScheduledExecutor"));
    }

    @Test
    public void contentViewerSettingChoosesTheDistributionService() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        TestSupport.putSetting("AdobeContentViewer", true);
        SettingsService settings = app.getApplicationGraph().get(SettingsService.class);

        // A fresh ApplicationModule is called directly, so the provider is chosen from the
        // settings as they stand now, not from an object the graph built earlier.
        assertTrue(new ApplicationModule(app).provideAuthenticationProvider(settings) instanceof DistributionService);
    }
}
