/*
 * Handles the permission dialog's two buttons: both close the dialog if it is showing, and the
 * settings button then opens the app settings page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import kotlin.jvm.internal.Ref

// Permission dialog click handler for HomeFragment4
internal class PermissionDialogClickHandler(
    private val dialogRef: Ref.ObjectRef<RequestPermissionDialog?>,
    private val helperRef: Ref.ObjectRef<PermissionSettingsHelper?>
) : RequestPermissionDialog.PermissionListener {
    override fun OnCancel() {
        // dialogRef must hold a dialog before a button is pressed, since !! throws if it is still
        // null.
        if (dialogRef.element!!.isShowing) {
            dialogRef.element?.dismiss()
        }
    }

    override fun OnSetting() {
        if (dialogRef.element!!.isShowing) {
            dialogRef.element?.dismiss()
        }
        // A null helper means no settings page opens.
        helperRef.element?.openAppSettings()
    }
}
