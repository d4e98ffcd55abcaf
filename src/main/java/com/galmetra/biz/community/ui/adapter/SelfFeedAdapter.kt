/*
 * Binds each ColleagueComment to one row of the community item layout. In convert, it first resets
 * the recycled views. It then fills the user-content line, first from the comment type and then
 * from the review status. Next it sets the name, time and avatar, and finally picks one content
 * preview. Several steps write to the same views, so later steps win: review text replaces comment
 * text, and statusType-based name and time replace nickName-based ones. A shared resource decides
 * the preview and ends binding early; otherwise the publish type, then statusId, choose between a
 * picture and plain text.
 */
package com.galmetra.biz.community.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.setCompoundDrawableLeft
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * Every row uses biz_community_itemview. Implementing DraggableModule opts this adapter into the
 * library's drag and swipe module.
 */
class SelfFeedAdapter(data: MutableList<ColleagueComment>?) :
    BaseQuickAdapter<ColleagueComment, BaseViewHolder>(
        R.layout.biz_community_itemview, data
    ),
    DraggableModule {

    /**
     * Called by the base adapter each time a row is bound. The steps run in a fixed order, and
     * each later step may overwrite views set by an earlier one.
     */
    override fun convert(holder: BaseViewHolder, item: ColleagueComment) {
        // Holders are recycled, so every optional view is hidden first (and the content's icon
        // cleared) and each branch below shows only what it needs. Otherwise a row could keep the
        // picture, play button or like icon of an earlier item.
        val ivContentPic = holder.itemView.findViewById<ImageView>(R.id.ivContentPic)
        ivContentPic.visibility = View.GONE
        val tvMessageContent = holder.itemView.findViewById<AppCompatTextView>(R.id.tvMessageContent)
        tvMessageContent.visibility = View.GONE
        val ivPlayButton = holder.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButton)
        ivPlayButton.visibility = View.GONE
        val ivBottomIcon = holder.itemView.findViewById<AppCompatImageView>(R.id.ivBottomIcon)
        ivBottomIcon.visibility = View.GONE
        val tvUserContent = holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent)
        tvUserContent.setCompoundDrawables(null, null, null, null)

        val tvUserName = holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserName)
        val tvDateTime = holder.itemView.findViewById<AppCompatTextView>(R.id.tvDateTime)
        val ivUserImage = holder.itemView.findViewById<AppCompatImageView>(R.id.ivUserImage)

        // AGREE and REWARD rows get an icon and no text through paintUserContent. COMMENT shows
        // the comment body, capped at 3 lines. Any other non-null type sets nothing here.
        if (null != item.commentType) {
            when (item.commentType) {
                "AGREE" -> tvUserContent.paintUserContent(R.drawable.dis_work_circle_like_normal)
                "REWARD" -> tvUserContent.paintUserContent(R.drawable.small_packet)
                "COMMENT" ->{
                    tvUserContent.maxLines=3
                    tvUserContent.text=item.content}
            }
        }


        // This runs after the comment-type block, so statusType 2 or 3 replaces any comment text.
        // The line limit is raised to 99 so the full review message fits.
        if (item.statusType == 2) {//审核通过
            tvUserContent.maxLines = 99
            tvUserContent.text = ResUtils.getString(R.string.biz_community_verify_pass)
        } else if (item.statusType == 3) {//检查不通过
            tvUserContent.maxLines = 99
            // For example, violationType 2 with violationContent "x" gives verify_failed + "。 " +
            // text_is_not_compliant + " (x )". Any type other than 1 to 4 starts from an empty
            // buffer.
            val buffer = when (item.violationType) {//违规类型
                1 -> StringBuffer(
                    "${ResUtils.getString(R.string.biz_community_verify_failed)}。 ${ResUtils.getString(
                        R.string.biz_community_content_is_not_compliant
                    )}"
                )
                2 -> StringBuffer(
                    "${ResUtils.getString(R.string.biz_community_verify_failed)}。 ${ResUtils.getString(
                        R.string.biz_community_text_is_not_compliant
                    )}"
                )
                3 -> StringBuffer(
                    "${ResUtils.getString(R.string.biz_community_verify_failed)}。 ${ResUtils.getString(
                        R.string.biz_community_image_is_not_compliant
                    )}"
                )
                4 -> StringBuffer(
                    "${ResUtils.getString(R.string.biz_community_verify_failed)}。 ${ResUtils.getString(
                        R.string.biz_community_content_sensitive
                    )}"
                )
                else -> StringBuffer()
            }.apply {
                // The detail is appended only when non-empty, wrapped in parentheses with a space
                // before the closing bracket. With an unmatched violation type and no detail, the
                // text ends up empty.
                val violationContent = item.violationContent
                if (!violationContent.isNullOrEmpty()) {
                    append(" ($violationContent )")
                }
            }
            tvUserContent.text = buffer
        }



        // Items carrying nickName show it together with the preformatted dateString.
        if (null != item.nickName) {
            tvUserName.text = item.nickName
            tvDateTime.text = item.dateString
        }

        // Any non-null statusType overrides the values set above with userName and lastModifyTime,
        // formatted as month-day hour:minute.
        if (null != item.statusType) {
            tvUserName.text=item.userName
            tvDateTime.text= DateUtils.transferLongToDate("MM-dd HH:mm", item.lastModifyTime)
        }

        // The avatar is loaded on every bind, before any preview branch and before the early
        // return, so every row gets its own avatar.
        ImageLoaderUtils.loadImageCircle(
            ivUserImage,
            item.faceUrl,
            R.drawable.ic_avatar_default
        )

        val imColleagueShare = item.imColleagueShare
        // A shared resource takes precedence over the item's own media. The return at the end of
        // this block skips the publish-type logic, so tvMessageContent stays hidden for shared
        // items.
        if (null != imColleagueShare) {

            
            // Live and the QTK/STUDY_BILL types load the share's imageUrl. Video, course, KM and
            // QA use bundled images. Unlisted types load imageUrl with the URL logo as
            // placeholder.
            when (imColleagueShare.resourceType) {
                "live_mobile" -> {//直播
                    ivContentPic.visibility=View.VISIBLE
                    ivPlayButton.visibility=View.VISIBLE
                    ImageLoaderUtils.loadImage(ivContentPic, imageUrl = imColleagueShare.imageUrl,placeHolderId = R.mipmap.biz_community_ic_live_logo)
                }
                "MICRO_VIDEO","SVM_VIDEO_COURSE" -> {//视频
                    ivContentPic.visibility = View.VISIBLE
                    ivPlayButton.visibility = View.VISIBLE
                    ivContentPic.setImageResource(R.drawable.ic_endless_circle_preview)
                }
                "els" -> {//课程
                    ivContentPic.visibility = View.VISIBLE
                    ivContentPic.setImageResource(R.mipmap.biz_community_ic_course_logo)
                }
                "KM" -> {//知识库
                    ivContentPic.visibility = View.VISIBLE
                    ivContentPic.setImageResource(R.mipmap.biz_community_ic_data_logo)
                }
                "QTK_ALBUM","QTK_TRACK","STUDY_BILL" -> {
                    ivContentPic.visibility = View.VISIBLE
                    ImageLoaderUtils.loadImage(ivContentPic,imageUrl = imColleagueShare.imageUrl)
                }
                "QA" -> {//问答
                    ivContentPic.visibility = View.VISIBLE
                    ivContentPic.setImageResource(R.mipmap.biz_community_ic_qa_logo)
                }
                else -> {
                    ivContentPic.visibility = View.VISIBLE
                    ImageLoaderUtils.loadImage(ivContentPic,imageUrl = imColleagueShare.imageUrl,placeHolderId = R.mipmap.biz_community_ic_url_logo)
                }
            }
            return
        }
        
        // Reached only when there is no share. AUDIO_COURSE and MICRO_VIDEO both show the first
        // picture; the first adds the bottom icon and the second adds the play button.
        when (item.colleagueMessagePublishType) {
            "AUDIO_COURSE" -> {
                ivContentPic.visibility = View.VISIBLE
                ivBottomIcon.visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(
                    ivContentPic,
                    imageUrl = item.pictures?.get(0)
                )
            }
            "MICRO_VIDEO" -> {//视频
                ivContentPic.visibility = View.VISIBLE
                ivPlayButton.visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(
                    ivContentPic,
                    imageUrl = item.pictures?.get(0)
                )
            }
            else -> {
                // When statusId is null the single messagePic is used; otherwise the first entry
                // of pictures is used. In both cases the row falls back to messageContent text, so
                // exactly one of picture or text is shown.
                if (item.statusId == null) {
                    if (null != item.messagePic) {//图片
                        ivContentPic.visibility = View.VISIBLE
                        ImageLoaderUtils.loadImage(
                            ivContentPic,
                            imageUrl = item.messagePic
                        )
                    } else {//文字
                        tvMessageContent.visibility = View.VISIBLE
                        tvMessageContent.text = item.messageContent
                    }
                } else {//多媒体
                    if (null != item.pictures) {
                        ivContentPic.visibility = View.VISIBLE
                        ImageLoaderUtils.loadImage(
                            ivContentPic,
                            imageUrl = item.pictures?.get(0)
                        )
                    } else {
                        tvMessageContent.visibility = View.VISIBLE
                        tvMessageContent.text = item.messageContent
                    }
                }
            }
        }
    }

    /**
     * 清空文字并设置左侧图标.
     */
    private fun AppCompatTextView.paintUserContent(@DrawableRes drawableID: Int) {
        // The text is cleared so the row shows only the icon. maxLines is left as the caller last
        // set it.
        text=null
        setCompoundDrawableLeft(ResUtils.getDrawable(drawableID))
    }
}
