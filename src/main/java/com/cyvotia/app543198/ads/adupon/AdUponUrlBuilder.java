/*
 * Assembles the AdUpon request address as a slash-separated path from system config, app config,
 * device details and, when known, the last location. The segment after the base is "j/" when the
 * display type is empty or "JS" and "f/" otherwise. This mirrors the choice AdUponAdViewFactory
 * makes when it loads the address, so the two rules must be changed together.
 */
package com.cyvotia.app543198.ads.adupon;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.config.AppConfig;
import com.cyvotia.app543198.config.SystemConfig;
import com.cyvotia.app543198.systems.LocationSystem;
import com.socialize.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdUponUrlBuilder {
	public String buildUrl(Context context) {
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		StringBuilder urlBuilder = new StringBuilder();
		
		urlBuilder.append(sysConfig.getProperty("ads.adupon.url", "http://adproxy.mobi/mproxy/"));
		
		String adUponDisplayType = appConfig.getAdUponDisplayType();
		
		if (!StringUtils.isEmpty(adUponDisplayType) && !adUponDisplayType.equalsIgnoreCase("JS")) {
		    urlBuilder.append("f/");
		} else {
		    urlBuilder.append("j/");
		}

		//network id
		urlBuilder.append(sysConfig.getProperty("ads.adupon.network.id"));
		urlBuilder.append("/");
		
		//site id
		urlBuilder.append(sysConfig.getProperty("ads.adupon.site.id"));
		urlBuilder.append("/");
		
		urlBuilder.append("0/");
		
		// Ad size is fixed at 320 by 50, whatever the screen size.
		urlBuilder.append("w.320/h.50/");
		
		//device id
		String uid = Settings.Secure.getString(context.getContentResolver(), 
                Settings.Secure.ANDROID_ID); 
		urlBuilder.append("d.");
		urlBuilder.append(uid);
		
		urlBuilder.append("/");
		
		urlBuilder.append("mmn.");
		urlBuilder.append(android.os.Build.DEVICE);
		
		//random number
		urlBuilder.append("/");
		
		urlBuilder.append("rn.");
		// Math.random gives a value in [0, 1), so each call yields a different segment, for
		// example rn.0.4821, and a different URL.
		urlBuilder.append(String.valueOf(Math.random()));
		
		int appId = appConfig.getAppID();
		
		urlBuilder.append("/");
		urlBuilder.append("aid.");
		urlBuilder.append(String.valueOf(appId));
		
		String appName = "";
		
		try {
			// Encoding keeps spaces and slashes in the name from breaking the path, so "My App"
			// becomes "My+App". The catch falls back to the raw name, but Java always supports
			// UTF-8.
			appName = URLEncoder.encode(appConfig.getAppName(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			appName = appConfig.getAppName();
		}
		
		urlBuilder.append("/");
		urlBuilder.append("app.");
		urlBuilder.append(appName);
		
		LocationSystem ls = SystemManager.getInstance().getLocationSystem();
		
		if(ls != null){
			Location loc = ls.getLocation();
			
			// Latitude and longitude segments are added only when a location is known. Otherwise
			// the path goes straight from the app name to the trailing slash.
			if(loc != null){
				urlBuilder.append("/");
				urlBuilder.append("lt.");
				urlBuilder.append(loc.getLatitude());
				
				urlBuilder.append("/");
				urlBuilder.append("lg.");
				urlBuilder.append(loc.getLongitude());
			}
		}
		
		// Every path ends with a slash, for example .../aid.7/app.My+App/ or .../lg.-0.12/.
		urlBuilder.append("/");
		
		return urlBuilder.toString();
	}
}
