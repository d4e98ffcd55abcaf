/*
 * Shows every image in the device's external MediaStore in a four-column grid and lets the user
 * pick up to 9 minus the count passed in. initData fills picList, which the adapter shows. Item
 * clicks flip a bean's selected flag and keep currentCount in step with it, and refreshLayout
 * updates the preview and complete buttons from that count. Complete hands the adapter's selected
 * paths back to the caller.
 */
package com.galmetra.biz.community.ui

import android.provider.MediaStore
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.AlbumImageBean
import com.galmetra.biz.community.ui.adapter.AlbumScanAdapter
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.biz_community_album_scan_activity.*

/**
 *  相册
 *
 */
class AlbumScanActivity : BaseActivity(){
    private val selectedCount by lazy {
        intent.getIntExtra("count",0)
    }
    private val maxCount by lazy {
        // With an incoming count of 3, up to 6 more images can be chosen; a missing extra reads as
        // 0, giving 9.
        9 - selectedCount
    }
    private val picList: ArrayList<AlbumImageBean> by lazy {
        ArrayList<AlbumImageBean>()
    }
     // Changed only by the item click handler, by one for each toggle, so it matches the number of
     // selected beans.
     var currentCount = 0

    private val picAdapter by lazy {
        AlbumScanAdapter(picList)
    }

    private val picLayoutManager by lazy {
        GridLayoutManager(getMContext(), 4)
    }

    override fun layoutId() = R.layout.biz_community_album_scan_activity

    override fun initData() {
        picList.addAll(getAlbumList())
    }

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(ResUtils.getString(R.string.biz_community_album_scan_title))
        rcAlbumScan.layoutManager = picLayoutManager
        // With no item animator, notifyItemChanged redraws a cell without the change animation.
        rcAlbumScan.itemAnimator = null
        rcAlbumScan.addItemDecoration(RecycleViewDivider(SizeUtils.dp2px(5F), ResUtils.getColor(R.color.transparent)))
        rcAlbumScan.adapter = picAdapter.apply {
            // 切换选中状态，最多选 maxCount 张
            setOnItemClickListener { _, _, position ->
                val bean = data[position]
                // Deselecting always passes; a new selection is refused once the limit is hit,
                // e.g. maxCount 6 with currentCount 6.
                if (!bean.isSelected && currentCount >= maxCount) {
                    return@setOnItemClickListener
                }
                bean.isSelected = !bean.isSelected
                currentCount += if (bean.isSelected) 1 else -1
                notifyItemChanged(position)
                refreshLayout()
            }
        }
        // The browser opens at the first selected image; the selection is read from the adapter at
        // click time.
        tvAlbumScanPreview.setOnClickListener {
            val list = picAdapter.selectedPic
            MNImageBrowser.with(getMContext())
                .setCurrentPosition(0)
                .setImageEngine{ _,url, imageView,_ , _ ->
                    imageView?.run {
                        ImageLoaderUtils.loadImage(view = this, url = url)
                    }
                }
                .setImageList(list)
                .show()
        }
        btnAlbumScanComplete.setOnClickListener {
            // Reuses the launch intent, so the incoming count extra goes back too, along with the
            // paths under "path" and result code 1.
            intent.putStringArrayListExtra("path", picAdapter.selectedPic)
            setResult(1,intent)
            finish()
        }

    }

    fun refreshLayout(){
        // No selection disables both buttons and shows plain labels. Otherwise the labels carry
        // counts, e.g. 2 chosen of 6 passes 2 and 6 to the complete text.
        if(currentCount == 0){
            tvAlbumScanPreview.isEnabled = false
            btnAlbumScanComplete.isEnabled = false
            tvAlbumScanPreview.text = ResUtils.getString(R.string.biz_community_album_scan_preview)
            btnAlbumScanComplete.text = ResUtils.getString(R.string.complete)
        }else{
            tvAlbumScanPreview.isEnabled = true
            btnAlbumScanComplete.isEnabled = true
            tvAlbumScanPreview.text = ResUtils.getString(R.string.biz_community_album_scan_preview_count,currentCount)
            btnAlbumScanComplete.text = ResUtils.getString(R.string.biz_community_album_scan_complete_count,currentCount,maxCount)
        }
    }
    // Queries all external images with no filter or sort order and wraps each DATA path in a bean;
    // a null cursor yields an empty list.
    private fun  getAlbumList(): List<AlbumImageBean> {
        val list = ArrayList<AlbumImageBean>()
        // 需要的列
        val projections = arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA)
        // 查询
        getMContext().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, null, null, null)
            ?.apply {
                val pathColumn: Int = getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                // A false moveToFirst means no rows, so the loop is skipped.
                if(moveToFirst()){
                    do {
                        // 图片路径
                        val path = getString(pathColumn)
                        //加入实体类
                        list.add(AlbumImageBean(path))
                    }while (moveToNext())
                }
                close()
            }
        return list
    }
}
