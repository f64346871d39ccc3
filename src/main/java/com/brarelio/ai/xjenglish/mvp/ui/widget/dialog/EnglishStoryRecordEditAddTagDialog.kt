/*
 * Shows a bottom sheet for typing a short tag and hands valid text to the `onConfirm` callback.
 * Tapping the surrounding area or cancel closes it. Completing with blank text just dismisses,
 * text over ten characters shows a toast, and other text is passed on while the field is cleared.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults

class EnglishStoryRecordEditAddTagDialog(context: Context, onConfirm: (String) -> Unit) : Dialog(context, R.style.EnglishStoryAddTagDialog) {
    private var onConfirm: (String) -> Unit = onConfirm

    init {
        setContentView(R.layout.english_story_record_edit_add_tag_dialog_layout)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Click listeners are bound here rather than in `init`, so every call to `show` sets them
     * again, replacing the earlier ones.
     */
    override fun show() {
        super.show()
        window?.apply {
            setWindowAnimations(R.style.EnglishStoryAddTagDialogAnimation)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        findViewById<FrameLayout>(R.id.dialog_content_layout).setOnClickListener {
            cancel()
        }
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            cancel()
        }
        findViewById<TextView>(R.id.complete_tv).setOnClickListener {
            // Empty or whitespace-only input closes the dialog without calling `onConfirm`.
            if (findViewById<EditText>(R.id.question_list_name_et).text.toString().isBlank()) {
                dismiss()
            } else if (findViewById<EditText>(R.id.question_list_name_et).text.toString().length > 10) {
                showToastWithDefaults(context, "标签内容不能超过10个字")
            } else {
                // After confirming, the dialog stays open with an empty field, ready for another
                // tag.
                onConfirm(findViewById<EditText>(R.id.question_list_name_et).text.toString())
                findViewById<EditText>(R.id.question_list_name_et).setText("")
            }
        }
        findViewById<ImageView>(R.id.question_list_name_clear_iv).setOnClickListener {
            findViewById<EditText>(R.id.question_list_name_et).setText("")
        }
    }

}
