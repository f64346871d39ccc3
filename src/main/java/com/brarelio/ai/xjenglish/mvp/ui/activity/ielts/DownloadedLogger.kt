/*
 * Logs each value from the zipped download results, one line per archive, tagged with the
 * activity's simple class name.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import io.reactivex.functions.Consumer

internal class DownloadedLogger(
    private val action: DownloadZipDataAction
) : Consumer<Array<Any>> {
    override fun accept(it: Array<Any>) {
        for (value in it) {
            Log.d(action.activity.javaClass.simpleName, "Downloaded: $value")
        }
    }
}
