/*
 * Chooses and drives the ad provider named by the app config's ad type. Creation registers one
 * factory per supported type and works out whether ads are enabled from three checks. Both ad
 * calls re-read the ad type from config and look up the matching factory each time. isEnabled only
 * reports the flag; createAdView and triggerAdUpdate do not consult it.
 */
package com.cyvotia.app543198.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.ads.IAdUpdateCallback;
import com.cyvotia.app543198.ads.IAdViewFactory;
import com.cyvotia.app543198.ads.adupon.AdUponAdViewFactory;
import com.cyvotia.app543198.ads.custom.CustomAdViewFactory;
import com.cyvotia.app543198.ads.debug.DebugAdViewFactory;
import com.cyvotia.app543198.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app543198.util.ConnectionUtils;
import com.cyvotia.app543198.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class AdSystem extends BaseSystem {
	
	
	/**
	 * Keyed by exact ad type string, filled only during doOnCreate, so lookups before creation
	 * find nothing.
	 */
	private final Map<String, IAdViewFactory<?, ?>> factories = new TreeMap<String, IAdViewFactory<?, ?>>();
	private boolean enabled = true;

	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		factories.put("debug", new DebugAdViewFactory());
		factories.put("millennial", new MillennialAdViewFactory());
		factories.put("adupon", new AdUponAdViewFactory());
		factories.put("custom", new CustomAdViewFactory());
		
		// Ads stay on unless the system config sets ads.enabled to false.
		boolean sysEnabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("ads.enabled", true);
		boolean hasAdType = !StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
		// Network state is sampled once at creation, so a later loss or return of connectivity
		// does not change enabled.
		boolean network = ConnectionUtils.isNetworkAvailable(context);
		enabled = sysEnabled && hasAdType && network;
		
		if (!enabled && LogSystem.getLogger().isDebugEnabled()) {
			if (!sysEnabled) {
				LogSystem.getLogger().debug("Ads disabled in system level config");
			}
			if (!hasAdType) {
				LogSystem.getLogger().debug("Ads disabled due to empty ad type");
			}
			if (!network) {
				LogSystem.getLogger().debug("Ads disabled due to network connection loss");
			}	
		}
		
		// Returns true even when ads are disabled, so creation counts as done and is not retried.
		return true;
	}
	
	private final <T, V extends View> IAdViewFactory<T, V> getFactory(String adType) {
		// Unchecked cast: the caller's type parameters are trusted to match the stored factory.
		return (IAdViewFactory<T, V>) factories.get(adType);
	}

	public void triggerAdUpdate(View adView, IAdUpdateCallback callback) {
		String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		IAdViewFactory<Object, View> factory = this.getFactory(adType);
		if (factory != null) {
			if (factory.isSupported()) {
				factory.triggerAdUpdate(adView, callback);
			} else {
				LogSystem.getLogger().warn("Ad factory for ad type [" + adType + "] not supported on this platform");
			}
		} else {
			LogSystem.getLogger().warn("No ad factory found for ad type [" + adType + "]");
		}
	}


	public View createAdView(Activity parentActivity, View parentView) {
		View view = null;
		
		String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		IAdViewFactory<Object, View> factory = this.getFactory(adType);
		if ((factory != null) && factory.isSupported()) {
			LogSystem.getLogger().info("Creating ad view for " + adType);
			view = factory.createAdView(parentActivity, parentView);
		} else {
			// A blank placeholder view when the type has no factory or the factory is unsupported,
			// so callers get a view for that case too.
			view = new View(parentActivity);
		}

		return view;
		
	}


	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	
}
