/*
 * Opens AlbumImageActivity for the tapped thumbnail. The entry's feed URL, image URL and title go
 * in as the extras feed_url, url and caption.
 */
package com.cyvotia.app543198.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app543198.activity.AlbumImageActivity;
import com.cyvotia.app543198.album.AlbumAdapter;
import com.cyvotia.app543198.feed.components.Entity;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener
{

    private Context context;

    public AlbumThumbnailOnClickListener(Context context)
    {
        this.context = context;
    }


    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // The cast needs the list's adapter to be the AlbumAdapter itself, and position indexes
        // straight into its entries.
        AlbumAdapter adapter = (AlbumAdapter) parent.getAdapter();
        Entity feedEntry = adapter.getEntries().get(position);
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("feed_url", feedEntry.getUrl());
        intent.putExtra("url", feedEntry.getImageUrl());
        intent.putExtra("caption", feedEntry.getTitle());

        context.startActivity(intent);
    }
}
