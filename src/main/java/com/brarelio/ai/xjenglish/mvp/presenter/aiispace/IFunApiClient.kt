/*
 * Wraps calls to IFunService for short videos and their comments, and hands each result to a
 * ResponseCallback. Every method goes through CommonUtils.request with a lambda that picks the
 * service call. Some pass the callback straight in; others give separate success and error lambdas
 * so they can check or replace the result first. Form parameters for type lists, new comments and
 * comment likes travel as multipart form bodies. The class keeps no state, so calls can be made in
 * any order.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.aiispace

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunDetailWithRecommendResponse
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideoListResponse
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import okhttp3.MultipartBody
import okhttp3.RequestBody

class IFunApiClient {
    fun shareIFun(context: Context, videoId: String, callback: ResponseCallback<Any?>) {
        // When the network is unavailable the method returns without calling the callback, so the
        // caller gets neither onSuccess nor onError and must not wait for one.
        if (!CommonUtils.isNetworkAvailable(context)) {
            return
        }
        CommonUtils.request(context, IFunService::class.java, { s: IFunService -> s.increaseIFunTransmitCount(videoId) },
                { clazz: Any? -> callback?.onSuccess(clazz) },
                { throwable: Throwable -> callback?.onError(throwable) })
    }

    /**
     * With a null context nothing is requested and the callback is never invoked; there is no
     * network check here, so an offline device reaches the request path.
     */
    fun getIFunVideosByType(context: Context?, typeId: String, iFunId: String, callback: ResponseCallback<List<IFunVideo>>) {
        context?.let {
            CommonUtils.request(it, IFunService::class.java, { s: IFunService ->
                val requestBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("typeId", typeId)
                        .addFormDataPart("iFunId", iFunId)
                        .build()
                s.getIFunsByType(requestBody)
            },
                    { iFunListResponse: IFunVideoListResponse ->
                        if (iFunListResponse.videos == null) {
                            // A null videos list becomes an error rather than a success, so
                            // onSuccess only receives a non-null list; an empty list still counts
                            // as success.
                            callback.onError(Exception("data is null"))
                        } else {
                            callback.onSuccess((iFunListResponse.videos)!!)
                        }
                    }, { throwable: Throwable -> callback.onError(throwable) })
        }
    }

    fun likeIFun(context: Context, videoId: String, callback: ResponseCallback<Any>) {
        // The callback goes straight to the CommonUtils.request overload, which decides how the
        // response and any failure reach it.
        CommonUtils.request(context, IFunService::class.java, callback, { s: IFunService -> s.setIFunLike(videoId) })
    }

    fun getIFunDetail(context: Context?, id: String, preId: String, callback: ResponseCallback<IFunDetailWithRecommendResponse>) {
        // The network check runs before the null-context check, so isNetworkAvailable may receive
        // null here.
        if (!CommonUtils.isNetworkAvailable(context)) {
            return
        }
        context?.let {
            CommonUtils.request(it, IFunService::class.java, { s: IFunService -> s.getIFunById(id, preId) },
                    { iFunDetailResponse: IFunDetailWithRecommendResponse ->
                        if (iFunDetailResponse.iFun == null) {
                            // A response whose iFun field is null is reported as an error even
                            // though the request itself succeeded; callers can rely on iFun being
                            // present in onSuccess.
                            callback.onError(Exception("iFun data is null"))
                        } else {
                            callback.onSuccess(iFunDetailResponse)
                        }
                    }, { throwable: Throwable -> callback.onError(throwable) })
        }

    }

    fun dislikeIFun(context: Context, videoId: String, callback: ResponseCallback<Any>) {
        CommonUtils.request(context, IFunService::class.java, callback, { s: IFunService -> s.setIFunDislike(videoId) })
    }

    fun getNextComments(context: Context, videoId: String, commentId: String, callback: ResponseCallback<List<CommentBean>>) {
        // The commentId names the point after which the next page of comments is fetched; no
        // network check is made, so offline failures arrive through onError.
        CommonUtils.request(context, IFunService::class.java, { s: IFunService -> s.getNextCommentsOfVideo(videoId, commentId) },
                { commentBeans: List<CommentBean> -> callback.onSuccess(commentBeans) },
                { throwable: Throwable -> callback.onError(throwable) })
    }

    fun getVideoDetail(context: Context?, videoId: String, callback: ResponseCallback<IFunVideo>) {
        if (!CommonUtils.isNetworkAvailable(context)) {
            return
        }
        context?.let {
            CommonUtils.request(it, IFunService::class.java, { s: IFunService -> s.getVideoById(videoId) },
                    { iFunVideo: IFunVideo -> callback.onSuccess(iFunVideo) },
                    { throwable: Throwable -> callback.onError(throwable) })
        }
    }

    /**
     * Whatever the server returns is discarded and onSuccess always receives a new empty Any, so
     * callers learn only that the comment was accepted.
     */
    fun postComment(context: Context, videoId: String, comment: String, callback: ResponseCallback<Any>) {
        CommonUtils.request(context, IFunService::class.java,
                { s: IFunService ->
                    val requestBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("content", comment)
                            .addFormDataPart("videoId", videoId)
                            .build()
                    s.createComment(requestBody)
                },
                { clazz: Any -> callback.onSuccess(Any()) },
                { throwable: Throwable -> callback.onError(throwable) })
    }

    fun likeVideo(context: Context, videoId: String, callback: ResponseCallback<Any>) {
        CommonUtils.request(context, IFunService::class.java, callback, { s: IFunService -> s.setVideoLike(videoId) })
    }

    /**
     * Both lists are sent as single form strings exactly as given, so the caller must build them
     * in the format the service expects.
     */
    fun updateCommentsLike(context: Context, likeList: String, unlikeList: String, callback: ResponseCallback<Any>) {
        CommonUtils.request(context, IFunService::class.java, callback,
                { s: IFunService ->
                    val requestBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("likeList", likeList)
                            .addFormDataPart("unlikeList", unlikeList)
                            .build()
                    s.setCommentsLike(requestBody)
                })
    }

    /**
     * Same flow as shareIFun, including the silent return when offline, but it increments the
     * plain video's transmit count.
     */
    fun shareVideo(context: Context, videoId: String, callback: ResponseCallback<Any?>) {
        if (!CommonUtils.isNetworkAvailable(context)) {
            return
        }
        CommonUtils.request(context, IFunService::class.java, { s: IFunService -> s.increaseVideoTransmitCount(videoId) },
                { clazz: Any? -> callback?.onSuccess(clazz) },
                { throwable: Throwable -> callback?.onError(throwable) })
    }
}
