package com.cyvotia.app543198.cache.event;

import com.cyvotia.app543198.cache.ICacheable;

/**
 * This interface represents an object that can be notified of Cache Events.  Implementors can
 * register their ICacheEventListeners on a per cache basis.
 *
 * @param <K> The cache key
 * @param <E> The cache's Elements
 */
public interface ICacheEventListener<K extends Comparable<K>, E extends ICacheable<K>> {

  /**
   * Called before the reap() method has been invoked
   */
  public void onReapStart();

  /**
   * Called after the reap() method has been invoked.  This will be called even if no Cache
   * Elements are reaped at the end of the method execution.  reapedCount is initialized to 0
   *
   * @param reapedCount The number of Elements that have expired and been reaped
   */
  public void onReapEnd(int reapedCount);

  /**
   * The cache's get() method will call this method on an object with a notification that its get()
   * method has been invoked.  You can only expect this method to be invoked on the caches it
   * directly registered to
   *
   * @param element The element that has been retrieved
   */
  public void onGet(E element);

  /**
   * The cache's put() method will call this method on an object with a notification that its put()
   * method has been invoked.  You can only expect this method to be invoked on the caches it
   * directly registered to
   *
   * @param element The element that has been inserted into the Cache
   */
  public void onPut(E element);

}
