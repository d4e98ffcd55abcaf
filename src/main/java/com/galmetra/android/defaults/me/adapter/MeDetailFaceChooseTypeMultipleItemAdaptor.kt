/*
 * Binds a sectioned grid of avatar frames: header rows titled by a String, and item rows that each
 * draw the user's avatar inside one frame image, with the frame's name. The selected frame is held
 * in frameItemDefaultSelected, and assigning it redraws every row, so each convert call works out
 * the highlight again from it.
 */
package com.galmetra.android.defaults.me.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.me.adapter.entity.MySection
import com.galmetra.android.defaults.me.api.bean.FaceFrameItem
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.glide.ImageLoaderUtils

class MeDetailFaceChooseTypeMultipleItemAdaptor(data: ArrayList<MySection>) :
    BaseSectionQuickAdapter<MySection, BaseViewHolder>(
        R.layout.activity_me_detail_face_choose_type_section_item,
        R.layout.activity_me_detail_face_choose_type_avatar_item,
        data
    ) {

    init {
        setNormalLayout(R.layout.activity_me_detail_face_choose_type_avatar_item)
    }

    /**
     * Rows are matched against this by url, not by identity; null means the "不佩戴" row is
     * highlighted instead.
     */
    var frameItemDefaultSelected: FaceFrameItem? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: MySection) {
        val faceFrameItem = item.obj as FaceFrameItem
        with(holder.itemView) {
            // Cleared first because recycled rows may still carry the highlight from a previous
            // item.
            findViewById<ConstraintLayout>(R.id.clMeDetailFaceChooseTypeParent).isSelected = false
            if (frameItemDefaultSelected != null) {
                if (frameItemDefaultSelected?.url == faceFrameItem.url) {
                    findViewById<ConstraintLayout>(R.id.clMeDetailFaceChooseTypeParent).isSelected = true
                }
            } else {
                //默認不佩戴
                if (faceFrameItem.name == "不佩戴") {
                    findViewById<ConstraintLayout>(R.id.clMeDetailFaceChooseTypeParent).isSelected = true
                }
            }
            // A null isClickable counts as false, so such rows render at half opacity, like
            // unowned frames.
            alpha = if (faceFrameItem.isClickable ?: false) {
                1.0f
            } else {
                0.5f
            }
            ImageLoaderUtils.loadImageCircle(this.findViewById(R.id.ivMeDetailFaceChooseTypeAvatar),
                GlobalData.getInstance().userInfo?.faceUrl, R.drawable.ic_avatar_default)
            ImageLoaderUtils.loadImage(this@with.findViewById(R.id.iMeDetailFaceChooseTypeAvatarBg), faceFrameItem.url)
            findViewById<TextView>(R.id.tvMeDetailFaceChooseTypeText).setText(faceFrameItem.name)
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: MySection) {
        // Headers whose obj is not a String keep whatever text the recycled view last showed.
        if (item.obj is String) {
            helper.setText(R.id.header, item.obj)
        }
    }
}
