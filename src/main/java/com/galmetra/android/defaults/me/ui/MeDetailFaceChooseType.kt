/*
 * Lets the user pick an avatar frame: startLoad asks the presenter for frame info, and the result
 * fills mData, the same list the grid adapter was built on, with an available section and an
 * unavailable section. A header view previews the chosen frame around the user's avatar, and taps
 * on owned frames update both the adapter's selection and this preview. The choice is saved only
 * on back press, where a changed frame is written to the global user info and sent through the
 * presenter before the activity returns RESULT_OK.
 */
package com.galmetra.android.defaults.me.ui

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.me.adapter.MeDetailFaceChooseTypeMultipleItemAdaptor
import com.galmetra.android.defaults.me.adapter.entity.MySection
import com.galmetra.android.defaults.me.api.bean.FaceFrameItem
import com.galmetra.android.defaults.me.api.bean.QueryFaceFrameInfoBean
import com.galmetra.android.defaults.me.contract.MeDetailFaceChooseTypeContract
import com.galmetra.android.defaults.me.presenter.MeDetailFaceChooseTypePresenter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.glide.ImageLoaderUtils
import kotlinx.android.synthetic.main.activity_me_detail_face_choose_type.*

class MeDetailFaceChooseType : BaseMvpActivity<MeDetailFaceChooseTypePresenter>(), MeDetailFaceChooseTypeContract.View {
    private val mData by lazy { arrayListOf<MySection>() }

    private val headerView by lazy {
        View.inflate(mContext, R.layout.activity_me_detail_face_choose_type_avatar_header_item, null)
    }

    override fun createPresenter(): MeDetailFaceChooseTypePresenter = MeDetailFaceChooseTypePresenter()

    override fun startLoad() {
        mPresenter.getQueryFaceFrameInfo()
    }

    override fun initView() {
        setActTitle(getString(R.string.me_info_head_choose_type))
        setLeftViewShowAndListener()
        with(rvMeDetailFaceChooseTypeAvatarList) {
            layoutManager = GridLayoutManager(mContext, 3)
            adapter = MeDetailFaceChooseTypeMultipleItemAdaptor(mData).apply {
                addHeaderView(headerView)
                // mData[position] and getItem(position) read the same list, since the adapter
                // wraps mData; taps on header rows are ignored.
                setOnItemClickListener { _, _, position ->
                    val section = mData[position]
                    if (!section.isHeader) {
                        (section.obj as FaceFrameItem).apply {
                            if (isClickable == true) {
                                with(rvMeDetailFaceChooseTypeAvatarList.adapter) {
                                    this as MeDetailFaceChooseTypeMultipleItemAdaptor
                                    // Tapping the frame that is already selected skips the redraw
                                    // and the preview reload.
                                    if (frameItemDefaultSelected != getItem(position)?.obj) {
                                        frameItemDefaultSelected = getItem(position)?.obj as FaceFrameItem?
                                        ImageLoaderUtils.loadImage(headerView.findViewById(R.id.iMeDetailFaceChooseTypeAvatarBgHeader), url)
                                    }
                                }
                            } else {
                                // Frames marked unclickable, which are those from the unavailable
                                // list, only show a toast.
                                ToastUtils.showShort("暂未拥有此挂件， 不可佩戴")
                            }
                        }
                    }
                }
            }
        }
        with(headerView) {
            ImageLoaderUtils.loadImageCircle(findViewById<ImageView>(R.id.ivMeDetailFaceChooseTypeAvatarHeader),
                GlobalData.getInstance().userInfo?.faceUrl, R.drawable.ic_avatar_default)
            ImageLoaderUtils.loadImage(findViewById<ImageView>(R.id.iMeDetailFaceChooseTypeAvatarBgHeader), GlobalData.getInstance().userInfo?.frameUrl)
        }
    }

    override fun onBackPressedSupport() {
        with(rvMeDetailFaceChooseTypeAvatarList.adapter) {
            this as MeDetailFaceChooseTypeMultipleItemAdaptor
            frameItemDefaultSelected?.let {
                // Example: a selected url A against a stored frameUrl B sets frameUrl to A and
                // calls saveUserFaceFrame with the item's id; equal urls or no selection save
                // nothing.
                if (it.url != GlobalData.getInstance().userInfo?.frameUrl) {
                    GlobalData.getInstance().userInfo?.frameUrl = it.url
                    mPresenter.saveUserFaceFrame(it.id)
                }
            }
            // RESULT_OK is set whether or not anything changed.
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressedSupport()
    }

    // Rows are appended without notifying the adapter; the frameItemDefaultSelected assignment
    // below triggers notifyDataSetChanged in either branch, and that is what shows them. mData is
    // never cleared, so a second result would append a full second set.
    override fun getQueryFaceFrameInfoResult(queryFaceFrameInfoBean: QueryFaceFrameInfoBean) {
        mData.add(MySection(true, "可用挂件"))
        // The no-frame entry is always the first available item and is always clickable.
        mData.add(MySection(false, FaceFrameItem("", "不佩戴", "", true)))
        appendItem(queryFaceFrameInfoBean.availableFaceFrames, true)
        mData.add(MySection(true, "不可用挂件"))
        appendItem(queryFaceFrameInfoBean.unavailableFaceFrames, false)
        queryFaceFrameInfoBean.faceFrame?.let {
            with(rvMeDetailFaceChooseTypeAvatarList.adapter) {
                this as MeDetailFaceChooseTypeMultipleItemAdaptor
                frameItemDefaultSelected = queryFaceFrameInfoBean.faceFrame
            }
        } ?: {
            with(rvMeDetailFaceChooseTypeAvatarList.adapter) {
                this as MeDetailFaceChooseTypeMultipleItemAdaptor
                frameItemDefaultSelected = null
            }
        }()
    }


    // A null or empty list adds nothing and leaves its section header empty; otherwise each item's
    // isClickable is overwritten in place with mIsClickable, and null entries are still added as
    // rows.
    private fun appendItem(list: List<FaceFrameItem?>?, mIsClickable: Boolean) {
        if (!list.isNullOrEmpty()) {
            for (faceFrameItem: FaceFrameItem? in list) {
                mData.add(MySection(false, faceFrameItem?.apply {
                    isClickable = mIsClickable
                }))
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_me_detail_face_choose_type

}
