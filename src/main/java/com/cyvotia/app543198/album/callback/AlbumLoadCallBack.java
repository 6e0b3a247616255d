/*
 * Relays the end of an album image load to the activity that started it. It posts
 * ALBUM_ADAPTER_RELOAD to the activity's message handler from the loading thread. Errors go to the
 * shared error handler.
 */
package com.cyvotia.app543198.album.callback;

import android.content.Context;

import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.image.cache.ImageCacheRef;
import com.cyvotia.app543198.message.Messages;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef>
{
    private Context source;

    public AlbumLoadCallBack(Context source)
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
        // When the context is not a BaseActivity, completion is dropped, since only BaseActivity
        // supplies the message handler.
        if (source instanceof BaseActivity)
            ((BaseActivity) source).getMessageHandler().sendEmptyMessage(Messages.ALBUM_ADAPTER_RELOAD);
    }

    @Override
    public void onCompleteUI(ImageCacheRef object, Integer result)
    {

    }

    @Override
    public void onError(Exception e, Integer result)
    {
        onMessage("Error");
        ErrorHandler.handleException(e);
    }
}
