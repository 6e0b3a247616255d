/*
 * Elements are wrapped with their expiry time in an insertion-ordered map, and all map access goes
 * through methods synchronized on the cache. Stored objects are told of each event through their
 * own callbacks: onPut on insertion, onGet on each hit, onRemove on eviction, replacement or
 * clear, and getSizeInBytes when a byte limit applies. init and resume start the reaper timer, and
 * pause and destroy stop it. init also replaces the context that is passed to those callbacks.
 */
package com.cyvotia.app543198.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keyed cache whose elements live for a time to live; expired elements are removed when they are
 * looked up or, with a reap cycle set, in the background. Past the maximum count or byte size the
 * oldest elements are removed.
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>>
{
    protected Context context;

    /**
     * Insertion order is age: put removes the key before re-adding it, so a re-put key becomes the
     * newest, while get leaves the order alone.
     */
    private final Map<K, Element> elements;
    private final int maxCapacity;
    /**
     * Zero or below disables the byte limit.
     */
    private long maxCapacityBytes = 0;
    /**
     * Zero or below means elements never expire.
     */
    private long defaultTTL = 0;
    /**
     * Period in milliseconds for the reaper; zero or below runs no reaper.
     */
    private long reapCycle = 0;
    private ICacheableFactory<K, E> objectFactory;
    private Timer reaper;

    public TTLCache(Context context, int initialCapacity, int maxCapacity)
    {
        this.context = context;
        this.elements = new LinkedHashMap<K, Element>(initialCapacity);
        this.maxCapacity = maxCapacity;
    }

    public TTLCache(Context context, int initialCapacity)
    {
        this(context, initialCapacity, Integer.MAX_VALUE);
    }

    public TTLCache(Context context)
    {
        this(context, 10);
    }

    public void init(Context context)
    {
        this.context = context;
        startReaper();
    }

    public void destroy(Context context)
    {
        stopReaper();
    }

    /**
     * Returns the live element for the key, creating one through the object factory when none is
     * held; an expired element is removed first.
     */
    public synchronized E get(K key)
    {
        Element element = elements.get(key);
        if (element != null && element.isExpired())
        {
            remove(key, true);
            element = null;
        }
        // On a miss, the factory's object is stored with the default time to live. Trimming after
        // that put always keeps the newest element, so the lookup that follows finds it.
        if (element == null && objectFactory != null)
        {
            E object = objectFactory.create(key);
            if (object != null)
            {
                put(key, object);
                element = elements.get(key);
            }
        }
        if (element == null)
        {
            return null;
        }
        element.object.onGet(context);
        return element.object;
    }

    public boolean put(K key, E object)
    {
        return put(key, object, defaultTTL);
    }

    public synchronized boolean put(K key, E object, long ttl)
    {
        // Replacing a key with the same object sends no onRemove, though onPut is called again.
        Element old = elements.remove(key);
        if (old != null && old.object != object)
        {
            old.object.onRemove(context, false);
        }
        // For example, a ttl of 5000 put at time T expires once the clock passes T + 5000; a ttl
        // of zero or below never expires.
        elements.put(key, new Element(object, ttl));
        object.onPut(context, key);
        trim();
        return true;
    }

    public synchronized void clear()
    {
        for (Element element : elements.values())
        {
            element.object.onRemove(context, false);
        }
        elements.clear();
    }

    /**
     * A copy of the keys, so callers may get() while they walk it.
     */
    public synchronized Set<K> keySet()
    {
        return new LinkedHashSet<K>(elements.keySet());
    }

    public final void setObjectFactory(ICacheableFactory<K, E> objectFactory)
    {
        this.objectFactory = objectFactory;
    }

    public final void setDefaultTTL(long defaultTTL)
    {
        this.defaultTTL = defaultTTL;
    }

    public final void setMaxCapacityBytes(long maxCapacityBytes)
    {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    public final synchronized void setReapCycle(long reapCycle)
    {
        this.reapCycle = reapCycle;
        startReaper();
    }

    public final void pause()
    {
        stopReaper();
    }

    public final void resume()
    {
        startReaper();
    }

    /**
     * Removes every expired element.
     */
    public synchronized int reap()
    {
        // Keys are collected first, because removing from the map while walking its entry set
        // would throw ConcurrentModificationException.
        List<K> expired = new ArrayList<K>();
        for (Map.Entry<K, Element> entry : elements.entrySet())
        {
            if (entry.getValue().isExpired())
            {
                expired.add(entry.getKey());
            }
        }
        for (K key : expired)
        {
            remove(key, true);
        }
        return expired.size();
    }

    /**
     * The flag is passed to onRemove; trimming passes true as well, the same as expiry does.
     */
    private void remove(K key, boolean expired)
    {
        Element element = elements.remove(key);
        if (element != null)
        {
            element.object.onRemove(context, expired);
        }
    }

    /**
     * Removes the oldest elements while the count or the byte size is past its maximum, keeping
     * at least the newest one.
     */
    private void trim()
    {
        // The byte sum is recomputed on each pass. For example, with a 100 byte limit and elements
        // of 60 then 50 bytes, the total of 110 drops the 60 byte element and leaves 50. A single
        // element over the limit is kept.
        while (elements.size() > 1 && (elements.size() > maxCapacity || (maxCapacityBytes > 0 && sizeInBytes() > maxCapacityBytes)))
        {
            Iterator<K> oldest = elements.keySet().iterator();
            remove(oldest.next(), true);
        }
    }

    private long sizeInBytes()
    {
        long size = 0;
        for (Element element : elements.values())
        {
            size += element.object.getSizeInBytes(context);
        }
        return size;
    }

    private synchronized void startReaper()
    {
        stopReaper();
        if (reapCycle > 0)
        {
            // A daemon thread, so the timer does not keep the process alive; its first reap runs
            // one cycle after scheduling.
            reaper = new Timer("TTLCache reaper", true);
            reaper.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    reap();
                }
            }, reapCycle, reapCycle);
        }
    }

    private synchronized void stopReaper()
    {
        if (reaper != null)
        {
            reaper.cancel();
            reaper = null;
        }
    }

    private final class Element
    {
        private final E object;
        private final long expires;

        private Element(E object, long ttl)
        {
            this.object = object;
            this.expires = ttl > 0 ? System.currentTimeMillis() + ttl : Long.MAX_VALUE;
        }

        /**
         * Uses strictly after the expiry instant, so an element is still live at exactly its
         * expiry time.
         */
        private boolean isExpired()
        {
            return System.currentTimeMillis() > expires;
        }
    }
}
