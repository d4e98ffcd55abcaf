/*
 * Tencent X5 web view that sets the same page settings from both constructors, so a view built in
 * code and one inflated from a layout behave alike.
 */
package com.galmetra.android.defaults.app.business.x5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: JavaScript, DOM storage and zoom-to-fit on, pages cached as the web serves them.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        // The settings object belongs to this view, so the changes below apply to every page it
        // loads.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lays out a page at its full width and then
        // zooms it out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_DEFAULT lets each response's cache headers decide whether a cached copy is used.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
