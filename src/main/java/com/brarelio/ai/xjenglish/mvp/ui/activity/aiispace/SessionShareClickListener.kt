/*
 * A tap shows a progress dialog, starts a SessionShareThumbnailLoader on a new thread for the
 * WeChat session share, then dismisses the given dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.support.v7.app.AlertDialog
import android.view.View
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

class SessionShareClickListener(
    val shareDialog: DetailResponseCallback,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        ProgressDialogHelper.showProgressDialog(shareDialog.activity)
        Thread(SessionShareThumbnailLoader(this)).start()
        dialog.dismiss()
    }
}
