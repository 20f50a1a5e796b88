package com.quarorel.dpscontent.library.preview;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The order in which a preview is loaded: by load reason, then by request order, earliest first.
 */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority> {

    public enum LoadReason {
        IN_VIEW
    }

    /**
     * Hands out priorities for one load reason in the order they are requested.
     */
    public static class PreviewLoadPriorityGenerator {
        private final LoadReason _loadReason;
        private final AtomicLong _nextSequence = new AtomicLong();

        public PreviewLoadPriorityGenerator(LoadReason loadReason) {
            _loadReason = loadReason;
        }

        public PreviewLoadPriority next() {
            return new PreviewLoadPriority(_loadReason, _nextSequence.getAndIncrement());
        }
    }

    private final LoadReason _loadReason;
    private final long _sequence;

    private PreviewLoadPriority(LoadReason loadReason, long sequence) {
        _loadReason = loadReason;
        _sequence = sequence;
    }

    @Override
    public int compareTo(PreviewLoadPriority other) {
        int result = _loadReason.compareTo(other._loadReason);
        return result != 0 ? result : (_sequence < other._sequence ? -1 : (_sequence == other._sequence ? 0 : 1));
    }
}
