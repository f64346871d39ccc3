/*
 * Clears AppUpdateHelper's showing flag whenever an update dialog is dismissed, so a later
 * showUpdateDialog call can open one again.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.content.DialogInterface

object UpdateDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        synchronized(AppUpdateHelper.isDialogShowing()) {
            AppUpdateHelper.setDialogShowing(false)
        }
    }
}
