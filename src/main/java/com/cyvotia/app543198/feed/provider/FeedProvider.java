/*
 * Base for feed providers: the inherited URL provider fetches the data, then loadFromStream parses
 * the stream with the shared FeedReader and stores the Feed in a FeedProviderResult. Subclasses
 * choose the download file and whether it is removed.
 */
package com.cyvotia.app543198.feed.provider;

import android.content.Context;

import com.cyvotia.app543198.feed.FeedReader;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.net.IDownloader;
import com.cyvotia.app543198.provider.IProvidable;
import com.cyvotia.app543198.provider.UrlDataProvider;

import java.io.InputStream;

public abstract class FeedProvider<P extends IProvidable> extends UrlDataProvider<Feed, P, FeedProviderResult> {
	private FeedReader reader;

	public FeedProvider(FeedReader reader, IDownloader downloader) {
		super(downloader);
		this.reader = reader;
	}

	@Override
	public void loadFromStream(Context context, FeedProviderResult result,
			P data, InputStream inputStream) throws Exception {
		Feed feed = reader.read(data.getUrl(), inputStream);
		result.setData(feed);
		// If read throws, the exception propagates before either the feed or this fixed result
		// code is set.
		result.setResult(16777217);
	}

	@Override
	public FeedProviderResult createResult() {
		return new FeedProviderResult();
	}

	public FeedReader getReader() {
		return reader;
	}
}
