package com.galmetra.android.defaults.index.api;

import android.app.Activity;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.index.ui.ShareWebViewActivity;

/**
 * The script interface ("mobile_android") of a shared page: the page asks the share screen to
 * download a knowledge.
 */
public class ShareKmInterface {
    private final Activity activity;

    public ShareKmInterface(Activity activity) {
        this.activity = activity;
    }

    /** Hands the knowledge to the share screen's handler, which opens the download screen. */
    @JavascriptInterface
    public void downloadKnowledge(String knowledgeId) {
        if (activity.isFinishing()) return;
        Message.obtain(ShareWebViewActivity.handler, ShareWebViewActivity.DOWNLOAD_KNOWLEDGE, knowledgeId).sendToTarget();
    }
}
