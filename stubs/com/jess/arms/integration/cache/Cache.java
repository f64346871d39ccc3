// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): a keyed cache, made by a Factory per
// CacheType.
package com.jess.arms.integration.cache;

public interface Cache<K, V> {
    interface Factory {
        Cache build(CacheType type);
    }

    V get(K key);

    V put(K key, V value);
}
