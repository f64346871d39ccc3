package com.brarelio.ai.xjenglish.app.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock

/**
 * Callbacks run on the main looper if built on the main thread, else on a private HandlerThread.
 */
abstract class CountDownTimer2
/**
 * @param millisInFuture The number of millis in the future from the call
 * to [.start] until the countdown is done and [.onFinish]
 * is called.
 * @param countDownInterval The interval along the way to receive
 * [.onTick] callbacks.
 */
(
        private val millisInFuture: Long,

        /**
         * The interval in millis that the user receives callbacks
         */
        private val countDownInterval: Long) {
    /**
     * boolean representing if the timer was cancelled
     */
    private var cancelled: Boolean = false

    private var handlerThread: HandlerThread? = null

    private var stopTimeInFuture: Long = 0

    private val isMainThread: Boolean
        get() {
            val mainLooper = Looper.getMainLooper()
            return mainLooper.thread == Thread.currentThread()
        }

    /**
     * Cancel the countdown.
     */
    @Synchronized
    fun cancel() {
        cancelled = true
        // Only queued ticks are removed; a tick that still runs sees cancelled under the same
        // lock.
        handler!!.removeMessages(MSG_TICK)
        handlerThread?.quit()
        handlerThread = null
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    abstract fun onTick(millisUntilFinished: Long)

    /**
     * Callback fired when the time is up.
     */
    abstract fun onFinish()

    private var handler: Handler? = null

    private val callback: Handler.Callback = object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // Uses the timer's own monitor, shared with cancel() and start(), so ticks never
            // interleave with them.
            synchronized(this@CountDownTimer2) {

                if (cancelled) {
                    return true
                }

                // elapsedRealtime is monotonic and counts deep sleep, so clock changes do not move
                // the deadline.
                val millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()

                if (millisLeft <= 0) {
                    onFinish()

                    // 倒计时结束后退出HandlerThread
                    handlerThread?.let {
                        handlerThread = null
                        return it.quit()
                    }

                } else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    handler!!.sendMessageDelayed(handler!!.obtainMessage(MSG_TICK), millisLeft)
                } else {
                    val lastTickStart = SystemClock.elapsedRealtime()
                    // Receives the time left: 10000 ms with a 1000 ms interval ticks 10000, then
                    // about 9000.
                    onTick(millisLeft)

                    // take into account user's onTick taking time to execute
                    var delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime()

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countDownInterval

                    handler!!.sendMessageDelayed(handler!!.obtainMessage(MSG_TICK), delay)
                }
                return false
            }
        }
    }

    /**
     * Start the countdown.
     */
    @Synchronized
    fun start(): CountDownTimer2 {
        cancelled = false
        // A zero or negative duration finishes at once on the caller's thread, and no message is
        // posted.
        if (millisInFuture <= 0) {
            onFinish()
            handlerThread?.quit()
            handlerThread = null
            return this
        }
        if (handlerThread == null && handler!!.looper != Looper.getMainLooper()) {
            handlerThread = HandlerThread("CountDownTimerThread")
            handlerThread!!.start()
            handler = Handler(handlerThread!!.looper, callback)
        }
        stopTimeInFuture =
            SystemClock.elapsedRealtime() + millisInFuture
        // The first tick is posted without delay, so onTick first reports the full duration.
        handler!!.sendMessage(handler!!.obtainMessage(MSG_TICK))
        return this
    }

    /**
     * CountDownTimer2 子线程调用,如果调用方在子线程调用，会创建一个HandlerThread
     * 如果调用方在主线程，则不需要创建线程。
     *
     *
     * !!!!! 注意
     * 在子线程创建时，onTick\onFinish方法都在HandlerThread中被调用，不要在其中操作UI
     */
    init {
        if (isMainThread) {
            handler = Handler(callback)
        } else {
            // 在子线程中创建HandlerThread，由它的Looper处理消息
            handlerThread = HandlerThread("CountDownTimerThread")
            handlerThread!!.start()
            handler = Handler(handlerThread!!.looper, callback)
        }
    }

    companion object {

        /**
         * message identifier
         */
        private val MSG_TICK = 1
    }

}
