/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base), which no registry
 * serves: a RecyclerView adapter over a list of items, one layout per row filled by convert, with an
 * optional header row and footer row (each a LinearLayout holding the added views) and an item click
 * listener that gets the item's position in data.
 */
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    /** The items shown; the list given to the constructor itself, so its later changes show once notified. */
    val data: MutableList<T> = data ?: arrayListOf()

    private var headerLayout: LinearLayout? = null
    private var footerLayout: LinearLayout? = null
    private var onItemClickListener: OnItemClickListener? = null

    /** Fills a row's views from its item. */
    protected abstract fun convert(holder: VH, item: T)

    val headerLayoutCount: Int get() = if ((headerLayout?.childCount ?: 0) > 0) 1 else 0

    val footerLayoutCount: Int get() = if ((footerLayout?.childCount ?: 0) > 0) 1 else 0

    fun getItem(position: Int): T = data[position]

    override fun getItemCount(): Int = headerLayoutCount + data.size + footerLayoutCount

    override fun getItemViewType(position: Int): Int = when {
        position < headerLayoutCount -> HEADER_VIEW
        position < headerLayoutCount + data.size -> getDefItemViewType(position - headerLayoutCount)
        else -> FOOTER_VIEW
    }

    protected open fun getDefItemViewType(position: Int): Int = 0

    /** Header, footer and the subclasses' own fixed types span the whole width of a grid. */
    protected open fun isFixedViewType(type: Int): Boolean = type == HEADER_VIEW || type == FOOTER_VIEW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val fixed = when (viewType) {
            HEADER_VIEW -> headerLayout
            FOOTER_VIEW -> footerLayout
            else -> null
        }
        if (fixed != null) {
            (fixed.parent as? ViewGroup)?.removeView(fixed)
            return createBaseViewHolder(fixed)
        }
        val holder = onCreateDefViewHolder(parent, viewType)
        holder.itemView.setOnClickListener { v ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, v, position - headerLayoutCount)
        }
        return holder
    }

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, layoutResId)

    protected fun createBaseViewHolder(parent: ViewGroup, @LayoutRes layoutResId: Int): VH =
        createBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    /** Rows are plain BaseViewHolders (the library makes VH subclasses by reflection; no caller has one). */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH = BaseViewHolder(view) as VH

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (isHeaderOrFooter(holder.itemViewType)) return
        convert(holder, getItem(position - headerLayoutCount))
    }

    private fun isHeaderOrFooter(type: Int) = type == HEADER_VIEW || type == FOOTER_VIEW

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        val default = manager.spanSizeLookup
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (isFixedViewType(getItemViewType(position))) manager.spanCount else default.getSpanSize(position)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /** Adds a view to the header row (made on the first call); returns the view's index in it. */
    @JvmOverloads
    fun addHeaderView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        val layout = headerLayout ?: fixedLayout(view, orientation).also { headerLayout = it }
        val at = addTo(layout, view, index)
        if (layout.childCount == 1) notifyItemInserted(0)
        return at
    }

    /** Adds a view to the footer row (made on the first call), after the items; returns its index in it. */
    @JvmOverloads
    fun addFooterView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        val layout = footerLayout ?: fixedLayout(view, orientation).also { footerLayout = it }
        val at = addTo(layout, view, index)
        if (layout.childCount == 1) notifyItemInserted(headerLayoutCount + data.size)
        return at
    }

    private fun fixedLayout(view: View, orientation: Int) = LinearLayout(view.context).apply {
        this.orientation = orientation
        layoutParams = if (orientation == LinearLayout.VERTICAL) {
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun addTo(layout: LinearLayout, view: View, index: Int): Int {
        val at = if (index < 0 || index > layout.childCount) layout.childCount else index
        (view.parent as? ViewGroup)?.removeView(view)
        layout.addView(view, at)
        return at
    }

    companion object {
        const val HEADER_VIEW = 0x10000111
        const val FOOTER_VIEW = 0x10000333
    }
}
