/*
 * Bundles what one background load needs: the cacheable whose loadData runs, the callback told of
 * the result, and the context passed to loadData. AsyncTTLCache queues it and
 * AsyncCacheableLoadTask reads it. With the no-arg constructor and the setters, an instance can
 * also be filled in field by field.
 */
package com.cyvotia.app543198.cache.async;

import android.content.Context;

import com.cyvotia.app543198.event.ICallback;

public class CacheableLoadDataTask<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>>
{

    /**
     * May be null; the load task checks for null before each hook call.
     */
    private C callback;

    private T cacheable;

    /**
     * Kept until the queued load runs, which can be well after the caller's get returned.
     */
    private Context context;

    public CacheableLoadDataTask(T cacheable, C callback, Context context)
    {
        this();
        this.callback = callback;
        this.cacheable = cacheable;
        this.context = context;
    }

    public CacheableLoadDataTask()
    {

    }

    /**
     * @return The callback that is called when this task is
     * completed.
     */
    public C getCallback()
    {
        return callback;
    }

    public void setCallback(C callback)
    {
        this.callback = callback;
    }

    public T getCacheable()
    {
        return cacheable;
    }

    public void setCacheable(T cacheable)
    {
        this.cacheable = cacheable;
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }
}
