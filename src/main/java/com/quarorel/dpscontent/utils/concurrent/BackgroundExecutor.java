/*
 * Adapts the injected ScheduledExecutorService to the plain Executor interface, so callers can
 * submit Runnables without dealing with scheduling or Futures.
 */
package com.quarorel.dpscontent.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs background work on the application's shared scheduled executor.
 */
@Singleton
public class BackgroundExecutor implements Executor {

    private final ScheduledExecutorService _executor;

    @Inject
    public BackgroundExecutor(ScheduledExecutorService executor) {
        _executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        // The command is passed straight through with no delay, and a RejectedExecutionException
        // from the service reaches the caller unchanged.
        _executor.execute(command);
    }
}
