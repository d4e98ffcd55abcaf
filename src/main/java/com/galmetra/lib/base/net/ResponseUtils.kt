package com.galmetra.lib.base.net

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer

object ResponseUtils {

    /** Unwraps the envelope; a server error, or no data, becomes an error with the server's message. */
    @JvmStatic
    fun <T : Any> handleResult(): ObservableTransformer<BaseResponse<T>, T> =
        ObservableTransformer { upstream ->
            upstream.flatMap { response ->
                val data = response.data
                if (response.success && data != null) Observable.just(data)
                else Observable.error(ApiException(response.errorMsg ?: "no data"))
            }
        }

    /** As [handleResult], but a success without data is a [BizResultNullable] of null. */
    @JvmStatic
    fun <T : Any> handleResultNullable(): ObservableTransformer<BaseResponse<T>, BizResultNullable<T>> =
        ObservableTransformer { upstream ->
            upstream.flatMap { response ->
                if (response.success) Observable.just(BizResultNullable(response.data))
                else Observable.error(ApiException(response.errorMsg))
            }
        }
}
