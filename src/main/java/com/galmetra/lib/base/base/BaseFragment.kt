/*
 * Fragments share one lifecycle here: onAttach keeps the context, onCreateView inflates layoutId
 * without attaching it, and onViewCreated runs the setup hooks in order. The loading calls pass
 * that context to LoadingUtils.
 */
package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galmetra.lib.base.utils.LoadingUtils
import me.yokeyword.fragmentation.SupportFragment

/**
 * Base of the app's fragments: inflates layoutId, then runs initData, initView, initImmersionBar and
 * startLoad once the view exists; onSupportVisible follows when the fragment shows.
 */
abstract class BaseFragment : SupportFragment(), IBaseView {
    protected lateinit var mContext: Context

    abstract fun layoutId(): Int

    open fun initImmersionBar() {}

    open fun initData() {}

    open fun initView() {}

    open fun startLoad() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is set only here, so showLoading before onAttach fails on the uninitialized
        // lateinit.
        mContext = context
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        initImmersionBar()
        startLoad()
    }

    override fun showLoading() {
        // LoadingUtils shows nothing when mContext is not an Activity or that activity is
        // finishing.
        LoadingUtils.showLoading(mContext)
    }

    override fun dismissLoading() {
        LoadingUtils.dismissLoading()
    }
}
