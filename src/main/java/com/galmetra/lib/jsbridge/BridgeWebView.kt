package com.galmetra.lib.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ImageView

/**
 * The app's web view: JavaScript on, a loading view over the page until the page says otherwise,
 * and a listener for finished pages.
 */
@SuppressLint("SetJavaScriptEnabled")
open class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    val loadingView: View = ImageView(context)
    private var onPageFinished: ((WebView, String) -> Unit)? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        @Suppress("DEPRECATION")
        addView(loadingView, AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0))
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                onPageFinished?.invoke(view, url)
            }
        }
    }

    fun setOnPageFinishedListener(listener: (WebView, String) -> Unit) {
        onPageFinished = listener
    }
}
