/*
 * Builds the cells of an album list or grid. Each cell is a bare ImageView whose size comes from
 * two config values scaled by screen density. The image is center-cropped with 5-pixel padding,
 * and the view itself serves as the image target.
 */
package com.cyvotia.app543198.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.album.callback.AlbumLoadCallBack;
import com.cyvotia.app543198.feed.AbstractFeedAdapter;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.ui.ViewHolder;

public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack>
{
    /**
     * Defaults to 64 when the config has no value. Field initializers run before the constructor
     * body, which then turns both values into pixels.
     */
    int thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
    int thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);

    public AlbumAdapter(Context context, AlbumLoadCallBack callback)
    {
        super(context, callback);
        float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
        // Example: 64 at density 1.5 gives 96 pixels. The cast truncates, so 64 at density 1.33
        // gives 85.
        thumbWidth = (int) (thumbWidth * density);
        thumbHeight = (int) (thumbHeight * density);
    }

    @Override
    public View createView(LayoutInflater inflater)
    {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(5, 5, 5, 5);
        return imageView;
    }

    public void initViewHolder(View view, ViewHolder holder)
    {

    }

    public void updateViewHolder(View view, ViewHolder holder, Entity feedEntry)
    {

    }

    /**
     * The cast holds only because createView returns the ImageView itself as the cell.
     */
    public ImageView getImageView(View view)
    {
        return (ImageView) view;
    }

}
