/*
 * Builds a dialog from a Builder's layout, click listeners and view texts, then places it either
 * pinned to the bottom at full width or centred. show() creates the Dialog only on its first call,
 * using the type passed then, and later calls reuse that Dialog. createDialog() empties the
 * builder's listener and text maps and resets its dismiss-view id, so a Builder's settings go into
 * one dialog only.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.support.v4.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CommonDialog(private val builder: Builder) {
    private var dialog: Dialog? = null
    private var dialogType: String? = null
    /**
     * Inflates builder.layoutId with builder.context, so both must be set on the Builder before
     * the first show().
     */
    private fun createDialog() {
        dialog = Dialog(builder.context, R.style.dialog_bottom_full)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        val window = dialog?.window
        window?.setWindowAnimations(R.style.share_animation) //添加动画

        val layout = builder.layoutId
        val inflate = View.inflate(builder.context, layout, null)
        for (id in builder.clickListeners.keys) {
            // The id lookup is nullable-safe, so an id that is not in the layout is skipped
            // without error.
            inflate.findViewById<View>(id)?.setOnClickListener(builder.clickListeners[id])
        }
        // Each stored string goes to the view with that id, which is cast to TextView.
        for (id in builder.textMap.keys) {
            (inflate.findViewById<View>(id) as TextView).text = builder.textMap[id]
        }
        // -1 means no dismiss view was chosen.
        if (builder.clickViewId != -1) {
            // This runs after the listener loop, so if the same id was also given to
            // addClickListener, this dismissing listener replaces the earlier one.
            inflate.findViewById<View>(builder.clickViewId).setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }
        window?.setContentView(inflate) //设置布局

        //设置大小
        when (dialogType) {
            // Bottom style: the width fills the screen and the height wraps the content.
            DIALOG_TYPE_BOTTOM -> {
                window?.setGravity(Gravity.BOTTOM)
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // Centre style wraps both sides; any other type string matches neither branch and
            // leaves the window's style defaults.
            DIALOG_TYPE_CENTER -> {
                window?.setGravity(Gravity.CENTER)
                window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        // Clearing here means a second build() from the same Builder would start with no texts, no
        // listeners and no dismiss view.
        builder.textMap.clear()
        builder.clickListeners.clear()
        builder.setClickViewId(-1) //用完即释放
    }

    /**
     * mStatus is only read when the dialog is first created; later calls ignore it.
     */
    fun show(mStatus: String): CommonDialog {
        if (dialog == null) {
            dialogType = mStatus
            createDialog()
        }
        dialog?.show()
        return this
    }

    /**
     * Does nothing if show() was never called or the dialog is already hidden.
     */
    fun dismiss() {
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    /**
     * Fluent setters collect the settings; each setter except setClickViewId returns the Builder
     * for chaining.
     */
    class Builder {
        var context: Context? = null
            private set
        var clickListeners: ArrayMap<Int, View.OnClickListener> = ArrayMap()
            private set
        var layoutId = 0
            private set
        var clickViewId: Int = -1
            private set
        var textMap: ArrayMap<Int, String> = ArrayMap<Int, String>()
            private set

        fun addClickListener(id: Int, listener: View.OnClickListener): Builder {
            clickListeners.put(id, listener)
            return this
        }

        fun addText(id: Int, text: String): Builder {
            textMap.put(id, text)
            return this
        }

        fun withContext(context: Context): Builder {
            this.context = context
            return this
        }

        /**
         * Returns nothing, unlike the other setters; createDialog uses it to reset the id.
         */
        fun setClickViewId(viewId: Int) {
            clickViewId = viewId
        }

        fun withLayoutId(layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        //布局中可以被点击而且点击后dismiss弹窗的view
        fun withClickViewId(viewId: Int): Builder {
            clickViewId = viewId
            return this
        }

        fun build(): CommonDialog {
            return CommonDialog(this)
        }
    }

    /**
     * The values accepted by show() to choose where the dialog sits.
     */
    companion object {
        const val DIALOG_TYPE_CENTER: String = "dialog_type_center"
        const val DIALOG_TYPE_BOTTOM: String = "dialog_type_bottom"
    }
}
