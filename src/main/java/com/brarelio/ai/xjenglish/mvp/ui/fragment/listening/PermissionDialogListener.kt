/*
 * Connects a RequestPermissionDialog's two buttons to actions. Both dismiss the dialog only while
 * it is showing, so a callback that arrives after closing leaves it alone.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog

/**
 * Closes the permission dialog; "settings" also opens the app's settings page.
 */
class PermissionDialogListener internal constructor(
    private val dialog: RequestPermissionDialog,
    private val helper: PermissionSettingsHelper?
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
        // With a null helper, the settings button only closes the dialog.
        helper?.launchAppSettings()
    }
}
