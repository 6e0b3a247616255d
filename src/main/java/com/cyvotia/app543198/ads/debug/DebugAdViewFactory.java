/*
 * Shows a fixed banner drawable in an ImageView instead of fetching an ad.
 */
package com.cyvotia.app543198.ads.debug;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.ads.IAdUpdateCallback;
import com.cyvotia.app543198.ads.IAdViewFactory;

public class DebugAdViewFactory implements IAdViewFactory<Object,ImageView> {
	public ImageView createAdView(Activity parentActivity, View parentView){
		ImageView adImage = new ImageView(parentActivity);
		adImage.setImageResource(R.drawable.banner);
		return adImage;
	}
	public void triggerAdUpdate(ImageView adView, IAdUpdateCallback cb){
		if (cb != null) {
			// Nothing is loaded, so success is reported at once and the view is left unchanged.
			cb.onAdUpdateSucceeded();
		}
	}
	
	public boolean isSupported() {
		return true;
	}
}
