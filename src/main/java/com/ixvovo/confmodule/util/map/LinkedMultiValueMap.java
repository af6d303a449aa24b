package com.ixvovo.confmodule.util.map;

import java.util.LinkedHashMap;
import java.util.List;

/**
 *    Implementation of <code>MultiValueMap</code> backed by a <code>LinkedHashMap</code>,
 *    so the underlying map entries keep insertion order.
 */
public class LinkedMultiValueMap<K, V> extends BasicMultiValueMap<K, V> {

    /**
     * Keys iterate in the order each key was first added.
     */
    public LinkedMultiValueMap() {
        super(new LinkedHashMap<K, List<V>>()); // default is to use a LinkedHashMap which keeps insertion order.
    }

}
