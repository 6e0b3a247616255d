package com.cyvotia.app543198.cache.store;

import android.content.Context;

/**
 * An AbstractPersistable class to be extended and used with DiskCaches.  All
 * methods should be implemented in the appropriate subclass.
 */
public abstract class AbstractPersistable implements IPersistable {
  /**
   * init() is a no-op by default; DiskCacheStore calls it right after reflective construction and
   * before deserialize().
   */
  public  AbstractPersistable(){}
  public void init(Context ctx) {
  }
}
