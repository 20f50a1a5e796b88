package com.quarorel.dpscontent.content.delegates;

import com.quarorel.dpscontent.content.IContent;
import com.quarorel.dpscontent.signal.Signal;

public interface IContentLifecycle {

    /**
     * Ordered: a later state counts as ready for an earlier one.
     */
    enum ReadyState {
        NOT_READY,
        READY_TO_DISPLAY
    }

    ReadyState getReadyState();

    /**
     * The handler gets the content each time its ready state changes.
     */
    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
