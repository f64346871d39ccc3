/*
 * A bottom note editor whose dialog is built lazily: setters store preset texts, edit-text
 * contents and the submit listener, and the first show() inflates dialog_note, applies the stored
 * values and wires the character counter and submit button. Because presets are applied only while
 * the dialog is being built, calls to setTextById or setEditTextById after the first show do not
 * change the visible dialog. setContext must be called before the first show, since the Dialog is
 * created from that context. Submitting hands the text to the listener and hides the dialog, which
 * is kept for reuse.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.support.v4.util.ArrayMap
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ifTrue
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class NoteInputDialog {

    private var context: Context? = null
    private var dialog: Dialog? = null
    /**
     * Maps a view id to the text it is given once in createDialog; a second call with the same id
     * replaces the earlier value.
     */
    private val textsById = ArrayMap<Int, String>()
    private val editTextsById = ArrayMap<Int, String>()
    /**
     * -1 means no close button; createDialog wires a click handler only for another id.
     */
    private var closeButtonId = -1
    private var thousandId: Int? = -1
    private var listener:OnNoteSubmitListener? = null

    private fun createDialog() {
        dialog = Dialog(context, R.style.dialog_bottom_full)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        // The !! throws if the dialog has no window.
        val window = dialog?.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation) //添加动画
        val view = View.inflate(context, R.layout.dialog_note, null)
        window.setContentView(view)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val editText = view.findViewById<EditText>(R.id.et_note)
        val tvEtNumber = view.findViewById<TextView>(R.id.tv_et_number)
        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter shows the current length against 800, for example 12 typed
                // characters gives "12/800".
                tvEtNumber.text = "${s.length}/800"
                // Submit becomes enabled only once the note is non-empty.
                updateButtonState(tvSubmit,editText.text.toString().isNotEmpty())
            }

        })

        tvSubmit.setOnClickListener {
            listener?.onSubmit(editText.text.toString())

            // The listener is called before hiding, and the dialog is only dismissed, so the next
            // show() reuses it with the typed text still there.
            hide()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        for (i in textsById.keys) {
            val textView = view.findViewById<TextView>(i)
            textView.text = textsById[i]
        }
        // Preset edit-text contents are applied before setupEditText, so the cursor is placed at
        // the end of any preset note.
        for (i in editTextsById.keys) {
            val editText = view.findViewById<EditText>(i)
            editText.setText(editTextsById[i])
        }
        setupEditText(editText,window)
        // Sets the starting button state, which matters when no preset text fires the watcher.
        updateButtonState(tvSubmit,editText.text.toString().isNotEmpty())

        if (closeButtonId != -1) {
            view.findViewById<View>(closeButtonId).setOnClickListener{
                hide()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    fun setContext(context: Context?){
        this.context = context
    }
    fun setupEditText(editText: EditText,window: Window) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.setSelection(editText.text.length)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * The parameter named et is the submit TextView; it gets the main drawable when enabled and
     * the grey one when disabled, and its text stays white in both cases.
     */
    fun updateButtonState(et:TextView,enabled: Boolean){
        et.isEnabled = enabled
        et.setBackgroundResource(
            enabled.ifTrue(R.drawable.bg_radius_6_main)
                .otherwise(R.drawable.bg_radius_6_b3b3b3)
        )
        et.setTextColor(Color.WHITE)
    }
    /**
     * The dialog is created only on the first call; the instance is returned for chaining.
     */
    fun show(): NoteInputDialog {
        if (dialog == null) {
            createDialog()
        }
        dialog?.show()
        return this
    }

    fun setTextById(id: Int, text: String) {
        textsById[id] = text
    }

    fun setEditTextById(id: Int, text: String) {
        editTextsById[id] = text
    }

    fun hide() {
        // Dismisses only a dialog that exists and is showing, so calling hide twice is harmless.
        if (null != dialog && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    /**
     * Both setters write the same listener field; this one also accepts null to clear it.
     */
    fun setMOnEtListener(onEtListener: OnNoteSubmitListener?) {
        listener = onEtListener
    }
    fun getMOnEtListener():OnNoteSubmitListener?{
        return listener
    }
    fun setEtListener(onEtListener: OnNoteSubmitListener) {
        listener = onEtListener
    }
    interface OnNoteSubmitListener {
        fun onSubmit(text:String)
    }
}
