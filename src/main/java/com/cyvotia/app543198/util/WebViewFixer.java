/*
 * Picks one IWebViewFix at class load from the SDK level, software rendering from Honeycomb on and
 * a no-op before, then applies it to each WebView passed in.
 */
package com.cyvotia.app543198.util;

import android.os.Build;
import android.webkit.WebView;

public class WebViewFixer {
    static IWebViewFix fixer;

    public WebViewFixer() {
    }

    public static void fix(WebView webView) {
        fixer.fix(webView);
    }

    static {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fixer = new Api11WebViewFix();
        } else {
            fixer = new Api7WebViewFix();
        }

    }
}
