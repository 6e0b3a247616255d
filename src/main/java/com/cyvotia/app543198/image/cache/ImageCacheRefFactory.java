/*
 * Builds ImageCacheRef entries for one cache: the id becomes the url, the thumbnail bounds come
 * from configuration, and the ref is bound to the given ImageCache so loadFromProvider can reach
 * its provider.
 */
package com.cyvotia.app543198.image.cache;

import com.cyvotia.app543198.cache.ICacheableFactory;
import com.cyvotia.app543198.config.SystemConfig;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef> {

    private ImageCache imageCache;

    public ImageCacheRefFactory(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public ImageCacheRef create(String strId) {
        ImageCacheRef imageCacheRef = new ImageCacheRef();
        imageCacheRef.setUrl(strId);
        imageCacheRef.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 100));
        imageCacheRef.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 100));
        imageCacheRef.setCache(imageCache);
        return imageCacheRef;
    }

}
