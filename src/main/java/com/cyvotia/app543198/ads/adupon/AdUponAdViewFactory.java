/*
 * Makes a JavaScript-enabled WebView and fills it with an AdUpon ad whose address comes from
 * AdUponUrlBuilder. The app config's AdUpon display type decides how that address is used, and it
 * must match the rule the builder applies. If the type is empty or "JS", the address goes into a
 * script tag of a small HTML page. Any other type loads the address directly. When a callback is
 * given, a CustomAdViewClient reports the first page finish or load error back to it.
 */
package com.cyvotia.app543198.ads.adupon;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.ads.IAdUpdateCallback;
import com.cyvotia.app543198.ads.IAdViewFactory;
import com.cyvotia.app543198.ads.custom.CustomAdViewClient;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.util.WebViewFixer;
import com.socialize.util.StringUtils;

import java.security.InvalidParameterException;

public class AdUponAdViewFactory implements IAdViewFactory<Void,WebView> {
	private final AdUponUrlBuilder builder = new AdUponUrlBuilder();
    /**
     * Holds the last URL built and is overwritten on each triggerAdUpdate call.
     */
    String url = null;

    public AdUponAdViewFactory(){
    }
	
    public WebView createAdView(Activity parentActivity, View parentView){
        if(parentActivity == null)
            throw new InvalidParameterException();
        
        WebView adView = new WebView(parentActivity);
        WebViewFixer.fix(adView);
        adView.getSettings().setJavaScriptEnabled(true);  
        
        return adView; 
    }
    
    public void triggerAdUpdate(WebView adView, IAdUpdateCallback cb){
        // A new URL is built on every refresh, so each request carries a fresh random number and
        // the current location.
        url = builder.buildUrl(adView.getContext());
        
        if(adView == null || url == null) 
            return;

        if (LogSystem.getLogger().isDebugEnabled()) {
        	LogSystem.getLogger().debug("Loading adupon url ["+url+"]");
    	}
        
        if (cb != null) {
            WebViewClient clickClient = new CustomAdViewClient(cb, adView.getContext());
            adView.setWebViewClient(clickClient);
        }

        String adUponDisplayType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdUponDisplayType();
        if (! StringUtils.isEmpty(adUponDisplayType) && ! adUponDisplayType.equalsIgnoreCase("JS")) {
            adView.loadUrl(url);
        } else {
            adView.loadDataWithBaseURL("", "<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\"><script src=\"" + url +"\"></script></div></body></html>", "text/html",  "utf-8", null);
        }
    }
    
    public boolean isSupported() {
    	return true;
    }
}
