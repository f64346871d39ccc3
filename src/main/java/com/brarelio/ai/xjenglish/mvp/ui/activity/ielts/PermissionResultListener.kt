/*
 * Handles the two buttons of the permission dialog: cancel only closes it, while settings closes
 * it and then opens the settings screen through the helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog

// 自定义的 PermissionDialogCallback 实现
class PermissionResultListener(
    private val dialog: RequestPermissionDialog,
    private val settingsHelper: PermissionSettingsHelper
) :
    RequestPermissionDialog.PermissionListener {
    override fun OnCancel() {
        // Dismiss is skipped when the dialog is no longer showing.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun OnSetting() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        settingsHelper.openSettings()
    }
}
