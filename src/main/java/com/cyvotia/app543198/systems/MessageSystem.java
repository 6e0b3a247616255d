/*
 * Routes Android Message objects to handlers chosen by their what code. doOnCreate fills a map
 * from message codes to handlers. It builds one feed adapter and one album adapter, and each is
 * shared by a load handler and a reload handler. handleMessage looks up the code and passes the
 * activity and message to the matching handler.
 */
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
import com.cyvotia.app543198.message.Messages;

import java.util.Map;
import java.util.TreeMap;

public class MessageSystem extends BaseSystem {
    /**
     * Keyed by Message.what; stays null until doOnCreate runs.
     */
    private Map<Integer, IMessageHandler> handlers;

    protected boolean doOnCreate(Context context) throws Exception {
        handlers = new TreeMap<Integer, IMessageHandler>();
        
        ThumbnailLoadCallBack callBack = new ThumbnailLoadCallBack(context);
        AlbumLoadCallBack albumCallBack = new AlbumLoadCallBack(context);
        
        FeedAdapter feedAdapter = new FeedAdapter(context, callBack);
        AlbumAdapter albumAdapter = new AlbumAdapter(context, albumCallBack);
        
        // Message codes (Message.what) mapped to their handlers
        handlers.put(Messages.FEED_LOADED, new FeedLoadMessageHandler(context, feedAdapter, R.id.feedview));
        // FEED_LOADED and ALBUM_LOADED share one handler class and differ only in adapter and target view
        // id.
        handlers.put(Messages.ALBUM_LOADED, new FeedLoadMessageHandler(context, albumAdapter, R.id.albumview));
        // Reload handlers get the same adapter instances as the load handlers above, so a reload
        // acts on the list those handlers filled.
        handlers.put(Messages.LIST_ADAPTER_RELOAD, new FeedListRefreshHandler(feedAdapter));
        handlers.put(Messages.ALBUM_ADAPTER_RELOAD, new FeedListRefreshHandler(albumAdapter));
        handlers.put(Messages.FEED_ERROR, new FeedErrorMessageHandler());
        handlers.put(Messages.RELOAD_ERROR, new FeedReloadErrorMessageHandler());
        handlers.put(Messages.CONNECTION_ERROR, new FeedConnectionErrorMessageHandler());
        
        return true;
    }
    
    /**
     * Returns true only when a handler is registered for message.what. For example, a code never
     * put into the map yields false and runs nothing. Any call before doOnCreate also returns
     * false.
     */
    public final boolean handleMessage(BaseActivity activity, Message message) {
        boolean result = false;
        // Guards against calls made before doOnCreate has built the map.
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
