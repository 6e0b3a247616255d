/*
 * Stores one image on disk and keeps only a small thumbnail bitmap in memory. Two load paths fill
 * the thumbnail: the local store reads the thumbnail file or, failing that, derives it from the
 * full image file, while the provider path fetches a bitmap through the owning cache's image
 * provider and writes both the full image and the thumbnail files. Full bitmaps are recycled as
 * soon as the thumbnail is made. onRemove releases the thumbnail, its lazily built drawable and,
 * if asked, the thumbnail file. The load methods report outcomes as integer status codes rather
 * than throwing.
 */
package com.cyvotia.app543198.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.cache.remote.RemoteCachePersistable;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.image.provider.ImageProviderResult;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.ui.SafeBitmapDrawable;
import com.cyvotia.app543198.util.ImageUtils;
import com.cyvotia.app543198.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ImageCacheRef is a {@link RemoteCachePersistable} which is used to store
 * images locally or from a web resource.
 */
public final class ImageCacheRef extends RemoteCachePersistable {

    /**
     * Width and height of the last full bitmap decoded from disk or received from the provider;
     * onRemove does not reset it.
     */
    private Vector2D originalDimensions;

    /**
     * The only pixels held in memory; onRemove recycles it and sets it to null.
     */
    private Bitmap thumbnail;

    /**
     * Built on demand by getThumbnail and cleared in onRemove, so a later thumbnail gets a fresh
     * wrapper.
     */
    private SafeBitmapDrawable thumbnailDrawable;

    /**
     * Owning cache, used by loadFromProvider to reach the image provider; ImageCache.put and the
     * factory set it.
     */
    private ImageCache cache;

    /**
     * Bounds passed to ImageUtils.getAsThumbnail; the factory replaces both defaults with
     * configured values.
     */
    private int thumbnailWidth = 100;

    private int thumbnailHeight = 100;



