/*
 * A web view that loads an HTML asset's URI, with a fragment anchor when one is given. It reports
 * READY_TO_DISPLAY through its lifecycle delegate when the page finishes loading. JavaScript and
 * file access are on, and trusted content also gets a ReadingApiMediator bound as a script object.
 * Pause and resume handlers are registered with ActivityLifecycleService only while the view is
 * attached to a window, and they act only on the activity that is this view's context.
 */
package com.quarorel.dpscontent.content;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarorel.dpscontent.content.delegates.ContentLifecycleDelegate;
import com.quarorel.dpscontent.content.delegates.IContentLifecycle;
import com.quarorel.dpscontent.content.delegates.IContentLifecycle.ReadyState;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.foliomodel.HtmlAsset;
import com.quarorel.dpscontent.jsapi.ReadingApiMediator;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.utils.ActivityLifecycleService;

/**
 * A web view of an HTML asset, opened at the named anchor when there is one. Ready once the page
 * has loaded. Trusted content gets the reading JavaScript API as "DpsBridge". While attached, it
 * pauses and resumes with its activity.
 */
public class HtmlAssetView extends WebView implements IContent {

    private final LoadPriority.ContentType _contentType;
    private final ActivityLifecycleService _activityLifecycleService;
    private final ContentLifecycleDelegate _lifecycleDelegate;

    private final Signal.Handler<Activity> _activityPausedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            // The service signals for every activity; comparing with getContext limits pausing to
            // the activity hosting this view. That match holds only when the view was created with
            // the activity itself as its context.
            if (activity == getContext()) {
                onPause();
            }
        }
    };

    private final Signal.Handler<Activity> _activityResumedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            // Same test as the pause handler, so only the hosting activity's resume restarts this
            // view.
            if (activity == getContext()) {
                onResume();
            }
        }
    };

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor, boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);

        _contentType = contentType;
        _activityLifecycleService = activityLifecycleService;
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                DpsLog.v(DpsLogCategory.HTML, "Loaded %s (%s)", url, _contentType);
                // onPageFinished can run more than once, but the delegate dispatches only when the
                // state actually changes.
                _lifecycleDelegate.setReadyState(ReadyState.READY_TO_DISPLAY);
            }
        });

        if (trusted) {
            // Page scripts reach the mediator under the name DpsBridge. Untrusted content gets no
            // bridge.
            addJavascriptInterface(new ReadingApiMediator(this), "DpsBridge");
        }

        String url = asset.uri.toString();
        // For example, an asset at .../page.html with the anchor intro loads .../page.html#intro.
        loadUrl(namedAnchor != null ? url + "#" + namedAnchor : url);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the service's signals stop referencing a
        // view that has left the window.
        _activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
        _activityLifecycleService.getActivityResumedSignal().add(_activityResumedHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, so the handlers are gone before the web view finishes detaching.
        _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
        _activityLifecycleService.getActivityResumedSignal().remove(_activityResumedHandler);
        super.onDetachedFromWindow();
    }
}
