package com.cyvotia.app543198.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.album.AlbumAdapter;
import com.cyvotia.app543198.album.callback.AlbumLoadCallBack;
import com.cyvotia.app543198.feed.FeedAdapter;
import com.cyvotia.app543198.feed.handler.FeedConnectionErrorMessageHandler;
import com.cyvotia.app543198.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app543198.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app543198.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app543198.feed.handler.FeedReloadErrorMessageHandler;
import com.cyvotia.app543198.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app543198.message.IMessageHandler;

import java.util.Map;
import java.util.TreeMap;

public class MessageSystem extends BaseSystem {
    private Map<Integer, IMessageHandler> handlers;

    /**
     * Both adapters are built once here and shared by the load and refresh handlers, so a refresh
     * acts on the same adapter the load filled.
     */
    protected boolean doOnCreate(Context context) throws Exception {
        handlers = new TreeMap<Integer, IMessageHandler>();
        
        ThumbnailLoadCallBack callBack = new ThumbnailLoadCallBack(context);
        AlbumLoadCallBack albumCallBack = new AlbumLoadCallBack(context);
        
        FeedAdapter feedAdapter = new FeedAdapter(context, callBack);
        AlbumAdapter albumAdapter = new AlbumAdapter(context, albumCallBack);
        
        // Message codes (Message.what) mapped to their handlers
        handlers.put(10001, new FeedLoadMessageHandler(context, feedAdapter, R.id.feedview));
        // Codes 10001 and 10003 share one handler class and differ only in adapter and target view
        // id.
        handlers.put(10003, new FeedLoadMessageHandler(context, albumAdapter, R.id.albumview));
        handlers.put(10004, new FeedListRefreshHandler(feedAdapter));
        handlers.put(10005, new FeedListRefreshHandler(albumAdapter));
        handlers.put(10006, new FeedErrorMessageHandler());
        handlers.put(10007, new FeedReloadErrorMessageHandler());
        handlers.put(10008, new FeedConnectionErrorMessageHandler());
        
        return true;
    }
    
    /**
     * Returns true only when a handler is registered for message.what; before doOnCreate, or for
     * an unknown code, the message is left unhandled and false is returned.
     */
    public final boolean handleMessage(BaseActivity activity, Message message) {
        boolean result = false;
        if (handlers != null) {
            final IMessageHandler handler = handlers.get(message.what);
        
            if (handler != null) {
                result = true;
                handler.handleMessage(activity, message);
            }
        }
        
        return result;
    }
}
