/*
 * Result wrapper for a parsed Feed; getData returns null until setData is called.
 */
package com.cyvotia.app543198.feed.provider;

import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {
	private Feed feed;

	@Override
	public Feed getData() {
		return feed;
	}

	public void setData(Feed data) {
		feed = data;
	}
}
