/*
 * Sets up feed fetching and storage. An HttpClient downloader and a URL downloader share one size
 * cap and are combined into one downloader. FeedUrlProvider pairs that downloader with a
 * CyvoTiaFeedReader, and DBFeedStore holds the feeds. The downloader is destroyed with the system.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;

import com.cyvotia.app543198.config.SystemConfig;
import com.cyvotia.app543198.feed.IFeedStore;
import com.cyvotia.app543198.feed.provider.FeedUrlProvider;
import com.cyvotia.app543198.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app543198.net.FallbackDownloader;
import com.cyvotia.app543198.net.HttpClientDownloader;
import com.cyvotia.app543198.net.IDownloader;
import com.cyvotia.app543198.net.URLDownloader;
import com.cyvotia.app543198.orm.DBFeedStore;

public class FeedSystem extends BaseSystem {
	private FeedUrlProvider provider;
	private IDownloader feedDownloader;

	private IFeedStore feedStore;

	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		HttpClientDownloader feedHttpDownloader = new HttpClientDownloader(context);
		URLDownloader feedUrlDownloader = new URLDownloader(context);
		
		// Default cap is 5*1024*1024 = 5,242,880 bytes unless feed.provider.maxDataSizeBytes is
		// set.
		feedHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5*1024*1024));
		// Copied so both downloaders enforce the same cap.
		feedUrlDownloader.setMaxDataSizeBytes(feedHttpDownloader.getMaxDataSizeBytes());
		
		this.feedDownloader = new FallbackDownloader(feedHttpDownloader, feedUrlDownloader);
		this.feedDownloader.init(context);
		

		// The provider reuses the downloader created above, so destroying the system also destroys
		// the provider's downloader.
		provider = new FeedUrlProvider(new CyvoTiaFeedReader(), this.feedDownloader);
		
		
		feedStore = new DBFeedStore(context);
		
		return true;
	}


	/**
	 * @return the feedStore
	 */
	@SuppressWarnings("unchecked")
	public <S extends IFeedStore> S getFeedStore() {
		// Unchecked cast: the caller picks the store type, and a wrong choice fails with
		// ClassCastException where the result is assigned.
		return (S) feedStore;
	}

	/**
	 * @param feedStore the feedStore to set
	 */
	public void setFeedStore(IFeedStore feedStore) {
		// Replaces the store created in doOnCreate.
		this.feedStore = feedStore;
	}


	/**
	 * @return the downloader
	 */
	public final IDownloader getFeedDownloader() {
		return feedDownloader;
	}


	/**
	 * @return the provider
	 */
	public final FeedUrlProvider getProvider() {
		return provider;
	}
	
	@Override
	protected void doOnDestroy(Context context) throws Exception {
		// Only the downloader is released here; the feed store is left as it is.
		if (this.feedDownloader != null) {
			this.feedDownloader.destroy(context);
		}
		
		super.doOnDestroy(context);
	}
}
