/*
 * Runs an oral practice session over a set of IELTS questions: the set is fetched with the
 * intent's lecture and unit, one question is shown at a time with its tags and tappable options,
 * and a correct tap either submits the answer at once or, for type 1 questions, unlocks recording
 * so the learner reads the answer aloud. Recording streams audio through a VoiceStreamConnection
 * opened in onCreate. The scored result arrives in onSuccess, which plays a sound, shows stars and
 * submits the answer together with the result JSON. quesInfo and questionIndex are shared by every
 * step, so showQuesInfo must run before any question is read. nextQuestion advances the index and
 * ends the session by opening the finish screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.oralcrusher

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AppConstants
import com.brarelio.ai.xjenglish.app.JHException
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.dp2px
import com.brarelio.ai.xjenglish.app.utils.floatDp2px
import com.brarelio.ai.xjenglish.app.utils.forEachChildIndexed
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.invisible
import com.brarelio.ai.xjenglish.app.utils.isNullOrEmptyText
import com.brarelio.ai.xjenglish.app.utils.orDefault
import com.brarelio.ai.xjenglish.app.utils.postIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequest
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.app.utils.visible
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanErrPracQuesInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanErrPrasQuestionBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.item_ielts_plan_oral_crusher_option.view.*
import kotlinx.android.synthetic.main.plan_oral_crusher_part.*
import okhttp3.MultipartBody
import okhttp3.Response
import lanredex.Recorder

/**
 * Session state lives in fields declared both here and at the end of the class; isConnected is
 * kept by the stream callbacks and gates startRecording, while isRecording tells finishRecording
 * and the timer whether a recording is live.
 */
