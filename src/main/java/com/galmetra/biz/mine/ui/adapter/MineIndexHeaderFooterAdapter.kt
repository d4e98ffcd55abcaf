package com.galmetra.biz.mine.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.ui.MineIndexFragment.LabelBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * The "mine" page's module rows (header and footer are added by the page): each shows the module's
 * icon and name; a module without them (the defaults) shows the placeholder icon and its type's name.
 */
class MineIndexHeaderFooterAdapter(data: ArrayList<LabelBean>) :
    BaseQuickAdapter<LabelBean, BaseViewHolder>(R.layout.biz_mine_index_fragment_recyclerview_item_view, data) {

    override fun convert(holder: BaseViewHolder, item: LabelBean) {
        ImageLoaderUtils.loadImage(holder.getView(R.id.ivBizMineIndexFragmentRvItemView), R.drawable.biz_mine_ic_module, item.appIcon)
        holder.setText(R.id.tvBizMineIndexFragmentRvItemView, item.name.ifEmpty { defaultName(item.moduleType) })
    }

    private fun defaultName(moduleType: String): String = when (moduleType) {
        "module_course" -> R.string.biz_mine_my_course
        "module_record" -> R.string.biz_mine_learning_files
        "module_cm" -> R.string.biz_mine_certification
        "module_collect" -> R.string.biz_mine_my_collection
        "module_offline_download" -> R.string.biz_mine_offline_download
        "module_publish_reply" -> R.string.biz_mine_release_and_reply
        "module_newbie_task" -> R.string.biz_mine_novice_task
        "module_cos" -> R.string.biz_mine_online_service
        "module_imall" -> R.string.biz_mine_welfare
        "module_my_purchase" -> R.string.biz_mine_my_purchases
        else -> 0
    }.let { if (it == 0) moduleType else ResUtils.getString(it) }
}
