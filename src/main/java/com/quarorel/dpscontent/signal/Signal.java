package com.quarorel.dpscontent.signal;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches a value to its handlers in the order they were added. Handlers may be added or
 * removed from any thread, and during a dispatch; a handler added with addOnce is removed before
 * its first call.
 */
public class Signal<T> {

    public interface Handler<T> {
        void onDispatch(T value);
    }

    private final List<Handler<T>> _handlers = new CopyOnWriteArrayList<Handler<T>>();
    private final Set<Handler<T>> _onceHandlers = Collections.newSetFromMap(new ConcurrentHashMap<Handler<T>, Boolean>());

    public void add(Handler<T> handler) {
        _onceHandlers.remove(handler);
        if (!_handlers.contains(handler)) {
            _handlers.add(handler);
        }
    }

    public void addOnce(Handler<T> handler) {
        add(handler);
        _onceHandlers.add(handler);
    }

    public void remove(Handler<T> handler) {
        _handlers.remove(handler);
        _onceHandlers.remove(handler);
    }

    public void dispatch(T value) {
        for (Handler<T> handler : _handlers) {
            // A handler removed by an earlier one during this dispatch is skipped, and a once
            // handler runs only for the thread that removes it.
            if (_onceHandlers.remove(handler) ? _handlers.remove(handler) : _handlers.contains(handler)) {
                handler.onDispatch(value);
            }
        }
    }
}
