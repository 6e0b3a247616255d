/*
 * Sends the outcome of a feed load to the activity's message handler as Android Messages, so the
 * UI handlers can react. onCompleteImmediate chooses a message code from the result. A passing
 * result sends the caller's loaded code and also a status text. Other results send
 * CONNECTION_ERROR or FEED_ERROR. Each completion message carries the url, section, both view ids
 * and the result. cancel() stops completion and status messages, but onError still posts its error
 * message after a cancel.
 */
package com.cyvotia.app543198.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.cache.Result;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.message.Messages;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.util.StringUtils;

public class FeedLoadCallBack implements ICallback<Feed> {

	private String url;
	private String section;
	private int listViewId;
	private int sectionViewId;
	private BaseActivity source;
	/**
	 * Set only by cancel() and never cleared; it gates onCompleteImmediate and onMessage.
	 */
	private boolean cancelled = false;
	/**
	 * These are caller-chosen message codes: loadedMessage is used on a passing result, and
	 * errorMessage is the what of onError's message.
	 */
	private int loadedMessage;
	private int errorMessage;
	/**
	 * When true, a failed load calls popPrevious() on the history system.
	 */
	private boolean recordHistory;
	
	public FeedLoadCallBack(BaseActivity source, String url, String section, 
			int listViewId, int sectionViewId, int loadedMessage, int errorMessage, 
			boolean recordHistory) {
		super();
		this.source = source;
		this.section = section;
		this.url = url;
		this.listViewId = listViewId;
		this.sectionViewId = sectionViewId;
		this.loadedMessage = loadedMessage;
		this.errorMessage = errorMessage;
		this.recordHistory = recordHistory;
	}

	public final void cancel() {
		cancelled = true;
	}
	
	public void onCompleteImmediate(Feed object, Integer result) {
		if (!cancelled) {
			// generic load error message
			int msg = Messages.FEED_ERROR;
			// no connection result maps to the connection error message
			if (result.intValue() == 268439824) {
				msg = Messages.CONNECTION_ERROR;
			}
			
			// This mask test overrides the CONNECTION_ERROR choice above, so a result that passes
			// it always sends loadedMessage. Any other result keeps FEED_ERROR or CONNECTION_ERROR
			// and is logged.
			if ((result.intValue() & 0x11000000) == 16777216)
			{
				msg = loadedMessage;
			} else {
				LogSystem.getLogger().warn("Feed load failed with error [" + Result.decode(result.intValue()) + "]");
				
				// remove the previously recorded history if the load fails
				if (recordHistory) {
					SystemManager.getInstance().getHistorySystem().popPrevious();
				}
			}
			Bundle data = new Bundle();
			data.putString("url", url);
			data.putString("section", section);
			data.putInt("view", listViewId);
			data.putInt("section_view", sectionViewId);
			// putInt auto-unboxes result; a null result would already have thrown at intValue()
			// above.
			data.putInt("result", result);
			
			Message message = new Message();
			message.setData(data);
			message.what = msg;
			
			source.getMessageHandler().sendMessage(message);
			
			// only update the textview if we succeed
			if ((result.intValue() & 0x11000000) == 16777216)
			{
				Bundle dataTitle = new Bundle();
				// getFeedTitleText reads the feed only when section is empty, so object is
				// dereferenced only in that case.
				dataTitle.putString("text", getFeedTitleText(object));
				
				Message messageTitle = new Message();
				messageTitle.setData(dataTitle);
				// update sliding text message
				messageTitle.what = Messages.STATUS_MSG;
				
				source.getMessageHandler().sendMessage(messageTitle);
			}
		}
	}

	public void onCompleteUI(Feed object, Integer result) {
		// not used yet
	}

	public void onMessage(String message) {
		if (!cancelled) {
			Bundle data = new Bundle();
			data.putString("text", message);
			
			Message msg = new Message();
			msg.setData(data);
			// update sliding text message
			msg.what = Messages.STATUS_MSG;
			
			source.getMessageHandler().sendMessage(msg);
		}
	}

	public void onError(Exception e, Integer result) {
		// onMessage does nothing after cancel, but the error message below is always sent.
		onMessage("Error");
		
		ErrorHandler.handleException(e);
		
		Message msg = new Message();
		msg.what = errorMessage;
		
		Bundle data = new Bundle();
		// Unlike the completion message, this Bundle also carries a text description but has no
		// section_view key.
		data.putString("text", Result.getResultDescription(source, result));
		data.putString("url", url);
		data.putString("section", section);
		data.putInt("view", listViewId);
		data.putInt("result", result);
		msg.setData(data);
		
		source.getMessageHandler().sendMessage(msg);
	}
	
	/**
	 * Retrieves the appropriate text for the feed text view
	 */
	private String getFeedTitleText(Feed feed) {
		String text;
		
		// A non-empty section name takes priority over the feed's own title.
		if (!StringUtils.isEmpty(section)) {
			text = section;
		} else {
			text = feed.getTitle();
		}
		
		return text;
	}
}
