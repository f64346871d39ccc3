/*
 * Runs when unzipping completes: it logs the event, then asks the activity through runOnUi to load
 * data.json from its unzip directory.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import io.reactivex.functions.Action

internal class UnzipCompleteAction(private val handler: DownloadSuccessTask) :
    Action {
    @Throws(Exception::class)
    override fun run() {
        Log.d(handler.activity.javaClass.simpleName, "Unzip onComplete")
        CommonUtils.runOnUi(handler.activity) {
            handler.activity.loadExamData(
                handler.activity.unzipPath,
                "data.json"
            )
        }
    }
}
