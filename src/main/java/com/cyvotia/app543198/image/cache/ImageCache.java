package com.cyvotia.app543198.image.cache;

import android.content.Context;

import com.cyvotia.app543198.cache.async.AsyncTTLCache;
import com.cyvotia.app543198.config.SystemConfig;
import com.cyvotia.app543198.image.provider.ImageProvider;
import com.cyvotia.app543198.util.StorageUtils;

/**
 * ImageCache is a subclass of {@link AsyncTTLCache} used to cache individual
 * images, loaded through an {@link ImageProvider}.
 */
public class ImageCache extends AsyncTTLCache<String, ImageCacheRef> {


    private ImageProvider imageProvider;


    public ImageCache(Context context) {
        super(context,
            SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1),
            SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200)


        );

    }


    /**
     * Initialize the cache to default settings via {@link SystemConfig} values.
     */
    @Override
    public final void init(Context context) {
        super.init(context);
        // Default TTL of 600000 ms, which is ten minutes.
        setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 600000L));

        // With external storage present, the byte limit is read from the SD key; both keys default
        // to 5 * 1024 * 1024 = 5242880 bytes.
        if(StorageUtils.isExternalStorageAvailable()) {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        } else {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }
        // Reap cycle defaults to 60000 ms, one minute.
        setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 60000L));
    }



    /**
     * Get the {@link ImageProvider} instance.
     *
     * @return {@link ImageProvider} instance
     */
    public final ImageProvider getImageProvider() {
        return imageProvider;
    }


    /**
     * Set the {@link ImageProvider} instance.
     *
     * @param imageProvider image provider
     */
    public final void setImageProvider(ImageProvider imageProvider) {
        this.imageProvider = imageProvider;
    }


    /**
     * Every stored ref is pointed back at this cache so loadFromProvider can reach the image
     * provider; a null ref throws here.
     */
    @Override
    public boolean put(String strKey,
            ImageCacheRef object) {
        object.setCache(this);
        return super.put(strKey, object);
    }


    @Override
    public boolean put(String strKey,
            ImageCacheRef object, long ttl) {
        object.setCache(this);
        return super.put(strKey, object, ttl);
    }


}
