/*
 * Robolectric tests for the share web view screen. open puts a user with a session id into
 * GlobalData and builds the activity from the title, share url and head-visibility extras. The
 * tests then read and drive the WebView through its shadow: the url it loaded, what was logged,
 * which pages show the share button, the progress bar, the JavaScript bridge, and back and close
 * handling. tearDown clears the user because GlobalData is a shared singleton and the user would
 * otherwise carry over into later tests.
 */
package com.galmetra.android.defaults.index.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.index.api.ShareKmInterface;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.UserInfoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShareWebViewActivityTest {
    /**
     * The url already has a query string, so the parameters the activity appends are expected to
     * start with "&".
     */
    private static final String URL = "http://127.0.0.1/km/toKnowledgeView.do?knowledgeId=k1";

    @After
    public void tearDown() {
        GlobalData.getInstance().setUserInfo(null);
    }

    /**
     * Each call replaces the GlobalData user, so the session id the activity sees here is always
     * "S3CR3T".
     */
    private static ShareWebViewActivity open(String url, boolean head) {
        UserInfoBean user = new UserInfoBean();
        user.setSessionId("S3CR3T");
        GlobalData.getInstance().setUserInfo(user);
        Intent intent = new Intent().putExtra("title", "分享的知识").putExtra("shareUrl", url)
                .putExtra("show_native_head", head);
        return Robolectric.buildActivity(ShareWebViewActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls read the started
     * screens one after another.
     */
    private static String nextStarted(ShareWebViewActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loadsSharedPageAndShares() {
        ShareWebViewActivity a = open(URL, true);
        WebView web = a.findViewById(R.id.share_web_webView);
        ShadowWebView shadow = shadowOf(web);
        // The session id must reach the loaded url but never any log line; the log must instead
        // hold the same url without its eln_session_id part.
        assertEquals(URL + "&mobileType=android&cloud_version=1.0.0&eln_session_id=S3CR3T", shadow.getLastLoadedUrl());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("S3CR3T"));
            logged |= item.msg.equals(URL + "&mobileType=android&cloud_version=1.0.0");
        }
        assertTrue(logged);
        assertEquals("分享的知识", ((TextView) a.findViewById(R.id.share_webview_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_webview_title_layout).getVisibility());

        View share = a.findViewById(R.id.share_button);
        // The second column is the expected visibility as View constants: 8 is GONE and 0 is
        // VISIBLE. So grade pages, unknown paths and a bare toTopic hide the button, while
        // question detail, toTopic with an id and the knowledge view show it.
        String[][] pages = {{"http://h/toGrade?knowledgeId=1", "8"}, {"http://h/x", "8"},
                {"http://h/qa/toQuestionDetail?id=2", "0"}, {"http://h/toTopic/3", "0"}, {"http://h/toTopic", "8"}, {URL, "0"}};
        // The pages go through onPageFinished in order, and the last is the knowledge page, which
        // decides what the share click below runs.
        for (String[] page : pages) {
            shadow.getWebViewClient().onPageFinished(web, page[0]);
            assertEquals(page[0], Integer.parseInt(page[1]), share.getVisibility());
        }
        // After a knowledge page, sharing runs KM.share() in the page; questionPageWithoutHead
        // covers the QA.share() case.
        share.performClick();
        assertEquals("javascript:KM.share()", shadow.getLastLoadedUrl());

        View progress = a.findViewById(R.id.share_web_progressbar);
        // A progress below 100 keeps the bar shown; 100 hides it.
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        ((ShareKmInterface) shadow.getJavascriptInterface("mobile_android")).downloadKnowledge("k9");
        // Idling the main looper lets anything the bridge call posted run before the started
        // screen is read, which must be the download screen carrying "k9".
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(KnowledgeDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("k9", download.getStringExtra("knowledgeId"));

        // The back key (down, then up) goes back in the page's history and keeps the screen.
        shadow.setCanGoBack(true);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        // Going back inside the page must start nothing and leave the activity open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        shadow.setCanGoBack(false);
        // With no page history left, back goes to IndexActivity instead, and the close button does
        // the same.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(IndexActivity.class.getName(), nextStarted(a));
        a.findViewById(R.id.close_btn).performClick();
        assertEquals(IndexActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void questionPageWithoutHead() {
        // With show_native_head false the title bar is hidden, and the initial url alone picks the
        // share script: a question detail url gives QA.share() without any onPageFinished call.
        ShareWebViewActivity a = open("http://h/qa/toQuestionDetail?id=2", false);
        assertEquals(View.GONE, a.findViewById(R.id.share_webview_title_layout).getVisibility());
        a.findViewById(R.id.share_button).performClick();
        assertEquals("javascript:QA.share()", shadowOf((WebView) a.findViewById(R.id.share_web_webView)).getLastLoadedUrl());
    }
}
