/*
 * Hosts a web page for spoken story practice and connects it to a streaming voice-scoring socket.
 * The page calls the JavaScript interface methods to open or close the socket and to start or stop
 * recording. Status goes back to the page through sendToWeb as JSON passed to
 * storyTellWebPracticeRecordStatus. startRecording streams microphone audio into
 * VoiceStreamConnection under a three-minute cap, and stopRecording either cancels the take or
 * asks for a score under a 30-second timeout. ConnectionCallback, the bridge methods and the
 * lifecycle hooks all share the recording, connected and scoreDisposable state.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.app.ActivityManager
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection
import com.brarelio.ai.xjenglish.app.utils.getPrefString
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryTestConnectionBean
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryTestQuestionBean
import com.brarelio.ai.xjenglish.mvp.model.entity.PronRequest
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_english_story_test_web_view.*

import okhttp3.Response

import lanredex.AudioChunk
import lanredex.PullTransport
import lanredex.Recorder

import io.reactivex.subscribers.DisposableSubscriber

class EnglishStoryTestWebViewActivity : WebViewActivity() {
    override var layoutId = R.layout.activity_english_story_test_web_view
    /**
     * Set only in startRecording and cleared in stopRecording, which returns at once when this is
     * false, so repeated stops do nothing.
     */
    private var recording = false
    /**
     * Set by ConnectionCallback and cleared by the page's "close" message. storyPracticeRecord
     * only records while this is true.
     */
    private var connected = false
    private var foreground = true

    lateinit var voiceStreamConnection: VoiceStreamConnection
    lateinit var mVoiceConDialog: VoiceConDialog
    lateinit var mVoiceConnFailDialog: VoiceConnFailDialog
    private var recorder: Recorder? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the pending 30-second score timeout. Every server reply, error, failure, close and
     * onDestroy disposes it, so "scoreTimeout" is not sent after the server has answered.
     */
    var scoreDisposable: Disposable? = null
        private set
	private var audioManager: AudioManager? = null
    /**
     * Losing focus, transient or permanent, ends the take without scoring. abandonAudioFocus
     * passes whatever value this field holds at that moment.
     */
    private var audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when(focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {}
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                stopRecording(false)
            }
        }
    }

    /**
     * Bridge methods run off the UI thread, so the work is posted with runOnUi. When not
     * connected, the page gets "connecting" and a connect starts, but recording does not begin on
     * its own: the page must call again once connected.
     */
    @JavascriptInterface
    fun storyPracticeRecord(redirectURI: String?, type: String?) {
		Log.d("JavascriptInterface", "storyPracticeRecord: $redirectURI, $type")
        val question =
                gson.fromJson<EnglishStoryTestQuestionBean>(redirectURI, EnglishStoryTestQuestionBean::class.java)
        if (question == null) {
            Log.e(this.javaClass.simpleName, "question is null")
            return
        }
        CommonUtils.runOnUi(this) {
            if (isConnected()) {
                startRecording(question)
                sendToWeb(EnglishStoryTestConnectionBean("recordStart"))
            } else {
                sendToWeb(EnglishStoryTestConnectionBean("connecting"))
                CommonUtils.showToast(this, "啊，小鲸正在和服务器建立连接...", 1)
                if (!isConnected()) connectSocket()
            }
        }
    }

    /**
     * "open" connects only when not already connected, and it calls connect from the bridge
     * thread. "close" drops any take without scoring, stops the stream and clears the flag. Any
     * other value is ignored.
     */
    @JavascriptInterface
    fun storyPracticeSocketOpenOrClose(openOrClose: String?, type: String?) {
		Log.d("JavascriptInterface", "storyPracticeSocketOpenOrClose: $openOrClose, $type")
        when (openOrClose) {
            "open" -> if (!connected) connectSocket()
            "close" -> CommonUtils.runOnUi(this) {
                if (recording) stopRecording(false)
                voiceStreamConnection.stopRecord()
                connected = false
            }
        }
    }

    /**
     * Ends the take and asks for a score. This does nothing if no take is active.
     */
    @JavascriptInterface
    fun storyTellAppPracticeRecordStop(redirectURI: String?, type: String?) {
		Log.d("JavascriptInterface", "storyTellAppPracticeRecordStop: $redirectURI, $type")
        CommonUtils.runOnUi(this) {
            stopRecording(true)
        }
    }

    @JavascriptInterface
	fun closeWebView(redirectURI: String?, type: String?) {
		finish()
	}

    private fun notifyCancelMic() {
        CommonUtils.runOnUi(this) {
            sendToWeb(EnglishStoryTestConnectionBean("cancel"))
        }
    }

    /**
     * Each call passes a new ConnectionCallback, so every connect attempt reports through its own
     * listener instance.
     */
    private fun connectSocket() {
        voiceStreamConnection.connect(
                ConnectionCallback(),
                "wss://eval.example:3005"
        )
    }

    fun isRecording(): Boolean = recording

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    fun isConnected() = connected

    /**
     * The connected flag is set directly, while dialogs, toasts and page messages are posted to
     * the UI thread.
     */
    inner class ConnectionCallback : com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener {
		/**
		 * Any partial message counts as the server answering: the timeout is disposed, so it no
		 * longer fires even if no final result arrives.
		 */
		override fun onPartial(msg: String) {
            scoreDisposable?.dispose()
		}

		override fun onConnected(msg: String) {
            setConnected(true)
			if (mVoiceConDialog.isShowing) {
				mVoiceConDialog.cancel()
			}
		}

		override fun onError(msg: String) {
			scoreDisposable?.dispose()
			CommonUtils.runOnUi(this@EnglishStoryTestWebViewActivity) {
				com.jess.arms.utils.ArmsUtils.makeText(this@EnglishStoryTestWebViewActivity, msg)
				notifyCancelMic()
			}
		}

        /**
         * A code of -1 selects fail type 1 and any other code selects type 2. The dialog is only
         * shown if it is not already showing, so repeated failures do not stack.
         */
        override fun onFailure(code: Int, e: Throwable, response: Response?) {
            setConnected(false)
            scoreDisposable?.dispose()

            CommonUtils.runOnUi(this@EnglishStoryTestWebViewActivity) {
	            if (recording) {
		            stopRecording(false)
	            }
                if (!mVoiceConnFailDialog.isShowing) {
                    mVoiceConnFailDialog.setFailType(if (code == -1) 1 else 2)
                    mVoiceConnFailDialog.show()
                }
                notifyCancelMic()
            }
        }

		override fun onClosed(code: Int, reason: String) {
            setConnected(false)
			scoreDisposable?.dispose()
			CommonUtils.runOnUi(this@EnglishStoryTestWebViewActivity) {
				if (recording) {
					stopRecording(false)
				}

                notifyCancelMic()
			}
		}

		/**
		 * The whole result pack goes to the page inside a "scoreSuccess" status.
		 */
		override fun onSuccess(result: VoiceStreamResultPack) {
			Log.d("onSuccess", result.toString())
			scoreDisposable?.dispose()
			CommonUtils.runOnUi(this@EnglishStoryTestWebViewActivity) {
                sendToWeb(EnglishStoryTestConnectionBean("scoreSuccess", result))
			}
		}

	}

	/**
	 * The steps run in order: take audio focus, make the cache folder, build a recorder that
	 * writes into the stream, mark the take active, start the recorder, arm the cap, then send
	 * recordBegin with the question stem and rank 100.
	 */
	fun startRecording(question: EnglishStoryTestQuestionBean) {
		/**
		 * 申请录音设备的使用权
		 */
        audioManager?.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
        )
        val recordPath = "${this.externalCacheDir}/englishStory/wavdata"
        val file = File(recordPath)
        // parentFile is the englishStory folder under the external cache, and it must exist before
        // the recorder writes to the wavdata path.
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        recorder = RecorderBuilder()
                .useStreamOnlyWrite(voiceStreamConnection)
                .setEncoder(EmptyRecordingCallback)
                .buildRecorder(recordPath)

		recording = true
        // starts the recorder
        recorder?.startRecording()
		// Any earlier cap is cancelled so that only one timer can end the take.
		countDownTimer?.cancel()
        // 3 * 60 * 1000 = 180000 ms, ticking every 1000 ms. Ticks are ignored and only onFinish
        // acts.
        countDownTimer = object : CountDownTimer((3 * 60 * 1000).toLong(), 1000) {
			override fun onTick(l: Long) {}
			override fun onFinish() {
				// When the cap ends a take that is still running, that take is scored, the same as
				// a stop from the page.
				if (isRecording()) stopRecording(true)
			}
		}
		countDownTimer!!.start()

		val request = PronRequest(question.stem)
		request.rank = 100
		voiceStreamConnection.recordBegin("chineseStory.pred", request)
	}

    /**
     * With requestScore false, the take is cancelled on the stream and the page gets "cancel".
     * With true, the 30-second timeout is armed before stopRecord and the page gets
     * "recordFinish".
     */
    fun stopRecording(requestScore: Boolean) {
		if (!recording) return

		recording = false
        countDownTimer?.cancel()
        audioManager?.abandonAudioFocus(audioFocusListener)

		recording = false
		// A failure while stopping the recorder is only printed, so the stream and page steps
		// below still run.
		try {
			// stops the recorder
			recorder?.stopRecording()
		} catch (e: Exception) {
			e.printStackTrace()
		}

		if (!requestScore) {
			voiceStreamConnection.cancelRecord()
			notifyCancelMic()
        } else {
			// timer emits once after 30 seconds and then completes. Only onComplete acts, and
			// results are observed on the main thread.
			scoreDisposable = Flowable.timer(30, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ScoreTimeoutSubscriber(this))

			voiceStreamConnection.stopRecord()
			CommonUtils.runOnUi(this) {
                sendToWeb(EnglishStoryTestConnectionBean("recordFinish"))
			}
		}
	}

    /**
     * When the score wait runs out, this cancels the stream's record and tells the page
     * "scoreTimeout". It holds the activity until it is disposed.
     */
    class ScoreTimeoutSubscriber(private val activity: EnglishStoryTestWebViewActivity) :
            DisposableSubscriber<Long>() {
        override fun onComplete() {
            activity.voiceStreamConnection.cancelRecord()
            println("=======评分超时========")
            CommonUtils.runOnUi(activity) {
                activity.sendToWeb(EnglishStoryTestConnectionBean("scoreTimeout"))
            }
        }

        override fun onNext(t: Long?) {
        }

        override fun onError(t: Throwable) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The token is read from preferences with a null default and passed as is.
        voiceStreamConnection = VoiceStreamConnection(getPrefString(this, "token", null))
        voiceStreamConnection.isErrorCheckEnabled = false

        mVoiceConDialog = VoiceConDialog(this)
        mVoiceConnFailDialog = VoiceConnFailDialog(this)
        // Negative ends the activity with result 0. Positive retries through reconnect on the same
        // connection.
        mVoiceConnFailDialog.setFailListener(object : VoiceConnFailDialog.ConnFailListener {
            override fun onNegativeClick() {
                if (mVoiceConnFailDialog.isShowing) {
                    mVoiceConnFailDialog.cancel()
                    setResult(0)
                    finish()
                }
            }

            override fun onPositiveClick() {
                if (mVoiceConnFailDialog.isShowing) {
                    mVoiceConnFailDialog.cancel()
                    voiceStreamConnection.reconnect()
                }
            }
        })
    }

    /**
     * Dismisses the dialog, stops the cap timer and the score timeout, then finishes the stream
     * with true.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mVoiceConDialog.isShowing) mVoiceConDialog.dismiss()
        if (countDownTimer != null) countDownTimer!!.cancel()
        scoreDisposable?.dispose()
        voiceStreamConnection.finishStream(true)
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * The page is told only when the process still reports foreground importance. foreground then
     * becomes false, so onResume sends appEnterForeground exactly once.
     */
    override fun onPause() {
        super.onPause()
        if (isAppInForeground()) {
            runOnUiThread {
                web_view?.evaluateJavascript("javascript:appEnterBackground()", BackgroundLogCallback)
                setForeground(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!foreground) {
            foreground = true
            runOnUiThread {
                web_view?.evaluateJavascript("javascript:appEnterForeground()", ForegroundLogCallback)
            }
        }
    }

    /**
     * A take still running when the activity stops is cancelled, not scored.
     */
    override fun onStop() {
        super.onStop()
        if (recording) stopRecording(false)
    }

    /**
     * Scans running processes for one named like this package with IMPORTANCE_FOREGROUND. A null
     * list gives false.
     */
    fun isAppInForeground(): Boolean {
        var isInForeground = false
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = applicationContext.packageName
        val appProcessInfoList = activityManager.runningAppProcesses
        if (appProcessInfoList != null) {
            for (appProcess in appProcessInfoList) {
                if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isInForeground = true
                    break
                }
            }
        }
        return isInForeground
    }

    fun setForeground(isForground:Boolean) {
        foreground = isForground
    }

    fun setRecorderAudioListener(listener: AudioManager.OnAudioFocusChangeListener) {
        audioFocusListener = listener
    }

    /**
     * Pulled chunks are discarded, since the audio is written into the stream.
     */
    private object EmptyRecordingCallback: PullTransport.OnAudioChunkPulledListener {
        override fun onAudioChunkPulled(chunk: AudioChunk?) {}
    }

    private object StatusLogCallback: ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            Log.i("evaluateJavascript", "storyTellWebPracticeRecordStatus $value")
        }
    }

    private object BackgroundLogCallback: ValueCallback<String>{
        override fun onReceiveValue(value: String?) {
            Log.i("evaluateJavascript", "appEnterBackground() $value")
        }
    }

    private object ForegroundLogCallback: ValueCallback<String>{
        override fun onReceiveValue(value: String?) {
            Log.i("evaluateJavascript", "appEnterForeground() $value")
        }
    }

    /**
     * Serializes data with gson and calls the page's status function. Every caller first posts to
     * the UI thread, where WebView calls must run.
     */
    private fun sendToWeb(data: Any) {
        val json = gson.toJson(data)
        Log.i("evaluateJavascript", "calling javascript:storyTellWebPracticeRecordStatus($json)")
        web_view?.evaluateJavascript("javascript:storyTellWebPracticeRecordStatus($json)", StatusLogCallback)
    }
}
