package com.galmetra.biz.index.mvp.presenter

import com.billy.cc.core.component.CCResult
import io.reactivex.rxjava3.core.Observable

/** A component call that failed (its CC code and message). */
class CCResultException(val code: Int, message: String?) : RuntimeException(message)

/**
 * The result's value without a key as one item; a failed call, or one without a value, is an error.
 */
fun <T : Any> CCResult.toObservable(): Observable<T> {
    if (!isSuccess) return Observable.error(CCResultException(code, errorMessage))
    @Suppress("UNCHECKED_CAST")
    val value = dataItemWithNoKey as T?
    return if (value == null) Observable.error(CCResultException(code, "the component answered no value"))
    else Observable.just(value)
}
