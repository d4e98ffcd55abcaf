/* Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base): a click on an item row; position is the index in data. */
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
