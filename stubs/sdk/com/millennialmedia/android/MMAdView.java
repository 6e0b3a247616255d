// Stand-in for Millennial Media's com.millennialmedia.android.MMAdView: an empty banner view; callForAd fetches nothing.
package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

	private final String appId;
	private final String adType;

	/**
	 * Refresh interval and metadata are ignored.
	 */
	public MMAdView(Activity context, String appId, String adType, int refreshInterval, Hashtable<String, String> metaData) {
		super(context);
		this.appId = appId;
		this.adType = adType;
	}

	public void callForAd() {
		Log.i("MMAdView", "callForAd " + adType + " for " + appId);
	}
}
