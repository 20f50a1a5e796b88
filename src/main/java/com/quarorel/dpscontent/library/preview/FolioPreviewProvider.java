package com.quarorel.dpscontent.library.preview;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads folio preview (cover) images into image views. Requests are queued by priority and handed
 * to the image loader on the UI thread, most urgent first.
 */
@Singleton
public class FolioPreviewProvider {

    private final ImageLoader _imageLoader;
    private final ThreadUtils _threadUtils;
    private final PriorityBlockingQueue<Request> _requests = new PriorityBlockingQueue<Request>();
    private final AtomicBoolean _drainPosted = new AtomicBoolean();

    private final Runnable _drain = new Runnable() {
        @Override
        public void run() {
            _drainPosted.set(false);
            Request request;
            while ((request = _requests.poll()) != null) {
                _imageLoader.displayImage(request._uri, request._imageView);
            }
        }
    };

    @Inject
    public FolioPreviewProvider(ImageLoader imageLoader, ThreadUtils threadUtils) {
        _imageLoader = imageLoader;
        _threadUtils = threadUtils;
    }

    /**
     * Queues the folio's preview image for the image view; a later request for the same view wins.
     */
    public void loadPreview(Folio folio, ImageView imageView, PreviewLoadPriority priority) {
        _requests.add(new Request(folio.getPreviewImageUri(), imageView, priority));
        if (_drainPosted.compareAndSet(false, true)) {
            _threadUtils.postOnUiThread(_drain, 0, false);
        }
    }

    private static class Request implements Comparable<Request> {
        final String _uri;
        final ImageView _imageView;
        final PreviewLoadPriority _priority;

        Request(String uri, ImageView imageView, PreviewLoadPriority priority) {
            _uri = uri;
            _imageView = imageView;
            _priority = priority;
        }

        @Override
        public int compareTo(Request other) {
            return _priority.compareTo(other._priority);
        }
    }
}
