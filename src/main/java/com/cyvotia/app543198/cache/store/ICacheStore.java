package com.cyvotia.app543198.cache.store;

import android.content.Context;

import com.cyvotia.app543198.cache.ICacheable;
import com.cyvotia.app543198.cache.TTLCache;

/**
 * This interface represents a cache that is stored to disk and when this happens, the cache itself
 * can be restored.  DiskCacheable objects require special treatment in that they must be able to be
 * written to the disk and the cache itself must be able to be written to the disk. From there it
 * must be able to run the disk's loader to read the data back in.
 *
 * @param <K> The cache key
 * @param <E> The cache element
 * @param <C> The cache type
 */
public interface ICacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K,E>> {

  /**
   * Implementations fill the given cache from storage and may discard its prior contents.
   */
  public void restore(Context ctx, C cache) throws Exception;

  /**
   * Writes every persistable element of the cache to storage.
   */
  public void save(Context ctx, C cache) throws Exception;
}
