package com.galmetra.lib.base.weiget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider of the given size in pixels and colour (1px light grey by default): below each row of a
 * list; in a grid also right of each cell.
 */
class RecycleViewDivider @JvmOverloads constructor(
    private val dividerSize: Int = 1,
    dividerColor: Int = 0xFFEEEEEE.toInt()
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = dividerColor }

    private fun RecyclerView.rightGap() = if (layoutManager is GridLayoutManager) dividerSize else 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, parent.rightGap(), dividerSize)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val rightGap = parent.rightGap()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val l = child.left.toFloat()
            val t = child.top.toFloat()
            val r = child.right.toFloat()
            val b = child.bottom.toFloat()
            c.drawRect(l, b, r + rightGap, b + dividerSize, paint)
            if (rightGap > 0) c.drawRect(r, t, r + rightGap, b, paint)
        }
    }
}
