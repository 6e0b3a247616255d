/*
 * Runs queued load tasks one at a time on a daemon thread. enqueue adds to a concurrent queue and
 * wakes the thread. The thread drains the queue, running each task as an AsyncTask and blocking
 * until it finishes, then waits on the runner's monitor. start replaces any running thread, and
 * stop clears pending work and cancels the current task. isDead reports whether the thread has
 * left its loop.
 */
package com.cyvotia.app543198.cache.async;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

public final class CacheableLoadDataTaskQueue<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>>
{

    private final class Runner extends Thread
    {

        public Runner()
        {
            super("CacheableLoadDataTaskQueue");
        }

        public void run()
        {
            // Until the new thread reaches these lines, isDead still reports the previous thread's
            // state.
            running = true;
            dead = false;
            while (running)
            {
                while (!queue.isEmpty())
                {
                    CacheableLoadDataTask<T, C, K> task = queue.poll();
                    // A fresh AsyncTask is made for each item, because an AsyncTask instance can
                    // execute only once.
                    asyncTask = new AsyncCacheableLoadTask<T, K, C>();
                    // execute runs doInBackground on AsyncTask's own executor and onPostExecute on
                    // the main thread; this thread only waits for it.
                    asyncTask.execute(task);
                    try
                    {
                        // Blocking here keeps loads in order and leaves asyncTask pointing at the
                        // current one for cancelLast.
                        asyncTask.get();
                    }
                    catch (InterruptedException e)
                    {
                        // ingore; could be shutdown
                    }
                    catch (CancellationException e)
                    {
                        // task was cancelled; ingore
                    }
                    catch (ExecutionException e)
                    {
                        ErrorHandler.handleException(e);
                    }
                    catch (Exception e)
                    {
                        ErrorHandler.handleException(e);
                    }
                }

                // if we're still running, wait infinitely
                if (running)
                {
                    synchronized (this)
                    {
                        // Checked again under the lock that stop and enqueue take, so a stop or an
                        // item enqueued between the checks does not leave the thread waiting.
                        if (running && queue.isEmpty()) try
                        {
                            wait();
                        }
                        catch (InterruptedException e)
                        {
                            // ignore
                        }
                    }
                }
            }
            // Set only when the loop ends because running was cleared, not when run ends by an
            // uncaught throwable.
            dead = true;
        }
    }

    private volatile boolean running = false;

    private volatile boolean dead = false;

    /**
     * Holds the task running now or run last. It is volatile so that cancelLast, called from
     * another thread, sees the latest one.
     */
    private volatile AsyncCacheableLoadTask<T, K, C> asyncTask;

    private ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>> queue = new ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>>();

    /**
     * Null until the first start. enqueue locks on it, so start must run before the first enqueue.
     */
    private CacheableLoadDataTaskQueue<T, C, K>.Runner runner;

    public final boolean enqueue(CacheableLoadDataTask<T, C, K> item)
    {
        boolean added;
        // notifyAll must be called while holding the monitor that run waits on; calling it without
        // that lock throws IllegalMonitorStateException.
        synchronized (runner)
        {
            added = queue.add(item);
            runner.notifyAll();
        }
        return added;
    }

    /**
     * Restarting a live queue drops its pending tasks, because stop clears them. After the thread
     * has died, running is false, so stop does nothing and pending tasks remain for the new
     * runner.
     */
    public final void start()
    {
        // handle already started
        stop();

        // now initialize the runner
        runner = new Runner();
        // Daemon, so a waiting runner does not keep the process alive.
        runner.setDaemon(true);
        runner.start();
    }

    public boolean isDead()
    {
        return dead;
    }

    public final void stop()
    {
        if (running)
        {
            synchronized (runner)
            {
                running = false;
                cancelAll();
                runner.notifyAll();
            }
        }
    }

    public final void cancelLast()
    {
        // cancel(true) may interrupt the running doInBackground. The runner's get then throws
        // CancellationException, which it ignores. A cancelled AsyncTask skips onPostExecute, so
        // the UI hook does not fire.
        if (asyncTask != null) asyncTask.cancel(true);
    }

    public final void cancelAll()
    {
        // Pending items are cleared before the running task is cancelled, so the runner has
        // nothing to pick up once the cancel lets it continue.
        queue.clear();
        cancelLast();
    }

}
