/*
 * Holds one entry of the tab list that getUserTabListAndHomeData returns: its entry type, display
 * name, H5 link, an optional icon and an optional list of resource labels.
 */
package com.galmetra.biz.index.mvp.model.bean

data class IndexTabBean(
    val applicationResourceType: String,//应用入口类型 MINE我的 HOME主页 NAVIGATION导航栏 RESOURCE资源分类
    val templateName: String,//导航栏名称
    val wxIndexUrl: String,//H5对应链接
    val iconFileUrl: String? = null,
    val resourceData: List<LabelBean>? = null
) {

    /**
     * 资源分类数据
     */
    data class LabelBean(
        val moduleType: String = "",
        val appIcon: String = "",
        val name: String = ""
    )

    /**
     * These constants match the applicationResourceType values listed beside that field.
     */
    companion object {
        //底部导航
        const val TYPE_HOME = "HOME"
        const val TYPE_MINE = "MINE"
        const val TYPE_NAVIGATION = "NAVIGATION"
        const val TYPE_RESOURCE = "RESOURCE"
    }
}
