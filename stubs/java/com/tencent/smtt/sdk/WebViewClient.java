/* Stand-in for the Tencent X5 WebViewClient (com.tencent.smtt.sdk), which no registry serves. */
package com.tencent.smtt.sdk;

public class WebViewClient {

    public void onPageFinished(WebView view, String url) {
    }
}
