package com.galmetra.lib.base.base

import android.os.Bundle
import android.view.View

/**
 * A fragment with a presenter: attached before initData, detached (its subscriptions disposed)
 * when the view is destroyed.
 */
abstract class BaseMvpFragment<P : BasePresenter<*>> : BaseFragment() {
    protected val mPresenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (mPresenter as BasePresenter<IBaseView>).attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }
}
