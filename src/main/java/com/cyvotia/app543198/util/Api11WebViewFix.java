/*
 * Switches a WebView to software rendering by setting its layer type with no Paint.
 */
package com.cyvotia.app543198.util;

import android.webkit.WebView;

public class Api11WebViewFix implements IWebViewFix {
    public Api11WebViewFix() {
    }

    public void fix(WebView webView) {
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }
}
