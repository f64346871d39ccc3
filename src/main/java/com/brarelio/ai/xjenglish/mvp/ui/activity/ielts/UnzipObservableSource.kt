/*
 * Unzips one downloaded archive into the activity's unzip directory and exposes it as an
 * Observable that emits the source path once and then completes. Extractor progress is stored per
 * archive in the shared progresses list, averaged over all archives and drawn on the circular
 * progress view. When extraction completes, each archive flagged in unzipParamPairArray has the
 * files in its subdirectory's file folder moved up into the shared file folder. On error the
 * caches are cleared and the activity is cancelled and finished, without signalling the emitter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity.RESULT_CANCELED
import android.util.Log
import android.widget.Toast
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ExtractTask
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.ZipExtractor
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CircleDownProgressView
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

/**
 * index selects this archive's slot in progresses and its entry in handler.unzipParamPairArray, so
 * each archive of one batch needs a distinct index.
 */
internal class UnzipObservableSource(
    private val source: String,
    private val index: Int,
    private val handler: DownloadSuccessTask,
    private val progresses: ArrayList<Int>,
    private val counts: ArrayList<*>
) : ObservableOnSubscribe<String> {
    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        // task is a var declared before extract so that the listener callbacks can capture it and
        // clear it.
        var task: ExtractTask? = null
        task = ZipExtractor.extract(
            source, handler.activity.unzipPath,
            object : ZipExtractor.ExtractListener {
                /**
                 * 开始解压
                 */
                override fun onStart() {}

                /**
                 * 解压进度百分比
                 */
                override fun onProgress(progress: Int) {
                    CommonUtils.runOnUi(handler.activity) {
                        // Each archive writes only its own slot, and both the write and the sum
                        // run inside runOnUi. The sum is divided by handler.path.size with integer
                        // division, so two archives at 40 and 100 show 140 / 2 = 70.
                        progresses[index] = progress
                        handler.activity.findViewById<CircleDownProgressView>(R.id.download_progress)
                            .setProgress(progresses.reduce { acc, i -> acc + i } / handler.path.size)
                    }
                }

                /**
                 * 解压完成
                 */
                override fun onComplete() {
                    task?.let { handler.activity.recordTasks.remove(it) }
                    task = null
                    // first says whether this archive unpacked into a subdirectory named by
                    // second. For example, with second = "part2", unzipPath/part2/file/a.mp3 ends
                    // up as unzipPath/file/a.mp3.
                    if (handler.unzipParamPairArray[index].first) {
                        // 把子目录下file目录中的文件移动到解压目录的file目录
                        val files =
                            File(handler.activity.unzipPath + "/" + handler.unzipParamPairArray[index].second + "/file/").listFiles()
                        for (f in files) {
                            val path =
                                File(handler.activity.unzipPath + "/file/")
                            // Despite its name, fromPath is the destination: the shared file
                            // folder plus the file's own name.
                            val fromPath =
                                handler.activity.unzipPath + "/file/" + f.name
                            if (!path.exists()) {
                                path.mkdirs()
                            }
                            Log.d(
                                javaClass.simpleName,
                                "Moving " + f.name + " to " + fromPath
                            )
                            f.renameTo(File(fromPath))
                        }
                    }
                    // The source path is emitted only after any moves, so downstream code sees
                    // this archive's files already merged.
                    emitter.onNext(source)
                    emitter.onComplete()
                }

                /**
                 * 解压出错
                 */
                override fun onError() {
                    CommonUtils.runOnUi(handler.activity) {
                        CommonUtils.showToast(
                            handler.activity,
                            "解压试题数据失败，可能是空间不足",
                            Toast.LENGTH_LONG
                        )
                        task?.let { handler.activity.recordTasks.remove(it) }
                        task = null
                        // Both the internal and the external cache are wiped, matching the toast's
                        // suggestion that storage ran out.
                        FileCacheUtil.clearCache(handler.activity)
                        FileCacheUtil.clearExternalCache(handler.activity)
                    }
                    // The emitter gets neither onNext nor onError on this path, so subscribers
                    // learn of the failure only through the activity finishing.
                    handler.activity.setResult(RESULT_CANCELED)
                    handler.activity.finish()
                }
            })
        // The task is registered only after extract returns, and the onComplete and onError
        // callbacks remove it again. A small archive can be done before extract returns (the
        // callbacks then find no task) or before this line runs (task is null again).
        task?.let { handler.activity.recordTasks.add(it) }
    }
}
