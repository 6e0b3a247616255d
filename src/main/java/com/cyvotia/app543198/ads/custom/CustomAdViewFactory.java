/*
 * Shows a custom ad by loading an HTML page bundled in the app's assets into a JavaScript-enabled
 * WebView. A CustomAdViewClient is attached only when a callback is passed. It reports the first
 * load result and sends taps to external apps.
 */
package com.cyvotia.app543198.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app543198.ads.IAdUpdateCallback;
import com.cyvotia.app543198.ads.IAdViewFactory;
import com.cyvotia.app543198.util.WebViewFixer;

import java.security.InvalidParameterException;

public class CustomAdViewFactory implements IAdViewFactory<Object, WebView> {
    public static final String CUSTOM_AD_URL = "file:///android_asset/custom_ad_tag.html";

    public WebView createAdView(Activity parentActivity, View parentView) {
        if(parentActivity == null)
            throw new InvalidParameterException();

        WebView adView = new WebView(parentActivity);
        WebViewFixer.fix(adView);
        adView.getSettings().setJavaScriptEnabled(true);
        return adView;
    }

    public void triggerAdUpdate(WebView adView, IAdUpdateCallback cb){
        // A null view is rejected before any client is attached or page is loaded.
        if(adView == null)
            throw new InvalidParameterException();

        if (cb != null) {
            WebViewClient clickClient = new CustomAdViewClient(cb, adView.getContext());
            // Without a callback, the WebView keeps whatever client it already had.
            adView.setWebViewClient(clickClient);
        }

        adView.loadUrl(CUSTOM_AD_URL);
    }

    public boolean isSupported() {
    	return true;
    }
}
