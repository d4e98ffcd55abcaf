package com.galmetra.lib.base.net

import com.blankj.utilcode.util.Utils
import com.galmetra.android.defaults.R
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import io.reactivex.rxjava3.schedulers.Schedulers

object RetrofitManager {

    /**
     * The server's base URL: the string resource app_server_url unless set (tests point it at their
     * own server). Read at each request, so services made before a change follow it.
     */
    @JvmStatic
    var baseUrl: String? = null
        get() = field ?: Utils.getApp().getString(R.string.app_server_url)

    const val PLACEHOLDER = "http://server.invalid/"

    @JvmStatic
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().url(resolve(request.url())).build())
        }.build()
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder().baseUrl(PLACEHOLDER).client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }

    /** Moves a URL made against the placeholder onto the current base URL. */
    @JvmStatic
    fun resolve(url: HttpUrl): HttpUrl {
        val placeholder = HttpUrl.get(PLACEHOLDER)
        if (url.host() != placeholder.host()) return url
        val path = url.toString().removePrefix(PLACEHOLDER)
        return HttpUrl.get(baseUrl!!).resolve(path) ?: url
    }

    /** Services whose calls run on the io pool unless the caller subscribes elsewhere. */
    @JvmStatic
    fun <T> createApiService(service: Class<T>): T = retrofit.create(service)
}
