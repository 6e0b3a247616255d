/*
 * Handles a connection-error message. It writes a fixed no-connection text into both the slider
 * text and error text views and swaps the slider progress indicator for the refresh button. It
 * then shows the error view for the list view id and section taken from the message data.
 */
package com.cyvotia.app543198.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.message.IMessageHandler;

public class FeedConnectionErrorMessageHandler implements IMessageHandler {

	public void handleMessage(BaseActivity activity, Message message) {
		TextView txt = (TextView)activity.findViewById(R.id.slider_text);
		TextView error = (TextView)activity.findViewById(R.id.error_text);
		
		// Both values come from the message Bundle; a missing view key reads as 0, and a missing
		// section reads as null.
		int viewId = message.getData().getInt("view");
		String section = message.getData().getString("section");
		
		String resultDescription = "No Internet Connection";
		error.setText(resultDescription);
		txt.setText(resultDescription);
		
		// make the feed refresh button visible again and hide the progress bar
		View imgRefresh = activity.findViewById(R.id.slider_refresh);
		View imgProgress = activity.findViewById(R.id.slider_progress);
		imgProgress.setVisibility(View.GONE);
		imgRefresh.setVisibility(View.VISIBLE);
		
		SystemManager.getInstance().getViewSystem().showView(R.id.errorview, Integer.valueOf(viewId), section);
	}
}
