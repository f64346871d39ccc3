/*
 * Dismisses the permission dialog on either button, if it is still showing; the settings button
 * then also calls the helper's openSettings.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog

class PermissionDialogListener(val dialog: RequestPermissionDialog, val settingsHelper: PermissionSettingsHelper) : RequestPermissionDialog.PermissionListener {
    override fun OnCancel() {
        if (dialog.isShowing) dialog.dismiss()
    }

    override fun OnSetting() {
        if (dialog.isShowing) dialog.dismiss()
        settingsHelper.openSettings()
    }
}
