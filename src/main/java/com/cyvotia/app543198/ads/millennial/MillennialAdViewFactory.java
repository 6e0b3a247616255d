/*
 * Creates Millennial Media ad views configured from the app's system and app config. getExtras
 * gathers the ad tag, ad type and size metadata. createAdView passes these to the MMAdView
 * constructor, and triggerAdUpdate asks the view to fetch an ad.
 */
package com.cyvotia.app543198.ads.millennial;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.ads.IAdUpdateCallback;
import com.cyvotia.app543198.ads.IAdViewFactory;
import com.cyvotia.app543198.config.SystemConfig;
import com.cyvotia.app543198.util.DisplayUtils;
import com.cyvotia.app543198.util.UIUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView>{
	@Override
	public MMAdView createAdView(Activity parentActivity, View parentView) {	
		MillennialExtras extras = getExtras();
		// The refresh interval stays at the MillennialExtras default of -1, because getExtras
		// never sets it.
		MMAdView adview = new MMAdView(parentActivity, extras.getAppId(), extras.getAdType(), extras.getRefreshInterval(), extras.getMetaData());
		// Assigns the view an id obtained from UIUtils for the parent view.
		adview.setId(UIUtils.getNextViewId(parentView));
		return adview;
	}
	
	private MillennialExtras getExtras(){
		MillennialExtras extras = new MillennialExtras();
		
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		String type = sysConfig.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
		int height = sysConfig.getIntProperty("ads.raw.height", 53);
		
		String adTag = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdTag();
		
		extras.setAppId(adTag);
		extras.setAdType(type);
		extras.setTestMode(true);

		Hashtable<String, String> md = new Hashtable<String, String>();
		
		md.put("width",
				String.valueOf(DisplayUtils.getDIP(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
		
		// Height comes from the raw config value, default 53, and width from the screen's pixel
		// width. Both are converted with DisplayUtils.getDIP before being stored as strings.
		md.put("height", String.valueOf(DisplayUtils.getDIP(height)));
		extras.setMetaData(md);

		return extras;
	}
	
	@Override
	public void triggerAdUpdate(MMAdView adView, IAdUpdateCallback callback) {
		adView.callForAd();
		if (callback != null) {
			// Success is reported right after callForAd returns, without waiting for an ad to
			// arrive.
			callback.onAdUpdateSucceeded();
		}
	}
	@Override
	public boolean isSupported() {
		/* return true if sdk version < 16 */
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN);
	}
}
