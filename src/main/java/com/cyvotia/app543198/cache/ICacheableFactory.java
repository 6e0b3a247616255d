package com.cyvotia.app543198.cache;

/**
 * Builds a cache item for a given key.
 */
public interface ICacheableFactory<K extends Comparable<K>, E extends ICacheable<K>>
{
    /**
     * This should return an instance of a class that
     * implements an 'ICacheable' interface.
     *
     * @param key
     * @return ICacheable
     */
    E create(K key);
}
