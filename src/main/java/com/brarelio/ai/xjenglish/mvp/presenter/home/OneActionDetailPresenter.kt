/*
 * Loads one action's detail and its comments, and sends likes and new comments to the server. Each
 * public method gets a Retrofit service from the app component, registers its subscription in the
 * shared disposables, and subscribes an observer matched to that call. Each observer turns a
 * response whose code is not "200" into an error callback built from the code and msg. Only the
 * detail and comment-list observers pass server data on. The like and create observers report a
 * new, empty BaseBean on success.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.mvp.BasePresenter
import com.brarelio.ai.xjenglish.mvp.contract.BaseViewContract
import com.brarelio.ai.xjenglish.mvp.model.api.service.OneActionDetailService
import com.brarelio.ai.xjenglish.mvp.model.api.service.OneActionLikeService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction.OneActionListActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Every request here subscribes on IO and delivers on the main thread. Each subscription is
 * tracked and disposed when the presenter is destroyed.
 */
class OneActionDetailPresenter : BasePresenter<BaseViewContract, OneActionListActivity>() {

    /**
     * Every request method adds its subscription here through doOnSubscribe. clear() in onDestroy
     * disposes them all, which stops callbacks arriving after the view is gone while keeping the
     * container usable.
     */
    private val disposables = CompositeDisposable()

    /**
     * onSuccess receives the whole envelope, not just its data, so callers can still read code and
     * msg.
     */
    interface OneActionDetailCallback {
        fun onSuccess(result: BaseJson<OneActionBean>)
        fun onError(e: Throwable)
    }

    /**
     * Shared by the like, comment-create and comment-list calls; T is the type handed to
     * onSuccess.
     */
    interface GenericCallback<T> {
        fun onSuccess(result: T)
        fun onError(e: Throwable)
    }

    /**
     * The id is passed unchanged to getOneActionDetailByID, and the result goes through
     * OneActionDetailObserver on the main thread.
     */
    fun getOneActionDetail(
            context: Context,
            id: String,
            callback: OneActionDetailCallback) {
        ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(OneActionDetailService::class.java)
                .getOneActionDetailByID(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(it) }
                .subscribe(OneActionDetailObserver(callback))
    }

    /**
     * onSubscribe ignores its Disposable because the presenter already tracks it through
     * doOnSubscribe.
     */
    class OneActionDetailObserver(var callback: OneActionDetailCallback) : Observer<BaseJson<OneActionBean>> {
        override fun onSubscribe(d: Disposable) {

        }

        /**
         * Only the code is checked, so a "200" response with null data still reaches onSuccess.
         * For example, code "500" with msg "busy" yields the message "error:500 busy", and a null
         * msg prints as "null".
         */
        fun handleDetail(oneActionBeanBaseJson: BaseJson<OneActionBean>) {
            val data = oneActionBeanBaseJson.data
            if ("200" != oneActionBeanBaseJson.code) {
                callback.onError(Exception("error:" + oneActionBeanBaseJson.code + " " + oneActionBeanBaseJson.msg))
                return
            }
            callback.onSuccess(oneActionBeanBaseJson)
        }

        override fun onNext(t: BaseJson<OneActionBean>) {
            handleDetail(t)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            callback.onError(e)
        }

        override fun onComplete() {
        }
    }

    /**
     * The callback is typed Any, but on success it always receives a fresh BaseBean and never the
     * response data.
     */
    class OneActionLikeObserver(var callback: GenericCallback<Any>) : Observer<BaseJson<Any>> {
        override fun onSubscribe(d: Disposable) {
        }

        fun handleResult(baseBeanBaseJson: BaseJson<Any>) {
            val data = baseBeanBaseJson.data
            if ("200" != baseBeanBaseJson.code) {
                callback.onError(Exception("error:" + baseBeanBaseJson.code + " " + baseBeanBaseJson.msg))
                return
            }
            callback.onSuccess(BaseBean())
        }

        override fun onNext(t: BaseJson<Any>) {
            handleResult(t)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            callback.onError(e)
        }

        override fun onComplete() {
        }
    }

    /**
     * Reports success with an empty BaseBean, so callers learn only that the comment was accepted,
     * not what the server returned.
     */
    class CommentCreateObserver(var callback: GenericCallback<BaseBean>) : Observer<BaseJson<Any>> {
        override fun onSubscribe(d: Disposable) {
        }

