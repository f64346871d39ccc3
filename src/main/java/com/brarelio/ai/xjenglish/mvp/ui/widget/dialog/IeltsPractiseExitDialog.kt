/*
 * Dialog that inflates the practise-exit layout over a translucent backdrop and closes on an
 * outside touch; it sets no button handlers itself.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import com.brarelio.ai.xjenglish.R

/**
 * 关闭弹框
 */
class IeltsPractiseExitDialog(context: Context, style: Int = R.style.Dialog_CloseFragment):
        Dialog(context, style)
{

    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_ielts_practise_exit)
        window!!.setBackgroundDrawableResource(R.color.transparent40)
        setCanceledOnTouchOutside(true)
    }
}
