/*
 * Hosts an X5WebView that loads a shared page named by the "shareUrl", "title" and
 * "show_native_head" intent extras, with platform, app version and session id appended to its
 * query. A JavaScript bridge is exposed to the page as "mobile_android", and a static handler lets
 * DOWNLOAD_KNOWLEDGE messages open the knowledge download screen. MyShareClient records each
 * finished page URL and shows the share button only on knowledge, question or topic pages;
 * pressing it calls the page's KM.share() or QA.share() to match. Back steps through web history
 * first, then opens IndexActivity.
 */
package com.galmetra.android.defaults.index.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.index.api.ShareKmInterface;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ShareWebViewActivity extends BaseAppCompatActivity implements View.OnClickListener {

	public static final int DOWNLOAD_KNOWLEDGE = 100;
	/**
	 * Static, so it always refers to the handler of the most recently created instance; a message
	 * with what DOWNLOAD_KNOWLEDGE must carry the knowledge id as a String in obj.
	 */
	public static Handler  handler;
	X5WebView mWebView;
	TextView mTextView;
	Activity activity;
	private ProgressBar mProgressBar;
	private String title;
	private String url;
	/**
	 * Defaults to true and is overwritten in initData from the "show_native_head" extra, which
	 * also defaults to true.
	 */
	private boolean isShowNativeHead = true;
	private TbcImgButton tbcImgButton;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// These only read the intent and build the handler, so title, url and the header flag are
		// set before any view lookup below uses them.
		initData();
		initHandler();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_webview);

		RelativeLayout headTitle = (RelativeLayout) findViewById(R.id.share_webview_title_layout);
		headTitle.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
		TextView returnBtn = (TextView) findViewById(R.id.close_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens IndexActivity on top without finishing this screen.
				startActivity(new Intent(ShareWebViewActivity.this,IndexActivity.class));
			}
		});
		mTextView = (TextView) findViewById(R.id.share_webview_title_tv);
		if (mTextView != null && StringUtils.isNotEmpty(title)) {
			mTextView.setText(title);
		}
		tbcImgButton = (TbcImgButton) findViewById(R.id.share_button);
		tbcImgButton.setOnClickListener(this);

		initWebView();
	}

	private void initHandler() {
		// onCreate runs on the main thread, so messages are handled there and may start activities
		// directly.
		handler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWNLOAD_KNOWLEDGE:
					Intent intent = new Intent(ShareWebViewActivity.this,KnowledgeDownloadActivity.class);
					intent.putExtra("knowledgeId", (String)msg.obj);
					ShareWebViewActivity.this.startActivity(intent);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("shareUrl");
		isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
		activity = this;
	}
	
	private void initWebView(){
		mWebView = (X5WebView) findViewById(R.id.share_web_webView);
		GlobalH5UrlDefine.setWebViewClient(mWebView);
		mWebView.addJavascriptInterface(new ShareKmInterface(this),"mobile_android");
		// Parameters are joined with '&', so the shareUrl extra is expected to already carry a
		// query string, e.g. "…/view?knowledgeId=7" becomes
		// "…/view?knowledgeId=7&mobileType=android&cloud_version=<versionName>".
		StringBuilder stringBuilder = new StringBuilder().append(url).append("&mobileType=android").append("&cloud_version=").append(AppInfoUtil.getVersionName(MainApplication.getInstance()));
		// Logged before the session id is appended so it never reaches the log
		LogUtil.debug(stringBuilder.toString());
		stringBuilder.append("&eln_session_id=").append(MainApplication.getSessionId());
		mWebView.loadUrl(stringBuilder.toString());
		mProgressBar = (ProgressBar) findViewById(R.id.share_web_progressbar);
		// mProgressBar must be assigned before this client is installed, because its progress
		// callback uses the field directly.
		mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
		mWebView.setWebViewClient(new MyShareClient());
	}
	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// Child views are removed before destroy() so the web view is torn down empty.
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mWebView.canGoBack()){
				mWebView.goBack();
				return true;
			}else{
				// With no web history left, IndexActivity is started and the event still falls
				// through to the superclass for its default back handling.
				startActivity(new Intent(this,IndexActivity.class));
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// url holds the last page reported by MyShareClient; any other page makes the button do
		// nothing.
		if (url.contains("toKnowledgeView") || url.contains("knowledgeId")) {
			mWebView.loadUrl("javascript:KM.share()");
		}else if (url.contains("toQuestionDetail") || url.contains("toTopic")) {
			mWebView.loadUrl("javascript:QA.share()");
		}
	}

	private class ProgressBarWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView webView, int newProgress) {
			mProgressBar.setProgress(newProgress);
			// Once hidden at 100, nothing here makes the bar visible again, so later page loads
			// show no progress.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(webView, newProgress);
		}
	}

	private class MyShareClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView webView, String pageUrl) {
			super.onPageFinished(webView, pageUrl);
			// Keeps url in step with the page on screen so onClick picks the right share script.
			url = pageUrl;
			// "toGrade" is tested first, so a URL such as "…toGrade?knowledgeId=5" hides the
			// button even though it also names a knowledge id.
			if (pageUrl.contains("toGrade")) {
                tbcImgButton.setVisibility(View.GONE);
			}else if(pageUrl.contains("toKnowledgeView") || pageUrl.contains("knowledgeId") || pageUrl.contains("toQuestionDetail") || pageUrl.contains("toTopic/")){
			    tbcImgButton.setVisibility(View.VISIBLE);
			}else{
                tbcImgButton.setVisibility(View.GONE);
            }
		}
	}
}
