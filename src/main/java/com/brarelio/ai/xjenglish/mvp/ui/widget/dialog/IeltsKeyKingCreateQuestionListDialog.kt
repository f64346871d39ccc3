/*
 * Bottom-anchored, full-width dialog where the user types a name for a new question list. The
 * complete button hands this dialog to CompleteClickListener, which later calls callback with the
 * created list; cancel dismisses the dialog and the clear icon empties the name field.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsKeyKingQuestionListBean

class IeltsKeyKingCreateQuestionListDialog(context: Context, val callback: ((IeltsKeyKingQuestionListBean) -> Unit)): Dialog(context, R.style.dialog_bottom_full_keyboard)
{
    init
    {
        setContentView(R.layout.dialog_ielts_keyking_create_question_list)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Window animation, gravity, layout and every click listener are applied after super.show(),
     * so they run again on each show, against views inflated by setContentView in init.
     */
    override fun show() {
        super.show()
        val window = this.window
        window?.setWindowAnimations(R.style.share_animation)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.complete_tv).setOnClickListener (CompleteClickListener(this))

        // Clears the name field only; the dialog stays open.
        findViewById<ImageView>(R.id.question_list_name_clear_iv).setOnClickListener {
            findViewById<EditText>(R.id.question_list_name_et).setText("")
        }

    }

}
