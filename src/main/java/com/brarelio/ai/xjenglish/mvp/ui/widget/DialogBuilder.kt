/*
 * Builds a Dialog from a layout resource. Callers first set the context, layout id, per-view click
 * listeners, texts, cancelability and a close-button id; show then creates the dialog once and
 * displays it. createDialog inflates the layout, applies the queued settings, sets gravity and
 * size from the type string, and calls the onViewCreated hook for subclasses. It then clears the
 * queued listeners, texts and close id, so later settings only take effect on a dialog built after
 * dismiss has reset the reference to null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.app.Dialog
import android.content.Context
import android.support.v4.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.brarelio.ai.xjenglish.R

/**
@Description : 自定义dialog构造类
*/
open class DialogBuilder {
    internal var context: Context? = null
    private var clickListeners = ArrayMap<Int, View.OnClickListener>()
    private var texts = ArrayMap<Int, String>()
    private var cancelable: Boolean = true
    internal var layoutId: Int = 0
    internal var selectListener: OnSelectListener? = null
    private var type: String? = null
    internal var dialog: Dialog? = null
    internal var closeId = -1

    fun getContext(): Context? {
        return context
    }

    /**
     * The type is recorded only when a new dialog is built, so passing a different type to an
     * existing dialog changes nothing.
     */
    fun show(mStatus: String): DialogBuilder {
        if (dialog == null) {
            this.type = mStatus
            createDialog()
        }
        dialog?.show()
        return this
    }

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    fun setClickListener(id: Int, listener: View.OnClickListener) {
        clickListeners[id] = listener
    }

    fun setText(id: Int, text: String) {
        texts[id] = text
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    open fun onViewCreated(view: View) {

    }

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun setCloseId(closeId: Int) {
        this.closeId = closeId
    }

    fun getSelectListener(): OnSelectListener? {
        return selectListener
    }

    fun getDialog(): Dialog? {
        return dialog
    }

    /**
     * The reference is cleared only when the dialog was showing. After that, the next show
     * rebuilds it from the layout with whatever was queued since.
     */
    fun dismiss() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    fun isShowing(): Boolean {
        return dialog != null && dialog!!.isShowing
    }

    open fun createDialog() {
        dialog = Dialog(context, R.style.dialog_bottom_full)
        dialog?.setCanceledOnTouchOutside(this.cancelable)
        dialog?.setCancelable(this.cancelable)
        val window = dialog?.window
        window?.setWindowAnimations(R.style.share_animation)
        val view = View.inflate(context, layoutId, null)
        // Ids missing from the layout are skipped by the safe call.
        for (id in clickListeners.keys) {
            view.findViewById<View>(id)?.setOnClickListener(clickListeners[id])
        }
        for (id in texts.keys) {
            // A missing id, or a view that is not a TextView, makes this cast throw.
            val textView = view.findViewById<View>(id) as TextView
            textView.text = texts[id]
        }
        if (this.closeId != -1) {
            // A close id absent from the layout throws here, because the lookup result is not
            // null-checked.
            view.findViewById<View>(this.closeId).setOnClickListener {
                dismiss()
            }
        }

        window?.setContentView(view)
        // Any other type, including null, keeps the gravity and size given by the dialog style.
        when (this.type) {
            "dialog_type_bottom" -> {
                window?.setGravity(Gravity.BOTTOM)
                window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            "dialog_type_center" -> {
                window?.setGravity(Gravity.CENTER)
                window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
        this.onViewCreated(view)
        // The queues are emptied so they are not applied again to a later dialog.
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
