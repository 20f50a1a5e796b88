/*
 * An image view that renders its asset's bitmap once, off the UI thread, and then shows it on the
 * UI thread. The creator supplies the Renderer. Rendering is queued on the background executor
 * from the constructor, so injection has to run first. After the bitmap is set, the lifecycle
 * delegate moves to READY_TO_DISPLAY, which notifies subscribers such as CrossfadeView.
 */
package com.quarorel.dpscontent.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.content.delegates.ContentLifecycleDelegate;
import com.quarorel.dpscontent.content.delegates.IContentLifecycle;
import com.quarorel.dpscontent.content.delegates.IContentLifecycle.ReadyState;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.foliomodel.Asset;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.utils.concurrent.BackgroundExecutor;
import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Shows what its renderer makes of an asset. Rendering starts at once on the background
 * executor; the view becomes ready to display once the bitmap is shown. A failed render is
 * logged and leaves the view empty and not ready.
 */
public class AssetView extends ImageView implements IContent {

    @Inject
    BackgroundExecutor _executor;

    @Inject
    ThreadUtils _threadUtils;

    private final Asset _asset;
    private final Renderer _renderer;
    private final LoadPriority.ContentType _contentType;
    private final ContentLifecycleDelegate _lifecycleDelegate;

    public AssetView(Context context, Asset asset, Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
        // Fills _executor and _threadUtils, which the render task below needs, so this must come
        // before execute.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _asset = asset;
        _renderer = renderer;
        _contentType = contentType;
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        setScaleType(ScaleType.FIT_CENTER);

        // Queued from the constructor, so rendering starts as soon as the view exists, whether or
        // not it is attached.
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    private void render() {
        final Bitmap bitmap;
        try {
            bitmap = _renderer.render();
        } catch (Exception e) {
            // Logs the asset URI and the layer type. The view's ready state stays NOT_READY.
            DpsLog.e(DpsLogCategory.CONTENT, e, "Cannot render %s (%s)", _asset.uri, _contentType);
            return;
        }

        // Views may only be changed on the UI thread, so the decoded bitmap is handed over there.
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(bitmap);
                // Set after the bitmap, so handlers that react to readiness find the image already
                // in place.
                _lifecycleDelegate.setReadyState(ReadyState.READY_TO_DISPLAY);
            }
        });
    }
}
