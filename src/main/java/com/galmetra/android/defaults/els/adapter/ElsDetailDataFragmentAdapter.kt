/*
 * Binds course reference items to list rows, each with a title and an icon, and picks the binding
 * from refSource. Uploaded files show KmFileUtil's prefix of refName and get an icon chosen by
 * file type. Station entries show refName in full with a link icon. Any other refSource value sets
 * nothing on the row.
 */
package com.galmetra.android.defaults.els.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.app.mapper.CourseReferenceListItem
import com.galmetra.android.defaults.km.util.KmFileUtil
import com.galmetra.lib.base.glide.ImageLoaderUtils

/**
 * The data list is passed to the base adapter as given. ElsDetailDataFragment mutates that same
 * list and then calls notifyDataSetChanged.
 */
class ElsDetailDataFragmentAdapter(data: MutableList<CourseReferenceListItem>) :
    BaseQuickAdapter<CourseReferenceListItem, BaseViewHolder>(
        R.layout.activity_els_data_fragment_item_view,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: CourseReferenceListItem) {
        val itemView = holder.itemView
        when(item.refSource) {
            "RESOURSEUPLOAD" -> {
                // For uploaded files the title is the name prefix, not the full refName. The type
                // used for the icon below is read separately from the same refName.
                itemView.findViewById<TextView>(R.id.tvElsDetailDataFragmentItemView)
                    .text = KmFileUtil.getFileNamePrefix(item.refName)
                // Type matching is exact and case-sensitive. For example, "ppt" matches, but "PDF"
                // gets the generic icon.
                ImageLoaderUtils.loadImage(
                    itemView.findViewById<ImageView>(R.id.ivElsDetailDataFragmentItemViewIcon),
                    when(KmFileUtil.getFileNameType(item.refName)) {
                        "jpg", "png", "pic" -> R.drawable.app_ic_picture
                        "doc", "docx" -> R.drawable.app_ic_word
                        "ppt", "pptx" -> R.drawable.app_ic_ppt
                        "xls", "xlsx" -> R.drawable.app_ic_excel
                        "pdf" -> R.drawable.app_ic_pdf
                        else -> R.drawable.app_ic_others
                    })
            }
            "RESOURSESTATION" -> {
                // Station entries are shown by their full refName, with no prefix split.
                itemView.findViewById<TextView>(R.id.tvElsDetailDataFragmentItemView)
                    .text = item.refName
                ImageLoaderUtils.loadImage(
                    itemView.findViewById<ImageView>(R.id.ivElsDetailDataFragmentItemViewIcon),
                    R.drawable.app_ic_url_links
                )
            }
        }
    }
}
