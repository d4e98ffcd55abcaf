/*
 * Builds a fresh AppCompatDialog on each show() call from one PopUpInfoBean; image and title share
 * one click handler that closes the dialog and then opens the link, and the close view only
 * dismisses.
 */
package com.galmetra.biz.index.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.galmetra.biz.index.R
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.intent2TbcWeb

/**
 * Shows a promotion: its image and title; a tap opens its link in the web screen.
 */
class PopularizePopupAction(private val context: Context, private val bean: PopUpInfoBean) {

    fun show() {
        val dialog = AppCompatDialog(context)
        dialog.setContentView(R.layout.biz_index_popularize_popup)
        val open = View.OnClickListener {
            dialog.dismiss()
            // An empty linkUrl, the bean's default, just closes the dialog without opening the web
            // screen.
            if (bean.linkUrl.isNotEmpty()) context.intent2TbcWeb(bean.title, bean.linkUrl)
        }
        // AppCompatDialog.findViewById can return null, so a view missing from the layout is
        // skipped instead of throwing.
        dialog.findViewById<ImageView>(R.id.ivPopularizeImage)?.let {
            ImageLoaderUtils.loadImage(it, 0, bean.imageUrl, R.drawable.biz_index_ic_popularize_default)
            it.setOnClickListener(open)
        }
        dialog.findViewById<TextView>(R.id.tvPopularizeTitle)?.let {
            it.text = bean.title
            it.setOnClickListener(open)
        }
        dialog.findViewById<View>(R.id.tvPopularizeClose)?.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
