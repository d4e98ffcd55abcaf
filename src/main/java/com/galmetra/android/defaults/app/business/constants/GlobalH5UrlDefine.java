package com.galmetra.android.defaults.app.business.constants;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** What the app's H5 pages share. */
public final class GlobalH5UrlDefine {
    private GlobalH5UrlDefine() {
    }

    /** Links of a page open in the same web view, not in a browser. */
    public static void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient());
    }
}
