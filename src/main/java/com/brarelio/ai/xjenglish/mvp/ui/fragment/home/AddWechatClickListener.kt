/*
 * Shows a bottom dialog from the fragment's activity. Its add button asks the fragment to open
 * WeChat with an invite, then dismisses the dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder

internal class AddWechatClickListener(private val fragment: ListenPlanFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dialog = DialogBuilder()
        dialog.setContext(fragment.activity)
        dialog.setLayoutId(R.layout.dialog_add_teacher_wechat)
        // The dismiss comes after openWeChatWithInvite, so the dialog stays up until that call
        // returns.
        dialog.setClickListener(R.id.tv_add_wechat, View.OnClickListener {
            fragment.openWeChatWithInvite()
            dialog.dismiss()
        })
        dialog.setCloseId(R.id.img_close)
        dialog.show("dialog_type_bottom")
    }
}
