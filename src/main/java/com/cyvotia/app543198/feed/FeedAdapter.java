/*
 * Concrete adapter for the feed_entry row layout: it finds the row's text and icon views once per
 * new row, then on each bind shows or hides the movie, audio and geo icons, the author and the
 * date, and fills title and summary. Text colors come from the theme in the app config held by
 * SystemManager, and each view is null-checked, so a layout lacking one of them still binds.
 */
package com.cyvotia.app543198.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.config.AppConfig;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app543198.ui.ViewHolder;
import com.cyvotia.app543198.util.DateUtils;
import com.cyvotia.app543198.util.StringUtils;

public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {

    public FeedAdapter(Context context, ThumbnailLoadCallBack callback) {
        super(context, callback);
    }

    public View createView(final LayoutInflater inflater) {
        // With a null parent the layout_ attributes on the root element of the row layout are not
        // applied during inflation.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    public void initViewHolder(View convertView, ViewHolder holder) {
        holder.row = (ViewGroup) convertView.findViewById(R.id.list_row);
        holder.title = (TextView) convertView.findViewById(R.id.entryTitle);
        holder.summary = (TextView) convertView.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
        holder.pubDate = (TextView) convertView.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) convertView.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) convertView.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) convertView.findViewById(R.id.entryMovieIcon);
        // These colors are set again in updateViewHolder on every bind, so rows pick up the
        // current theme colors even when reused.
        if (holder.summary != null) {
            holder.summary.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionColor());
        }

        if (holder.title != null) {
            holder.title.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColor());
        }

        if (holder.pubDate != null) {
            // The date uses a fixed resource color rather than a theme color.
            holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
        }
    }

    public void updateViewHolder(View convertView, ViewHolder holder, Entity entry) {
        String audioUrl = entry.getPlayableAudioUrl();
        String movieUrl = entry.getPlayableVideoUrl();
        // Only the latitude is read to decide whether the entry has a location.
        String geoPoint = entry.getGeoPointLat();

        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
        if (holder.movieIcon != null) {
            // Each icon is hidden explicitly when its url is missing, because a recycled row may
            // still show the icon from its previous entry.
            if (!StringUtils.isNull(movieUrl)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }

        if (holder.audioIcon != null) {
            if (!StringUtils.isNull(audioUrl)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }

        if (holder.geoIcon != null) {
            if (!StringUtils.isNull(geoPoint)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }

        if (holder.title != null) {
            holder.title.setText(entry.getTitle());
            holder.title.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
        }
        if (holder.summary != null) {
            holder.summary.setText(entry.getSummary());
            holder.summary.setTextColor(appConfig.getTheme().getDescriptionColor());
        }
        if (holder.authorName != null) {
            // A missing author name hides the field so the row does not keep a name from an
            // earlier entry.
            if (!StringUtils.isNull(entry.getAuthorName())) {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
                holder.authorName.setText(entry.getAuthorName());
            } else {
                holder.authorName.setVisibility(View.GONE);
            }
        }

        if (holder.pubDate != null) {
            // A null date hides the field; otherwise the date is formatted with the shared feed
            // entry formatter.
            if (entry.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate.setText(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ImageView getImageView(View view) {
        // Supplies the image view that the base adapter hides until a usable cached image is
        // found.
        return (ImageView) view.findViewById(R.id.entryIcon);
    }

}
