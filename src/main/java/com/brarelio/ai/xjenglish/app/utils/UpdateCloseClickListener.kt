/*
 * Closes the update dialog from its close icon and then runs the optional onDismiss callback.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Dialog
import android.view.View

class UpdateCloseClickListener(private val dialog: Dialog, private val onDismiss: (() -> Unit)?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        onDismiss?.invoke()
    }

}
