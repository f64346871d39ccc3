/*
 * Handles the two buttons of a permission request dialog. Cancel only closes the dialog, while
 * settings closes it and then opens the app's settings page through PermissionSettingsHelper. Each
 * handler dismisses the dialog only if it is showing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog

class DirectPermissionDialogCallback internal constructor(
        private val dialog: RequestPermissionDialog,
        private val permissionSettingsHelper: PermissionSettingsHelper
) : RequestPermissionDialog.PermissionListener {
    override fun OnCancel() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun OnSetting() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        permissionSettingsHelper.openAppSettings()
    }

}
