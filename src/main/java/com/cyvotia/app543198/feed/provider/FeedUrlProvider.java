/*
 * Feed provider for plain URLs: the download goes to a temporary file in app storage, named by the
 * MD5 hash of the url, and is deleted after loading.
 */
package com.cyvotia.app543198.feed.provider;

import android.content.Context;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.feed.FeedReader;
import com.cyvotia.app543198.net.IDownloader;
import com.cyvotia.app543198.provider.SimpleUrlProvidable;
import com.cyvotia.app543198.util.HashUtils;

import java.io.File;

public class FeedUrlProvider extends FeedProvider<SimpleUrlProvidable> {

	public FeedUrlProvider(FeedReader reader, IDownloader downloader) {
		super(reader, downloader);
	}

	@Override
	public File getLocalTempFileForDownload(Context context, SimpleUrlProvidable data) {
		String storagePath = SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath();
		// the temp file is named after the MD5 hash of the feed url
		String filename = HashUtils.getMd5Hash(data.getUrl());

		// The same url always yields the same path, so repeated loads of one feed reuse one file
		// name.
		return new File(storagePath + System.getProperty("file.separator") + filename);
	}

	@Override
	public boolean isRemoveTempFileAfterDownload() {
		return true;
	}
}
