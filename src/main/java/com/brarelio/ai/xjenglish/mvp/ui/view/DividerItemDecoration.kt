/*
 * Draws solid dividers between RecyclerView items in a vertical or horizontal list. getItemOffsets
 * reserves dividerSize pixels below or to the right of every item. onDraw paints a rectangle into
 * that space for each attached child and can skip the last child. The size starts as 1dp converted
 * to pixels, and the colour defaults to a light grey.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View

open class DividerItemDecoration
constructor(context: Context, orientation: Int, color: Int? = null, excludeLast: Boolean = false) : RecyclerView.ItemDecoration() {

    private var dividerSize = 1
    private val dividerPaint: Paint
    private var orientation = LinearLayoutManager.VERTICAL
    private var leftOffset = 0

    private var excludeLast = false

    init {
        this.excludeLast = excludeLast
        // Any orientation other than the two LinearLayoutManager constants is rejected.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw IllegalArgumentException("请传入正确的参数")
        }
        this.orientation = orientation
        // Converts the 1dp default to pixels, for example 3px at density 3. Values passed later to
        // setDividerSize are used as raw pixels.
        dividerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize.toFloat(), context.resources.displayMetrics).toInt()

        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dividerPaint.color = color ?: Color.rgb(235, 235, 235)
        dividerPaint.style = Paint.Style.FILL
    }

    fun setDividerSize(dividerSize: Int) {
        this.dividerSize = dividerSize
    }

    fun setLeftOffset(leftOffset: Int) {
        this.leftOffset = leftOffset
    }

    // Space is reserved for every item, including the last one when excludeLast is set.
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize)
        } else {
            outRect.set(0, 0, dividerSize, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent)
        } else {
            drawVertical(c, parent)
        }
    }

    protected open fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        // leftOffset indents only the start of dividers in vertical lists.
        val left = parent.paddingLeft + leftOffset
        val right = parent.measuredWidth - parent.paddingRight

        val childCount = parent.childCount
        // excludeLast skips the last attached child view, not a particular adapter position.
        val tmp = if (excludeLast) 1 else 0
        for (i in 0 until childCount - tmp) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The divider starts below the child's bottom margin, inside the space that
            // getItemOffsets reserved.
            val top = child.bottom + params.bottomMargin

            val bottom = top + dividerSize

            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint)
        }
    }

    protected open fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.measuredHeight - parent.paddingBottom

        val childCount = parent.childCount
        val tmp = if (excludeLast) 1 else 0
        for (i in 0 until childCount - tmp) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // Mirrors the vertical case: the divider sits to the right of the child's right margin
            // and spans the parent's padded height.
            val left = child.right + params.rightMargin

            val right = left + dividerSize

            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint)
        }
    }
}
