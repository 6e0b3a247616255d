/*
 * List adapter base that binds feed entities to recycled row views and fills each row image from
 * the shared image cache. getView builds or reuses a ViewHolder through the subclass hooks
 * createView, initViewHolder and getImageView, then calls updateViewHolder, then looks for a
 * cached image for the thumbnail url or else the main image url. When neither is usable it asks
 * the image cache to load them, passing the callback given to the constructor, and the requests
 * set keeps each url from being requested again until reset clears it.
 */
package com.cyvotia.app543198.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.image.cache.ImageCacheRef;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.ui.ViewHolder;
import com.cyvotia.app543198.util.StringUtils;
import com.cyvotia.app543198.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter {
    protected Context context;
    private List<Entity> entries;
    private LayoutInflater inflater;
    private C callback;
    private Feed feed;
    private String url;
    private boolean canReload = true;
    private boolean pendingReload = false;
    /**
     * Urls already handed to the image cache for loading; being a set, a url is held at most once,
     * and getImageForList removes a url whose cached bitmap was recycled.
     */
    private Set<String> requests = null;

    public AbstractFeedAdapter(Context context, C callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.requests = new TreeSet<String>();
        this.context = context;
    }

    public final List<Entity> getEntries() {
        return entries;
    }

    public final void setEntries(List<Entity> entries) {
        this.entries = entries;
    }

    public abstract ImageView getImageView(View view);

    public abstract View createView(final LayoutInflater inflater);

    public abstract void initViewHolder(View convertView, ViewHolder holder);

    public abstract void updateViewHolder(View convertView, ViewHolder holder, Entity entry);

    /**
     * A null entries list counts as empty, so the list shows no rows before setEntries is called.
     */
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    public Object getItem(int i) {
        return entries == null ? null : entries.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public void reset() {
        LogSystem.getLogger().info("Adapter reset");
        if (requests != null) {
            requests.clear();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getCount this does not guard against null entries; the list only asks for
        // positions below getCount, which is zero in that case.
        Entity entry = entries.get(position);
        ViewHolder holder = null;
        //When convertView is not null, we can reuse it directly, there is no need
        //to re-inflate it. We only inflate a new View when the convertView supplied
        //by ListView is null.
        if (convertView == null) {
            convertView = createView(inflater);

            //create a new "Holder" with subviews
            holder = new ViewHolder();
            initViewHolder(convertView, holder);

            holder.imageView = getImageView(convertView);

            //hide the image for the moment
            holder.imageView.setVisibility(View.GONE);

            //hang onto this holder for future recyclage
            convertView.setTag(holder);
        } else {

            //skip all the expensive inflation/findViewById
            // and just get the holder you already made
            holder = (ViewHolder) convertView.getTag();
        }

        //store the post info into the Holder
        holder.entry = entry;

        // A failure while binding one row is reported and the row is still returned, so one bad
        // entry does not break the whole list.
        try {
            updateViewHolder(convertView, holder, entry);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        //URL of the thumbnail image if provided
        String thumbUrl = entry.getThumbnailUrl();
        //URL of the main image if provided
        String imageUrl = entry.getImageUrl();

        // The thumbnail url wins; the main image url is tried only when the thumbnail is missing,
        // recycled or too small.
        ImageCacheRef thumb = null;
        if (!StringUtils.isNull(thumbUrl)) {
            LogSystem.getLogger().debug("Feed entry has thumbnail [" + thumbUrl + "]");
            thumb = getImageForList(thumbUrl);
        }
        if (thumb == null && !StringUtils.isNull(imageUrl)) {
            LogSystem.getLogger().debug("Feed entry has image [" + imageUrl + "]");
            thumb = getImageForList(imageUrl);
        }

        // Clears the bitmap left from the entry this recycled view showed before, so it never
        // shows another entry's image while its own is missing.
        holder.imageView.setImageBitmap(null);
        holder.imageView.setVisibility(View.GONE);
        if (thumb != null) {
            holder.imageView.setImageDrawable(thumb.getThumbnail());
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            //if there's no image in our cache, go fetch
            if (!StringUtils.isEmpty(thumbUrl) && !requests.contains(thumbUrl)) {
                LogSystem.getLogger().debug("No image for [" + thumbUrl + "]. Requesting...");
                requests.add(thumbUrl);
                SystemManager.getInstance().getCacheSystem().getImageCache().get(thumbUrl, callback);
            }
            if (!StringUtils.isEmpty(imageUrl) && !requests.contains(imageUrl)) {
                LogSystem.getLogger().debug("No image for [" + imageUrl + "]. Requesting...");
                requests.add(imageUrl);
                SystemManager.getInstance().getCacheSystem().getImageCache().get(imageUrl, callback);
            }
        }
        return convertView;
    }

    /**
     * Get the image for list represented by the given <code>url</code>.
     */
    protected ImageCacheRef getImageForList(String url) {
        ImageCacheRef thumb = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
        boolean okToDisplay = true;

        if (thumb != null && thumb.getThumbnail() != null && thumb.getThumbnail().isRecycled()) {
            // A recycled bitmap cannot be drawn; returning null and dropping the url from the set
            // lets getView request it again.
            requests.remove(url);
            okToDisplay = false;
            thumb = null;
        }

        if (okToDisplay && thumb != null) {
            Vector2D vector = thumb.getOriginalDimensions();
            // The value compared is the sum of the two dimensions: 40 and 50 give 90, below 100,
            // so the image is treated as absent, while 60 and 50 give 110 and pass. Unlike the
            // recycled case the url stays in requests, so getView does not request it again.
            int area = vector.x + vector.y;
            okToDisplay = area >= 100;

            if (!okToDisplay) {
                LogSystem.getLogger().debug("image is too small [" + area + "], ");
                thumb = null;
            }
        }
        return thumb;
    }

    /**
     * The setters and this getter lock on the adapter instance while reading or writing the reload
     * flags.
     */
    public final synchronized boolean isCanReload() {
        return canReload;
    }

    protected final synchronized void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    public synchronized void markReloadPending() {
        pendingReload = true;
    }

    public synchronized void clearReloadPending() {
        pendingReload = false;
    }

    public boolean isPendingReload() {
        return pendingReload;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
