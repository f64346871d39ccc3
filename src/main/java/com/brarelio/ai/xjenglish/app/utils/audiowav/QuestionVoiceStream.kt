/*
 * Runs question-level voice sessions on VoiceStreamConnection: callbacks registered through
 * chainable setters receive the events that the inner listener, handed to the base connect,
 * forwards. Each send method serializes a small pack with gson and pushes it on webSocket, in the
 * order the doc comments give: sendStart, sendAnswerStart and sendAnswerEnd around each answer,
 * then sendFinish, or sendError when something fails. Only sendFinish and sendError check
 * isConnected first.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import okhttp3.Response

/**
 * Voice stream for ielts questions.
 *
 */
class QuestionVoiceStream(override val requestTag: String? = null, private var sessionId: String?, val secure: Boolean = true) :
    VoiceStreamConnection(requestTag, secure) {

    // callback by state change
    var messageCallback: (String?.() -> Unit)? = null
        private set
    var errorCallback: (Int.(Throwable, Response?) -> Unit)? = null
        private set
    var reasonCallback: (Int.(String) -> Unit)? = null
        private set
    var resultCallback: (VoiceStreamResultPack?.() -> Unit)? = null
        private set
    var partialCallback: (String?.() -> Unit)? = null
        private set


    // inner listener delegate to callback.
    private var listener: VoiceStreamListener? = object : VoiceStreamListener {
        // Events use ?.invoke, so any event without a registered callback is dropped.
        override fun onClosed(code: Int, reason: String) {
            reasonCallback?.invoke(code, reason)
        }

        override fun onFailure(errorCode: Int, error: Throwable, response: Response?) {
            errorCallback?.invoke(errorCode, error, response)
        }

        override fun onSuccess(result: VoiceStreamResultPack) {
            resultCallback?.invoke(result)
        }

        // Connected and ordinary messages share messageCallback.
        override fun onConnected(message: String) {
            messageCallback?.invoke(message)
        }

        override fun onMessage(message: String) {
            messageCallback?.invoke(message)
        }

        // Finish messages are ignored here; no callback receives them.
        override fun onFinish(message: String) {
        }

        override fun onPartial(message: String) {
            partialCallback?.invoke(message)
        }
    }

    /**
     * Setters return this for chaining and are the only way to change the callbacks, whose
     * property setters are private.
     */
    fun setMessageCallback(callback: (String?.() -> Unit)?) = apply { messageCallback = callback }
    fun setErrorCallback(callback: (Int.(Throwable, Response?) -> Unit)?) = apply { errorCallback = callback }
    fun setReasonCallback(callback: (Int.(String) -> Unit)?) = apply { reasonCallback = callback }
    fun setPartialCallback(callback: (String?.() -> Unit)?) = apply { partialCallback = callback }


    /**
     * 连接服务器。
     *
     */
    fun connect(tag: String?) = connect(listener!!, tag)

    /**
     * 告诉服务器作答即将开始，将要上传录音。
     *
     */
    fun sendAnswerStart(questionId: String?, questionOrder: String?) {
        // Input flags are reset before announcing the answer; queued audio is not cleared.
        isInputFinished = false
        isFinishSent = false
        // Unlike the practice stream, the order is sent as given, and the pack carries no session
        // id or request tag, only question id, order and action.
        gson.toJson(IeltsQuestionBoundaryPack(questionId, questionOrder, "answerstart")).also {
            webSocket.send(it)
        }
    }

    /**
     * 告诉服务器输入结束。
     *
     */
    fun sendAnswerEnd(questionId: String?, questionOrder: String?) {
        gson.toJson(IeltsQuestionBoundaryPack(questionId, questionOrder, "answerend")).also {
            webSocket.send(it)
        }
    }

    /**
     * 开始一场考试之前使用。
     *
     */
    fun sendStart(questions: String?) {
        // The start pack takes requestTag before sessionId, while the finish and error packs take
        // sessionId first.
        gson.toJson(IeltsStartPack(requestTag, sessionId, questions)).also {
            webSocket.send(it)
        }
    }

    /**
     * 结束一场考试使用。
     *
     */
    fun sendFinish() {
        if (isConnected) {
            gson.toJson(IeltsQuestionFinishPack(sessionId, requestTag)).also {
                webSocket.send(it)
            }
        }
    }

    /**
     * 告诉服务器出错。
     *
     */
    fun sendError() {
        // Skipped when not connected, so an error after the connection drops sends nothing.
        if (isConnected) {
            gson.toJson(IeltsQuestionErrorPack(sessionId, requestTag)).also {
                webSocket.send(it)
            }
        }
    }

    companion object {
    }
}
