/*
 * Declares lookups of whole feeds and single entries by URL, returned directly or delivered to a
 * callback, plus a cancelLast call.
 */
package com.cyvotia.app543198.feed;

import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.Feed;

public interface IFeedStore {
    Feed getFeed(String url);
    Feed getFeedShallow(String url);
    Entity getFeedEntry(final String feedUrl, final String entryUrl);
    void getFeed(final String url, final ICallback<Feed> callback);
    void cancelLast();
}
