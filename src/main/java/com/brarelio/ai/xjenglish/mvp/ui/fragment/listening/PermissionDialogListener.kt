package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.brarelio.ai.xjenglish.app.utils.PermissionHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import kotlin.jvm.internal.Ref

/**
 * ObjectRef holders let this listener see a dialog or helper assigned after it was built.
 */
class PermissionDialogListener internal constructor(
    dialogRef: Ref.ObjectRef<RequestPermissionDialog>,
    helperRef: Ref.ObjectRef<PermissionHelper>
) : RequestPermissionDialog.PermissionDialogCallback {
    private val dialogRef: Ref.ObjectRef<RequestPermissionDialog>
    private val helperRef: Ref.ObjectRef<PermissionHelper>

    init {
        this.dialogRef = dialogRef
        this.helperRef = helperRef
    }

    override fun OnCancel() {
        // The dialog must already be set on its ref, or this throws.
        if (dialogRef.element!!.isShowing) {
            val dialog: RequestPermissionDialog? = dialogRef.element
            dialog?.dismiss()
        }
    }

    override fun OnSetting() {
        if (dialogRef.element!!.isShowing) {
            val dialog: RequestPermissionDialog? = dialogRef.element
            dialog?.dismiss()
        }
        // Settings open even if no dialog was showing; a null helper skips it.
        val helper: PermissionHelper? = helperRef.element
        helper?.openAppSettings()
    }
}
