/*
 * Logs each element of a result array under the activity's class name, one debug line per element;
 * an empty array logs nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import io.reactivex.functions.Consumer

internal class UnzipResultLogger(private val handler: DownloadSuccessTask) :
    Consumer<Array<Any?>> {
    private fun logResults(it: Array<Any?>) {
        for (result in it) {
            Log.d(handler.activity.javaClass.simpleName, "Unzip finish: $result")
        }
    }

    @Throws(Exception::class)
    override fun accept(it: Array<Any?>) {
        logResults(it)
    }
}
