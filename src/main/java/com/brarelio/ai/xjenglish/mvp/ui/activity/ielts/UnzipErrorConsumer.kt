/*
 * Handles an unzip failure by printing the stack trace and posting a long toast with the error
 * message appended, then cancels and finishes the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity.RESULT_CANCELED
import android.widget.Toast
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import io.reactivex.functions.Consumer

internal class UnzipErrorConsumer(private val handler: DownloadSuccessTask) :
    Consumer<Throwable?> {
    private fun onError(e: Throwable?) {
        e!!.printStackTrace()
        CommonUtils.runOnUi(handler.activity) {
            CommonUtils.showToast(
                handler.activity,
                "试题加载失败，请重新开始模考！\n " + (e.message ?: ""),
                Toast.LENGTH_LONG
            )
        }
        // setResult and finish are called directly on the calling thread, outside the runOnUi
        // block.
        handler.activity.setResult(RESULT_CANCELED)
        handler.activity.finish()
    }

    @Throws(Exception::class)
    override fun accept(e: Throwable?) {
        onError(e)
    }
}
