/*
 * Strategy for adjusting a WebView, chosen per API level by WebViewFixer.
 */
package com.cyvotia.app543198.util;

import android.webkit.WebView;

public interface IWebViewFix {
    void fix(WebView webView);
}
