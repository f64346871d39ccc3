/*
 * Handles taps on the upload area. It requests storage read and write permissions through
 * RxPermissions and passes the resulting Boolean to PermissionResultConsumer.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.Manifest
import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions

class ReportUploadClickListener(val parent: ReportErrorDialogInit) : View.OnClickListener {
    override fun onClick(v: View) {
        RxPermissions(parent.activity)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            ?.subscribe(PermissionResultConsumer(this))
    }
}
