/*
 * A frame layout that stacks up to three asset views, each filling its size, in background,
 * foreground, viewport order, so later layers draw on top. It subscribes to the foreground's ready
 * signal. When the foreground reaches READY_TO_DISPLAY, it fades the background to transparent
 * over the fade duration and marks itself ready, only once. Readiness depends on the foreground
 * alone; the viewport's state is never checked.
 */
package com.quarorel.dpscontent.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.quarorel.dpscontent.content.delegates.ContentLifecycleDelegate;
import com.quarorel.dpscontent.content.delegates.IContentLifecycle;
import com.quarorel.dpscontent.content.delegates.IContentLifecycle.ReadyState;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.signal.SignalFactory;

/**
 * Stacks a tile's layers (background, foreground, viewport; background and viewport may be
 * null). Ready once the foreground is; the background then fades out.
 */
public class CrossfadeView extends FrameLayout implements IContent {

    private final LoadPriority.ContentType _contentType;
    private final AssetView _background;
    private final AssetView _foreground;
    private final long _fadeDuration;
    private final ContentLifecycleDelegate _lifecycleDelegate;

    private final Signal.Handler<IContent> _foregroundReadyHandler = new Signal.Handler<IContent>() {
        @Override
        public void onDispatch(IContent content) {
            // Runs on the thread that set the foreground ready. AssetView does that on the UI
            // thread, so the fade starts there.
            updateReadyState();
        }
    };

    /**
     * A negative fade duration (in milliseconds) takes the platform's short animation time.
     */
    public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background, AssetView foreground, AssetView viewport, SignalFactory signalFactory, int fadeDuration) {
        super(context);

        _contentType = contentType;
        _background = background;
        _foreground = foreground;
        // For example, 300 keeps 300 ms, while -1 reads config_shortAnimTime from the resources.
        _fadeDuration = fadeDuration >= 0 ? fadeDuration : getResources().getInteger(android.R.integer.config_shortAnimTime);
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);

        // Add order sets the drawing order: the background is at the bottom and the viewport on
        // top. Null layers are skipped.
        for (View layer : new View[] { background, foreground, viewport }) {
            if (layer != null) {
                addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        // The foreground must be non-null, since its readiness is what this view waits for.
        foreground.getLifecycleDelegate().addReadyToDisplayHandler(_foregroundReadyHandler);
        // Covers a foreground that was already ready before the handler was added, because the
        // signal fires only on a change.
        updateReadyState();
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    private void updateReadyState() {
        // The NOT_READY check lets the fade and the state change happen only once, however often
        // this runs.
        if (_lifecycleDelegate.getReadyState() == ReadyState.NOT_READY
                && _foreground.getLifecycleDelegate().getReadyState() == ReadyState.READY_TO_DISPLAY) {
            DpsLog.v(DpsLogCategory.CONTENT, "Crossfade (%s) ready, fading the background in %d ms", _contentType, _fadeDuration);
            if (_background != null) {
                // Only alpha goes to 0; the background stays in the layout, invisible.
                _background.animate().alpha(0f).setDuration(_fadeDuration);
            }
            _lifecycleDelegate.setReadyState(ReadyState.READY_TO_DISPLAY);
        }
    }
}
