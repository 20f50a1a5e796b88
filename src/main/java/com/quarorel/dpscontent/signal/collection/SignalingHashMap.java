/*
 * Each mutation holds the map's monitor only around the HashMap update and gathers the values it
 * took out and put in. After releasing the monitor it dispatches the remove signal first, then the
 * add signal. Values are compared by reference, so an equal but distinct value counts as a
 * replacement.
 */
package com.quarorel.dpscontent.signal.collection;

import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A HashMap whose put, putAll, remove and clear fire the remove signal with the values taken out
 * (replaced values included) and then the add signal with the values put in. Putting the value
 * already held under a key fires nothing. Signals fire outside the map's lock.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {

    @Inject
    static SignalFactory _signalFactory;

    /**
     * Field initializers read the static factory, so it must be injected before the first map is
     * constructed or construction throws NullPointerException.
     */
    private final Signal<List<V>> _addSignal = _signalFactory.createSignal();
    private final Signal<List<V>> _removeSignal = _signalFactory.createSignal();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public V put(K key, V value) {
        V oldValue;
        synchronized (this) {
            // Handlers run after the lock is released, never while it is held.
            oldValue = super.put(key, value);
        }
        // A null old value means a new key, so only add fires, e.g. put(a, x) into an empty map
        // adds [x]; put(a, null) over x removes [x] and then adds [null].
        if (oldValue != value) {
            if (oldValue != null) {
                _removeSignal.dispatch(Collections.singletonList(oldValue));
            }
            _addSignal.dispatch(Collections.singletonList(value));
        }
        return oldValue;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Batched so each signal fires at most once per call: putAll {a:y, b:z} over {a:x} fires
        // remove [x], then add with y and z in the argument's iteration order.
        List<V> added = new ArrayList<V>();
        List<V> removed = new ArrayList<V>();
        synchronized (this) {
            for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                V oldValue = super.put(entry.getKey(), entry.getValue());
                if (oldValue != entry.getValue()) {
                    if (oldValue != null) {
                        removed.add(oldValue);
                    }
                    added.add(entry.getValue());
                }
            }
        }
        fire(removed, added);
    }

    @Override
    public V remove(Object key) {
        V oldValue;
        synchronized (this) {
            oldValue = super.remove(key);
        }
        // A missing key and a key mapped to null both return null and fire nothing.
        if (oldValue != null) {
            _removeSignal.dispatch(Collections.singletonList(oldValue));
        }
        return oldValue;
    }

    @Override
    public void clear() {
        List<V> removed;
        synchronized (this) {
            // values() is a live view that empties with the map, so it is copied first; null
            // values are copied too and reach the remove signal.
            removed = new ArrayList<V>(values());
            super.clear();
        }
        fire(removed, Collections.<V>emptyList());
    }

    @Override
    public synchronized Map<K, V> clone() {
        // The copy is a plain HashMap, so changing it fires nothing; the lock keeps the copy from
        // being taken in the middle of a locked update.
        return new HashMap<K, V>(this);
    }

    /**
     * Empty lists are skipped, so clearing an empty map or a putAll that changes nothing
     * dispatches nothing.
     */
    private void fire(List<V> removed, List<V> added) {
        if (!removed.isEmpty()) {
            _removeSignal.dispatch(removed);
        }
        if (!added.isEmpty()) {
            _addSignal.dispatch(added);
        }
    }
}
