/*
 * Answers CC component calls for "biz_index": the one supported action returns the
 * IndexTabActivity class as a success, and any other action name returns an unsupported-action
 * error.
 */
package com.galmetra.biz.index

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.index.ui.IndexTabActivity

class BizIndexComponent : IComponent {
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {

            // 主tabActivity页面
            "index_intent_index_tab_activity" -> {
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(IndexTabActivity::class.java))
            }

            else -> {
                // 任何地方都最好增加这一个else分支, 会给一个明确的错误码
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }
        // Returning false tells CC that the result was already sent synchronously inside onCall.
        return false
    }

    override fun getName(): String {
        return "biz_index"
    }
}
