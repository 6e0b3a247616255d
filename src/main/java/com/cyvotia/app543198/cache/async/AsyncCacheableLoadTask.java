/*
 * Runs one queued load on an AsyncTask. The background step calls the cacheable's loadData, stores
 * the result on it and reports it through the callback's immediate hook. onPostExecute then
 * reports the same result through the UI hook.
 */
package com.cyvotia.app543198.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app543198.cache.Result;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;

public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>> extends
        AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer>
{

    /**
     * Written in doInBackground and read later in onPostExecute, which ties each instance to a
     * single task.
     */
    private CacheableLoadDataTask<T, C, K> ref;

    @Override
    protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... params)
    {
        try
        {
            // retrieve the parameters
            ref = params[0];
            int result = ref.getCacheable().loadData(ref.getContext(), ref.getCallback());
            ref.getCacheable().setLastResult(result);
            if (ref.getCallback() != null) ref.getCallback().onCompleteImmediate(ref.getCacheable(), result);
            return result;
        }
        catch (Exception e)
        {
            // If loadData throws, no last result is stored and onCompleteImmediate is skipped.
            // onPostExecute still passes RESULT_FAIL_UNKNOWN to onCompleteUI.
            ErrorHandler.handleException(e);
            return Result.RESULT_FAIL_UNKNOWN;
        }
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        if (ref != null && ref.getCallback() != null) ref.getCallback().onCompleteUI(ref.getCacheable(), result);
    }
}
