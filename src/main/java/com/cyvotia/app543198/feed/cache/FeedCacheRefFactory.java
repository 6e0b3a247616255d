/*
 * Builds fresh feed refs for the cache, giving each the requested key as its URL and the shared
 * FeedCache as its owner, so each ref can load through that cache's provider.
 */
package com.cyvotia.app543198.feed.cache;

import com.cyvotia.app543198.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory<String, CacheFeedRef> {
    private FeedCache feedCache;

    public FeedCacheRefFactory(FeedCache feedCache) {
        this.feedCache = feedCache;
    }

    public CacheFeedRef create(String key) {
        CacheFeedRef ret = new CacheFeedRef();
        ret.setUrl(key);
        ret.setCache(feedCache);

        return ret;
    }
}
