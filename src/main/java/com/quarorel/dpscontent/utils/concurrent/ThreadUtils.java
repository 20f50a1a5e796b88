package com.quarorel.dpscontent.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {

    private final Handler _uiHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() { }

    /**
     * Threads from the factory are named after the prefix and numbered, "ScheduledExecutor-1" first.
     */
    public static ThreadFactory getNamedThreadFactory(final String name) {
        return new ThreadFactory() {
            private final AtomicInteger _count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, name + "-" + _count.incrementAndGet());
            }
        };
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the runnable at once on the main thread, else posts it there.
     */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            _uiHandler.post(runnable);
        }
    }

    /**
     * Posts the runnable to the main thread after the delay; with atFront and no delay it goes
     * before the other queued work.
     */
    public void postOnUiThread(Runnable runnable, int delayMillis, boolean atFront) {
        if (atFront && delayMillis <= 0) {
            _uiHandler.postAtFrontOfQueue(runnable);
        } else {
            _uiHandler.postDelayed(runnable, delayMillis);
        }
    }
}
