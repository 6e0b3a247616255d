/*
 * Handles a generic feed-load error. Result turns the numeric result from the message into a
 * description for the error view, and the slider gets a fixed short text. The progress indicator
 * gives way to the refresh button, and the error view is shown for the message's view id and
 * section.
 */
package com.cyvotia.app543198.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.cache.Result;
import com.cyvotia.app543198.message.IMessageHandler;

public class FeedErrorMessageHandler implements IMessageHandler {

	public void handleMessage(BaseActivity activity, Message message) {
		TextView txt = (TextView)activity.findViewById(R.id.slider_text);
		TextView error = (TextView)activity.findViewById(R.id.error_text);
		
		// This is the raw load code from the message Bundle; if the key is absent it reads as 0.
		int errorId = message.getData().getInt("result");
		int viewId = message.getData().getInt("view");
		String section = message.getData().getString("section");
		
		String resultDescription = Result.getResultDescription(activity, errorId);
		error.setText(resultDescription);
		txt.setText("Aw Snap!");
		
		// make the feed refresh button visible again and hide the progress bar
		View imgRefresh = activity.findViewById(R.id.slider_refresh);
		View imgProgress = activity.findViewById(R.id.slider_progress);
		imgProgress.setVisibility(View.GONE);
		imgRefresh.setVisibility(View.VISIBLE);
		
		SystemManager.getInstance().getViewSystem().showView(R.id.errorview, Integer.valueOf(viewId), section);
	}

}
