package com.galmetra.lib.base.net

import com.blankj.utilcode.util.Utils
import com.galmetra.android.defaults.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.EventUserOfflineReLogin
import com.google.gson.JsonParser
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    /**
     * The server's base URL: the string resource app_server_url unless set (tests point it at their
     * own server). Read at each request, so services made before a change follow it.
     */
    @JvmStatic
    var baseUrl: String? = null
        get() = field ?: Utils.getApp().getString(R.string.app_server_url)

    const val PLACEHOLDER = "http://server.invalid/"

    /** The query parameter that carries the signed-in user's session to the server. */
    const val SESSION_PARAM = "sessionId"

    /**
     * Requests to the server carry the session (unless they name one); an answer that the session
     * is offline posts [EventUserOfflineReLogin]. Used by both API styles (ServiceManager too).
     */
    @JvmStatic
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            var url = resolve(request.url())
            val sessionId = GlobalData.getInstance().userInfo?.sessionId
            if (url != request.url() && !sessionId.isNullOrEmpty() && url.queryParameter(SESSION_PARAM) == null) {
                url = url.newBuilder().addQueryParameter(SESSION_PARAM, sessionId).build()
            }
            val response = chain.proceed(request.newBuilder().url(url).build())
            if (isOffline(response)) EventBus.getDefault().post(EventUserOfflineReLogin())
            response
        }.build()
    }

    /** Whether the answer says that the session is offline. */
    private fun isOffline(response: Response): Boolean {
        if (response.body()?.contentType()?.subtype() != "json") return false
        return try {
            val code = JsonParser.parseString(response.peekBody(64 * 1024L).string()).asJsonObject.get("errorCode")
            code != null && !code.isJsonNull && code.asString == EventUserOfflineReLogin.ERROR_CODE
        } catch (e: Exception) {
            false
        }
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder().baseUrl(PLACEHOLDER).client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }

    /** Moves a URL made against the placeholder onto the current base URL. */
    private fun resolve(url: HttpUrl): HttpUrl {
        val placeholder = HttpUrl.get(PLACEHOLDER)
        if (url.host() != placeholder.host()) return url
        val path = url.toString().removePrefix(PLACEHOLDER)
        return HttpUrl.get(baseUrl).resolve(path) ?: url
    }

    /** Services whose calls run on the io pool unless the caller subscribes elsewhere. */
    @JvmStatic
    fun <T> createApiService(service: Class<T>): T = retrofit.create(service)
}
