/*
 * Shows a web page on its own screen. The intent's title goes in a TextView above a BridgeWebView,
 * which loads the intent's URL. When the web type extra is ANTI_SCREENCAST, the window gets
 * FLAG_SECURE before any content is set. Back first walks the page's history and closes the screen
 * only when there is none.
 */
package com.galmetra.lib.base.web

import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.jsbridge.BridgeWebView

/**
 * The app's web screen: shows its title and loads its URL in the BridgeWebView; an anti-screencast
 * page forbids screenshots.
 */
class TbcWebActivity : AppCompatActivity() {
    lateinit var webView: BridgeWebView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webType = intent.getSerializableExtra(EXTRA_WEB_TYPE) as? WebBizConstant.WebType
        if (webType == WebBizConstant.WebType.ANTI_SCREENCAST) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        val title = TextView(this).apply { text = intent.getStringExtra(EXTRA_TITLE) }
        webView = BridgeWebView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // Height 0 with weight 1 lets the web view fill whatever height the title leaves.
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"
        const val EXTRA_WEB_TYPE = "webType"
    }
}
