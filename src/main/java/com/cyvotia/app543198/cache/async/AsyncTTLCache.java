/*
 * Adds callback-based gets to the TTL cache, loading an entry's data in the background. get looks
 * up the key and checks the entry's last result and attempt count. It answers at once when data is
 * loaded or retries are used up; otherwise it queues a load on a single worker queue. init must
 * run before get, because it creates and starts the queue that get uses with no null check.
 * destroy stops the queue.
 */
package com.cyvotia.app543198.cache.async;

import android.content.Context;

import com.cyvotia.app543198.cache.Result;
import com.cyvotia.app543198.cache.TTLCache;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.systems.LogSystem;

public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E>
{
    private CacheableLoadDataTaskQueue<E, ICallback<E>, K> queue;
    /**
     * Any value of 0 or below turns off the cap, because the check requires maxAttempts > 0.
     */
    private int maxAttempts = 5;

    public AsyncTTLCache(Context context, int initialCapacity, int maxCapacity)
    {
        super(context, initialCapacity, maxCapacity);
    }

    public AsyncTTLCache(Context context, int initialCapacity)
    {
        super(context, initialCapacity);
    }

    public AsyncTTLCache(Context context)
    {
        super(context);
    }

    public void destroy(Context context)
    {
        super.destroy(context);
        if (queue != null) queue.stop();
    }

    public void init(Context context)
    {
        super.init(context);
        queue = new CacheableLoadDataTaskQueue<E, ICallback<E>, K>();
        queue.start();
    }

    public final void cancelLast()
    {
        if (queue != null) queue.cancelLast();
    }

    /**
     * Each path either calls both callback hooks directly or queues a task that reports to them,
     * so callback must not be null.
     */
    public void get(K key, ICallback<E> callback)
    {
        E value = super.get(key);
        if (value != null)
        {
            // valid value
            int lastResult = value.getLastResult();
            boolean okToGo = ignoreLastResult();

            if (!okToGo)
            {
                // Trace: RESULT_FAIL_TIMEOUT (0x10001000) masks to 0x10000000, not SUCCESS, so it
                // goes on to the attempts check. RESULT_SUCCESS_FILE masks to 0x01000000 and
                // passes.
                okToGo = ((value.getLastResult() & Result.MASK) == Result.SUCCESS);

                if (!okToGo)
                {
                    // check for max attempts
                    if (maxAttempts > 0 && value.getAttempts() >= maxAttempts)
                    {
                        okToGo = false;
                        LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                    }
                    else
                    {
                        // result was not valid; try again
                        okToGo = true;
                    }
                }
            }

            // now also check to see if loadData()
            // is actually required or not; if not
            // return the data immediately.

            if (okToGo)
            {
                // When data is already loaded, the queue is skipped and both hooks run on the
                // calling thread with RESULT_SUCCESS_CACHE.
                if (value.isDataLoaded(context))
                {
                    callback.onCompleteImmediate(value, Result.RESULT_SUCCESS_CACHE);
                    callback.onCompleteUI(value, Result.RESULT_SUCCESS_CACHE);
                }
                else
                {
                    // queue up the load data task;
                    // on completion it will inform
                    // the callback about success.
                    value.incrementAttempts();
                    // Attempts are counted at queue time, so a load still in flight already counts
                    // toward the cap. A dead worker would never run the task, so it is restarted
                    // first.
                    if (queue.isDead())
                    {
                        LogSystem.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.start();
                    }
                    queue.enqueue(new CacheableLoadDataTask<E, ICallback<E>, K>(value, callback, context));
                }
            }
            else
            {
                // lastResult was read before the checks, so the caller receives the stored failure
                // code unchanged.
                callback.onCompleteImmediate(value, lastResult);
                callback.onCompleteUI(value, lastResult);
            }
        }
        else
        {
            // invalid reference
            callback.onCompleteImmediate(null, Result.RESULT_FAIL_NOT_FOUND);
            callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
        }
    }

    /**
     * A subclass returning true skips both the last-result and attempts checks. Every get whose
     * data is not loaded then queues a new load.
     */
    protected boolean ignoreLastResult()
    {
        return false;
    }

    public final int getMaxAttempts()
    {
        return maxAttempts;
    }

    /**
     * If data load does not complete, it increments an attempts counter; use this
     * to allow the "try infinitely" mode.  Store 0 to retry infinitely.
     *
     * @param maxAttempts
     */
    public final void setMaxAttempts(int maxAttempts)
    {
        this.maxAttempts = maxAttempts;
    }

}
