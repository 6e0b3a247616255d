/*
 * On any message, redraws the adapter's list, or, when the adapter says it cannot reload now,
 * marks a reload as pending instead.
 */
package com.cyvotia.app543198.feed.handler;

import android.os.Message;

import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.feed.AbstractFeedAdapter;
import com.cyvotia.app543198.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {

	private AbstractFeedAdapter<?> adapter;
	
	public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}
	
	public void handleMessage(BaseActivity activity, Message message) {
		// The message content is ignored; only the adapter's state decides which branch runs.
		if (adapter.isCanReload()) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.markReloadPending();
		}
	}

}
