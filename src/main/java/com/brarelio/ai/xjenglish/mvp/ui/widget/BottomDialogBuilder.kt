package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.R

/**
 * Builds a dialog from a layout: texts and click handlers by view id, views that close it, then
 * [setDialogType] shows it ("dialog_type_bottom" anchors it to the bottom at full width, any other type
 * centres it). Subclasses fill the inflated view in [initView].
 */
open class BottomDialogBuilder {

    interface OnResultListener {
        fun onSelected(str: String)
    }

    var context: Context? = null
    var dialog: Dialog? = null
        private set
    var resultListener: OnResultListener? = null
        private set
    private var layoutRes = 0
    private val texts = SparseArray<CharSequence?>()
    private val clicks = SparseArray<(View) -> Unit>()
    private val closeIds = ArrayList<Int>()

    fun setActivity(activity: Activity) {
        context = activity
    }

    fun setLayoutRes(layoutRes: Int) {
        this.layoutRes = layoutRes
    }

    fun setText(viewId: Int, text: CharSequence?) {
        texts.put(viewId, text)
        dialog?.findViewById<TextView>(viewId)?.text = text
    }

    fun setClickListener(viewId: Int, listener: (View) -> Unit) {
        clicks.put(viewId, listener)
        dialog?.findViewById<View>(viewId)?.setOnClickListener { listener(it) }
    }

    /** A click on this view closes the dialog. */
    fun setCloseViewId(viewId: Int) {
        closeIds.add(viewId)
        dialog?.findViewById<View>(viewId)?.setOnClickListener { dismiss() }
    }

    fun setSelectListener(listener: OnResultListener?) {
        resultListener = listener
    }

    fun getListener(): OnResultListener? = resultListener

    /** Builds the dialog of the given type and shows it. */
    fun setDialogType(type: String) {
        val ctx = context ?: return
        val view = LayoutInflater.from(ctx).inflate(layoutRes, null)
        for (i in 0 until texts.size()) {
            view.findViewById<TextView>(texts.keyAt(i))?.text = texts.valueAt(i)
        }
        for (i in 0 until clicks.size()) {
            val listener = clicks.valueAt(i)
            view.findViewById<View>(clicks.keyAt(i))?.setOnClickListener { listener(it) }
        }
        for (id in closeIds) {
            view.findViewById<View>(id)?.setOnClickListener { dismiss() }
        }
        val bottom = type == "dialog_type_bottom"
        val d = Dialog(ctx, R.style.BottomDialogStyle)
        d.setContentView(view)
        d.setCanceledOnTouchOutside(true)
        dialog = d
        initView(view)
        if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) return
        d.show()
        d.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(if (bottom) Gravity.BOTTOM else Gravity.CENTER)
        }
    }

    fun show(type: String) = setDialogType(type)

    /** The dialog, built and shown as a bottom dialog when it is not yet. */
    fun create(): Dialog? {
        if (dialog == null) setDialogType("dialog_type_bottom")
        return dialog
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /** Called with the inflated layout before the dialog is shown. */
    open fun initView(view: View) {
    }
}
