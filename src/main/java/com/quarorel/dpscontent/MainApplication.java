/*
 * Keeps the running application in a static field and, once in onCreate, builds the Dagger object
 * graph that activities, fragments and views inject themselves from. Static accessors hand out the
 * application, its context and the resumed activity, so they work only after onCreate has run.
 */
package com.quarorel.dpscontent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quarorel.dpscontent.utils.ActivityLifecycleService;
import com.quarorel.dpscontent.utils.Version;

import dagger.ObjectGraph;

/**
 * The application: builds the object graph from ApplicationModule and runs its static injections.
 */
public class MainApplication extends Application {

    public static final Version VIEWER_VERSION = new Version(1, 0);

    private static MainApplication _application;

    private ObjectGraph _applicationGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the graph is built, so code run while the graph is created can already call
        // getApplication.
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        // Fills the static @Inject fields of the classes that the module lists for static
        // injection.
        _applicationGraph.injectStatics();
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }

    public static MainApplication getApplication() {
        return _application;
    }

    public static Context getAppContext() {
        return _application;
    }

    /**
     * The resumed activity, or null when none is.
     */
    public static Activity getCurrentActivity() {
        // Asks the graph for ActivityLifecycleService on each call rather than caching it.
        return _application.getApplicationGraph().get(ActivityLifecycleService.class).getCurrentActivity();
    }
}
