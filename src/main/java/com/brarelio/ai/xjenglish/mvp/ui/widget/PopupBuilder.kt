/*
 * Builds a PopupWindow from a layout resource in the same queued way as the dialog builder.
 * Context, layout id, click listeners, texts and close id are stored first. ensureCreated then
 * builds the window once, and showAt places it next to an anchor view. createPopup applies the
 * queued settings, runs the onViewCreated hook and clears the queues.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
@Description : 自定义popup构造类
*/
open class PopupBuilder {
    internal var context: Context? = null
    private var clickListeners = ArrayMap<Int, View.OnClickListener>()
    private var texts = ArrayMap<Int, String>()
    private var touchable: Boolean = true
    private var layoutId: Int = 0
    internal var selectListener: OnSelectListener? = null
    internal var popupWindow: PopupWindow? = null
    private var closeId = -1
    private var width = 0
    private var height = 0
    internal var yOffset = 0
    internal var xOffset = 0

    fun getContext(): Context? {
        return context
    }

    // Centers the popup horizontally over the anchor, using xOffset as the popup's width
    open fun showAt(anchor: View,
               gravity: Int,
               xoffset: Int, yoffset: Int): PopupBuilder {
        // x is the anchor's left edge plus half its width minus half of xOffset, so an anchor at
        // 100 with width 200 and xOffset 80 gives 160. y is the anchor's top plus yoffset minus
        // the yOffset field. If ensureCreated was not called first, popupWindow is null and
        // nothing is shown.
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val pwidth = anchor.width
        popupWindow?.showAtLocation(anchor, gravity, location[0] + pwidth / 2 - xOffset / 2, location[1] + yoffset - yOffset)
        return this
    }

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    open fun onViewCreated(view: View) {

    }

    fun getSelectListener(): OnSelectListener? {
        return selectListener
    }

    fun setYOffset(yOffset: Int) {
        this.yOffset = yOffset
    }

    fun getPopupWindow(): PopupWindow? {
        return popupWindow
    }

    fun setXOffset(xOffset: Int) {
        this.xOffset = xOffset
    }

    /**
     * Unlike the dialog builder, this keeps the window reference, so ensureCreated reuses the same
     * window and settings queued afterwards are never applied.
     */
    fun dismiss() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
    }

    fun ensureCreated(): PopupBuilder {
        if (popupWindow == null) {
            createPopup()
        }
        return this
    }

    fun createPopup() {
        val view = View.inflate(context, layoutId, null)
        // A fixed size is used only when both width and height are non-zero; otherwise the popup
        // wraps its content.
        popupWindow = if (height != 0 && width != 0) {
            PopupWindow(view, width, height)
        } else
            PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow?.isOutsideTouchable = false
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Focusable lets the popup take key input, including back, and the transparent background
        // keeps only the layout's own drawing visible.
        popupWindow?.isFocusable = true
        popupWindow!!.contentView = view

        for (id in clickListeners.keys) {
            view.findViewById<View>(id)?.setOnClickListener(clickListeners[id])
        }
        for (id in texts.keys) {
            // A missing id, or a view that is not a TextView, makes this cast throw.
            val textView = view.findViewById<View>(id) as TextView
            textView.text = texts[id]
        }
        if (this.closeId != -1) {
            // A close id absent from the layout throws here.
            view.findViewById<View>(this.closeId).setOnClickListener {
                dismiss()
            }
        }

        this.onViewCreated(view)
        // The queues are cleared so a later createPopup does not reapply them.
        texts.clear()
        clickListeners.clear()
        closeId = -1
    }


    fun setMOnSelectListener(selectListener: OnSelectListener?) {
        this.selectListener = selectListener
    }

    interface OnSelectListener {
        fun onSelect(value: String)
    }

    fun setSelectListener(onSelectListener: OnSelectListener) {
        this.selectListener = onSelectListener
    }
}
