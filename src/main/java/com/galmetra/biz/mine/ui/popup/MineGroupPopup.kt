/*
 * Builds a plain vertical list of corp names in code from the list given at construction, so later
 * changes to that list are not shown; showPopupWindow stores the pick handler and shows the popup
 * at the anchor.
 */
package com.galmetra.biz.mine.ui.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.galmetra.biz.mine.mvp.model.bean.GroupBean
import razerdp.basepopup.BasePopupWindow

/**
 * The corps of the user's group, one row each below the anchor; picking one closes the popup and
 * hands the corp to the caller.
 */
class MineGroupPopup(context: Context, groupList: MutableList<GroupBean>) : BasePopupWindow(context) {
    /**
     * Null until showPopupWindow sets it; a row tap then closes the popup before handing over the
     * corp.
     */
    private var onGroupSelected: ((GroupBean) -> Unit)? = null

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            groupList.forEach { group ->
                addView(TextView(context).apply {
                    text = group.corpName
                    // 12 dp converted to pixels, the same padding on all four sides.
                    SizeUtils.dp2px(12f).let { setPadding(it, it, it, it) }
                    setOnClickListener {
                        dismiss()
                        onGroupSelected?.invoke(group)
                    }
                })
            }
        })
        setPopupGravity(Gravity.BOTTOM)
    }

    fun showPopupWindow(anchorView: View, onGroupSelected: (GroupBean) -> Unit) {
        this.onGroupSelected = onGroupSelected
        showPopupWindow(anchorView)
    }
}
