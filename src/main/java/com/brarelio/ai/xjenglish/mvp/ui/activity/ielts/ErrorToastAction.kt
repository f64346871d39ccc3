/*
 * Builds the error toast shown when exam data fails to load, appending the throwable's message to
 * a fixed prefix.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.Toast
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

class ErrorToastAction(
    private val handler: DownloadZipDataErrorHandler,
    private val throwable: Throwable,
) : () -> Unit {
    override fun invoke() {
        // A null message becomes an empty string, so the text never shows "null".
        CommonUtils.showToast(
            handler.activity,
            "试题加载失败，请重新开始模考！\n ${throwable.message ?: ""}",
            Toast.LENGTH_LONG,
        )
    }
}
