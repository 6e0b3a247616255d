/*
 * Base for the app's activities: it removes the title bar, passes lifecycle calls to
 * SocializeUtils, and owns a Handler that sends every message to handleThreadMessage for
 * subclasses to override.
 */
package com.cyvotia.app543198.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app543198.socialize.SocializeUtils;

public class BaseActivity extends Activity {
	protected final Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleThreadMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is set, and subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SocializeUtils.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SocializeUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocializeUtils.onResume(this);
	}

	@Override
	protected void onDestroy() {
		SocializeUtils.onDestroy(this);
		super.onDestroy();
	}

	/**
	 * By default messages are ignored.
	 */
	protected void handleThreadMessage(Message msg) {

	}

	public final Handler getMessageHandler() {
		return m_Handler;
	}

}
