/*
 * Holds one list row's image and text views together with the feed Entity and url bound to that
 * row; url starts as an empty string, not null.
 */
package com.cyvotia.app543198.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app543198.feed.components.Entity;

public final class ViewHolder {
    public ImageView audioIcon;
    public TextView authorName;
    public Entity entry;
    public ImageView geoIcon;
    public ImageView imageView;
    public ImageView movieIcon;
    public TextView pubDate;
    public ViewGroup row;
    public TextView summary;
    public TextView title;
    public String url = "";
}
