/*
 * Handles a successful feed-load message. It resets the refresh and progress controls inside the
 * section view and looks up the feed by url in the feed store. It then binds the feed to the
 * adapter on the list view named in the message. When the feed is found, the adapter gets the
 * feed, url and entries, is reset and notified, and the view id given at construction is shown.
 * When it is missing, the error view is shown. A negative constructor view id skips both view
 * switches.
 */
package com.cyvotia.app543198.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.feed.AbstractFeedAdapter;
import com.cyvotia.app543198.feed.FeedListScrollListener;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.message.IMessageHandler;
import com.cyvotia.app543198.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {

	private AbstractFeedAdapter<?> feedAdapter;
	private int viewId;
	private FeedListScrollListener listener;

	public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> feedAdapter, int viewId)
	{
		this.feedAdapter = feedAdapter;
		this.viewId = viewId;
	}
	
	public void handleMessage(BaseActivity activity, Message message) {
		Bundle data = message.getData();
		
		String url = data.getString("url");
		int listViewId = data.getInt("view");
		int sectionViewId = data.getInt("section_view");
		
		LogSystem.getLogger().info("Feed [" + url + "] loaded");
		
		// The ids come from the message Bundle; the cast requires the list view id to name an
		// AbsListView.
		AbsListView view = (AbsListView) activity.findViewById(listViewId);
		
		View sectionView = activity.findViewById(sectionViewId);
		View imgRefresh = sectionView.findViewById(R.id.slider_refresh);
		// The null checks let section views without a refresh or progress child pass through.
		if (imgRefresh != null) {
			imgRefresh.setVisibility(View.VISIBLE);
		}
		View imgProgress = sectionView.findViewById(R.id.slider_progress);
		if (imgProgress != null) {
			imgProgress.setVisibility(View.GONE);
		}
		
		Feed feed = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url);
		
		// Each load installs a new listener, replacing any earlier one on this list view.
		listener = new FeedListScrollListener(feedAdapter);
		view.setOnScrollListener(listener);
		
		if (feed != null)
		{
			
			feedAdapter.setFeed(feed);
			feedAdapter.setUrl(url);
			List<Entity> entries = feed.getEntries();
			// A null or empty entry list is only logged and is still handed to the adapter.
			if (entries == null || entries.size() == 0) {
				LogSystem.getLogger().warn("No entries for feed [" + url + "]");
			}
			feedAdapter.setEntries(entries);
			feedAdapter.reset();
			feedAdapter.notifyDataSetChanged();
			
			view.setAdapter(feedAdapter);
			
			if (viewId >= 0)
			{
				SystemManager.getInstance().getViewSystem().showView(viewId);
			}
			
		} else {
			LogSystem.getLogger().error("No reference for feed [" + url + "]");
			if (viewId >= 0)
				SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
		}
	}
}
