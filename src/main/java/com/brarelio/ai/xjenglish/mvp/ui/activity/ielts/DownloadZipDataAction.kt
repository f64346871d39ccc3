/*
 * Downloads a question archive and a video archive from the exam bean at the same time. One
 * ZipFileSubscriber source per URL shares a progress list, and Observable.zip waits for all of
 * them on the io scheduler before the completion handler passes paths and unzip parameters on.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamStartV2Bean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class DownloadZipDataAction(
    val activity: IeltsExamActivity2,
    val parentPath: String,
    val fileName: String
) : (IeltsExamStartV2Bean) -> Unit {
    override fun invoke(task: IeltsExamStartV2Bean) {
        val urls = arrayOf<String?>(
            task.questionZipUrl,
            task.videoZipUrl
        )
        // Unzip parameters in URL order; for the video, the name between the last slash and the
        // first dot, so .../clip.zip gives clip, or null when there is no URL.
        val pairs = arrayOf<Pair<Boolean, String?>>(
            Pair(false, null),
            Pair(true, task.videoZipUrl?.substringAfterLast("/")?.substringBefore("."))
        )
        val paths = ArrayList<String>(urls.size)
        // Each path is parentPath plus fileName plus index, the same target each download is saved
        // under.
        urls.forEachIndexed { index, _ ->
            paths.add("$parentPath$fileName$index")
        }
        activity.downloadStartTime = System.currentTimeMillis()
        val progresses = ArrayList<Int>(urls.size)
        val observables = ArrayList<Observable<String>>(urls.size)
        urls.forEachIndexed { index, url ->
            progresses.add(0)
            observables.add(Observable.create(ZipFileSubscriber(url, index, this, progresses, urls, observables)))
        }
        Observable.zip(observables, IdentityArrayFunction).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe(
                DownloadedLogger(this),
                DownloadErrorHandler(this),
                DownloadCompleteHandler(this, paths, pairs)
            )
    }
}
