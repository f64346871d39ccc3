/*
 * Works like PermissionDialogActions, but it reads the dialog and helper from Ref holders. It uses
 * whatever values those holders contain when a button is pressed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import kotlin.jvm.internal.Ref

class RefPermissionDialogActions(
    private val dialogRef: Ref.ObjectRef<RequestPermissionDialog?>, private val helperRef: Ref.ObjectRef<PermissionSettingsHelper?>
) : RequestPermissionDialog.PermissionListener {
    override fun OnCancel() {
        // The dialog ref must be filled before either button fires, because the !! throws on null.
        if (dialogRef.element!!.isShowing) {
            dialogRef.element?.dismiss()
        }
    }

    override fun OnSetting() {
        if (dialogRef.element!!.isShowing) {
            dialogRef.element?.dismiss()
        }
        // If the helper ref is still null, the settings screen is not opened.
        helperRef.element?.openAppSettings()
    }
}
