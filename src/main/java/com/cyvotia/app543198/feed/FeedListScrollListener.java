package com.cyvotia.app543198.feed;

import android.widget.AbsListView;

/**
 * Holds back adapter reloads while the list scrolls; once it comes to rest a reload that was
 * marked pending meanwhile is done.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {

	private AbstractFeedAdapter<?> adapter;

	public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// At rest again: reloads are allowed, and a reload held back during the scroll runs
			// now.
			adapter.setCanReload(true);
			if (adapter.isPendingReload()) {
				// Cleared before notifying, so the held reload runs once.
				adapter.clearReloadPending();
				adapter.notifyDataSetChanged();
			}
		} else {
			// Both touch scrolling and flinging hold reloads back.
			adapter.setCanReload(false);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
