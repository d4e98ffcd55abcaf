package com.galmetra.biz.index.mvp.presenter

import com.billy.cc.core.component.CCResult
import com.galmetra.lib.base.net.BizResultNullable
import io.reactivex.rxjava3.core.Observable

/** A component call that failed (its CC code and message). */
class CCResultException(val code: Int, message: String?) : RuntimeException(message)

/**
 * The result's value without a key as one item. A failed call, or one without a value, is a
 * [BizResultNullable] without a value where the caller asks for one, else an error.
 */
inline fun <reified T : Any> CCResult.toObservable(): Observable<T> {
    val value = if (isSuccess) dataItemWithNoKey as T? else null
    return when {
        value != null -> Observable.just(value)
        T::class == BizResultNullable::class -> Observable.just(BizResultNullable(null) as T)
        isSuccess -> Observable.error(CCResultException(code, "the component answered no value"))
        else -> Observable.error(CCResultException(code, errorMessage))
    }
}
