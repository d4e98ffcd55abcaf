/*
 * Routes taps on community feed content to the matching screen or action, always going through the
 * held CommunityActivity for its context, popup and presenter. A media tap branches on
 * publishType: micro videos go to a CC component, audio courses open VoicePreviewActivity, and
 * anything else opens an image browser whose long-press offers to save the shown picture. Topic
 * taps go to another CC component. Comment taps show a copy-or-delete popup when commentIsMy is
 * non-null, otherwise they open the reply input.
 */
package com.galmetra.biz.community.ui

import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.CommentConfig
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.biz.community.ui.adapter.CommunityAdapter
import com.galmetra.biz.community.utils.CommonUtil
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.StringFormatUtils

import android.media.MediaScannerConnection
import android.view.View
import android.widget.ImageView

class ContentClickListener
constructor(
    private val communityActivity: CommunityActivity
) : CommunityAdapter.OnCommunityClickListener {

    override fun onContentImagesClick(item: WorkmateCircleItem, imgArr: Array<out String>, index: Int, rv: RecyclerView) {
        when(item.publishType) {
            "MICRO_VIDEO" -> {
                // Only the video URL is sent to the "biz_svideo" component, as an unnamed
                // parameter with the activity context.
                CC.obtainBuilder("biz_svideo")
                        .setActionName("svideo_intent_to_play")
                        .setParamWithNoKey(item.microVideo.microVideoUrl)
                        .setContext(communityActivity.mContext)
                        .build().call()
            }
            "AUDIO_COURSE" -> {
                // The intent carries the tapped index and the whole course resource list as Gson
                // JSON, so the receiving activity gets every resource, not just the tapped one.
                Intent(communityActivity.mContext, VoicePreviewActivity::class.java).apply {
                    putExtra("bundle_position", index)
                    putExtra("bundle_audio_list_json", GsonUtils.toJson(item.microCourse.courseResources))
                }.also {
                    communityActivity.mContext.startActivity(it)
                }
            }
            else -> {
                // For all other publish types the image array is shown starting at the tapped
                // index, with ContentImageEngine loading each page.
                MNImageBrowser.with(communityActivity.mContext)
                        //当前位置
                        .setCurrentPosition(index)
                        //图片加载引擎
                        .setImageEngine(ContentImageEngine)
                        //图片数据
                        .setImageList(ArrayList(imgArr.toList()))
                        .setOnLongClickListener(object : OnLongClickListener {
                            override fun onLongClick(activity: FragmentActivity?, view: View?, position: Int, url: String?) {
                                // Only an ImageView has a drawable to save, so a long press on any
                                // other view does nothing.
                                if (view !is ImageView) {
                                    return
                                }
                                MaterialDialogUtils(activity!!)
                                        .message(R.string.biz_community_save_img_tips)
                                        .positiveButton(
                                                text = StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.blue_remind)
                                        ) {
                                            // The name comes from the message and page, so
                                            // messageId 42 at position 3 gives TBC_IMG_DIR plus
                                            // "IMG_42_3.jpg", and saving the same page again
                                            // targets the same path.
                                            val imgPath = CommonConstant.TBC_IMG_DIR + "IMG_" +
                                                    item.messageId + "_" +
                                                    position + ".jpg"
                                            // 保存图片到本地
                                            if (FileIOUtils.writeFileFromBytesByStream(imgPath, ImageUtils.drawable2Bytes(view.drawable))) {
                                                // The toast and the media scan run only when the
                                                // write succeeds. A failed write shows nothing.
                                                ToastUtils.showShort(R.string.biz_community_save_img_success_tips)
                                                // Scanning the new file adds it to the media store
                                                // so other apps can see it.
                                                MediaScannerConnection.scanFile((communityActivity.mContext), arrayOf(imgPath), null, null)
                                            }
                                        }
                                        .negativeButton(
                                                text = StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_3)
                                        )
                                        .show()
                            }
                        })
                        //开始
                        .show()
            }
        }
    }

    // The topic id is the only parameter passed to the topic component.
    override fun onContentTopicClick(topicId: String) {
        CC.obtainBuilder("biz_community_provide")
                .setActionName("community_intent_topic_provide")
                .setParamWithNoKey(topicId)
                .setContext(communityActivity.mContext)
                .build().call()
    }

    /*** 评论部分点击 ***/

    override fun onCommentItemClick(commentConfig: CommentConfig) {
        // Any non-null commentIsMy, whatever its value, takes the popup branch. Copy uses the
        // application context, and delete is handed to the presenter with the same config.
        if (commentConfig.commentIsMy != null) {
            communityActivity.commentPopup.showPopupWindow(commentConfig.view,
                    { CommonUtil.copy2Clipboard(communityActivity.mContext.applicationContext, commentConfig.content) },
                    { communityActivity.mPresenter.deleteComment(commentConfig) }
            )
        } else {
            // The config goes along with the visibility change so the input is tied to the tapped
            // comment.
            communityActivity.updateEditTextBodyVisible(View.VISIBLE, commentConfig)
        }
    }
}
