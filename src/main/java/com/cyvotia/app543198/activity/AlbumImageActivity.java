/*
 * Shows one image full screen. It reads url, feed_url and caption from the intent extras, and
 * wraps the album layout in the action bar built by SocializeUtils. It then creates an
 * AlbumLoadMessageHandler around the flipper, image and caption views, and asks the image cache
 * for the url with an ImageLoadCallback bound to this activity. IMAGE_LOADED messages that reach
 * handleThreadMessage through BaseActivity's handler are passed to that handler, which is disposed
 * in onDestroy.
 */
package com.cyvotia.app543198.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.album.callback.ImageLoadCallback;
import com.cyvotia.app543198.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app543198.message.Messages;
import com.cyvotia.app543198.socialize.SocializeUtils;
import com.cyvotia.app543198.systems.LogSystem;

/**
 * Shows a full screen image view for a single image.
 */
public class AlbumImageActivity extends BaseActivity {

	private AlbumLoadMessageHandler m_MessageHandler;
	private ImageLoadCallback m_Callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// getExtras() must not be null here; url is both the image cache key and the image the
		// handler shows.
		String url = getIntent().getExtras().getString("url");
		String feed_url = getIntent().getExtras().getString("feed_url");
		String caption = getIntent().getExtras().getString("caption");
		
		SocializeUtils socialize = new SocializeUtils();
        setContentView(socialize.insertActionBar(this, R.layout.album_image_view, feed_url, url, caption));
		
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView view = (ImageView) findViewById(R.id.album_image);
		TextView caption_text = (TextView) findViewById(R.id.album_caption);

		flipper.setDisplayedChild(0); // set progress indicator

		if (m_MessageHandler != null) {
			LogSystem.getLogger().info("Disposing image");
			m_MessageHandler.dispose();
		}
		// The handler is created before the cache request so that m_MessageHandler is already set
		// when an IMAGE_LOADED message reaches handleThreadMessage.
		m_MessageHandler = new AlbumLoadMessageHandler(flipper, view,
				caption_text, url, caption);

		m_Callback = new ImageLoadCallback(this);
		SystemManager.getInstance().getCacheSystem().getImageCache()
				.get(url, m_Callback);
	}

	@Override
	protected void handleThreadMessage(Message msg) {
		// Any message other than IMAGE_LOADED is ignored.
		if (msg.what == Messages.IMAGE_LOADED) {
			m_MessageHandler.handleMessage(this, msg);
		}
	}

	@Override
	protected void onDestroy() {
		if (m_MessageHandler != null) {
			LogSystem.getLogger().info("Disposing image");
			m_MessageHandler.dispose();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = false;

		// When this activity is the root of its task, back starts MainActivity and finishes this
		// one instead of ending the task; otherwise the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
			// launch main and clear other stuff
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
