/*
 * Adds practice-exam messaging on top of VoiceStreamConnection. Callers register callbacks through
 * chainable setters, and an inner listener passed to the base connect forwards each connection
 * event to the matching callback. Each send method serializes a pack with gson and pushes it on
 * webSocket. The doc comments give the order: connect, sendStart before the exam, sendAnswerStart
 * and then sendAnswerEnd or sendAnswerCancel around each answer, and sendFinish at the end, with
 * resetSession letting a new answer begin on the same connection.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

import android.util.Log
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import okhttp3.Response

/**
 * Voice stream for ielts test.
 *
 */
class PractiseVoiceStream(override val requestTag: String? = null, private var sessionId: String?, val secure: Boolean = true) :
    VoiceStreamConnection(requestTag, secure) {

    // callback by state change
    var messageCallback: (String?.() -> Unit)? = null
        private set
    /**
     * Called with the error code as receiver, plus the cause and the HTTP response, which may be
     * null.
     */
    var errorCallback: (Int.(Throwable, Response?) -> Unit)? = null
        private set
    var finishCallback: (String?.() -> Unit)? = null
        private set
    var reasonCallback: (Int.(String) -> Unit)? = null
        private set
    var resultCallback: (VoiceStreamResultPack?.() -> Unit)? = null
        private set
    var partialCallback: (String?.() -> Unit)? = null
        private set

    // inner listener delegate to callback.
    private var listener: VoiceStreamListener? = object : VoiceStreamListener {
        // Every event uses ?.invoke, so an event with no callback registered is dropped without
        // error.
        override fun onClosed(code: Int, reason: String) {
            reasonCallback?.invoke(code, reason)
        }

        override fun onFailure(errorCode: Int, error: Throwable, response: Response?) {
            errorCallback?.invoke(errorCode, error, response)
        }

        override fun onSuccess(result: VoiceStreamResultPack) {
            resultCallback?.invoke(result)
        }

        // Connected and ordinary messages both go to messageCallback, so a caller cannot tell them
        // apart by callback alone.
        override fun onConnected(message: String) {
            messageCallback?.invoke(message)
        }

        override fun onMessage(message: String) {
            messageCallback?.invoke(message)
        }

        override fun onFinish(message: String) {
            finishCallback?.invoke(message)
        }

        override fun onPartial(message: String) {
            partialCallback?.invoke(message)
        }
    }

    /**
     * Each setter returns this so callbacks can be chained; the properties have private setters,
     * so these are the only way to change them.
     */
    fun setMessageCallback(callback: (String?.() -> Unit)?) = apply { messageCallback = callback }
    fun setErrorCallback(callback: (Int.(Throwable, Response?) -> Unit)?) = apply { errorCallback = callback }
    fun setFinishCallback(callback: (String?.() -> Unit)?) = apply { finishCallback = callback }
    fun setReasonCallback(callback: (Int.(String) -> Unit)?) = apply { reasonCallback = callback }
    fun setResultCallback(callback: (VoiceStreamResultPack?.() -> Unit)?) = apply { resultCallback = callback }
    fun setPartialCallback(callback: (String?.() -> Unit)?) = apply { partialCallback = callback }


    /**
     * 连接服务器。
     *
     */
    fun connect(tag: String?) = connect(listener!!, tag)

    /**
     * Starts a new session on an open connection: audio still queued from the last answer is dropped.
     */
    fun resetSession() {
        clearBuffers()
        // Clearing both flags matches what sendAnswerStart does, but resetSession sends nothing to
        // the server.
        isInputFinished = false
        isFinishSent = false
    }

    /**
     * 告诉服务器输入结束。
     *
     */
    fun sendAnswerEnd(
        questionId: String?,
        questionOrder: String?,
        subId: String?,
        family: String?,
        operation: String?
    ) {
        // Order and subId are joined with a dot, so "3" and "b" give "3.b"; a null on either side
        // becomes the text "null", as in "3.null".
        gson.toJson(
            IeltsPractiseQuestionBoundaryPack(
                sessionId,
                requestTag,
                questionId,
                questionOrder + "." + subId,
                family,
                "answerend",
                operation
            )
        ).also {
            Log.d("ws", "answerend: $it")
            // Unlike sendFinish, this sends without checking isConnected.
            webSocket.send(it)
        }
    }

    /**
     * 告诉服务器作答即将开始，将要上传录音。
     *
     */
    fun sendAnswerStart(
        questionId: String?,
        questionOrder: String?,
        subId: String?,
        family: String?,
        prompt: String?,
        operation: String?
    ) {
        // Flags are reset before the start pack goes out, but queued audio is not cleared here,
        // unlike resetSession and sendAnswerCancel.
        isInputFinished = false
        isFinishSent = false
        // Same pack type as answerend and answercancel, told apart by the action string; only this
        // one also carries the prompt.
        gson.toJson(
            IeltsPractiseQuestionBoundaryPack(
                sessionId,
                requestTag,
                questionId,
                questionOrder + "." + subId,
                family,
                "answerstart",
                prompt,
                operation
            )
        ).also {
            Log.d("ws", "answerstart: $it")
            webSocket.send(it)
        }
    }

    /**
     * 开始一场考试之前使用。
     *
     */
    fun sendStart(questions: String?) {
        // The start pack takes requestTag before sessionId, the reverse of the boundary and finish
        // packs.
        gson.toJson(IeltsPractiseStartPack(requestTag, sessionId, questions)).also {
            Log.d("ws", "start: $it")
            webSocket.send(it)
        }
    }

    /**
     * 取消作答的时候调用。
     *
     */
    fun sendAnswerCancel(
        questionId: String?,
        questionOrder: String?,
        subId: String?,
        family: String?,
        operation: String?
    ) {
        // Buffered audio of the abandoned answer is dropped before the cancel is sent; the input
        // flags are left as they are.
        clearBuffers()
        gson.toJson(
            IeltsPractiseQuestionBoundaryPack(
                sessionId,
                requestTag,
                questionId,
                questionOrder + "." + subId,
                family,
                "answercancel",
                operation
            )
        ).also {
            Log.d("ws", "answercancel: $it")
            webSocket.send(it)
        }

    }

    /**
     * 结束一场考试使用。
     *
     */
    fun sendFinish() {
        // When not connected nothing is sent and no callback fires.
        if (isConnected) {
            gson.toJson(IeltsPractiseQuestionFinishPack(sessionId, requestTag)).also {
                Log.d("ws", "end: $it")
                webSocket.send(it)
            }
        }
    }

    companion object {
    }
}
