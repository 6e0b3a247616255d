/*
 * Builds an ad view, refreshes it and reports through a callback, and says whether it is usable
 * here.
 */
package com.cyvotia.app543198.ads;

import android.app.Activity;
import android.view.View;

public interface IAdViewFactory<T, V extends View> {
	V createAdView(Activity parentActivity, View parentView);
	void triggerAdUpdate(V v, IAdUpdateCallback cb);
	boolean isSupported();
}
