/*
 * Builds a top-styled TipsDialog for the activity, showing each given tip on its own line.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Activity

import com.brarelio.ai.xjenglish.R

fun Activity.showPermissionTips(vararg tips: String): TipsDialog {
    return TipsDialog(tips.joinToString("\n") { it }).apply {
        setActivity(this@showPermissionTips)
        setLayoutRes(R.layout.dialog_permission_tip_layout)
        setDialogType("dialog_type_top")
    }
}
