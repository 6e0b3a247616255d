package com.cyvotia.app543198.cache.async;

import android.content.Context;

import com.cyvotia.app543198.cache.ICacheable;
import com.cyvotia.app543198.event.ICallback;

/**
 * A cache item whose data loads separately, recording its last result and how many loads were
 * tried.
 */
public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K>
{

    public abstract int getLastResult();

    /**
     * Sets the most recent result of this
     * object's attempt to load its data.
     *
     * @param result
     */
    public abstract void setLastResult(int result);

    /**
     * Used to indicate the number of times the
     * 'loadData' routine was executed.  If that
     * routine continues to fail, you might put
     * an upper bound on the attempts and keep
     * the same result reference stored onto
     * this instance.
     *
     * @return The current number of attempts to get
     * data.
     */
    public abstract int getAttempts();


    /**
     * Called by AsyncTTLCache each time a load is queued.
     */
    public void incrementAttempts();

    /**
     * @return - A boolean indication as to
     * whether or not the data for this instance
     * is loaded or not.
     */
    public abstract boolean isDataLoaded(Context context);

    /**
     * @return The result to be added to the corresponding
     * unit of work that was generated to load this instance.
     */
    public abstract <T> int loadData(Context context, ICallback<T> callback);
}
