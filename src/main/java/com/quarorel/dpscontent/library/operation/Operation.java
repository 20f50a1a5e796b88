package com.quarorel.dpscontent.library.operation;

import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.ModificationKey;

import java.util.concurrent.Executor;

/**
 * A unit of background work. It starts once; the work-done signal fires when the work ends,
 * whether it failed, finished or was cancelled.
 *
 * @param <T> the progress type that the operation's users name it by
 */
public abstract class Operation<T> {

    public static class DoubleStartException extends Exception {
        private static final long serialVersionUID = 1L;

        public DoubleStartException(String message) {
            super(message);
        }
    }

    /** The key of the content the operation changes, taken from its owner. */
    protected ModificationKey _key;

    private final boolean _cancelable;
    private final Signal<Operation<T>> _workDoneSignal = new Signal<Operation<T>>();
    private boolean _started = false;
    private volatile boolean _cancelled = false;
    private volatile Throwable _throwable = null;

    protected Operation(boolean cancelable) {
        _cancelable = cancelable;
    }

    /**
     * Called once the operation's members are injected.
     */
    public void postConstruct() {
    }

    public void setOwner(LibraryModel owner) {
        _key = owner.getModificationKey();
    }

    protected abstract void doWork() throws Throwable;

    public synchronized void start(Executor executor) throws DoubleStartException {
        if (_started) {
            throw new DoubleStartException(getClass().getSimpleName() + " was already started");
        }
        _started = true;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!_cancelled) {
                        doWork();
                    }
                } catch (Throwable throwable) {
                    _throwable = throwable;
                } finally {
                    _workDoneSignal.dispatch(Operation.this);
                }
            }
        });
    }

    /**
     * Asks a cancelable operation to stop; doWork sees it through isCancelled.
     */
    public void cancel() {
        if (_cancelable) {
            _cancelled = true;
        }
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    public Signal<Operation<T>> getWorkDoneSignal() {
        return _workDoneSignal;
    }
}
