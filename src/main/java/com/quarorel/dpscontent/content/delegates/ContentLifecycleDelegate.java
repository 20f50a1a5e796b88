/*
 * Tracks one content's ReadyState, starting at NOT_READY, and dispatches that content on a signal
 * whenever setReadyState changes the state. Views create one and return it from
 * getLifecycleDelegate. Subscribers then add or remove handlers through it, and the signal comes
 * from the factory passed in.
 */
package com.quarorel.dpscontent.content.delegates;

import com.quarorel.dpscontent.content.IContent;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.signal.SignalFactory;

/**
 * Holds a content's ready state and signals its changes.
 */
public class ContentLifecycleDelegate implements IContentLifecycle {

    private final IContent _content;
    private final Signal<IContent> _readyToDisplaySignal;
    /**
     * volatile so a state set on a background thread is seen by readers on other threads.
     */
    private volatile ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycleDelegate(IContent content, SignalFactory signalFactory) {
        _content = content;
        _readyToDisplaySignal = signalFactory.createSignal();
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    /**
     * Dispatches the content to the handlers when the state changes.
     */
    public void setReadyState(ReadyState readyState) {
        // Calls with the current state do nothing, so handlers hear each change only once.
        if (_readyState != readyState) {
            _readyState = readyState;
            // Handlers receive the content rather than the new state, and read the state from its
            // delegate.
            _readyToDisplaySignal.dispatch(_content);
        }
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.remove(handler);
    }
}
