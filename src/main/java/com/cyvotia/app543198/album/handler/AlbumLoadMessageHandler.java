/*
 * Reacts to a load message by looking up the URL in the shared image cache. It then switches a
 * ViewFlipper to the image child or the error child. On success the drawable and the optional
 * caption are set. On a cache miss, a null image or a recycled bitmap, it logs and shows the error
 * child. The last drawable fetched is kept so dispose can recycle its bitmap.
 */
package com.cyvotia.app543198.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.image.cache.ImageCacheRef;
import com.cyvotia.app543198.message.IMessageHandler;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.ui.SafeBitmapDrawable;

public class AlbumLoadMessageHandler implements IMessageHandler
{
    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String url;
    private String caption;

    /**
     * ViewFlipper child indices: the flipper's layout must hold the image view at index 1 and the
     * error view at index 2.
     */
    private static final int VIEW_IMAGE = 1;
    private static final int VIEW_ERROR = 2;

    /**
     * Static, so every instance shares it. The latest handleMessage call from any handler decides
     * which bitmap dispose recycles.
     */
    private static SafeBitmapDrawable image;

    public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption)
    {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.url = url;
        this.caption = caption;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message message)
    {
        // make sure reference still exists
        int destination = VIEW_IMAGE;
        LogSystem.getLogger().info("Image [" + url + "] loaded");
        ImageCacheRef imageCacheRef = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
        // On a cache miss there is no image, so the error view is shown.
        image = imageCacheRef != null ? imageCacheRef.getImage(activity) : null;
        // A recycled bitmap can no longer be drawn, so it is treated the same as a missing image.
        if (image == null || image.isRecycled())
        {
            LogSystem.getLogger().error("No valid reference for image [" + url + "]");
            destination = VIEW_ERROR;
        }
        else
        {
            imageView.setImageDrawable(image);
            if (captionView != null) captionView.setText(caption);
        }
        flipper.setDisplayedChild(destination);
    }


    public void dispose()
    {
        // Recycles the bitmap of the drawable last fetched by any instance, then asks for a
        // garbage collection to free its memory.
        if (image != null)
        {
            image.getBitmap().recycle();
            System.gc();
        }
    }
}
