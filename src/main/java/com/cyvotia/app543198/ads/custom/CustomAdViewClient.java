/*
 * Sends WebView navigation out as external view intents and reports the first load outcome of an
 * ad page to an IAdUpdateCallback. Whichever comes first, the page finish or a load error, is
 * reported, and later events are ignored.
 */
package com.cyvotia.app543198.ads.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app543198.ads.IAdUpdateCallback;

public class CustomAdViewClient extends WebViewClient {
    private final IAdUpdateCallback callback;
    private final Context activityContext;
    /**
     * One-shot flag so the callback fires at most once per client instance.
     */
    boolean isBasicDataLoaded = false;

    public CustomAdViewClient(IAdUpdateCallback callback, Context activityContext) {
        this.callback = callback;
        this.activityContext = activityContext;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intentToPass = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intentToPass.addCategory(Intent.CATEGORY_BROWSABLE);
        intentToPass.setComponent(null);
        // Resolving first avoids starting an intent that no activity can handle. In that case the
        // link is dropped without notice.
        if (intentToPass.resolveActivity(activityContext.getPackageManager()) != null) {
            activityContext.startActivity(intentToPass);
        }
        // Returning true means the WebView itself never navigates away from the ad, even when no
        // handler was found.
        return true;//overrideUrlLoading
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!isBasicDataLoaded){
            isBasicDataLoaded = true;
            callback.onAdUpdateSucceeded();
        }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	if (!isBasicDataLoaded) {
            isBasicDataLoaded = true;
            callback.onAdUpdateFailed(errorCode, description);
    	}
    }
}
