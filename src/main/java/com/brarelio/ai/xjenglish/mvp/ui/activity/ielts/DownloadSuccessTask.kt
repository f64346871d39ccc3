/*
 * Unzips every downloaded archive in parallel. It first posts a start action to the UI thread,
 * then builds one source per path, and Observable.zip combines them on the io scheduler, routing
 * the result, error or completion to the three handlers below.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class DownloadSuccessTask(
    val activity: IeltsExamActivity2,
    val path: List<String>,
    val unzipParamPairArray: Array<Pair<Boolean, String?>>
) : () -> Unit {
    override fun invoke() {
        val unzipParamList = ArrayList<Observable<String>>(path.size)
        CommonUtils.runOnUi(activity, UnzipStartedAction(this))
        val unzipProgressList = ArrayList<Int>(path.size)
        // Every source shares the progress list and source list, and its slot is seeded with 0
        // before that source is created.
        path.forEachIndexed { index, zipSource ->
            unzipProgressList.add(0)
            unzipParamList.add(Observable.create(UnzipObservableSource(zipSource, index, this, unzipProgressList, unzipParamList)))
        }
        Observable.zip(unzipParamList, ArrayIdentityMapper.INSTANCE).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe(
                UnzipResultLogger(this),
                UnzipErrorConsumer(this),
                UnzipCompleteAction(this)
            )
    }
}
