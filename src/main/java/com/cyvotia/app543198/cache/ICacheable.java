package com.cyvotia.app543198.cache;

import android.content.Context;

/**
 * An item kept in the cache and looked up by a comparable key, with hooks run on put, get and
 * remove.
 */
public interface ICacheable<K extends Comparable<K>>
{
    /**
     * @return The unique key for this item in the
     * cache sub-system.  When resolving a request
     * to the cache, this key is used by the
     * cache sub-system to reference this item.
     */
    public K getKey();

    /**
     * @param context
     * @return Operation success
     */
    public boolean onPut(Context context, K key);

    /**
     * @param context
     * @return - Operation success
     */
    public boolean onGet(Context context);

    /**
     * @param context
     * @return - Operation success
     */
    public boolean onRemove(Context context, boolean force);

    /**
     * @return - The size in bytes of this item as it is
     * being used from memory.
     */
    public long getSizeInBytes(Context context);
}
