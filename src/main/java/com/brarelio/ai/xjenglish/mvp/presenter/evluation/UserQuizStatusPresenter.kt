/*
 * Fetches the current user's quiz status over the network and reports it through a
 * QuizStatusCallback. requestUserQuizStatus checks connectivity, gets the Retrofit service from
 * the app component, and subscribes a QuizStatusObserver. That observer checks the response
 * envelope and calls onSuccess with the unwrapped data or onError. Both subscription and delivery
 * use the IO scheduler, so callbacks run on a background thread and must not touch views directly.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserQuizStatusPresenter {

    interface QuizStatusCallback {
        fun onSuccess(result: UserQuizStatusBean)
        fun onError(e: Throwable)
    }

    class QuizStatusObserver(private val callback: QuizStatusCallback) : Observer<BaseJson<UserQuizStatusBean>> {
        override fun onSubscribe(d: Disposable) {
        }

        /**
         * Data is checked for null before the code, so a failed response that has no data reports
         * "data is null" rather than the server message. A non-"200" code with a null msg also
         * falls back to that text.
         */
        fun handleBean(bean: BaseJson<UserQuizStatusBean>) {
            val data = bean.data
            if (data == null) {
                callback.onError(Exception("data is null"))
                return
            }
            if ("200" != bean.code) {
                callback.onError(Exception(bean.msg ?: "data is null"))
                return
            }
            callback.onSuccess(data)
        }

        override fun onNext(t: BaseJson<UserQuizStatusBean>) {
            handleBean(t)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            callback.onError(e)
        }

        override fun onComplete() {
        }
    }

    fun requestUserQuizStatus(context: Context?, callback: QuizStatusCallback) {
        // With no network the method returns without calling either callback method, so the caller
        // is never told the request was skipped.
        if (!DensityUtils.isNetworkAvailable(context)) return
        // The Disposable from this subscription is not kept, so the request cannot be cancelled
        // from here.
        val appComponent = ArmsUtils.obtainAppComponentFromContext(context)
        (appComponent.repositoryManager()
                .obtainRetrofitService(EvluationPartOneService::class.java)).userQuizStatus
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(QuizStatusObserver(callback))
    }
}
