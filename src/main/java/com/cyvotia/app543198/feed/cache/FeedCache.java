/*
 * Keeps feed refs in a time-to-live cache keyed by URL and serves their feeds either directly or
 * through callbacks. Entry capacities, TTL, byte limits and reap cycle come from system
 * configuration, and init picks the byte-limit key according to whether external storage is
 * available. Every ref stored through put gets a back-pointer to this cache, which is how the ref
 * later reaches the provider set with setFeedProvider.
 */
package com.cyvotia.app543198.feed.cache;

import android.content.Context;

import com.cyvotia.app543198.cache.async.AsyncTTLCache;
import com.cyvotia.app543198.config.SystemConfig;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.feed.IFeedStore;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.feed.provider.FeedCacheProvider;
import com.cyvotia.app543198.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, CacheFeedRef> implements IFeedStore {
    private FeedCacheProvider feedProvider;


    /**
     * Entry counts default to an initial capacity of 1 and a maximum of 200 when the config keys
     * are absent.
     */
    public FeedCache(Context context) {
        super(context, SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1),
                      SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
    }

    final public FeedCacheProvider getFeedProvider() {
        return feedProvider;
    }

    final public void setFeedProvider(FeedCacheProvider feedProvider) {
        this.feedProvider = feedProvider;
    }

    public Feed getFeed(String url) {
        CacheFeedRef ref = super.get(url);

        // Returns null when the base cache yields no ref for the URL.
        return (ref != null) ? ref.getFeed() : null;
    }

    /**
     * Identical to getFeed; no lighter lookup exists here.
     */
    public Feed getFeedShallow(String url) {
        return getFeed(url);
    }
    
    public Entity getFeedEntry(final String feedUrl, final String entryUrl) {
    	final Feed feed = getFeed(feedUrl);
    	// Without a cached feed there is nothing to search, so null is returned.
    	if (feed == null) {
    	    return null;
    	}

    	return feed.findByUrl(entryUrl);
    }

    public void getFeed(final String url, final ICallback<Feed> callback) {
        // Adapts the caller's Feed callback to the ref-based base cache: completions unwrap the
        // ref to its feed, while messages and errors pass through unchanged.
        super.get(url, new ICallback<CacheFeedRef>() {
            public void onMessage(String message) {
                callback.onMessage(message);
            }

            public void onError(Exception x, Integer code) {
                callback.onError(x, code);
            }

            public void onCompleteUI(CacheFeedRef feedRef, Integer code) {
                callback.onCompleteUI(feedRef.getFeed(), code);
            }

            public void onCompleteImmediate(CacheFeedRef feedRef, Integer code) {
                callback.onCompleteImmediate(feedRef.getFeed(), code);
            }
        });
    }

    @Override
    public void init(Context context) {
        super.init(context);
        setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1));
        // Both branches default to 5 MiB (5242880 bytes); only the config key differs, so external
        // storage can have its own limit.
        if (StorageUtils.isExternalStorageAvailable()) {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 1024 * 1024 * 5));
        } else {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 1024 * 1024 * 5));
        }
        setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1));

    }

    @Override
    public boolean put(String strKey, CacheFeedRef object) {
        // Setting the back-pointer before storing lets the ref reach the provider when the base
        // cache loads it.
        object.setCache(this);

        return super.put(strKey, object);
    }

    @Override
    public boolean put(String strKey, CacheFeedRef object, long timeToLive) {
        object.setCache(this);

        return super.put(strKey, object, timeToLive);
    }

    protected boolean ignoreLastResult() {
        return true;
    }
}
