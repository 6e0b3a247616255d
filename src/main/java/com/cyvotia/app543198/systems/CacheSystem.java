/*
 * Builds the image loading pipeline, a downloader pair feeding an ImageProvider that feeds an
 * ImageCache. It restores the cache's saved contents at creation and saves them when the system is
 * destroyed. Pause and resume are passed through to the cache.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;

import com.cyvotia.app543198.cache.store.AndroidCacheStore;
import com.cyvotia.app543198.config.SystemConfig;
import com.cyvotia.app543198.image.cache.ImageCache;
import com.cyvotia.app543198.image.cache.ImageCacheRef;
import com.cyvotia.app543198.image.cache.ImageCacheRefFactory;
import com.cyvotia.app543198.image.provider.ImageProvider;
import com.cyvotia.app543198.net.FallbackDownloader;
import com.cyvotia.app543198.net.HttpClientDownloader;
import com.cyvotia.app543198.net.IDownloader;
import com.cyvotia.app543198.net.URLDownloader;

public class CacheSystem extends BaseSystem {
	
	private ImageProvider imageProvider;

	private ImageCache imageCache;

	private IDownloader imageDownloader;

	
	private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;

	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		HttpClientDownloader imageHttpDownloader = new HttpClientDownloader(context);
		URLDownloader imageUrlDownloader = new URLDownloader(context);
		
		// Default cap is 5*1024*1024 = 5,242,880 bytes unless image.provider.maxDataSizeBytes is
		// set.
		imageHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 5*1024*1024));
		// Copied so both downloaders share one size cap.
		imageUrlDownloader.setMaxDataSizeBytes(imageHttpDownloader.getMaxDataSizeBytes());
		
		
		// The HttpClient downloader is passed first and the URL downloader second.
		this.imageDownloader = new FallbackDownloader(imageHttpDownloader, imageUrlDownloader);
		this.imageDownloader.init(context);
		
		this.imageProvider = new ImageProvider(imageDownloader);
		

		this.imageCache = new ImageCache(context);
		this.imageCache.setImageProvider(this.imageProvider);
		this.imageCache.setObjectFactory(new ImageCacheRefFactory(this.imageCache));
		// Defaults to 5 attempts when image.cache.maxAttempts is not configured.
		this.imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));
		// Provider, ref factory and attempt limit are all set before init.
		this.imageCache.init(context);

		imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");
		
		// Runs after the cache is initialised, because restore loads saved entries into it.
		this.restore(context);
		
		return true;
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		// Only saves. Releasing the cache and provider happens solely through the separate destroy
		// method.
		save(context);
	}
	
	
	@Override
	public void onPause(Context context) throws Exception {
		// Guards against pause arriving before creation built the cache.
		if (this.imageCache != null) {
			this.imageCache.pause();
		}
		
		super.onPause(context);
	}
	
	@Override
	public void onResume(Context context) throws Exception {
		if (this.imageCache != null) {
			this.imageCache.resume();
		}
		
		super.onResume(context);
	}

	public ImageCache getImageCache() {
		return imageCache;
	}
	
	public void save(Context context) throws Exception {
		imageStore.save(context, imageCache);
	}
	
	public void restore(Context context) throws Exception {
		imageStore.restore(context, imageCache);
	}
	
	public void destroy(Context context) throws Exception {
		
		if (this.imageCache != null) {
			this.imageCache.destroy(context);
		}
		if (this.imageProvider != null) {
			this.imageProvider.destroy(context);
		}
	}
}
