/*
 * Records one change to a named property as its old and new values. The values are set once in the
 * constructor and read back through getters, and nothing can change them afterwards.
 */
package com.quarorel.dpscontent.model;

public class PropertyChange<T> {
    private final String _propertyName;
    private final Object _oldValue;
    private final Object _newValue;

    /**
     * Any argument may be null; the references are stored as given, without checks.
     */
    public PropertyChange(String propertyName, Object oldValue, Object newValue) {
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public Object getOldValue() {
        return _oldValue;
    }

    public Object getNewValue() {
        return _newValue;
    }
}
