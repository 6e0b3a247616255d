package com.cyvotia.app543198.systems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.feed.FeedManager;
import com.cyvotia.app543198.history.History;
import com.cyvotia.app543198.history.HistoryLocation;
import com.cyvotia.app543198.messagepostage.MessagePostageActivity;
import com.cyvotia.app543198.phonegap.PhoneGapActivity;

/**
 * Tracks navigation history and opens the activity or view for a location.
 */
public class HistorySystem extends BaseSystem {

	private History history;
	private HistoryLocation last;
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		this.history = new History();

		return true;
	}

	/**
	 * Goes back and removes the previous entry without recording the move again.
	 */
	public boolean goToPrevious(BaseActivity source) {
		boolean found = false;
		if (this.history != null) {
			HistoryLocation location = this.history.previous();
			if (location != null) {
				this.last = location;
				this.go(source, location.url, location.section, location.view, false);
				found = true;
			}
		}
		return found;
	}
	
	/**
	 * Pops off our current previous entry and returns true
	 */
	public boolean popPrevious() {
		if (this.history != null) {
			HistoryLocation location = this.history.previous();
			if (location != null) {
				this.last = location;
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Pops off our current previous entry if it matches the given URL
	 * and returns true on success
	 */
	public boolean popPrevious(String url) {
		if (this.history != null) {
			// Peeks first so an entry is removed only when its URL matches; a null url never
			// matches.
			HistoryLocation location =this.history.peekPrevious();
			if (location != null && location.url.equals(url)) {
				return this.popPrevious();
			}
		}
		
		return false;
		
	}
	
	/**
	 * Take a peek at the previous entry and show it without recording it
	 * @param source 
	 */
	public boolean sneakPrevious(BaseActivity source) {
		boolean found = false;
		if (this.history != null) {
			// Peek leaves the history unchanged, unlike goToPrevious.
			HistoryLocation location = this.history.peekPrevious();
			if (location != null) {
				this.last = location;
				
				// We are sneaking our options are closed now so we dont want to record
				this.go(source, location.url, location.section, location.view, false);
				found = true;
			} 
		}
		
		return found;
	}
	
	public final void go(BaseActivity source, HistoryLocation location) {
		this.go(source, location.url, location.section, location.view);
	}
	
	/**
	 * Go to the given destination but do not track it
	 */
	public final void reload(BaseActivity source, String url, String section, int view) {
		this.go(source, url, section, view, false);
	}
	
	public final void go(BaseActivity source, String url, String section, int view) {
		this.go(source, url, section, view, true);
	}
	
	private final void go(BaseActivity source, String url, String section, int view, boolean record) {

		// The message posting and HTML views are not recorded
		if (record && view != ViewSystem.MESSAGE_POSTAGE && view != ViewSystem.PHONEGAP) {
			// Throws if called before doOnCreate, since history is still null.
			this.last = this.history.add(url, section, view);
		}
		
		
		switch (view) {
			case ViewSystem.MESSAGE_POSTAGE:
				// Message posting view
				Intent intentToPass = new Intent(source, MessagePostageActivity.class);
				intentToPass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intentToPass.putExtra("com.cyvotia.app543198.UiExtra.URL", url);
				source.startActivity(intentToPass);
				
				break;
			case ViewSystem.PHONEGAP:
				// HTML view
				Intent i = new Intent(source, PhoneGapActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle data = new Bundle();
				data.putString("section", section);
				i.putExtras(data);
				source.startActivity(i);
				break;
			case R.id.feedview:
				// The record flag is passed on so the feed manager follows the same tracking
				// choice.
				FeedManager.getInstance().loadFeed(source, url, section, record);
				break;
			case R.id.albumview:
				FeedManager.getInstance().loadAlbum(source, url, section, record);
				break;
			default:
				// Any other value is treated as a view id for the view system.
				SystemManager.getInstance().getViewSystem().showView(view);
		}
	}
	

	/**
	 * Return the last thing we clicked on
	 */
	public final HistoryLocation getLast() {
	    return last;
	}
}
