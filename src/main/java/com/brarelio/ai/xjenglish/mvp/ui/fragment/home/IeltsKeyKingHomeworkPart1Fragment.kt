/*
 * Shows one IELTS Part 1 question and drives its listen-then-record cycle. After the question data
 * loads, a one-shot timer plays the question audio: 20 ms after the first-time guide dialog is
 * cancelled, or 300 ms after load otherwise. When playback completes, and no score is shown yet
 * and the fragment is resumed, onTimeUpdate plays a short beep and starts recording through the
 * host activity 300 ms later. A single shared mediaPlayer plays both the question audio and
 * teacher review clips; audioActive and animationView record which one is playing, so onPrepared
 * and resetAnimation can pick the matching animation. Scores arrive through syncScoreToAnswer, and
 * the three timer disposables are cancelled in onStop.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.getBoolean3
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.runOnMainThread
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsJJPart1AnswerDialog
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import kotlinx.android.synthetic.main.fragment_ielts_keyking_homework_part1.*
import kotlinx.android.synthetic.main.view_ielts_homework_teacher_review_audio.view.*
import java.io.IOException
import java.util.concurrent.TimeUnit

class IeltsKeyKingHomeworkPart1Fragment : IeltsKeyKingHomeworkBaseFragment(), MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener {
    /**
     * Lottie view of the teacher review clip now playing, or null for question audio. Only
     * playAudioWithAnimation assigns it, and resetAnimation clears it once that clip stops.
     */
    var animationView: LottieAnimationView? = null
        private set
    /**
     * True while a teacher review clip owns the player (set by the clip click handler) and false
     * for question audio (set by the timeBox click). It decides which animation onPrepared starts
     * and how resetAnimation restores the views.
     */
    var audioActive = false
    /**
     * Fetched lazily on the first requestAudioFocus call, so releaseAudioFocus does nothing until
     * focus has been requested once.
     */
    private var audioManager: AudioManager? = null

    /**
     * Requests AUDIOFOCUS_GAIN on the music stream with audioListener. Any exception is printed
     * and swallowed, so playback goes on even without focus.
     */
    private fun requestAudioFocus(context: Context) {
        try {
            if (audioManager == null) {
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            val audioManager = audioManager
            audioManager?.run {
                requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On permanent or transient focus loss, onPostLoad stops the shared player only if it is
     * playing. Gain and every other change, such as a duck request, are ignored. The same instance
     * is later passed to abandonAudioFocus, so replacing this field between a request and an
     * abandon would leave the first listener registered.
     */
    var audioListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
            }
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (mediaPlayer.isPlaying) onPostLoad()
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_keyking_homework_part1, container, false)
    }

    /**
     * Fills the question views and wires the replay and answer buttons after the base class has
     * handled the data.
     */
    override fun onLoadSuccess(questionData: IeltsQuestionData) {
        super.onLoadSuccess(questionData)

        Glide.with(examinerProfile).load(questionData.imageUrl).into(examinerProfile)
        // Appends a double-quote mark to the audio time, so 15 shows as 15". A null questionInfo
        // shows as null".
        tv_question_time.text = "${questionData.questionInfo?.audioTime}\""
        question_text.text = questionData.questionInfo?.text

        // Ignored while the activity has its buttons disabled. Otherwise it cancels any pending
        // beep and recording timers, so a replay cannot start the microphone mid-playback, then
        // replays the question audio. The !! throws if the URL is null.
        timeBox.setOnClickListener {
            val activity = getIeltsActivity()
            if (activity != null && !activity.isButtonsEnabled) {
                return@setOnClickListener
            }
            audioActive = false
            reviewDisposable?.dispose()
            voiceDisposable?.dispose()
            playAudioUrl(questionData.questionInfo?.audioUrl!!)
        }

        // Schedules the first automatic play of the question audio and stores it in
        // dataDisposable.
        showFirstGuide(questionData)

        if (vip) {
            rl_question_answer?.show()

            rl_question_answer?.setOnClickListener {
                val activity = getIeltsActivity()
                if (activity != null && !activity.isButtonsEnabled) {
                    return@setOnClickListener
                }
                IeltsJJPart1AnswerDialog(
                    context!!,
                    questionData.questionInfo?.text,
                    questionData.questionInfo?.answerText
                ).show()
                // Takes audio focus with the fragment's listener while the answer dialog is open.
                // Only onPostLoad or onDestroy give the focus back.
                requestAudioFocus(context!!)
            }
        } else {
            rl_question_answer?.hide()
        }
        layout_error_mess?.visibility = View.GONE
    }

    /**
     * Draws the score card from the bean's values after converting each to Int. Any of the five
     * score values being null makes its !! throw before the views are updated.
     */
    override fun showScoreRange(bean: VoiceStreamResult) {
        super.showScoreRange(bean)
        layout_error_mess?.visibility = View.GONE
        card_answer_score.show()
        val isEvaluated = bean.isEvaluated
        val overall = bean.overallThousand?.toInt()
        val pronunciation = bean.pronThousand?.toInt()
        val vocabulary = bean.vocabularyThousand?.toInt()
        val grammar = bean.grammarThousand?.toInt()
        val fluency = bean.fluencyThousand?.toInt()
        val train_feedback = bean.review

        // Used only for the log line. For example, overall 9 gives 9 × 11.111… ≈ 100.0.
        val score = (overall!! * 11.11111111111111).toFloat()
        val asString = score.toString()
        Log.d("======", asString)

        // Animates from 0.1 to one tenth of overall. For example, overall 70 ends at 7.0.
        circle_bar.animateProgress(0.1f, (overall.toFloat() * 0.1).toFloat(), DecelerateInterpolator())

        // With max 10000 and progress set to value × 10, a value of 1000 fills a bar and 500 fills
        // half of it.
        pb_pronunciation.max = 10000
        pb_vocabulary.max = 10000
        pb_grammar.max = 10000
        pb_fluency.max = 10000

        pb_pronunciation.progress = pronunciation!! * 10
        pb_vocabulary.progress = vocabulary!! * 10
        pb_grammar.progress = grammar!! * 10
        pb_fluency.progress = fluency!! * 10

        tv_pronunciation_score.text = pronunciation.toString()
        tv_vocabulary_score.text = vocabulary.toString()
        tv_grammar_score.text = grammar.toString()
        tv_fluency_score.text = fluency.toString()

        TypefaceHelper.applyFont(
            tv_pronunciation, Font.poppins_regular
        )
        TypefaceHelper.applyFont(
            tv_vocabulary, Font.poppins_regular
        )
        TypefaceHelper.applyFont(
            tv_grammar, Font.poppins_regular
        )
        TypefaceHelper.applyFont(
            tv_fluency, Font.poppins_regular
        )
        TypefaceHelper.applyFont(
            tv_pronunciation_score, Font.poppins_medium
        )
        TypefaceHelper.applyFont(
            tv_vocabulary_score, Font.poppins_medium
        )
        TypefaceHelper.applyFont(
            tv_grammar_score, Font.poppins_medium
        )
        TypefaceHelper.applyFont(
            tv_fluency_score, Font.poppins_medium
        )

        // Hidden only for a non-VIP user whose answer was not evaluated. A VIP user always sees
        // this block, even when review is null.
        if (!vip && !isEvaluated) {
            rl_answer_review.visibility = View.GONE
        } else {
            rl_answer_review.visibility = View.VISIBLE
            tv_review_desc.text = train_feedback
            TypefaceHelper.applyFont(
                tv_review_desc, Font.poppins_regular
            )
        }
        // The clickable span starts at the full length minus the length of the second literal. The
        // two literals must therefore keep the same ending text, or the link covers the wrong
        // characters.
        if (!vip && bean.isTextShow) {
            rl_answer_times.visibility = View.VISIBLE
            val string = SpannableString("今天你的3次免费AI点评机会已经用啦，想要更多AI点评？点击立即获取你的智能备考计划>>")
            string.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the web page activity with fromType 0.
                    startActivity(
                        Intent(
                            context,
                            IeltsWebViewActivity::class.java
                        ).putExtra("fromType", 0)
                    )
                }

                override fun updateDrawState(ds: TextPaint?) {
                    super.updateDrawState(ds)
                    // Draws the link text in a fixed pale yellow and underlines it, in place of
                    // the default link colour.
                    ds?.color = Color.parseColor("#FFF9A8")
                    ds?.isUnderlineText = true
                }

            }, string.length - "点击立即获取你的智能备考计划>>".length, string.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_answer_time_desc.text = string
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            tv_answer_time_desc.movementMethod = LinkMovementMethod.getInstance()

        } else {
            rl_answer_times.visibility = View.GONE
        }
    }

    override fun syncScoreToAnswer(resultPack: VoiceStreamResultPack) {
        super.syncScoreToAnswer(resultPack)
        // isAnswerVisible is set before the scores are drawn; it stops onCompletion from scheduling
        // another recording and onResume from resetting the recording UI.
        context?.runOnMainThread {
            isAnswerVisible = true
            showScoreRange(resultPack.result!!)
        }
    }

    override fun showErrorMessage(msg: String?) {
        super.showErrorMessage(msg)
    }

    override fun onLoadError(throwable: Throwable) {
        super.onLoadError(throwable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning true from the error listener marks the error as handled, so MediaPlayer does
        // not then call onCompletion. A failed playback therefore never schedules the beep and
        // recording.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnErrorListener { mp, what, extra ->
            println("========是否取消定时：MediaPlayer:what-->$what")
            println("========是否取消定时：MediaPlayer:extra-->$extra")
            true
        }
        // Applies the current commentLoaded state at once. Each later tap flips it and reapplies
        // it.
        toggleSubtitleVisibility()
        subtitle_switch.setOnClickListener {
            commentLoaded = !commentLoaded
            toggleSubtitleVisibility()
        }

        // Tells the host activity that this question's data is not loaded yet.
        getIeltsActivity()?.setDataLoaded(false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When hidden, reset drops whatever the shared player is playing or preparing. The
        // prepared listener is attached only while visible, so a preparation finishing in the
        // background does not start playback.
        if (!isVisibleToUser) mediaPlayer.reset()
        mediaPlayer.setOnPreparedListener(if (isVisibleToUser) this else null)
    }

    /**
     * Starts playback as soon as preparation finishes, then on the main thread takes focus and
     * animates. A teacher clip uses its own view through animationView; question audio uses
     * lav_animation. If animationView is null, playSoundAnimation does nothing.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.start()
        context?.runOnMainThread {
            requestAudioFocus(context!!)
            if (audioActive) playSoundAnimation(animationView)
            else playIntroAnimation(lav_animation)
        }
    }


    override fun loadQuestionData() {
        super.loadQuestionData()
    }

    /**
     * After a teacher clip, its view goes back to the report icon and animationView is cleared.
     * After question audio, the given view shows the static sound image.
     */
    fun resetAnimation(view: LottieAnimationView?) {
        if (audioActive) {
            showReportIcon(animationView)
            animationView = null
        } else {
            view?.setImageResource(R.mipmap.ielts_sound)
        }
    }

    fun playAudioUrl(url: String?) {
        // Stops any current playback first, which also resets the animation and abandons focus. A
        // null or blank URL then leaves nothing playing. animationView becomes null because no
        // view is passed.
        if (mediaPlayer.isPlaying) onPostLoad()
        if (url.isNullOrBlank()) return
        playAudioWithAnimation(url!!)
    }

    /**
     * Runs for whatever finished on the shared player, teacher clips included. The beep and
     * recording are scheduled only while no score is shown and the fragment is resumed: beep at
     * 2000 ms, recording at 2300 ms.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        println("========是否取消定时：onCompletion")
        onPostLoad()
        println("========是否取消定时：isAnswer:$isAnswerVisible===:resumed:$resumed")
        if (!isAnswerVisible && resumed) {
            println("========是否取消定时：AAAAA")
            println("========是否取消定时：AAAAA-->${this.resumed} + ==$this")
            onTimeUpdate(2000L)
        }
    }

    fun showReportIcon(view: LottieAnimationView?) {
        view?.setImageResource(R.mipmap.ico_report_voide)
    }

    /**
     * Loops the asset animation until resetAnimation replaces it with a static image.
     */
    fun playIntroAnimation(view: LottieAnimationView?) {
        view?.run {
            setAnimation("playvido/jijingvoide.json")
            loop(true)
            playAnimation()
        }
    }

    fun playSoundAnimation(view: LottieAnimationView?) {
        view?.run {
            setAnimation("playvido/soundplay.json")
            loop(true)
            playAnimation()
        }
    }

    /**
     * Returns early on empty text. Any previously animating teacher view is switched back to its
     * icon before the new view is taken. reset puts the player back in its idle state, where
     * setDataSource is accepted. prepareAsync then leads to onPrepared, but only while the
     * fragment is visible. Only IOException is caught here.
     */
    fun playAudioWithAnimation(url: String, view: LottieAnimationView? = null) {
        if (url.isEmptyText()) return
        if (animationView != null) showReportIcon(animationView)
        animationView = view
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the teacher audio list on every call, and removeAllViews keeps repeated calls from
     * stacking entries. A null or empty list hides the container. Entries with a blank URL are
     * skipped, so the container is shown only once at least one entry is added.
     */
    override fun showTeacherReview(string: String?, list: List<IeltsHomeworkTeacherReview>?) {
        super.showTeacherReview(string, list)
        rl_teacher_review.show()
        if (!string.isEmptyText()) {
            tv_teacher_review_desc.show()
            tv_teacher_review_desc.text = string
        } else {
            tv_teacher_review_desc.hide()
        }

        layout_teacher_answer_audio.removeAllViews()
        if (list.isNullOrEmpty()) {
            layout_teacher_answer_audio.hide()
            return
        }

        val inflater = LayoutInflater.from(context)
        list?.forEach { review ->
            val url = review.url
            if (url.isNullOrBlank()) return@forEach
            layout_teacher_answer_audio.show()
            val audioView =
                inflater.inflate(R.layout.view_ielts_homework_teacher_review_audio, null, false)
            // A missing duration counts as "0". The width is the pixel size that TextSizeUtils
            // returns for the duration text plus 40, and -2 is WRAP_CONTENT for the height.
            val duration = review.duration ?: "0"
            val layoutParams = LinearLayout.LayoutParams(
                TextSizeUtils.getTextSizePx(
                    context,
                    duration
                ) + 40, -2
            )
            layout_teacher_answer_audio.addView(
                audioView,
                layoutParams
            )
            val videoTime = audioView.tv_teacher_answer_video_time
            videoTime.text = "${duration}s"
            // Stops whatever is playing, marks a teacher clip as active, and plays this entry with
            // its own animation view.
            audioView.rl_teacher_answer_video.setOnClickListener {
                if (mediaPlayer.isPlaying) onPostLoad()
                audioActive = true
                playAudioWithAnimation(review.url!!, audioView.lav_animation_teacher)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the flags that gate onResume's recording-UI reset and onCompletion's recording
        // schedule.
        dataLoaded = false
        isAnswerVisible = false
        // The player is released at destroy, so its focus listener must not outlive it.
        releaseAudioFocus()
    }

    override fun onDestroyView() {
        // Disposing here stops a still-pending automatic play from calling playAudioUrl after the
        // views are gone.
        super.onDestroyView()
        // 判断定时器是否开启 如果开启了就禁止它
        if (dataDisposable != null) {
            dataDisposable!!.dispose()
            dataDisposable = null
        }
    }

    override fun onStop() {
        // Cancels the automatic-play, beep and recording timers. Nulling them makes later dispose
        // calls no-ops. The player itself is not stopped here; only the animation is reset.
        super.onStop()
        dataDisposable?.dispose()
        dataDisposable = null
        reviewDisposable?.dispose()
        println("========是否取消定时：${reviewDisposable?.isDisposed}")
        reviewDisposable = null
        voiceDisposable?.dispose()
        voiceDisposable = null
        resetAnimation(lav_animation)
    }

    /**
     * Order matters: stop and reset return the shared player to idle, ready for the next
     * setDataSource. Then the animation is restored and focus is given back.
     */
    override fun onPostLoad() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        resetAnimation(lav_animation)
        releaseAudioFocus()
    }

    fun releaseAudioFocus() {
        audioManager?.run {
            abandonAudioFocus(audioListener)
        }
    }

    override fun onResume() {
        super.onResume()
        println("========是否取消定时：isDataAready-->${dataLoaded}=====isAnswer -->${isAnswerVisible}")
        // Resets the activity's recording UI only when data is loaded and no score is showing.
        if (dataLoaded && !isAnswerVisible) {
            getIeltsActivity()?.resetRecordingUi()
        }
    }

    override fun onAnswerReset() {
        card_answer_score.hide()
    }


    /**
     * The flag defaults to true and is written false before the dialog shows, so the guide appears
     * only once for as long as the preference is kept. Cancelling the dialog, by tapping the guide
     * layout or pressing back, plays the question 20 ms later. Without the guide, it plays after
     * 300 ms.
     */
    fun showFirstGuide(questionData: IeltsQuestionData) {
        if (getBoolean3(activity!!, "ieltsVoicePart1Guide", true)) {
            commitPrefs(activity!!) {
                putBoolean("ieltsVoicePart1Guide", false)
            }

            val dialog = AlertDialog.Builder(context!!, R.style.Dialog_Transparent)
                .setView(R.layout.dialog_ielts_voice_guide)
                .create()
            dialog.show()
            val window = dialog.window
            val attributes = window!!.attributes
            // Copies the width attribute of the activity window into the dialog window.
            attributes.width = activity!!.window.attributes.width
            window.setGravity(Gravity.CENTER)
            window.attributes = attributes
            dialog.findViewById<TextView>(R.id.text_part)!!.text = "Part 1"
            dialog.findViewById<TextView>(R.id.text_desc)!!.text = "听到“嘀”声音后开始录音"
            dialog.findViewById<RelativeLayout>(R.id.layout_guide)!!.setOnClickListener {
                dialog.cancel()
            }
            dialog.setOnCancelListener {
                dataDisposable = scheduleAudioPlay(questionData, 20)
            }
        } else {
            dataDisposable = scheduleAudioPlay(questionData, 300)
        }
    }

    override fun onTimeUpdate(timeoutMillis: Long) {
        // No beep or recording is scheduled for committed homework or for a history view.
        if (homework && homeworkCommitted || keyKingPlanHistory) {
            return
        }
        // Both timers count from the same call. With 2000 the beep fires at 2000 ms and recording
        // starts at 2300 ms.
        reviewDisposable =
            Flowable.timer(timeoutMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onComplete() {
                        println("========是否取消定时：diTimer---onCompletion")
                    }

                    override fun onNext(t: Long?) {
                        println("========是否取消定时：diTimer---onNext")

                        //加一个细微的doodo
                            val mFileDescriptor =
                                getIeltsActivity()?.resources?.assets?.openFd("ielts_jijing_di.mp3") ?: return
                            // A separate local player, so the beep leaves the shared player and
                            // its listeners untouched. It releases itself on completion, or on
                            // IOException.
                            val mediaPlayer = MediaPlayer()
                            try {
                                mediaPlayer.reset()
                                //设置播放音频
                                mediaPlayer.setDataSource(
                                    mFileDescriptor.fileDescriptor,
                                    mFileDescriptor.startOffset,
                                    mFileDescriptor.length
                                )
                                //异步准备方法，因为播放音频比较耗时，而且正常播放的时候需要实时渲染声音，
                                // 所以使用异步来操作，使用异步方法之后需要给MediaPlayer添加一个状态监听，
                                // 当资源准备完成时会调用onPrepared方法
                                mediaPlayer.prepareAsync()
                                mediaPlayer.setOnPreparedListener {
                                    //开始播放
                                    mediaPlayer.start()
                                }
                                //当资源播放完成时会回调此监听器
                                mediaPlayer.setOnCompletionListener {
                                    //停止播放
                                    mediaPlayer.stop()
                                    mediaPlayer.release()
                                }

                            } catch (e: IOException) {
                                e.printStackTrace()
                                mediaPlayer.release()
                            } finally {
                                // Runs whether or not setup failed, and only after setDataSource
                                // has returned.
                                mFileDescriptor.close()
                            }
                    }

                    override fun onError(t: Throwable?) {
                        println("========是否取消定时：diTimer---onError")
                    }
                })

        // This timer has no subscribeOn and is delivered on the main thread, where it asks the
        // activity to start recording.
        voiceDisposable =
            Flowable.timer(timeoutMillis + 300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onComplete() {
                        println("========是否取消定时：micTimer---onCompletion")
                    }

                    override fun onNext(t: Long?) {
                        println("========是否取消定时：micTimer---onNext")
                        getIeltsActivity()?.startRecording()
                    }

                    override fun onError(t: Throwable?) {
                        println("========是否取消定时：micTimer---onError")
                    }
                })
    }

    fun toggleSubtitleVisibility() {
        // When commentLoaded is true, the question text is shown and the switch shows the hide-eye
        // icon; otherwise the text is hidden.
        if (commentLoaded) {
            subtitle_switch.setImageResource(R.mipmap.ielts_practise_hide_eye)
            question_text.show()
        } else {
            subtitle_switch.setImageResource(R.mipmap.ielts_practise_show_eye)
            question_text.hide()
        }
    }


    fun scheduleAudioPlay(
        questionData: IeltsQuestionData,
        timeOutMillis: Long
    ): Disposable {
        // The timer emits once and then completes, and playback starts in onComplete, so onNext
        // stays empty. Disposing the returned handle before then cancels the play. A null
        // questionInfo or URL makes the !! throw at that point.
        return Flowable.timer(timeOutMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSubscriber<Long>() {
                override fun onComplete() {
                    playAudioUrl(questionData.questionInfo?.audioUrl!!)
                }

                override fun onNext(t: Long?) {
                }

                override fun onError(t: Throwable) {
                }
            })
    }
}
