/*
 * Confirms the pending JavaScript alert result when a dialog button is clicked; a null result is
 * skipped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.content.DialogInterface
import android.webkit.JsResult

class JsAlertConfirmListener(private val message: String?, private val result: JsResult?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        result?.confirm()
    }
}
