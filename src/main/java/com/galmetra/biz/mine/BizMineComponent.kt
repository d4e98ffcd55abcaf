package com.galmetra.biz.mine

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.mine.ui.MineIndexFragment
import com.google.gson.reflect.TypeToken

/**
 * The "mine" module's component: makes the "mine" page for the main screen.
 */
class BizMineComponent : IComponent {
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            // 我的页面: moduleList is the JSON of the page's modules (absent: none, the page takes its defaults)
            "mine_new_instance_mine_index_fragment" -> {
                val json = cc.getParamItem<String>("moduleList")
                val modules: ArrayList<MineIndexFragment.LabelBean> = if (json.isNullOrEmpty()) arrayListOf()
                else GsonUtils.fromJson(json, object : TypeToken<ArrayList<MineIndexFragment.LabelBean>>() {}.type)
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(MineIndexFragment(modules, cc.getParamItem("templateName"))))
            }

            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }

    override fun getName(): String = "biz_mine"
}
