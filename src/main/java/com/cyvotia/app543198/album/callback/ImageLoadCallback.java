/*
 * Takes a BaseActivity directly, so no type check is needed before posting. Only the immediate
 * hook does work, and the UI-thread hook is left empty. Failures go to the shared error handler.
 */
package com.cyvotia.app543198.album.callback;

import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.image.cache.ImageCacheRef;
import com.cyvotia.app543198.message.Messages;

/**
 * Forwards a finished single image load to the activity as IMAGE_LOADED.
 */
public class ImageLoadCallback implements ICallback<ImageCacheRef>
{
    private BaseActivity source;

    public ImageLoadCallback(BaseActivity source)
    {
        this.source = source;
    }

    @Override
    public final void onMessage(String message)
    {

    }

    @Override
    public void onCompleteImmediate(ImageCacheRef object, Integer result)
    {
        // run in the background
        source.getMessageHandler().sendEmptyMessage(Messages.IMAGE_LOADED);
    }

    @Override
    public void onCompleteUI(ImageCacheRef object, Integer result)
    {
        // run in the UI thread
    }

    @Override
    public void onError(Exception e, Integer result)
    {
        onMessage("Error");
        ErrorHandler.handleException(e);
    }
}
