/*
 * Handles the two buttons of a RequestPermissionDialog. Cancel closes the dialog, and settings
 * closes it and then opens settings through the helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog

class PermissionRequestCallback(
    private val dialog: RequestPermissionDialog,
    private val settingsHelper: PermissionSettingsHelper
) : RequestPermissionDialog.PermissionListener {

    override fun OnCancel() {
        // The isShowing check skips dismissing a dialog that is already closed.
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
