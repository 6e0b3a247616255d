/*
 * Handles a reload failure by swapping the slider progress indicator for the refresh button and
 * showing an error dialog with the message's text.
 */
package com.cyvotia.app543198.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.message.IMessageHandler;
import com.cyvotia.app543198.util.DialogUtils;

public class FeedReloadErrorMessageHandler implements IMessageHandler {

	public void handleMessage(BaseActivity activity, Message message) {
		
		// make the feed refresh button visible again and hide the progress bar
		View imgRefresh = activity.findViewById(R.id.slider_refresh);
		View imgProgress = activity.findViewById(R.id.slider_progress);
		imgProgress.setVisibility(View.GONE);
		imgRefresh.setVisibility(View.VISIBLE);
		
		// getString returns null when the Bundle has no text key.
		String msg = message.getData().getString("text");
		
		DialogUtils.errorDialog(activity, msg);
	}

}
