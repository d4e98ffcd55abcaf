/*
 * Binds gallery images into a grid item layout and reports which are selected; selection lives in
 * each bean's isSelected, which other code flips, and selectedPic reads it back on every access.
 */
package com.galmetra.biz.community.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.AlbumImageBean
import com.galmetra.lib.base.glide.ImageLoaderUtils

/**
 * The album's grid: each image with a mark when selected.
 */
class AlbumScanAdapter(data: MutableList<AlbumImageBean>) :
    BaseQuickAdapter<AlbumImageBean, BaseViewHolder>(R.layout.biz_community_album_scan_item, data) {

    /** The selected images' paths, in list order. */
    val selectedPic: ArrayList<String>
        get() = data.filter { it.isSelected }.mapTo(ArrayList()) { it.path }

    override fun convert(holder: BaseViewHolder, item: AlbumImageBean) {
        ImageLoaderUtils.loadImage(holder.getView<ImageView>(R.id.ivAlbumScanItem), item.path)
        // Set on every bind, true or false, so a recycled holder never keeps the mark of the image
        // it showed before.
        holder.setVisible(R.id.ivAlbumScanItemSelected, item.isSelected)
    }
}