    /**
     * Get the full image, loaded from disk.
     *
     * @return {@link SafeBitmapDrawable} instance, or null if it could not be loaded
     */
    public final SafeBitmapDrawable getImage(Context context) {
        // Each call decodes a new bitmap from disk, and the drawable is not kept, unlike the
        // thumbnail's.
        Bitmap bitmap = loadImage(context);

        if(bitmap != null)
            return new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), bitmap);
        else
            return null;
    }


    /**
     * Get the thumbnail drawable.
     *
     * @return {@link SafeBitmapDrawable} thumbnail, or null if no thumbnail is loaded
     */
    public final SafeBitmapDrawable getThumbnail() {
        if(thumbnailDrawable == null && thumbnail != null)
            thumbnailDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), thumbnail);
        return thumbnailDrawable;
    }

    /**
     * Get the full image bitmap.
     *
     * @return {@link Bitmap} instance
     */
    private final Bitmap loadImage(Context context) {
        Bitmap bitmap = null;


        // A missing file gives null with no log entry and no error.
        final File file = getFile(context);
        if(file.exists()) {
            try {
                LogSystem.getLogger().info("Loading image from disk");
                bitmap = ImageUtils.load(file);
                // Every decode also refreshes the stored dimensions, so they follow the file on
                // disk.
                setOriginalDimensions(bitmap);

            } catch(IOException e) {
                ErrorHandler.handleException(e);
            } catch (OutOfMemoryError e) {
                ErrorHandler.handleException(e);
            }
        }

        return bitmap;
    }


    @Override
    public synchronized boolean save(Context context) throws Exception {
        // Only the thumbnail is written here; the full image file is written by loadFromProvider
        // through saveImage. Returns false when no thumbnail is in memory.
        return saveThumbnail(context);
    }

    /**
     * Get the thumbnail {@link File}.
     *
     * @return thumbnail File used for storage.
     */
    public File getThumbnailFile(Context context) {
        // The thumbnail sits beside the full image with a suffix, so a full image at "/a/img" has
        // its thumbnail at "/a/img_thumb".
        return new File(getFile(context).getAbsolutePath() + "_thumb");
    }



    /**
     * Save the thumbnail to local disk storage
     *
     * @return true if successful, false otherwise
     * @throws IOException
     */
    private boolean saveThumbnail(Context context) throws IOException {
        if(thumbnail != null) {

            boolean retval = false;

            File file = getThumbnailFile(context);

            // An existing file is left untouched and counts as success, so a newer thumbnail never
            // replaces it.
            if(!file.exists()) {
                OutputStream out = null;
                try {

                    if(thumbnail != null) {
                        out = new FileOutputStream(file);
                        // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
                        retval = true;
                    } else {
                        LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
                    }



                } finally {
                    // The stream is closed even when compress throws.
                    if(out != null)
                        out.close();
                }
            } else {
                retval = true;
            }

            return retval;
        } else {
            return false;
        }
    }


    private boolean saveImage(Context context, Bitmap bitmap) throws IOException {
        boolean retval = false;
        File file = getFile(context);
        // Same rule as saveThumbnail: an existing file is reported as saved, and a null bitmap
        // with no file gives false.
        if(!file.exists()) {
            if(bitmap != null) {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    retval = true;
                } finally {
                    if(out != null)
                        out.close();
                }
            }
        } else {
            retval = true;
        }

        return retval;
    }



    @Override
    public boolean isDataLoaded(Context context) {
        // Only the thumbnail counts as loaded data; the full image lives on disk only.
        return thumbnail != null && !thumbnail.isRecycled();
    }



    @Override
    public synchronized boolean onRemove(Context context, boolean deleteFile) {
        // Recycling frees the pixel memory at once, and Android fails when it is asked to draw a
        // recycled bitmap.
        if(thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
        thumbnailDrawable = null;
        if(deleteFile) {
            File file = getThumbnailFile(context);
            if(file.exists()) {
                file.delete();
            }
        }
        // The base class cleanup runs only after the thumbnail state is cleared.
        return super.onRemove(context, deleteFile);
    }

    @Override
    protected <T> int loadFromLocalStore(Context context,
            ICallback<T> callback) {
        // load status codes
        int retVal = 16777233;
        File thumbFile = getThumbnailFile(context);

        try {

            // The full image is decoded even when a thumbnail file exists, which keeps
            // originalDimensions current.
            Bitmap bitmap = loadImage(context);
            try {
                if(thumbFile.exists()) {
                    thumbnail = ImageUtils.load(thumbFile);
                } else {
                    // When there is neither a thumbnail file nor a full image, a separate status
                    // code is returned and the thumbnail field stays as it was.
                    if(bitmap == null) {
                        retVal = 268435457;
                    } else {
                        thumbnail = ImageUtils.getAsThumbnail(bitmap, getThumbnailWidth(), getThumbnailHeight());
                        saveThumbnail(context);
                    }
                }
            } finally {
                // The full bitmap is recycled on every path, so only the thumbnail stays in
                // memory.
                if(bitmap != null)
                    bitmap.recycle();
            }
        } catch(IOException e) {
            // loadImage handles its own IOException, so this one comes from reading or saving the
            // thumbnail file.
            retVal = 268435473;
            ErrorHandler.handleException(e);
        } catch (OutOfMemoryError e) {
            retVal = 268435472;
            ErrorHandler.handleException(e);
        }

        return retVal;
    }


    @Override
    protected <T> int loadFromProvider(Context context,
            ICallback<T> callback) {
        int  retVal;
        // The cache must be set before this runs; a cache without a provider yields its own status
        // code.
        if(cache.getImageProvider() != null) {

            LogSystem.getLogger().info("Loading image from provider");
                ImageProviderResult result = cache.getImageProvider().
                        getData(context, this, callback);
                // The provider's status is returned unless saving fails.
                retVal = result.getResult();
                if(result.getData() != null) {

                    Bitmap bitmap = null;

                    try {
                        bitmap = result.getData();
                        if(bitmap != null) {
                            setOriginalDimensions(bitmap);
                            try {
                                // The full image is written first; if that throws, no thumbnail is
                                // made on this call.
                                saveImage(context, bitmap);
                                thumbnail = ImageUtils.getAsThumbnail(bitmap, getThumbnailWidth(), getThumbnailHeight());
                                saveThumbnail(context);
                            } catch(IOException e) {
                                retVal = 268435473;
                                ErrorHandler.handleException(e);
                            }

                        }

                    } finally {
                        // The provider's bitmap is recycled here, so callers must not keep using
                        // result.getData().
                        if(bitmap != null)
                            bitmap.recycle();
                    }


            }
        } else {
            // no image provider available
            retVal = 268435713;
        }

        return retVal;
    }

    public final ImageCache getCache() {
        return cache;
    }

    /**
     * ImageCache.put calls this on each insertion, so a ref always points at the cache that holds
     * it.
     */
    protected final void setCache(ImageCache cache) {
        this.cache = cache;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public final Vector2D getOriginalDimensions() {
        // Never returns null; before any load it returns a new Vector2D holding its default
        // values.
        if(originalDimensions == null) {
            originalDimensions = new Vector2D();
        }
        return originalDimensions;
    }

    private final void setOriginalDimensions(Bitmap bitmap) {
        // A null bitmap leaves the stored dimensions unchanged.
        if(bitmap != null) {
            if(originalDimensions == null) {
                originalDimensions = new Vector2D();
            }
            originalDimensions.x = bitmap.getWidth();
            originalDimensions.y = bitmap.getHeight();
        }
    }
}
