package com.cyvotia.app543198.util;

import android.webkit.WebView;

/**
 * Used on API 11 and later.
 */
public class Api11WebViewFix implements IWebViewFix {
    public Api11WebViewFix() {
    }

    public void fix(WebView webView) {
        // 1 = software layer type
        webView.setLayerType(1, null);
    }
}
