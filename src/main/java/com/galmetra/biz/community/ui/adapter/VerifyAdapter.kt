/*
 * Binds a list of ColleagueComment entries into three card layouts chosen by item type: a picture
 * card (type 1), a shared-resource card (type 2) and a text-only card (type 3). The init block
 * registers each type with its layout, and the base adapter calls convert for each row, which
 * branches on the holder's view type. Each branch fills a verification status title and icon, a
 * MM-dd HH:mm timestamp and the message text. The picture branch then hands off to setUpForPic to
 * show up to four images. Because rows are recycled, the picture and share branches clear some
 * views before filling them.
 */
package com.galmetra.biz.community.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.utils.TopicUtils
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

class VerifyAdapter(data: MutableList<ColleagueComment>)
    : BaseMultiItemQuickAdapter<ColleagueComment, BaseViewHolder>(data) {
    /**
     * These keys must match the itemType each ColleagueComment reports, since the base adapter
     * uses that value to choose which layout to inflate for a row.
     */
    init {
        addItemType(1, R.layout.biz_community_verify_itemview_four_new)
        addItemType(2, R.layout.biz_community_verify_item_share)
        addItemType(3, R.layout.biz_community_verify_item_text)
    }

    /**
     * Every view is looked up by id on holder.itemView at each bind, so each id used in a branch
     * must exist in that branch's layout. The when over holder.itemViewType has no else, so a view
     * type other than 1, 2 or 3 binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: ColleagueComment) {
        when (holder.itemViewType) {
            1 -> {
                // Hidden first so a recycled row does not keep a play button from an earlier video
                // post. setUpForPic shows it again only when it applies.
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                // Only statusType 1 and 3 write the title and icon. Any other value leaves both
                // views as they were, which on a recycled row means the previous item's status.
                when(item.statusType) {
                    1 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleFour).text = context.getString(R.string.biz_community_verifying)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconFour).setImageResource(R.drawable.list_ic_shz)
                    }
                    3 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleFour).text = context.getString(R.string.biz_community_verify_failed)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconFour).setImageResource(R.drawable.list_ic_shbtg)
                    }
                }
                // Micro video posts take their time from the nested microVideo object rather than
                // from the comment itself. If microVideo is null, a null time is passed on to
                // DateUtils.
                when (item.colleagueMessagePublishType) {
                    "MICRO_VIDEO" -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeFour).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.microVideo?.createTime)
                    }
                    else -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeFour).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                    }
                }
                // All four bubbles are hidden and the caption cleared before setUpForPic runs, so
                // that method only has to turn on the bubbles it needs. Moving these lines after
                // that call would hide the images it had just shown.
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftBottom).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.GONE
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = null
                // Null or empty content leaves the caption null from the line above. Text
                // containing a '#', such as "#news today", goes through TopicUtils with the link
                // and black colors. Plain text such as "today" is set as it is.
                if (!item.messageContent.isNullOrEmpty()){
                    if (item.messageContent?.contains("#") == true) {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text =  TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link),ResUtils.getColor(R.color.black))
                    }else{
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = item.messageContent
                    }
                }
                // This call must stay after the resets above, because it only sets the play button
                // and the bubbles for the current picture count and relies on everything else
                // already being hidden.
                setUpForPic(holder, item)
            }
            3 -> {
                when(item.statusType) {
                    1 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleText).text = context.getString(R.string.biz_community_verifying)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconText).setImageResource(R.drawable.list_ic_shz)
                    }
                    3 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleText).text = context.getString(R.string.biz_community_verify_failed)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconText).setImageResource(R.drawable.list_ic_shbtg)
                    }
                }
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeText).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                // Unlike the other two branches, this one has no empty check and no prior reset.
                // Null content fails the '#' test and sets the text to null through the else path,
                // and empty content sets an empty string the same way.
                if(item.messageContent?.contains("#") == true) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityOnlyText).text = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link),ResUtils.getColor(R.color.black))
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityOnlyText).text = item.messageContent
                }
            }
            2 -> {
                when(item.statusType){
                    1 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleShare).text = context.getString(R.string.biz_community_verifying)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconShare).setImageResource(R.drawable.list_ic_shz)
                    }
                    3 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleShare).text = context.getString(R.string.biz_community_verify_failed)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconShare).setImageResource(R.drawable.list_ic_shbtg)
                    }
                }
                // Always uses the comment's own createTime, even when the shared resource is a
                // micro video. This differs from the picture branch.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeShare).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                // A null imColleagueShare or shareTitle sets the title to null, which also clears
                // any title left on a recycled row.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareTitleImage).text = item.imColleagueShare?.shareTitle
                // Cleared first so that a null or empty message does not keep a recycled row's old
                // share text. The '#' check below follows the same rule as the picture branch.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = null
                if (!item.messageContent.isNullOrEmpty()){
                    if (item.messageContent?.contains("#") == true) {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link),ResUtils.getColor(R.color.black))
                    }else{
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = item.messageContent
                    }
                }
                // The resource type picks the thumbnail. STUDY_BILL, QTK_ALBUM and QTK_TRACK load
                // imageUrl with no error image. KM, els and QA show fixed logos. live_mobile loads
                // imageUrl with the live logo on error. SVM_VIDEO_COURSE and MICRO_VIDEO show a
                // fixed preview. Matching is exact and case-sensitive, so "km" or "LIVE_MOBILE"
                // would fall to the else branch.
                when(item.imColleagueShare?.resourceType) {
                    //url
                    "STUDY_BILL",
                    "QTK_ALBUM",
                    "QTK_TRACK" -> {
                        ImageLoaderUtils.loadImage(holder.itemView.findViewById(R.id.ivVerifyActivityShareImage),imageUrl = item.imColleagueShare?.imageUrl)
                    }
                    "KM" -> {
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage).setImageResource(R.mipmap.biz_community_ic_data_logo)
                    }
                    "els" -> {
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage).setImageResource(R.mipmap.biz_community_ic_course_logo)
                    }
                    "live_mobile" -> {
                        // Unlike the three URL types above, this call passes an errorId, so a
                        // failed load shows the live logo.
                        ImageLoaderUtils.loadImage(holder.itemView.findViewById(R.id.ivVerifyActivityShareImage),imageUrl = item.imColleagueShare?.imageUrl,errorId = R.mipmap.biz_community_ic_live_logo)
                    }
                    "SVM_VIDEO_COURSE",
                    "MICRO_VIDEO" -> {
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage).setImageResource(R.drawable.ic_endless_circle_preview)
                    }
                    "QA" -> {
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage).setImageResource(R.mipmap.biz_community_ic_qa_logo)
                    }
                    //url
                    else -> {
                        // This branch shows the url logo when loading fails. It also catches a
                        // null imColleagueShare or a null resourceType, in which case imageUrl is
                        // null as well.
                        ImageLoaderUtils.loadImage(holder.itemView.findViewById(R.id.ivVerifyActivityShareImage),imageUrl = item.imColleagueShare?.imageUrl,errorId = R.mipmap.biz_community_ic_url_logo)
                    }
                }
            }
        }
    }

    /**
     * Picture count picks how many bubbles show, filled in the order left top, right top, right
     * bottom, left bottom. For example, 2 pictures show left top and right top, and 5 pictures
     * show only the first four, and an empty list none. The play button shows only for one picture
     * on a MICRO_VIDEO post.
     */
    private fun setUpForPic(helper: BaseViewHolder, item: ColleagueComment) {
        when (item.pictures?.size) {
            // Nothing is done for zero pictures, since convert has already hidden every bubble and
            // the play button before calling here.
            0 -> {}
            1 -> {
                // The colleagueMessagePublishType comparison is exact, so only the string
                // MICRO_VIDEO turns the play button on.
                if (item.colleagueMessagePublishType == "MICRO_VIDEO") {
                    helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.VISIBLE
                }else{
                    helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                }
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                // The single picture always goes in the left top bubble, the same slot that holds
                // the first picture in every larger case.
                ImageLoaderUtils.loadImage(helper.itemView.findViewById(R.id.ivBubbleFourImageLeftTop),imageUrl = item.pictures?.get(0))
            }
            2 -> {
                // Each multi-picture case hides the play button and makes visible only the bubbles
                // it fills. The others stay hidden from the reset in convert.
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(helper.itemView.findViewById(R.id.ivBubbleFourImageLeftTop),imageUrl = item.pictures?.get(0))
                ImageLoaderUtils.loadImage(helper.itemView.findViewById(R.id.ivBubbleFourImageRightTop),imageUrl = item.pictures?.get(1))
            }
            // Three pictures fill the left top, right top and right bottom bubbles, so the left
            // bottom slot remains hidden.
            3 -> {
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(helper.itemView.findViewById(R.id.ivBubbleFourImageLeftTop),imageUrl = item.pictures?.get(0))
                ImageLoaderUtils.loadImage(helper.itemView.findViewById(R.id.ivBubbleFourImageRightTop),imageUrl = item.pictures?.get(1))
                ImageLoaderUtils.loadImage(helper.itemView.findViewById(R.id.ivBubbleFourImageRightBottom),imageUrl = item.pictures?.get(2))
            }
            else -> {
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftBottom).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(helper.itemView.findViewById(R.id.ivBubbleFourImageLeftTop),imageUrl = item.pictures?.get(0))
                ImageLoaderUtils.loadImage(helper.itemView.findViewById(R.id.ivBubbleFourImageRightTop),imageUrl = item.pictures?.get(1))
                ImageLoaderUtils.loadImage(helper.itemView.findViewById(R.id.ivBubbleFourImageRightBottom),imageUrl = item.pictures?.get(2))
                ImageLoaderUtils.loadImage(helper.itemView.findViewById(R.id.ivBubbleFourImageLeftBottom),imageUrl = item.pictures?.get(3))
            }
        }
    }

}
