/*
 * Keeps at most one progress dialog alive in a single shared field. Showing a dialog first
 * dismisses any visible one, then creates and shows a new one if the context is valid. Dismissing
 * closes the current dialog and clears the field. The dialog cannot be cancelled by back or
 * outside touch, so only dismissProgressDialog closes it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.app.Dialog
import android.content.Context

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils

/**
 * Progress Dialog 工具类
 *
 * 提供全局唯一的 ProgressDialog 管理，避免重复创建多次弹出
 */
object ProgressDialogHelper {

    /**
     * The current dialog, or null when there is none. It keeps its creating Context reachable
     * until it is cleared.
     */
    private var progressDialog: Dialog? = null

    fun dismissProgressDialog() {
        // Dismiss is tried only when the dialog's context passes isValidContext and a decor view
        // exists. The two exceptions are logged, not rethrown.
        if (DensityUtils.isValidContext(progressDialog?.context)) {
            progressDialog?.window?.decorView?.let {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    try {
                        progressDialog?.dismiss()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // The field is cleared even when dismiss was skipped, so the helper always forgets the old
        // dialog.
        progressDialog = null
    }

    fun showProgressDialogWithStyle(context: Context, style: Int? = null) {
        // The previous visible dialog is closed first, so two dialogs never stack.
        if (progressDialog != null && progressDialog!!.isShowing) {
            try {
                progressDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The field is cleared before the context check, so an invalid context leaves no dialog
        // recorded.
        progressDialog = null
        if (DensityUtils.isValidContext(context)) {
            // A null style falls back to ProcessDialogStyle.
            progressDialog = Dialog(context, style ?: R.style.ProcessDialogStyle).also {
                it.setContentView(R.layout.layout_progress_dialog)
                it.setCanceledOnTouchOutside(false)
                it.setCancelable(false)
                it.show()
            }
        }
    }

    fun showProgressDialog(context: Context) {
        showProgressDialogWithStyle(context)
    }
}
