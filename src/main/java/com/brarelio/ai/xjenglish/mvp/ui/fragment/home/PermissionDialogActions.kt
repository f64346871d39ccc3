/*
 * Button listener for a permission request dialog. Cancel only closes the dialog, while Settings
 * closes it and then opens the app's settings through the helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog

class PermissionDialogActions(
    private val dialog: RequestPermissionDialog,
    private val helper: PermissionSettingsHelper
) : RequestPermissionDialog.PermissionListener {
    override fun OnCancel() {
        // The isShowing check skips dismissing a dialog that is already closed.
        if (dialog.isShowing) dialog.dismiss()
    }

    override fun OnSetting() {
        if (dialog.isShowing) dialog.dismiss()
        helper.openAppSettings()
    }
}
