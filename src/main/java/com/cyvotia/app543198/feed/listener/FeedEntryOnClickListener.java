/*
 * Opens a WebViewActivity when a feed list row is tapped, passing the adapter's feed url and, when
 * present, the tapped entry's url and title as intent extras.
 */
package com.cyvotia.app543198.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app543198.activity.WebViewActivity;
import com.cyvotia.app543198.feed.FeedAdapter;
import com.cyvotia.app543198.feed.components.Entity;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener {

	private Context context;

	public FeedEntryOnClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The cast assumes the list is backed by a FeedAdapter; any other adapter throws
		// ClassCastException here.
		FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", adapter.getUrl());
		// load the url of the entry
		Entity entry = adapter.getFeed().get(position);
		// A null entry still starts the activity, but with only the feed url extra.
		if (entry != null) {
			intent.putExtra("entry_url", entry.getUrl());
			intent.putExtra("caption", entry.getTitle());
		}
		context.startActivity(intent);
	}

}
