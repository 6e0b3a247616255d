package com.cyvotia.app543198.cache.store;

import android.content.Context;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.cache.ICacheable;
import com.cyvotia.app543198.cache.TTLCache;

import java.io.File;

/**
 * This store persists a cache in a DiskCache system.  This Android class will use the
 * SystemManager's StorageSystem to aid in determining where to save itself in the file system.
 *
 */
public class AndroidCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K,T>>
  extends DiskCacheStore<K,T, C>
{
  public AndroidCacheStore(String filename) {
    super(filename);
  }

  /**
   * Get the path this AndroidCacheStore should be stored
   */
  public File getStorePath(Context ctx) {
    // Unlike AndroidCachePersistable, this returns the storage manager's File directly instead of
    // copying it.
    return SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(ctx);
  }
}
