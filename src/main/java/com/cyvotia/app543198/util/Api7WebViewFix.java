/*
 * IWebViewFix that leaves the WebView unchanged; WebViewFixer uses it before Honeycomb.
 */
package com.cyvotia.app543198.util;

import android.webkit.WebView;

public class Api7WebViewFix implements IWebViewFix {
    public Api7WebViewFix() {
    }

    public void fix(WebView webView) {
    }
}
