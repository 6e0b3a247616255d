/*
 * Handles image ref load events for a Context: after a load it asks a BaseActivity to reload its
 * list adapter, and it passes errors to ErrorHandler.
 */
package com.cyvotia.app543198.image.callback;

import android.content.Context;

import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.image.cache.ImageCacheRef;
import com.cyvotia.app543198.message.Messages;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef> {

    private Context source;

    public ThumbnailLoadCallBack(Context source) {
        this.source = source;
    }

    @Override
    public void onCompleteUI(ImageCacheRef object, Integer result) {

    }

    @Override
    public void onError(Exception e, Integer result) {
        onMessage("Error");
        ErrorHandler.handleException(e);
    }

    @Override
    public void onCompleteImmediate(ImageCacheRef imageRef, Integer result) {
        // Any Context that is not a BaseActivity is ignored, so no list refresh is requested for
        // it.
        if(source instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity)source;
            // notify the activity that a thumbnail has been loaded
            baseActivity.getMessageHandler().sendEmptyMessage(Messages.LIST_ADAPTER_RELOAD);
        }
    }

    /**
     * Empty, so the "Error" text sent from onError is dropped.
     */
    @Override
    public final void onMessage(String message) {

    }
}
