/*
 * Wraps the video-feature calls of IFunService, and each method hands its outcome to a
 * ResultCallback. There are two dispatch paths. sendRequest takes the callback directly.
 * sendRequestFullWithDefaults takes separate call, onSuccess and onError lambdas, so the presenter
 * can check or reshape a response before reporting it. The class holds no state, so the methods do
 * not depend on each other or on call order. Several methods return early when the context is null
 * or not alive, and in those cases the callback is never invoked.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.aiispace

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.isContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequest
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunDetailWithRecommendResponse
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideoListResponse
import com.brarelio.ai.xjenglish.mvp.presenter.ResultCallback
import okhttp3.MultipartBody

class IFunPresenter {
    /**
     * A null context skips the whole request through the safe call, and the callback then hears
     * nothing. The typeId and iFunId values go out as multipart form fields rather than URL
     * parameters.
     */
    fun getIFunsByType(context: Context?, typeId: String, iFunId: String, callback: ResultCallback<List<IFunVideo>>) {
        context?.sendRequestFullWithDefaults<IFunService, IFunVideoListResponse, List<IFunVideo>>(
            call = {service ->
                val requestBody: MultipartBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("typeId", typeId)
                    .addFormDataPart("iFunId", iFunId)
                    .build()
                service.getIFunsByType(requestBody)
            },
            onSuccess = {response ->
                callback.onSuccess(response.videos?:run {
                    // A response without a video list is turned into an error. The labelled return
                    // then leaves the success lambda, so onSuccess is never reached with a missing
                    // list.
                    callback.error(Exception("data is null"))
                    return@sendRequestFullWithDefaults
                })
            },
            onError = {
                callback.error(it)
            }
        )
    }

    fun setIFunLike(context: Context, videoId: String, callback: ResultCallback<Any>){
        // The callback goes straight to the helper, which decides what reaches it. Inside the
        // block, setIFunLike resolves to the one-argument service method and not to this presenter
        // method.
        context.sendRequest<IFunService, Any>(callback) {
            setIFunLike(videoId)
        } }

    fun setIFunDislike(context: Context, videoId: String, callback: ResultCallback<Any>){
        context.sendRequest<IFunService, Any>(callback) {
            setIFunDislike(videoId)
        } }

    fun getIFunById(context: Context?, id: String, preId: String, callback: ResultCallback<IFunDetailWithRecommendResponse?>) {
        // A context that is not alive ends the call silently. The elvis return that follows then
        // lets the compiler treat context as non-null.
        if (!isContextAlive(context)) return
        context?:return
        context.sendRequestFullWithDefaults<IFunService, IFunDetailWithRecommendResponse, IFunDetailWithRecommendResponse>(
            call = {it.getIFunById(id, preId)},
            onSuccess = {
                if (it.iFun == null) {
                    // A response without an iFun payload is reported as a failure, so onSuccess
                    // only ever receives a detail whose iFun is present.
                    callback.error(Exception("iFun data is null"))
                    return@sendRequestFullWithDefaults
                }
                callback.onSuccess(it)
            },
            onError = {
                callback.error(it)
            },)
    }

    fun sendComment(
        context: Context,
        videoId: String,
        comment: String,
        callback: ResultCallback<Any>
    ) {
        // On success the server body is dropped and a fresh Any() is passed on, so callers learn
        // only that the comment was accepted.
        context.sendRequestFullWithDefaults<
                IFunService,
                Any,
                Any>(
            call = { service ->
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("content", comment)
                    .addFormDataPart("videoId", videoId)
                    .build()
                service.createComment(body)
            },
            onSuccess = {
                callback.onSuccess(Any())
            },
            onError = {
                callback.error(it)
            }
        )
    }

    fun getNextCommentsOfVideo(context: Context, videoId: String, commentId: String, callback: ResultCallback<List<CommentBean>>) {
        // Both videoId and commentId are passed unchanged to the service, and the returned list is
        // forwarded as is, including when it is empty.
        context.sendRequestFullWithDefaults<IFunService, List<CommentBean>, List<CommentBean>>(
            call = {it.getNextCommentsOfVideo(videoId, commentId)},
            onSuccess = {
                callback.onSuccess(it)
            },
            onError = {
                callback.error(it)
            },)
    }

    fun likeComment(context: Context, likeList: String, unlikeList: String, callback: ResultCallback<Any>) {
        context.sendRequest<IFunService, Any>(callback) {
            // The like and unlike lists travel in one form request, so both changes are sent
            // together in a single call.
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("likeList", likeList)
                .addFormDataPart("unlikeList", unlikeList)
                .build()
            setCommentsLike(body)
        } }

    fun increaseIFunTransmitCount(context: Context, videoId: String, callback: ResultCallback<Any>) {
        // A dead context returns before any request is made, so no transmit count is sent and the
        // callback is not called.
        if (!isContextAlive(context)) return
        context.sendRequestFullWithDefaults<IFunService, Any, Any>(
            call = { it.increaseIFunTransmitCount(videoId) },
            onSuccess = { callback?.onSuccess(it) },
            onError = { callback?.error(it) }
        )
    }

    fun increaseVideoTransmitCount(context: Context, videoId: String, callback: ResultCallback<Any>) {
        if (!isContextAlive(context)) return
        context.sendRequestFullWithDefaults<IFunService, Any, Any>(
            call = { it.increaseVideoTransmitCount(videoId) },
            onSuccess = { callback?.onSuccess(it) },
            onError = { callback?.error(it) }
        )
    }

    fun getVideoById(context: Context?, videoId:String, callback: ResultCallback<IFunVideo?>) {
        // Both a dead context and a null context end the call without invoking the callback.
        if (!isContextAlive(context)) return
        context?.let { ctx ->
            ctx.sendRequestFullWithDefaults<IFunService, IFunVideo, IFunVideo>(
                call = {it.getVideoById(videoId)},
                onSuccess = {
                    callback.onSuccess(it)
                },
                onError = {
                    callback.error(it)
                },)
        }

    }

    fun likeIFun(context: Context, videoId: String, callback: ResultCallback<Any>) {
        // This call goes to the service's setVideoLike, which is a different endpoint from the one
        // setIFunLike uses.
        context.sendRequest<IFunService, Any>(callback) { setVideoLike(videoId) } }
}
