/*
 * Shows one index tab as a web page. The tab bean, read from the fragment arguments, sets the
 * title and picks what the two title buttons do. startLoad opens the page URL and registers JS
 * bridge handlers, one of which restarts IndexTabActivity. The refresh button either reloads the
 * page or returns to its start URL.
 */
package com.galmetra.biz.index.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.galmetra.biz.index.R
import com.galmetra.biz.index.mvp.model.bean.IndexTabBean
import com.galmetra.biz.index.ui.popup.IndexAddPopup
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.WebUrlUtils
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.CallBackFunction
import com.galmetra.lib.jsbridge.utils.JSBridgeHandlerUtils
import kotlinx.android.synthetic.main.biz_index_web_index_fragment.*

class WebIndexFragment() : BaseFragment() {
    // Kept in the arguments, so a page that the system recreates with the empty constructor has it.
    private val tabBean: IndexTabBean by lazy { GsonUtils.fromJson(requireArguments().getString("tabBean"), IndexTabBean::class.java) }

    // The bean is stored as JSON so that the lazy tabBean can decode it on first access. A
    // fragment built without this argument makes requireArguments throw.
    constructor(tabBean: IndexTabBean) : this() {
        arguments = Bundle().apply { putString("tabBean", GsonUtils.toJson(tabBean)) }
    }

    override fun layoutId(): Int {
        return R.layout.biz_index_web_index_fragment
    }

    // titleBar pads the title area below the status bar, and dark font keeps the status bar icons
    // readable on a light title.
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .titleBar(clIndexWebTitle)
            .init()
    }

    override fun initView() {
        tvIndexWebTitle.text = tabBean.templateName
        // For example, "RESOURCE" gives search plus app square, and "HOME" gives scan plus an add
        // button that may be hidden. Any other value, null included, hides both buttons.
        when (tabBean.applicationResourceType) {
            "RESOURCE" -> {
                ivIndexWebTitleFun1.setImageResource(R.drawable.biz_index_ic_search)
                ivIndexWebTitleFun1.setOnClickListener {
                    CC.obtainBuilder("biz_task_provide")
                        .setActionName("task_click_search_provide")
                        .setContext(mContext)
                        .build()
                        .call()
                }
                ivIndexWebTitleFun2.setImageResource(R.drawable.biz_index_ic_app_square)
                ivIndexWebTitleFun2.setOnClickListener {
                    CC.obtainBuilder("biz_discover")
                        .setActionName("discover_action_home_open_other_app_module_all")
                        .setContext(context)
                        .build()
                        .call()
                }
            }
            "HOME" -> {
                ivIndexWebTitleFun1.setImageResource(R.mipmap.biz_index_web_ic_scan)
                ivIndexWebTitleFun1.setOnClickListener {
                    CC.obtainBuilder("biz_task_provide")
                        .setActionName("task_click_scan_provide")
                        .setContext(mContext)
                        .build()
                        .call()
                }
                ivIndexWebTitleFun2.apply {
                    // The add button shows if at least one of the three functions is released.
                    // Only when all three are off is it GONE.
                    if (FunctionReleaseUtils.isReleaseFunction(FunctionName.ENABLE_NEW_QA)
                        || FunctionReleaseUtils.isReleaseFunction(FunctionName.COMMUNITY)
                        || FunctionReleaseUtils.isReleaseFunction(FunctionName.ENABLE_CREATE_LIVE)
                    ) {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.biz_index_web_ic_add)
                        setOnClickListener {
                            IndexAddPopup(mContext).showPopupWindow()
                        }
                    } else {
                        visibility = View.GONE
                    }
                }
            }
            else -> {
                ivIndexWebTitleFun1.visibility = View.GONE
                ivIndexWebTitleFun2.visibility = View.GONE
            }
        }
        ivIndexWebTitleRefresh.setOnClickListener {
            Logger.t("WebIndexFragment").d("ivIndexWebTitleRefresh.setOnClickListener")
            // An exact string match. If the page is still at its start URL, it reloads. If the
            // user has navigated away, or a redirect changed the URL, the start URL is loaded
            // again, which returns the tab to its home page.
            if (webUrl == wvIndexWeb.url) {
                wvIndexWeb.reload()
            } else {
                wvIndexWeb.loadUrl(webUrl)
            }
        }
        // Shows the loading animation at 45dp square until the page-finished listener hides it.
        ImageLoaderUtils.loadImage(
            wvIndexWeb.loadingView as ImageView,
            R.drawable.biz_index_ic_web_loading,
            optionOperator = {
                override(SizeUtils.dp2px(45f), SizeUtils.dp2px(45f))
            })

        wvIndexWeb.setOnPageFinishedListener { view, url ->
            Logger.t("BridgeWebView").d("onPageFinishedListener: ")
            wvIndexWeb.loadingView.visibility = View.GONE
        }
    }

    // Computed once from tabBean. startLoad and the refresh comparison both use this same string.
    private val webUrl: String by lazy {
        WebUrlUtils.appendURLParam(WebUrlUtils.getIndexPageURL(tabBean.wxIndexUrl))
    }

    // Loads the page first, then registers the bridge handlers on the same web view.
    override fun startLoad() {
        Logger.t("WebIndexFragment").d("webUrl = ${webUrl}")
        wvIndexWeb.loadUrl(webUrl)
        //注册JS
        JSBridgeHandlerUtils.jsOpenUrlRegister(wvIndexWeb)
        JSBridgeHandlerUtils.jsOpenModuleRegister(wvIndexWeb)
        // The incoming data is only logged and the callback is never invoked, so the page gets no
        // reply. CLEAR_TASK with NEW_TASK starts IndexTabActivity in a fresh task, with
        // FromSetting set to true.
        wvIndexWeb.registerHandler(
            "resetHomeTemplateType",
            object : BridgeHandler<Any, Any> {
                override fun handler(data: Any?, function: CallBackFunction<Any?>) {
                    Logger.t("WebIndexFragment").d("JSBridge - $data")
                    val intent = Intent(mContext, IndexTabActivity::class.java)
                    intent.putExtra("FromSetting", true)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    // activity may already be null when the handler fires. In that case only the
                    // new activity starts.
                    activity?.finish()
                }
            }
        )
    }

    // Applies the dark status bar font and title padding again each time this tab becomes visible.
    override fun onSupportVisible() {
        super.onSupportVisible()
        initImmersionBar()
    }
}
