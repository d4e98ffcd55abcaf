package com.galmetra.biz.index.ui.popup

import android.content.Context
import android.view.View
import com.billy.cc.core.component.CC
import com.galmetra.biz.index.R
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import razerdp.basepopup.BasePopupWindow

/**
 * The home tab's add menu: an entry for each released function among new QA, community and create
 * live; an entry calls that module's component and closes the menu.
 */
class IndexAddPopup(context: Context) : BasePopupWindow(context) {

    init {
        setContentView(R.layout.biz_index_add_popup)
        entry(R.id.tvIndexAddQa, FunctionName.ENABLE_NEW_QA, "biz_qa", "qa_intent_new_question")
        entry(R.id.tvIndexAddCommunity, FunctionName.COMMUNITY, "biz_community_provide", "community_intent_publish_provide")
        entry(R.id.tvIndexAddLive, FunctionName.ENABLE_CREATE_LIVE, "biz_live_provide", "live_intent_create_live_provide")
    }

    private fun entry(id: Int, function: String, component: String, action: String) {
        val view = findViewById<View>(id)
        if (!FunctionReleaseUtils.isReleaseFunction(function)) {
            view.visibility = View.GONE
            return
        }
        view.setOnClickListener {
            dismiss()
            CC.obtainBuilder(component).setActionName(action).setContext(context).build().call()
        }
    }
}
