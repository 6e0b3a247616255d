/*
 * Shows a loading screen while it starts the system manager and the ORM system, and builds an
 * intent for WebViewActivity that carries all of this activity's extras. It then loads the feed
 * named by the "url" extra. Only when the UI completion callback fires does it start the web view
 * activity without animation and finish itself. If setup throws, the error is reported and the
 * audio service is bound, released and unbound.
 */
package com.cyvotia.app543198.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.media.audio.AudioServiceClient;

public class FeedLaunchActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
			setContentView(R.layout.loading_screen);
			// Window animations are turned off so the loading screen appears without a transition.
			getWindow().setWindowAnimations(0);
			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getORMSystem().onCreate(this);
			final Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			String old_id = getIntent().getExtras().getString("id");
			String new_entry_url = getIntent().getExtras().getString("entry_url");
			
			// fall back to the "id" parameter when no entry url is given
			if (new_entry_url == null && old_id != null) {
				intent.putExtra("entry_url", old_id);
			}
			
			// first, load the feed, and let the cache load. THEN start activity.
			String feedUrl = getIntent().getExtras().getString("url");
			// onError reports the exception but neither starts the next activity nor finishes, so
			// the loading screen stays up.
			SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(feedUrl, new ICallback<Feed>() {
				public void onMessage(String message) {
				}
				public void onCompleteUI(Feed result, Integer code) {
					startActivity(intent);
			    	finish();
			        // Called after finish, this suppresses the closing animation; together with
			        // FLAG_ACTIVITY_NO_ANIMATION, the switch to the web view shows no transition.
			        overridePendingTransition(0, 0);
				}
				public void onCompleteImmediate(Feed result, Integer code) {
				}
				public void onError(Exception e, Integer code) {
					onMessage("Error");
					ErrorHandler.handleException(e);
				}
			});

		} catch (Exception e) {
			ErrorHandler.handleException(e);
			try {
				// release and unbind the audio service
				AudioServiceClient client = new AudioServiceClient();
				client.doBindService();
				client.release();
				client.doUnbindService();
			} catch (Exception ex) {
				ErrorHandler.handleException(ex);
			}
		}

    }
}