class IeltsPlanOralCrusherActivity : AppCompatActivity() {
  /**
   * Thirty-second auto-stop timer of the current recording; finishRecording disposes it so it
   * cannot fire into a later recording.
   */
  private var timerDisposable: Disposable? = null
  lateinit var mLoadService: LoadService<*>
  lateinit var voiceStreamConnection: VoiceStreamConnection
  private var voiceConDialog: VoiceConDialog? = null
  private var voiceConnFailDialog: VoiceConnFailDialog? = null
  /**
   * Built in startRecording when null and set back to null by finishRecording, so each recording
   * gets a new recorder bound to the same connection.
   */
  private var recorder: Recorder? = null
  private var isConnected: Boolean = false
  private var isRecording: Boolean = false
  /**
   * Target file of every recording, under the cache directory; startRecording creates its parent
   * folders when they are missing.
   */
  lateinit var micPath : String
  /**
   * Retry dialog shown when an answer upload fails; it is dismissed on the next successful upload
   * and replaced on each new failure.
   */
  private var bottomDialog: Dialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.plan_oral_crusher_part)
    ImmersionBar.with(this)
      .statusBarColor("#FFFFFF")
      .statusBarDarkFont(true, 0.2f)
      .init()
    back.setOnClickListener {
      onBackPressed()
    }
    micPath =
      cacheDir.absolutePath + File.separatorChar + "listening/plan/oralCrusher"


    // Wraps root_layout so it can show a loading or an error state; reloading from the error state
    // calls getData again.
    mLoadService = LoadSir.Builder()
      .addCallback(LoadingCallback())
      .addCallback(ErrorCallback())
      .build()
      .register(
        root_layout,
        Callback.OnReloadListener { getData() })
    // 加载数据
    getData()
    voiceConnFailDialog = VoiceConnFailDialog(this)

    // The stream is authorized with the saved token and opened right away; until onConnected
    // fires, startRecording only shows the waiting dialog.
    voiceStreamConnection = VoiceStreamConnection(SpUtils.getString(this, "token", null))
    voiceStreamConnection.connect(object : VoiceStreamListener {
      override fun onSuccess(resultPack: VoiceStreamResultPack) {
        Log.d("onSuccess", resultPack.toString())
        // The callback touches views, so the work goes through postIfActivityAlive rather than
        // running in the callback directly.
        postIfActivityAlive {
          val result = resultPack.result
          results.add(resultPack)
          setHasResult(true)
          updateScoreStars(result)
          playResultSound(true)

          // Both controls stay hidden while the scored answer uploads; the success callback brings
          // back replay and next, so the learner cannot move on before the submission is accepted.
          record_layout?.gone()
          replay_layout?.gone()
          // The speech result goes out as userAnswerFix, while userAnswer is still the option text
          // tapped first, so isRight reflects the tap and not the spoken score.
          sendAnswer(
            getCurrentQuestion(),
            gson.toJson(resultPack.result),
            getCurrentQuestion().userAnswer,
            successCallback = {
              replay_layout?.visible()
              next_layout.visible()
            },
          )
          // The replay button is rebound on each result so it plays the latest recording; the
          // result's own audioUrl wins over the pack's, and a blank source leaves the button doing
          // nothing.
          play_button.setOnClickListener {
            val audioSource = result?.audioUrl ?: resultPack.audioUrl
            if (audioSource.isNullOrBlank()) return@setOnClickListener
            if (mediaPlayer.isPlaying) stopPlayback()
            startMediaPlayer(audioSource)
          }
        }
      }

      override fun onConnected(msg: String) {
        isConnected = true
        Log.d("onConnect", msg)
        // Either waiting dialog is closed once the link is up, including after a reconnect started
        // from the failure dialog.
        voiceConDialog?.let {
          if (it.isShowing) it.cancel()
        }
        voiceConnFailDialog?.let {
          if (it.isShowing) it.cancel()
        }
      }

      override fun onMessage(msg: String) {
      }

      // A server error cancels the recording without evaluation and restores the record controls
      // so the learner can try again.
      override fun onError(msg: String) {
        postIfActivityAlive {
          ArmsUtils.makeText(this@IeltsPlanOralCrusherActivity, msg)
          finishRecording(false)
          voicLine.visibility = View.INVISIBLE
          record_layout.visibility = View.VISIBLE
          replay_layout.visibility = View.INVISIBLE
        }
      }

      override fun onFailure(errorCode: Int, e: Throwable, response: Response?) {
        isConnected = false
        postIfActivityAlive {
          finishRecording(false)
          voiceConnFailDialog?.let {
            if (!it.isShowing) {
              // Error code -1 selects fail type 1 and any other code type 2; the dialog is shown
              // only when not already visible, so repeated failures do not re-show it.
              if (errorCode == -1) {
                it.setFailType(1)
              } else {
                it.setFailType(2)
              }
              it.show()
            }
          }
        }
      }

      // A closed socket ends a live recording without evaluation, since no result can arrive over
      // it.
      override fun onClosed(code: Int, reason: String) {
        isConnected = false
        postIfActivityAlive {
          if (isRecording) {
            finishRecording(false)
          }
        }
      }
    }, socketUrl)
    voiceConnFailDialog?.setFailListener(object : VoiceConnFailDialog.ConnFailListener {

      // Retry closes the dialog and reopens the socket at the same URL; onConnected then sets
      // isConnected again.
      override fun onPositiveClick() {
        voiceConnFailDialog?.let {
          if (it.isShowing) {
            it.cancel()
            voiceStreamConnection.reconnect(socketUrl)
          }
        }
      }

      // Giving up closes the dialog and leaves the activity.
      override fun onNegativeClick() {
        voiceConnFailDialog?.let {
          if (it.isShowing) {
            it.cancel()
            finish()
          }
        }
      }
    })
    mic_button_json.setOnClickListener {
      // Both microphone and storage permissions are required; if either is missing a request is
      // made and nothing records on this tap, so the learner taps again after granting.
      if (ContextCompat.checkSelfPermission(
          this,
          Manifest.permission.RECORD_AUDIO
        ) != PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(
          this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED)
      {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
          private val permissionHelper = PermissionSettingsHelper(this@IeltsPlanOralCrusherActivity)
          private val requestDialog = RequestPermissionDialog(this@IeltsPlanOralCrusherActivity)
          override fun onRequestPermissionSuccess() {
          }

          override fun onRequestPermissionFailure(permissions: List<String>) {
          }

          // Only the first permanently denied permission in the list gets an explanation dialog,
          // type 2 for the microphone and type 3 for storage; the return leaves the whole callback
          // after showing it.
          override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
            requestDialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
              override fun OnCancel() {
                if (requestDialog.isShowing) requestDialog.dismiss()
              }

              override fun OnSetting() {
                if (requestDialog.isShowing) requestDialog.dismiss()
                permissionHelper.openAppSettings()
              }
            })
            permissions.forEach {
              when {
                it.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true) -> {
                  requestDialog.setPermissionType(2)
                  requestDialog.show()
                  return
                }
                it.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true) -> {
                  requestDialog.setPermissionType(3)
                  requestDialog.show()
                  return
                }
              }
            }
          }
        }, RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(this)
          .rxErrorHandler(),
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.RECORD_AUDIO
        )
      } else {
        stopPlayback()
        val rootAudioPath = cacheDir.absolutePath + File.separatorChar + AppConstants.AUDIO_DIR + "ieltswordcard/"
        val rootAudioDir = File(rootAudioPath)
        if (!rootAudioDir.exists() || !rootAudioDir.isDirectory) {
          rootAudioDir.mkdirs()
        }
        // 开始录音
        val path = micPath
        // The sentence to read is the current question's answer; the !! throws if that question
        // has no answer.
        startRecording(path,getCurrentQuestion().answer!!)
      }
    }

    // Tapping the waveform ends recording and asks the server to evaluate it, which later leads to
    // onSuccess.
    voicLine.setOnClickListener {
      if (isRecording) {
        finishRecording(true)
      }
    }

    // Re-recording reuses the same file path and reference sentence.
    ielts_reset_layout.setOnClickListener {
      val path = micPath
      startRecording(path,getCurrentQuestion().answer!!)
    }
    next_layout.setOnClickListener {
      nextQuestion()
    }
    options_layout.removeAllViews()
  }


  /**
   * A live recording is cancelled rather than evaluated before the player is released and the
   * stream is closed.
   */
  override fun onDestroy() {
    finishRecording(false)
    mediaPlayer.release()
    super.onDestroy()
    voiceStreamConnection.finishStream(true)
  }

  /*加载数据*/
  fun getData() {
    // The loading state covers the page until the question set returns; a failure switches to the
    // error state, whose reload runs this method again.
    mLoadService.showCallback(LoadingCallback::class.java)
    sendRequest(
      IeltsService::class.java,
      {
        it.getErrPracQuesInfo(
          MultipartBody.Builder()
            .addFormDataPart(
              "lecture",
              intent.getStringExtra("lecture")
            )
            .addFormDataPart(
              "unit",
              intent.getStringExtra("unit")
            )
            .build()
        )
      },
      {
        runIfActivityAlive {
          mLoadService.showSuccess()
          showQuesInfo(it)
        }
      },
      {
        runIfActivityAlive {
          mLoadService.showCallback(ErrorCallback::class.java)
        }
      }
    )
  }

  fun showQuesInfo(quesInfo: IeltsPlanErrPracQuesInfoBean) {
    this.quesInfo = quesInfo
    // Resumes after the last submitted question. With question ids a, b, c and lastCommitId b,
    // indexOfFirst gives 1, the not-last check adds 1 and the next step subtracts 1, so
    // nextQuestion moves to 2 and shows c. With lastCommitId c the set is complete: the index
    // starts at 0, drops to -1, and nextQuestion restarts at a.
    questionIndex = if (quesInfo.lastCommitId == quesInfo.questions?.lastOrNull()?.quesId) {
      0
    } else {
      quesInfo.questions?.indexOfFirst { it.quesId == this.quesInfo.lastCommitId }?.orDefault(0) ?: 0
    }
    if (this.quesInfo.lastCommitId != "0" &&
      this.quesInfo.lastCommitId != this.quesInfo.questions?.lastOrNull()?.quesId
    ) {
      questionIndex += 1
    }
    // The index is set one below the target because nextQuestion increments before showing.
    questionIndex -= 1
    nextQuestion()
    // For example 3 right out of 4 gives 75%; with both counts 0 the float division yields NaN,
    // which toInt turns into 0.
    correct_percent_tv.text = "正确率 ${((quesInfo.rightCount?:0)*100f/(quesInfo.totalCount?:0)).toInt()}%"
  }

  private fun nextQuestion() {
    // Once the index passes the last question the session ends: RESULT_OK goes back to the caller,
    // and the finish screen gets rightCount and totalCount, which stay 0 unless an upload reported
    // the set finished.
    questionIndex += 1
    if (questionIndex >= quesInfo.questions?.size ?: 0) {
      setResult(RESULT_OK)
      finish()
      startActivity(
        Intent(this, IeltsPlanOralCrusherFinishActivity::class.java)
          .putExtra("rightCount", rightCount)
          .putExtra("totalCount", totalCount)
      )
      return
    }
    // On the last question the next button reads 完成 instead.
    if (questionIndex >= ((quesInfo.questions?.size) ?: 0) -1) {
      next_tv.text = "完成"
    }
    progress_tv.text = "${questionIndex + 1}/${quesInfo.questions?.size ?: 0} ${getCurrentQuestion().desc}"
    text_word.text = getCurrentQuestion().stem
    // Each question starts with only the mic button and the options in view; recording, replay,
    // next and stars appear later as the learner progresses.
    record_layout.gone()
    mic_button_json.visible()
    recorder_text_hint.text = "您选对了，请标准读出选项"
    voicLine.gone()
    replay_layout.gone()
    next_layout.gone()
    score_star_layout.invisible()
    tags_layout.removeAllViews()
    getCurrentQuestion().signs?.forEach {
      tags_layout.addView(
        TextView(this).apply {
          setPadding(
            dp2px(12),
            floatDp2px(2f),
            dp2px(12),
            dp2px(3)
          )
          text = it
          gravity = Gravity.CENTER
          setTextColor(Color.parseColor("#307BFE"))
          textSize = 12f
          setBackgroundResource(R.drawable.bottom_teg_bg)
          layoutParams =
            LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
              setMargins(dp2px(3), 0, dp2px(3), 0)
            }
        },
      )
    }
    options_layout.removeAllViews()
    // Options are rebuilt for each question; each one inflates the option layout and is matched
    // against the answer by its displayed text.
    getCurrentQuestion().options?.forEach { optionText ->
      val option = LayoutInflater.from(this).inflate(R.layout.item_ielts_plan_oral_crusher_option,null,false)
      options_layout.addView(option,LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(dp2px(25),dp2px(0),dp2px(25),dp2px(0)) })
      option.option_tv.text = optionText
      option.setOnClickListener {
        // The listener removes itself so each option can be chosen once; the learner may keep
        // tapping other options until the right one.
        option.setOnClickListener(null)
        val isTrue = option.option_tv.text == getCurrentQuestion().answer
        option.option_tv.apply {
          if (isTrue) {
            setBackgroundResource(R.drawable.btn_selected_bg)
            option.option_tv.setTextColor(Color.WHITE)
            // On a correct pick every other option slides down 900dp over 1.5 s after a 200 ms
            // delay, while tilting 30 degrees over 0.8 s.
            options_layout.forEachChildIndexed { _, child ->
              if (child.option_tv.text.toString() != getCurrentQuestion().answer) {
                val translationY = ObjectAnimator.ofFloat(child, "translationY", 0F,
                  ArmsUtils.dip2px(option.context, 900F) * 1F)
                translationY?.setDuration(1500)
                val rotation = ObjectAnimator.ofFloat(child, "rotation", 0f, 30f)
                rotation?.setDuration(800)
                translationY?.startDelay = 200
                translationY?.start()
                rotation?.start()
              }
            }
          } else {
            setBackgroundResource(R.drawable.btn_error_selected_bg)
            option.option_tv.setTextColor(Color.WHITE)
          }
        }

        // Only the first tapped option is kept as userAnswer, so a wrong first tap is what
        // sendAnswer reports, and isRight becomes 0 even after the right option is found.
        if (getCurrentQuestion().userAnswer.isNullOrEmptyText()) {
          getCurrentQuestion().userAnswer = optionText
        }

        // Type 1 questions wait for a spoken answer before submitting; for other types a correct
        // tap submits straight away. Wrong taps submit nothing.
        if (getCurrentQuestion().type == 1) {
          if (isTrue) {
            record_layout.visible()
          }
        } else {
          if (isTrue) {
            sendAnswer(getCurrentQuestion(), null, getCurrentQuestion().userAnswer, successCallback = {
              if (getCurrentQuestion().type == 1) {
                replay_layout?.visible()
              }
              next_layout.visible()
            })
          }
        }
      }
    }


  }

  /**
   * Plays a bundled success or failure clip through the shared player after stopping any replay;
   * prepare runs synchronously here, and the asset descriptor is closed whether or not playback
   * starts.
   */
  fun playResultSound(isGood: Boolean) {
    val afd = resources.assets.openFd(
      if (isGood)
        "void_mic_success.mp3"
      else
        "void_mic_fail.mp3"
    )
    stopPlayback()
    try {
      mediaPlayer.run {
        reset()
        setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        // 准备播放
        prepare()
        // 开始播放
        start()
      }
    } catch (e: IOException) {
      e.printStackTrace()
    } finally {
      afd.close()
    }
  }

  private fun startRecording(wordFilePath: String, sentence: String) {
    stopPlayback()
    // Without a live socket nothing is recorded and the connection dialog is shown instead;
    // onConnected closes it.
    if (!isConnected) {
      if (voiceConDialog == null) voiceConDialog = VoiceConDialog(this)
      voiceConDialog?.dismiss()
      voiceConDialog?.show()
      return
    }

    val audioFile = File(wordFilePath)
    if (!audioFile.parentFile.exists()) {
      audioFile.parentFile.mkdirs()
    }

    score_star_layout.invisible()

    if (recorder == null) {
      recorder = RecorderBuilder().apply {
        setConnection(voiceStreamConnection)
        // Maps the recorder's maximum amplitude to the waveform height. An amplitude of 180 gives
        // 180/90 - 0.13 = 1.87, drawn as 1.87 cubed, about 6.54; anything giving 0.4 or less is
        // held at 0.4 cubed, 0.064, so the line never goes flat.
        setAmplitudeListener {
          val aa = it.maxAmplitude() / 90 - 0.13
          if (aa > 0.4) {
            voicLine?.setAmplitude(aa * aa * aa)
          } else {
            voicLine?.setAmplitude(0.4 * 0.4 * 0.4)
          }
        }
      }.build(wordFilePath)
    }

    // The server gets the reference sentence before any audio flows, with precision 1 and rank 100
    // set on the request.
    voiceStreamConnection.recordBegin("oralPlan.sent", FollowRequest(sentence).also {
      it.precision = 1f
      it.rank = 100
    })
    isRecording = true

    recorder?.startRecording()

    record_layout.visibility = View.VISIBLE
    mic_button_json.visibility = View.INVISIBLE
    voicLine.visibility = View.VISIBLE
    voicLine.startAnimation()
    replay_layout.visibility = View.INVISIBLE
    recorder_text_hint.text = "点击波纹结束录音"

    // Recording stops and is evaluated after 30 seconds; the isRecording check skips this if the
    // learner already stopped.
    timerDisposable = Flowable.timer(30, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(object : DisposableSubscriber<Long>() {
        override fun onNext(aLong: Long) {
        }

        override fun onError(t: Throwable) {
        }

        override fun onComplete() {
          if (isRecording) {
            finishRecording(true)
          }
        }
      })
  }

  /**
   * Stops the timer, the waveform and the recorder. needEvaluate chooses between asking the stream
   * for a score, which arrives in onSuccess, and cancelling the round. With no recorder the stream
   * is not told anything.
   */
  private fun finishRecording(needEvaluate: Boolean) {
    timerDisposable?.dispose()
    voicLine.stopAnimation()
    recorder?.let {
      if (isRecording) {
        it.pauseRecording()
        it.stopRecording()
        recorder = null
      }
      if (needEvaluate) {
        voiceStreamConnection.stopRecord()
      } else {
        voiceStreamConnection.cancelRecord()
      }
      recorder = null
    }
    isRecording = false
  }

  /**
   * Uploads one answer as a multipart form. quesId is taken from the current question, not from
   * questionBean, so the call must run while that question is still shown. isFinished is 1 on the
   * last question, and userAnswerFix is sent only when a speech result is given.
   */
  fun sendAnswer(
    questionBean: IeltsPlanErrPrasQuestionBean,
    answerFix: String? = null,
    userAnswer:String? = null,
    successCallback: (() -> Unit)? = null,
    failCallback : (() -> Unit)? = null
  ) {
    sendRequest(
      IeltsService::class.java,
      {
        it.uploadErrPracQuesAnswer(
          MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("quesSetId", "${quesInfo.quesSetId}")
            .addFormDataPart("quesId", "${getCurrentQuestion().quesId ?: "0"}")
            .addFormDataPart("isFinished", if(isLastQuestion()){"1"}else{"0"})
            .addFormDataPart("userAnswer", "[\"$userAnswer\"]")
              .apply {
                if (answerFix != null){
                  addFormDataPart("userAnswerFix", answerFix)
                }
              }
            .addFormDataPart("isRight", if (userAnswer == questionBean.answer) "1" else "0")
            .build()
        )
      },
      {
        // On success the retry dialog and loading spinner close; when the report says the set is
        // finished, its counts are kept for the finish screen. Without a successCallback the next
        // button is shown directly.
        runIfActivityAlive {
          setSubmitting(false)
          bottomDialog?.dismiss()
          LoadingDialogHelper.dismiss()
          if (it.quesSetReportInfo?.isFinished == true) {
            totalCount = it.quesSetReportInfo?.totalCount ?: 0
            rightCount = it.quesSetReportInfo?.rightCount ?: 0
          }
          successCallback?.invoke()
          if(successCallback == null){
            next_layout.visible()
          }
          correct_percent_tv.text = "正确率 ${((it.quesSetReportInfo?.rightCount?:0)*100f/(it.quesSetReportInfo?.totalCount?:0)).toInt()}%"
        }
      },
      {
        // A JHException with code 405 ends the activity with a toast. Any other error opens a
        // non-cancellable dialog whose retry repeats this call with the same arguments and whose
        // other button leaves the activity.
        setSubmitting(true)
        // 答案提交出现了错误
        failCallback?.invoke()
        LoadingDialogHelper.dismiss()
        runIfActivityAlive {
          if (it is JHException && it.errorCode == "405") {
            showToast(
              "上传题目时遇到网络问题，您的答案已保存，请退出后重试",
              1
            )
            finish()
            return@runIfActivityAlive
          }

          bottomDialog?.dismiss()
          val mWindowManager = window.windowManager
          val screenWidth: Int = mWindowManager.defaultDisplay.width
          bottomDialog = HomeBottomDialog(this,
            R.layout.dialog_ielts_plan_oral_crusher_fail,
            screenWidth
          ) {
            bottomDialog?.apply {
              findViewById<TextView>(R.id.dialog_title_tv)?.text = "很抱歉"
              findViewById<TextView>(R.id.dialog_content_tv)?.text = "数据传输失败，请点击重试按钮重新传输数据"
              findViewById<TextView>(R.id.negative_tv)?.text = "重试"
              findViewById<TextView>(R.id.negative_tv)?.setOnClickListener {
                LoadingDialogHelper.show(this@IeltsPlanOralCrusherActivity)
                sendAnswer(questionBean, answerFix, userAnswer, successCallback, failCallback)
              }
              findViewById<TextView>(R.id.positive_tv)?.setOnClickListener {
                bottomDialog?.dismiss()
                finish()
              }
            }
            bottomDialog?.setCancelable(false)
            bottomDialog?.setCanceledOnTouchOutside(false)
          }
          try {
            bottomDialog?.show()
          } catch (e1: Exception) {
            e1.printStackTrace()
          }
        }
      }
    )
  }

  // 获取当前题
  fun getCurrentQuestion() = quesInfo.questions!![questionIndex]

  /**
   * True when the index is at or past size - 1: with 5 questions, from index 4 on; with no
   * questions, always.
   */
  fun isLastQuestion() = questionIndex >= (quesInfo.questions?.size ?: 0) -1

  /**
   * Stars appear only when the overall score parses to 3.0 or more. A missing or non-numeric score
   * counts as 0 and hides them, and a null result leaves them as they are.
   */
  private fun updateScoreStars(result: VoiceStreamResult?) {
    result ?: return
    val score = result.overall?.toFloatOrNull() ?: 0f
    if (score >= 3.0f) {
      score_star_layout.visible()
    } else {
      score_star_layout.invisible()
    }
  }

  /**
   * Replaced by showQuesInfo with the fetched set; every question lookup reads it through
   * questionIndex.
   */
  var quesInfo: IeltsPlanErrPracQuesInfoBean = IeltsPlanErrPracQuesInfoBean()
  var questionIndex: Int = 0
  /**
   * Filled only from an upload report marked finished, then passed to the finish screen.
   */
  var rightCount :Int =0
  var totalCount :Int =0

  /**
   * Collects every speech result pack received in this session.
   */
  var results: ArrayList<Any> = ArrayList()


  val mediaPlayer = MediaPlayer()
  /**
   * True from the moment a prepared stream starts until it completes, fails or is reset; it keeps
   * a second prepared callback from restarting playback.
   */
  var playing: Boolean = false

  val gson = Gson()

  init {
    IeltsPlanErrPrasQuestionBean()
  }

  /**
   * Endpoint used for the first connect and for every reconnect.
   */
  private val socketUrl: String
    get() = "wss://speech.example:3001/course/part1"

  fun showPauseIcon() { play_button.setImageResource(R.drawable.pause) }

  fun showPlayIcon() { play_button.setImageResource(R.drawable.play) }

  /**
   * Streams a recording from a URL. The player is reset and prepared asynchronously, then started
   * in the prepared listener, which switches the icon to pause. The error listener returns true so
   * the completion listener is not also invoked.
   */
  fun startMediaPlayer(url: String?) {
    if (url.isNullOrBlank()) return
    try { mediaPlayer.reset() } catch (e: Exception) { e.printStackTrace() }
    try {
      mediaPlayer.setDataSource(url)
      mediaPlayer.setOnPreparedListener {
        if (!playing) {
          postIfActivityAlive { playing = true; setMicActive(true); mediaPlayer.start(); showPauseIcon() }
        }
      }
      mediaPlayer.setOnCompletionListener { playing = false; showPlayIcon() }
      mediaPlayer.setOnErrorListener { _, _, _ -> playing = false; showPlayIcon(); true }
      mediaPlayer.prepareAsync()
    } catch (e: Exception) { e.printStackTrace(); showPlayIcon() }
  }
  /**
   * reset returns the player to idle, which both stops a replay and readies the player for the
   * next data source.
   */
  fun stopPlayback() { try { mediaPlayer.reset() } catch (e: Exception) { e.printStackTrace() }; playing = false; showPlayIcon() }

  override fun onConfigurationChanged(newConfig: Configuration) { super.onConfigurationChanged(newConfig) }

  override fun onSaveInstanceState(outState: Bundle) { super.onSaveInstanceState(outState) }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) { super.onRestoreInstanceState(savedInstanceState) }

  fun getTimerDisposable() = timerDisposable

  fun setConnected(connected: Boolean) { isConnected = connected }
  fun setHasResult(hasResult: Boolean) { }
  fun setSubmitting(submitting: Boolean) { }
  fun setMicActive(active: Boolean) { }

  fun getBottomDialog() = bottomDialog

  fun getVoiceConDialog() = voiceConDialog
  fun getVoiceConnFailDialog() = voiceConnFailDialog

}
