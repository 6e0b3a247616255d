/*
 * Exposes a referenced feed together with a section name that can be read and written.
 */
package com.cyvotia.app543198.feed;

import com.cyvotia.app543198.feed.components.Feed;

public interface IFeedRef {
    Feed getFeed();
    String getSection();
    void setSection(String section);
}
