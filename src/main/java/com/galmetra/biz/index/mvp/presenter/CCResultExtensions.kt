package com.galmetra.biz.index.mvp.presenter

import com.billy.cc.core.component.CCResult
import com.galmetra.lib.base.net.BizResultNullable
import io.reactivex.rxjava3.core.Observable

/**
 * The result's value without a key as one item, asked for as a [BizResultNullable]: a failed call,
 * or one without a value, gives a result without a value.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> CCResult.toObservable(): Observable<T> =
    Observable.just((if (isSuccess) dataItemWithNoKey as T? else null) ?: BizResultNullable(null) as T)
