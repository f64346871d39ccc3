/*
 * Wraps one archive download as an Observable source. On subscribe it builds a
 * ZipDownloadPresenter with the bearer token, URL and target name, registers it with the activity
 * and starts it; completion emits the presenter's result and completes the stream, while progress
 * updates the shared list and the ring view with the average across all URLs.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.widget.TextView
import android.widget.Toast
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.presenter.ZipDownloadPresenter
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CircleDownProgressView
import com.liulishuo.okdownload.core.cause.EndCause
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ZipFileSubscriber(
    private val url: String?,
    private val index: Int,
    private val action: DownloadZipDataAction,
    private val progresses: ArrayList<Int>,
    private val urls: Array<String?>,
    private val observables: ArrayList<Observable<String>>
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        // Declared before assignment so the callbacks can capture it and clear it once the
        // download ends.
        var presenter: ZipDownloadPresenter? = null
        // Progress example: 50 of 200 bytes stores 25 at this index; with two URLs at 25 and 75,
        // the ring shows (25+75)/2 = 50.
        presenter = ZipDownloadPresenter(
            "Bearer ${getString2(action.activity, "token", "")}",
            url!!,
            action.parentPath,
            "${action.fileName}$index",
            null,
            onComplete = {
                action.activity.presenters.remove(presenter!!)
                presenter = null
                emitter.onNext(it)
                emitter.onComplete()
            },
            onStart = {
                action.activity.findViewById<CircleDownProgressView>(R.id.download_progress).setProgress(0)
                action.activity.findViewById<TextView>(R.id.download_progress_text).setText(R.string.ielts_loading_hint)
            },
            onProgress = { currentOffset, totalLength ->
                progresses[index] = (currentOffset * 100 / totalLength).toInt()
                action.activity.findViewById<CircleDownProgressView>(R.id.download_progress)
                    .setProgress(progresses.reduce { acc, i -> acc + i } / urls.size)
            },
            onEnd = { task, cause, realCause ->
                if (cause != EndCause.CANCELED) {
                    // A canceled download ends quietly; any other end cause shows the error toast,
                    // clears the reference, then cancels and finishes the activity.
                    CommonUtils.runOnUi(action.activity) {
                        CommonUtils.showToast(
                            action.activity,
                            "试题加载失败，请重新开始模考！\n ${realCause?.message ?: ""}",
                            Toast.LENGTH_LONG
                        )
                    }
                    presenter = null
                    action.activity.setResult(Activity.RESULT_CANCELED)
                    action.activity.finish()
                }
            })
        // Kept in the activity's list until onComplete removes it.
        action.activity.presenters.add(presenter!!)
        presenter?.start()
    }
}
