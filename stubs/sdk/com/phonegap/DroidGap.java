// Stand-in for PhoneGap's com.phonegap.DroidGap: an Activity showing one WebView that loads the url given to loadUrl.
package com.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DroidGap extends Activity {

	protected WebView appView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No PhoneGap JavaScript bridge.
		appView = new WebView(this);
		setContentView(appView);
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}
}
