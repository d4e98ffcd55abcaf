/*
 * Registers two handlers, openUrl and openModule, on a given BridgeWebView so its pages can open a
 * web screen or call a CC component. Each handler gets the page's data as a JsonObject and reads
 * string fields through the text helper. When its required field is missing or empty, it answers
 * false at once. Otherwise it acts and answers the outcome.
 */
package com.galmetra.lib.jsbridge.utils

import com.billy.cc.core.component.CC
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Native handlers that the app's pages share.
 */
object JSBridgeHandlerUtils {
    const val OPEN_URL = "openUrl"
    const val OPEN_MODULE = "openModule"

    /** `openUrl` {title, url}: opens the URL in the app's web screen; answers true. */
    @JvmStatic
    fun jsOpenUrlRegister(webView: BridgeWebView) {
        webView.registerHandler(OPEN_URL, object : BridgeHandler<JsonObject, Boolean> {
            override fun handler(data: JsonObject?, function: CallBackFunction<Boolean?>) {
                val url = data?.text("url")
                // A null data object, a JSON null or an empty string all count as missing; the
                // title may still be null.
                if (url.isNullOrEmpty()) {
                    function.onCallBack(false)
                    return
                }
                webView.context.intent2TbcWeb(data.text("title"), url)
                function.onCallBack(true)
            }
        })
    }

    /**
     * `openModule` {componentName, actionName, params}: calls that module's component with the
     * page's context; answers whether the component succeeded.
     */
    @JvmStatic
    fun jsOpenModuleRegister(webView: BridgeWebView) {
        webView.registerHandler(OPEN_MODULE, object : BridgeHandler<JsonObject, Boolean> {
            override fun handler(data: JsonObject?, function: CallBackFunction<Boolean?>) {
                val component = data?.text("componentName")
                if (component.isNullOrEmpty()) {
                    function.onCallBack(false)
                    return
                }
                @Suppress("UNCHECKED_CAST")
                val params = data.getAsJsonObject("params")?.let { Gson().fromJson(it, Map::class.java) as Map<String, Any> }
                val result = CC.obtainBuilder(component)
                    .setActionName(data.text("actionName"))
                    .setContext(webView.context)
                    .setParams(params)
                    .build()
                    .call()
                function.onCallBack(result.isSuccess)
            }
        })
    }

    /**
     * Gives null for an absent field or a JSON null; a primitive is read as text, so 5 becomes
     * "5".
     */
    private fun JsonObject.text(field: String): String? = get(field)?.takeUnless { it.isJsonNull }?.asString
}