        fun handleResult(baseBeanBaseJson: BaseJson<Any>) {
            val data = baseBeanBaseJson.data
            if ("200" != baseBeanBaseJson.code) {
                callback.onError(Exception("error:" + baseBeanBaseJson.code + " " + baseBeanBaseJson.msg))
                return
            }
            callback.onSuccess(BaseBean())
        }

        override fun onNext(t: BaseJson<Any>) {
            handleResult(t)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            callback.onError(e)
        }

        override fun onComplete() {
        }
    }

    /**
     * Same handling as CommentCreateObserver, used for the batch comment-like request.
     */
    class CommentsLikeObserver(var callback: GenericCallback<BaseBean>) : Observer<BaseJson<Any>> {
        override fun onSubscribe(d: Disposable) {
        }

        fun handleResult(baseBeanBaseJson: BaseJson<Any>) {
            val data = baseBeanBaseJson.data
            if ("200" != baseBeanBaseJson.code) {
                callback.onError(Exception("error:" + baseBeanBaseJson.code + " " + baseBeanBaseJson.msg))
                return
            }
            callback.onSuccess(BaseBean())
        }

        override fun onNext(t: BaseJson<Any>) {
            handleResult(t)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            callback.onError(e)
        }

        override fun onComplete() {
        }
    }

    /**
     * Unlike the other observers, this one forwards the response's list to onSuccess.
     */
    class CommentListObserver(var callback: GenericCallback<List<CommentBean>>) : Observer<BaseJson<List<CommentBean>>> {
        override fun onSubscribe(d: Disposable) {
        }

        /**
         * The code is checked before data is read. A non-"200" response never reaches onSuccess,
         * even if it carries a list.
         */
        fun handleComments(baseBeanBaseJson: BaseJson<List<CommentBean>>) {
            if ("200" != baseBeanBaseJson.code) {
                callback.onError(Exception("error:" + baseBeanBaseJson.code + " " + baseBeanBaseJson.msg))
                return
            }
            val data = baseBeanBaseJson.data
            callback.onSuccess(data)
        }

        override fun onNext(t: BaseJson<List<CommentBean>>) {
            handleComments(t)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            callback.onError(e)
        }

        override fun onComplete() {
        }
    }

    /**
     * Sends a like for the given action id through OneActionLikeService. The result goes through
     * OneActionLikeObserver, so callers get an empty BaseBean on success.
     */
    fun likeOneAction(
            context: Context,
            oneActionId: String,
            callback: GenericCallback<Any>) {
        ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(OneActionLikeService::class.java)
                .setOneActionLike(oneActionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(it) }
                .subscribe(OneActionLikeObserver(callback))
    }

    /**
     * Both ids are passed to the service as given, oneActionId first. Their meaning for paging or
     * filtering is decided on the server side.
     */
    fun getCommentList(
            context: Context,
            oneActionId: String,
            commentId: String,
            callback: GenericCallback<List<CommentBean>>
    ) {
        ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(OneActionDetailService::class.java)
                .getCommentList(oneActionId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(it) }
                .subscribe(CommentListObserver(callback))
    }

    /**
     * Disposing before super.onDestroy ensures no pending request calls back into a presenter that
     * is being torn down.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * The comment text and action id are sent as multipart form fields named "content" and
     * "oneActionId". The server reads them by those names.
     */
    fun createComment(
            context: Context,
            oneActionId: String,
            comment: String,
            callback: GenericCallback<BaseBean>) {
        val requestBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("content", comment)
                .addFormDataPart("oneActionId", oneActionId)
                .build()
        ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(OneActionDetailService::class.java)
                .createComment(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(it) }
                .subscribe(CommentCreateObserver(callback))
    }

    /**
     * likeList and unlikeList are forwarded as form fields unchanged, so their format is whatever
     * the caller and server agree on. Success is reported as an empty BaseBean.
     */
    fun likeComments(
            context: Context,
            likeList: String,
            unlikeList: String,
            callback: GenericCallback<BaseBean>) {
        val requestBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("likeList", likeList)
                .addFormDataPart("unlikeList", unlikeList)
                .build()
        ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(OneActionLikeService::class.java)
                .setCommentsLike(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(it) }
                .subscribe(CommentsLikeObserver(callback))
    }
}
