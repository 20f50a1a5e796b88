/*
 * Immutable pair of a T value before and after a change, set once in the constructor and read
 * through getters.
 */
package com.quarorel.dpscontent.signal;

public class ChangeSignalMessage<T> {
    private final T _oldValue;
    private final T _newValue;

    public ChangeSignalMessage(T oldValue, T newValue) {
        _oldValue = oldValue;
        _newValue = newValue;
    }

    public T getOldValue() {
        return _oldValue;
    }

    public T getNewValue() {
        return _newValue;
    }
}
