/*
 * Holds a feed and its section title for IFeedRef. Only subclasses or package code can set the
 * feed, because setFeed is protected.
 */
package com.cyvotia.app543198.orm;

import com.cyvotia.app543198.feed.IFeedRef;
import com.cyvotia.app543198.feed.components.Feed;

public class DBFeedRef implements IFeedRef { 
	private Feed feed;
	private String title;
	
	
	@Override
	public Feed getFeed() {
		return feed;
	}

	@Override
	public String getSection() {
		return title;
	}

	@Override
	public final void setSection(String title) {
		this.title = title;
	}

	protected final void setFeed(Feed feed) {
		this.feed = feed;
	}





}
