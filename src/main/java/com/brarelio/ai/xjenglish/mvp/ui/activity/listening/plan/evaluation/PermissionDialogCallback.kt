/*
 * Handles the two buttons of a RequestPermissionDialog. Both dismiss the dialog if it is still
 * showing, and the settings button then opens permission settings through
 * PermissionSettingsHelper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog

class PermissionDialogCallback(protected var dialog:RequestPermissionDialog, protected var settingsHelper:PermissionSettingsHelper) : RequestPermissionDialog.PermissionListener{
    override fun OnSetting() {
        if(dialog!!.isShowing)
            dialog!!.dismiss()
        settingsHelper!!.openPermissionSettings()
    }

    override fun OnCancel() {
        if(dialog!!.isShowing)
            dialog!!.dismiss()
    }

}
