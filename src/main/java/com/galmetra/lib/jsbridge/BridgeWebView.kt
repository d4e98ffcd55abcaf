package com.galmetra.lib.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ImageView
import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The app's web view: JavaScript on, a loading view over the page until the page says otherwise,
 * and a listener for finished pages. Pages call native handlers by name through
 * `WebViewJavascriptBridge.callHandler(name, data, callback)` (the script is added when a page
 * finishes); the data travels as JSON.
 */
@SuppressLint("SetJavaScriptEnabled")
open class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    val loadingView: View = ImageView(context)
    private var onPageFinished: ((WebView, String) -> Unit)? = null
    private val handlers = HashMap<String, BridgeHandler<*, *>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        @Suppress("DEPRECATION")
        addView(loadingView, AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0))
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                evaluateJavascript(BRIDGE_SCRIPT, null)
                onPageFinished?.invoke(view, url)
            }
        }
        addJavascriptInterface(JsInterface(), JS_INTERFACE)
    }

    fun setOnPageFinishedListener(listener: (WebView, String) -> Unit) {
        onPageFinished = listener
    }

    /** Lets the page call the handler by this name (a later one replaces it). */
    fun registerHandler(handlerName: String, handler: BridgeHandler<*, *>) {
        handlers[handlerName] = handler
    }

    /** A page's call: runs its handler on the main thread; with a callback id, answers the page. */
    @Suppress("UNCHECKED_CAST")
    private fun dispatch(handlerName: String, data: String?, callbackId: String?) {
        val handler = handlers[handlerName] as BridgeHandler<Any?, Any?>?
        val answer = object : CallBackFunction<Any?> {
            override fun onCallBack(data: Any?) {
                if (callbackId != null) {
                    evaluateJavascript("WebViewJavascriptBridge._handleResponse(${GSON.toJson(callbackId)}, ${GSON.toJson(data)})", null)
                }
            }
        }
        if (handler == null) {
            answer.onCallBack(null)
            return
        }
        val type = dataType(handler)
        val value: Any? = if (data == null || type == String::class.java) data else GSON.fromJson<Any?>(data, type)
        handler.handler(value, answer)
    }

    /** The T of the handler's BridgeHandler<T, R>, Object when it can't be told. */
    private fun dataType(handler: BridgeHandler<*, *>): Type {
        var cls: Class<*>? = handler.javaClass
        while (cls != null) {
            cls.genericInterfaces.forEach {
                if (it is ParameterizedType && it.rawType == BridgeHandler::class.java) return it.actualTypeArguments[0]
            }
            cls = cls.superclass
        }
        return Any::class.java
    }

    /** What the page's script calls (on a JavaScript thread). */
    inner class JsInterface {
        @JavascriptInterface
        fun callHandler(handlerName: String, data: String?, callbackId: String?) {
            mainHandler.post { dispatch(handlerName, data, callbackId) }
        }
    }

    companion object {
        const val JS_INTERFACE = "GalmetraBridge"
        private val GSON = Gson()
        private const val BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;var c={},n=0;" +
                "window.WebViewJavascriptBridge={callHandler:function(h,d,f){var id=null;if(f){id='cb_'+(++n);c[id]=f;}" +
                "$JS_INTERFACE.callHandler(h,d==null?null:JSON.stringify(d),id);}," +
                "_handleResponse:function(id,d){var f=c[id];delete c[id];if(f)f(d);}};" +
                "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();"
    }
}
