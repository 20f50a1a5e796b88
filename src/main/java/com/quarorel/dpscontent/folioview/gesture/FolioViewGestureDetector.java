package com.quarorel.dpscontent.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Feeds the folio view's touches to a GestureDetector on the FolioViewGestureListener.
 */
@Singleton
public class FolioViewGestureDetector {

    private final GestureDetector _gestureDetector;

    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
        // The listener is also the detector's double tap listener; its timers run on the UI thread.
        _gestureDetector = new GestureDetector(context, listener, new Handler(Looper.getMainLooper()));
    }

    public boolean onTouchEvent(MotionEvent event) {
        return _gestureDetector.onTouchEvent(event);
    }
}
