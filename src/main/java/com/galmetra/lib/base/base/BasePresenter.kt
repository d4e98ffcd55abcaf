package com.galmetra.lib.base.base

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Holds its view while attached; subscriptions added here are disposed when the view detaches.
 */
open class BasePresenter<V : IBaseView> {
    var mRootView: V? = null
        private set
    private val subscriptions = CompositeDisposable()

    open fun attachView(view: V) {
        mRootView = view
    }

    open fun detachView() {
        mRootView = null
        subscriptions.clear()
    }

    fun addSubscription(disposable: Disposable) {
        subscriptions.add(disposable)
    }
}
