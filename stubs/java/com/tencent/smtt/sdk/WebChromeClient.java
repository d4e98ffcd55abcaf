/* Stand-in for the Tencent X5 WebChromeClient (com.tencent.smtt.sdk), which no registry serves. */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    /** Loading progress of the page, 0 to 100. */
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
