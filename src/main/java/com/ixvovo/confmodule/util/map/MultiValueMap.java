package com.ixvovo.confmodule.util.map;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * A map extension meant to deal with a <code>List</code> of <code>V</code> objects,
 * each of them keyed by the same <code>K</code> object. Basic operations on the map concerns
 * the whole list of <code>V</code> object, but the user is easily able to pick up a single <code>V</code>
 * among the others.<p/>
 * Each <code>V</code> object is associated with an index value
 * that represents its position in the underlying list.
 * <p/>
 * Depending on the implementation, the order of the underlying map might not be guaranteed.
 * <p/>
 * The <code>MultiValueMap</code> maps keys to a <code>List</code> of values. It's
 * up to implementors of this interface to choose how to maintain the list.
 * <p/>
 *
 * @param <K> the class of the keys associated with a list of objects.
 * @param <V> the class of the objects associated to the relative key.
 */
public interface MultiValueMap<K, V> {

    /**
     * Adds <code>value</code> to <code>key</code>'s associated value list.
     *
     * @param key   the key associated with the value to be add.
     * @param value the value to be added to the key mapping.
     */
    void add(K key, V value);

    /**
     * Adds a list of values <code>values</code> to <code>key</code>'s associated value list.
     *
     * @param key    the key associated with the value to be add.
     * @param values the values to be added to the key mapping.
     */
    void add(K key, List<V> values);

    /**
     * Clears the mapping removing every V (and, correspondingly, K) from the underlying maps (list and/or map).
     */
    void clear();

    /**
     * Returns <code>true</code> if <code>K</code> exists in the map, <code>false</code> otherwise.
     *
     * @param key the key to locate in the underlying map.
     */
    boolean containsKey(K key);

    /**
     * Returns an entry set view of the underlying map.
     */
    Set<Map.Entry<K, List<V>>> entrySet();

    /**
     * Retrieves the first value for <code>key</code>. This value should be the first in the list.
     *
     * @param key the key to locate in the underlying map.
     */
    V getFirstValue(K key);

    /**
     * Retrieves the <code>index</code>-th value for <code>key</code>.
     *
     * @param key   the key to locate in the underlying map.
     * @param index the index to retrieve in the list of associated with the key.
     * @return the object at index <code>index</code> in the key's related list.
     */
    V getValue(K key, int index);

    /**
     * Retrieves the list of associated values for <code>key</code>. Whether or not this
     * list is an immutable copy or the list itself depends on the implementation.
     *
     * @param key the key to locate in the underlying map.
     * @return an instance of <code>List<V></code> holding all the values of the key.
     */
    List<V> getValues(K key);

    /**
     * Returns <code>true</code> if the map is empty, <code>false</code> otherwise.
     */
    boolean isEmpty();

    /**
     * Returns the keys of the underlying map.
     */
    Set<K> keySet();

    /**
     * Remove the mapping for <code>K</code> key and all its related values.
     *
     * @return the <code>V</code> related list of objects of the recently
     * removed key mapping.
     */
    List<V> remove(K key);

    /**
     * Inserts a mapping between <code>K</code> and a single
     * <code>V</code> instance. This method will replace the list
     * of mapped values with a single element list holding only
     * <code>value</code>.
     *
     * @param key   the key to locate in the underlying map.
     * @param value the value to be set for the given <code>K</code> key.
     */
    void set(K key, V value);

    /**
     * Inserts a mapping between <code>K</code> and a list of
     * <code>V</code> instances. This method will replace the list
     * of mapped values with <code>values</code>.
     *
     * @param key    the key to locate in the underlying map.
     * @param values the values to be set for the given <code>K</code> key.
     */
    void set(K key, List<V> values);

    /**
     * Returns the size of the map (the key set'size precisely).
     */
    int size();

    /**
     * Returns a list over all the values of the
     * underlying map. If a key holds multiple values,
     * each of them appears in this list.
     */
    List<V> values();
}
