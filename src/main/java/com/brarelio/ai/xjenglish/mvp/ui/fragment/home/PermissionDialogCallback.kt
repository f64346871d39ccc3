/*
 * Handles the permission dialog's two buttons. Both close the dialog if it is showing, and the
 * settings button then asks the helper to open settings.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import kotlin.jvm.internal.Ref

class PermissionDialogCallback(
    private val dialogRef: Ref.ObjectRef<RequestPermissionDialog?>,
    private val helperRef: Ref.ObjectRef<PermissionSettingsHelper?>,
) : RequestPermissionDialog.PermissionListener {
    override fun OnCancel() {
        // The dialog must be set in its ref before either callback fires, or this throws.
        if (dialogRef.element!!.isShowing) {
            dialogRef.element?.dismiss()
        }
    }

    override fun OnSetting() {
        if (dialogRef.element!!.isShowing) {
            dialogRef.element?.dismiss()
        }
        helperRef.element?.openSettings()
    }
}
