/*
 * Feed provider for cached feeds: the download is written straight into the file the CacheFeedRef
 * names, and that file is kept afterward rather than deleted.
 */
package com.cyvotia.app543198.feed.provider;

import android.content.Context;

import com.cyvotia.app543198.feed.FeedReader;
import com.cyvotia.app543198.feed.cache.CacheFeedRef;
import com.cyvotia.app543198.net.IDownloader;

import java.io.File;

public class FeedCacheProvider extends FeedProvider<CacheFeedRef> {

	public FeedCacheProvider(FeedReader reader, IDownloader downloader) {
		super(reader, downloader);
	}

	@Override
	public File getLocalTempFileForDownload(Context context, CacheFeedRef data) {
		return data.getFile(context);
	}

	@Override
	public boolean isRemoveTempFileAfterDownload() {
		return false;
	}
}
