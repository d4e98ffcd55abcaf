/*
 * Builds its content in code from one SignInInfoBean: a success line, a line with signDays and a
 * button that only dismisses. The bean is read once at construction; haveSign is not used here.
 */
package com.galmetra.biz.mine.ui.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.lib.base.utils.ResUtils
import razerdp.basepopup.BasePopupWindow

/**
 * The sign-in result in the middle of the screen: success and the days signed in all.
 */
class MineSignInPopup(context: Context, signInInfoBean: SignInInfoBean) : BasePopupWindow(context) {
    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.WHITE)
            SizeUtils.dp2px(16f).let { setPadding(it, it, it, it) }
            addView(TextView(context).apply { setText(R.string.biz_mine_sign_in_success) })
            addView(TextView(context).apply {
                // signDays fills the string resource's format argument, so 7 days puts 7 into the
                // text; the default 0 shows as 0.
                text = ResUtils.getString(R.string.biz_mine_sign_in_days, signInInfoBean.signDays)
            })
            addView(Button(context).apply {
                setText(R.string.biz_mine_know)
                setOnClickListener { dismiss() }
            })
        })
        // Centered on screen, unlike the group popup that is anchored below a view.
        setPopupGravity(Gravity.CENTER)
    }
}
