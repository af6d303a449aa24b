/*
 * Adds no storage of its own: every read and write goes straight to the map passed in, so the
 * caller and this object share one map. keySet, entrySet, getValues and remove hand back that
 * map's own views and lists, so changing them changes this object too. A key gets a list only when
 * its first value is added.
 */
package com.ixvovo.confmodule.util.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MultiValueMap over a caller-supplied map of key to value list; the map's type decides the key
 * order.
 */
public class BasicMultiValueMap<K, V> implements MultiValueMap<K, V> {

    /**
     * Not copied, so changes made through the caller's reference are seen here and the other way
     * round.
     */
    private final Map<K, List<V>> mSource;

    public BasicMultiValueMap(Map<K, List<V>> source) {
        mSource = source;
    }

    @Override
    public void add(K key, V value) {
        // A null key is skipped without error, and add(key, list), set(key, value) and set(key,
        // list) inherit that because all three go through this method.
        if (key != null) {
            List<V> list = mSource.get(key);
            if (list == null) {
                list = new ArrayList<>(1);
                mSource.put(key, list);
            }
            list.add(value);
        }
    }

    @Override
    public void add(K key, List<V> values) {
        // An empty list adds nothing and creates no key.
        for (V value : values) {
            add(key, value);
        }
    }

    @Override
    public void clear() {
        mSource.clear();
    }

    @Override
    public boolean containsKey(K key) {
        return mSource.containsKey(key);
    }

    @Override
    public Set<Map.Entry<K, List<V>>> entrySet() {
        return mSource.entrySet();
    }

    @Override
    public V getFirstValue(K key) {
        return getValue(key, 0);
    }

    @Override
    public V getValue(K key, int index) {
        List<V> values = mSource.get(key);
        // A missing key, a negative index and an index past the end all give null, as does a
        // stored null value, so null alone does not show which case happened.
        if (values != null && index >= 0 && index < values.size()) {
            return values.get(index);
        }
        return null;
    }

    @Override
    public List<V> getValues(K key) {
        return mSource.get(key);
    }

    @Override
    public boolean isEmpty() {
        return mSource.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        return mSource.keySet();
    }

    @Override
    public List<V> remove(K key) {
        return mSource.remove(key);
    }

    @Override
    public void set(K key, V value) {
        // Removing first makes set replace the list instead of appending to it, so set("a", 5) on
        // "a" holding [1, 2] leaves [5]; set(key, emptyList) ends with the key absent.
        mSource.remove(key);
        add(key, value);
    }

    @Override
    public void set(K key, List<V> values) {
        mSource.remove(key);
        add(key, values);
    }

    @Override
    public int size() {
        // Counts keys, not values: "a" holding [1, 2] and "b" holding [3] gives 2 while values()
        // returns 3 items.
        return mSource.size();
    }

    @Override
    public List<V> values() {
        // A new flat list on each call, in the source map's key order; changing it leaves the map
        // unchanged.
        List<V> all = new ArrayList<>();
        for (List<V> list : mSource.values()) {
            all.addAll(list);
        }
        return all;
    }
}
