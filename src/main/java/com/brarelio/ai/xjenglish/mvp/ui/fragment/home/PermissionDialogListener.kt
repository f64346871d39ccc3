/*
 * Handles the two buttons of a permission dialog: both dismiss it, and the settings button also
 * opens the app settings through the helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import kotlin.jvm.internal.Ref

/**
 * The Ref holders are read on each click, so values assigned after construction are seen.
 */
class PermissionDialogListener(
    private val dialog: Ref.ObjectRef<RequestPermissionDialog?>,
    private val helper: Ref.ObjectRef<PermissionSettingsHelper?>
) : RequestPermissionDialog.PermissionListener {
    override fun OnCancel() {
        if (dialog!!.element!!.isShowing() && dialog.element != null) {
            dialog.element!!.dismiss()
        }
    }

    override fun OnSetting() {
        if (dialog!!.element!!.isShowing() && dialog.element != null) {
            dialog.element!!.dismiss()
        }
        // Settings open only when a helper has been set.
        if (helper.element != null) {
            (helper.element as PermissionSettingsHelper).openAppSettings()
        }
    }
}
