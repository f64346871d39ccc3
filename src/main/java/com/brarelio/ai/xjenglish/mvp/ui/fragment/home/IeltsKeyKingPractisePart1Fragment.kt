/*
 * Runs one IELTS speaking practice page: it binds the examiner image and question text, auto-plays
 * the question audio 300 ms after binding, and replays it when timeBox is tapped. All audio goes
 * through the one shared mediaPlayer. showAnimation resets it, sets the URL and prepares it
 * asynchronously. onPrepared then starts playback and requests audio focus. Completion, focus loss
 * or a new play request ends in stopUserAnimation, which restores the icons, stops and resets the
 * player and abandons focus. onBindAnswer builds the score report dialog and showTeacherReview
 * fills it with clickable review clips. animationLocked and currentAnimationView decide which icon
 * is restored when a clip ends.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.widget.ContentLoadingProgressBar
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import kotlinx.android.synthetic.main.dialog_bottom_keyking_report1.*
import kotlinx.android.synthetic.main.fragment_ielts_keyking_practise_part1.*
import kotlinx.android.synthetic.main.fragment_ielts_keyking_practise_part1.view.*
import kotlinx.android.synthetic.main.view_ielts_homework_teacher_review_audio.view.*
import java.io.IOException
import java.util.concurrent.TimeUnit

class IeltsKeyKingPractisePart1Fragment : IeltsKeyKingPractiseBaseFragment(),
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Created on the first focus request and kept, so abandonAudioFocus can release focus with the
     * same manager; it stays null until something has played.
     */
    private var audioManager: AudioManager? = null

    /**
     * Called from onPrepared once playback has started. It asks for full, non-transient focus on
     * the music stream, ignores the result and only prints any exception, so a focus failure never
     * stops the audio.
     */
    private fun requestAudioFocus(context: Context) {
        try {
            if (audioManager == null) {
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(
                audioListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing if no focus was ever requested, because audioManager is still null then.
     */
    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioListener)
    }

    /**
     * Stops playback through stopUserAnimation on permanent or transient focus loss, but only
     * while audio is playing. Gains and ducking requests fall through the when and are ignored.
     */
    var audioListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            -> {
                if (mediaPlayer.isPlaying) {
                    stopUserAnimation()
                }
            }
        }
    }

    /**
     * Set true by TeacherReviewClickListener before a teacher clip plays, and false when timeBox
     * replays the question. resetAnimationView reads it to pick which icon to restore, and it
     * stays set until the next timeBox tap.
     */
    var animationLocked = false

    override fun setupIdeas() {
        super.setupIdeas()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_ielts_keyking_practise_part1, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The end of any clip, whether question or teacher review, reaches onCompletion and then
        // stopUserAnimation.
        mediaPlayer.setOnCompletionListener(this)
        // 设置错误监听器
        mediaPlayer.setOnErrorListener(ErrorLogListener)
        // Applies the starting icon and visibility before the first toggle, so the eye icon
        // matches isEditing from the start.
        updateSubtitleVisibility()
        subtitle_switch.setOnClickListener {
            isEditing = !isEditing
            updateSubtitleVisibility()
        }

        keyKingActivity?.dataLoaded = false
    }

    /**
     * Playback can only start while the page is visible, because the prepared listener is attached
     * only then. Hiding the page also resets the player, which drops the current clip or any
     * prepare still in progress.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mediaPlayer.setOnPreparedListener(if (isVisibleToUser) this else null)
        if (!isVisibleToUser) {
            mediaPlayer.reset()
        }
    }

    /**
     * Exactly one of question_text and tv_question_time is visible. A true isEditing hides the
     * question text and shows the audio length; false does the reverse.
     */
    fun updateSubtitleVisibility() {
        if (isEditing) {
            subtitle_switch.setImageResource(R.mipmap.ielts_practise_hide_eye)
            CommonUtils.hideView(question_text)
            CommonUtils.showView(tv_question_time)
        } else {
            subtitle_switch.setImageResource(R.mipmap.ielts_practise_show_eye)
            CommonUtils.showView(question_text)
            CommonUtils.hideView(tv_question_time)
        }
    }

    override fun loadQuestionData() {
        super.loadQuestionData()
    }

    @SuppressLint("SetTextI18n")
    override fun bindQuestionData(ieltsQuestionData: IeltsQuestionData) {
        super.bindQuestionData(ieltsQuestionData)
        Glide.with(examinerProfile)
            .load(ieltsQuestionData.imageUrl)
            .into(examinerProfile)

        tv_question_time.text = "${ieltsQuestionData.questionInfo?.audioTime}\""
        val spannableString = SpannableString(ieltsQuestionData.questionInfo?.text ?: "")
        // Indents only the first line by 14 dp and leaves the rest at 0. The span covers the whole
        // text, so a null text gives a zero-length span on an empty string.
        val firstLineIndentation = DensityUtils.dp2px(context, 14f)
        val span = LeadingMarginSpan.Standard(firstLineIndentation, 0)
        spannableString.setSpan(
            span, 0, ieltsQuestionData.questionInfo?.text?.length ?: 0,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        question_text.text = spannableString
        // A tap is ignored while the activity disables navigation. Otherwise it clears
        // animationLocked so the question audio counts as the active clip, cancels the two
        // secondary timers and replays the question; the audioUrl must be non-null here.
        timeBox.setOnClickListener {
            if (keyKingActivity?.isNavigationEnabled == false) {
                return@setOnClickListener
            }
            animationLocked = false
            secondDisposable?.dispose()
            thirdDisposable?.dispose()
            playAudioUrl(ieltsQuestionData.questionInfo?.audioUrl!!)
        }
        // The timer handle is kept in disposable so onStop and onDestroyView can cancel the
        // auto-play before it fires.
        disposable = scheduleAutoPlay(ieltsQuestionData, 300)
    }

    override fun bindUserAnswer(bean: VoiceStreamResult) {
        super.bindUserAnswer(bean)
    }

    /**
     * Sets isIdeaEnabled and binds the result through CommonUtils.runWithContext.
     * resultPack.result must be non-null; onResume uses the flag to tell an answered page from an
     * open one.
     */
    override fun onResultReceived(resultPack: VoiceStreamResultPack) {
        super.onResultReceived(resultPack)
        context?.let {
            CommonUtils.runWithContext(it) {
                isIdeaEnabled = true
                bindUserAnswer(resultPack.result!!)
            }
        }
    }

    /**
     * Cancels any auto-play timer still pending, so its onComplete cannot run playAudioUrl after
     * the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        disposable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        isDataReady = false
        isIdeaEnabled = false
        // The player is released at destroy, so its focus listener must not outlive it.
        abandonAudioFocus()
    }

    override fun handleError(throwable: Throwable) {
        super.handleError(throwable)
    }

    /**
     * An empty URL returns before the player is touched. Any row view already tracked gets its
     * report icon back before being replaced. reset is needed because setDataSource is only
     * accepted in the idle state. Only IOException is caught; onPrepared finishes the start.
     */
    override fun showAnimation(
        url: String?,
        animationView: LottieAnimationView?,
    ) {
        if (CommonUtils.isEmpty(url)) {
            return
        }
        if (currentAnimationView != null) {
            setReportIcon(currentAnimationView)
        }
        currentAnimationView = animationView
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The teacher-review Lottie view tied to the current clip. It is null while question audio
     * plays, because playAudioUrl passes null.
     */
    private var currentAnimationView: LottieAnimationView? = null

    /**
     * Starts the prepared player and then requests focus. This callback only runs while the page
     * is visible, as set in setUserVisibleHint.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.start()
        context?.let {
            CommonUtils.runWithContext(it) {
                requestAudioFocus(context!!)
            }
        }
    }

    /**
     * 播放音频时的动画
     */
    fun playIntroAnimation(lav_animation: LottieAnimationView?) {
        // 使用 Lottie Library 设置JSON资源路径
        lav_animation?.setAnimation("playvido/jijingvoide.json")
        // Loops until resetAnimationView or stopUserAnimation replaces the view's image with the
        // sound icon.
        lav_animation?.loop(true)
        lav_animation?.playAnimation()
    }

    /**
     * Stops any current clip before the blank check, so a blank URL still silences earlier audio.
     * A real URL starts the looping animation on lav_animation and plays with no tracked row view.
     */
    fun playAudioUrl(audioUrl: String?) {
        if (mediaPlayer.isPlaying) {
            stopUserAnimation()
        }
        if (audioUrl.isNullOrBlank()) {
            return
        }
        playIntroAnimation(lav_animation)
        showAnimation(audioUrl, null)
    }

    /**
     * Icon updates go through CommonUtils.runWithContext, while stop, reset and abandoning focus
     * run directly. It is reached from completion, focus loss, playAudioUrl and teacher-row
     * clicks.
     */
    override fun stopUserAnimation() {
        context?.let {
            CommonUtils.runWithContext(it) {
                resetAnimationView(lav_animation)
                view?.user_lav_animation?.animation?.reset()
                view?.user_lav_animation?.cancelAnimation()
                view?.user_lav_animation?.setImageResource(R.mipmap.ielts_sound)
            }
        }
        mediaPlayer.stop()
        mediaPlayer.reset()
        abandonAudioFocus()
    }

    /**
     * When a teacher clip was locked, it restores that row's report icon, forgets the row and
     * leaves lav_animation unchanged. Otherwise it puts the plain sound icon back on the given
     * view.
     */
    fun resetAnimationView(animationView: LottieAnimationView?) {
        if (animationLocked) {
            setReportIcon(currentAnimationView)
            currentAnimationView = null
            return
        }
        animationView?.setImageResource(R.mipmap.ielts_sound)
    }

    fun setReportIcon(animationView: LottieAnimationView?) {
        animationView?.setImageResource(R.mipmap.ico_report_voide)
    }

    /**
     * The audio rows are rebuilt from scratch on each call, and removeAllViews stops repeated
     * calls from stacking duplicates. Entries with a blank URL are skipped, and the container is
     * shown once the first playable entry is found.
     */
    override fun showTeacherReview(teacherReview: String?, teacherReviewList: List<IeltsHomeworkTeacherReview>?) {
        super.showTeacherReview(teacherReview, teacherReviewList)

        //1.老师语音点评文字点评；2.老师语音点评录音
        CommonUtils.showView(bottomDialog?.rl_teacher_review)

        if (!CommonUtils.isEmpty(teacherReview)) {
            CommonUtils.showView(bottomDialog?.tv_teacher_review_desc)
            bottomDialog?.tv_teacher_review_desc?.text = teacherReview
        } else {
            CommonUtils.hideView(bottomDialog?.tv_teacher_review_desc)
        }

        bottomDialog?.layout_teacher_answer_audio?.removeAllViews()
        if (!teacherReviewList.isNullOrEmpty()) {
            val inflater = LayoutInflater.from(context)

            for (teacherReview in teacherReviewList) {
                if (teacherReview.url.isNullOrBlank()) continue
                CommonUtils.showView(bottomDialog?.layout_teacher_answer_audio)
                val reviewView =
                    inflater.inflate(R.layout.view_ielts_homework_teacher_review_audio, null, false)
                // A missing duration is shown as "0", so a row is still laid out and labeled.
                val duration: String = teacherReview.duration ?: "0"

                val margin = 40
                // The row width is the measured pixel width of the duration text plus 40 px, so
                // longer durations give wider rows.
                val layoutParams = LinearLayout.LayoutParams(
                    TextSizeUtils.getTextSizePx(context, duration) + margin,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                bottomDialog?.layout_teacher_answer_audio?.addView(reviewView, layoutParams)

                // For example, a duration "12" is shown as "12s".
                reviewView.tv_teacher_answer_video_time.text = "${duration}s"
                // Each row gets its own listener bound to its review and its view, so a tap plays
                // that clip and animates that row.
                reviewView.rl_teacher_answer_video.setOnClickListener(
                    TeacherReviewClickListener(
                        teacherReview,
                        reviewView,
                        this,
                        inflater
                    )
                )
            }
        } else {
            CommonUtils.hideView(bottomDialog?.layout_teacher_answer_audio)
        }
    }

    /**
     * Dismisses and then shows the dialog built by the last onBindAnswer; when no answer has been
     * bound yet, bottomDialog is null and nothing appears.
     */
    override fun onReportClick(bean: VoiceStreamResult) {
        if (bottomDialog != null && bottomDialog?.isShowing == true) {
            bottomDialog?.dismiss()
        }
        bottomDialog?.show()
    }

    /**
     * A new dialog as wide as the screen is built on each bound answer, replacing the previous
     * one. The overall score and all four sub-scores must be non-null, because each is unwrapped
     * with !!.
     */
    override fun onBindAnswer(bean: VoiceStreamResult) {
        bottomDialog = HomeBottomDialog(
            context!!, R.layout.dialog_bottom_keyking_report1,
            activity!!.window.windowManager.defaultDisplay.width
        ) {
            bottomDialog?.setCanceledOnTouchOutside(true)
            bottomDialog?.dialog_placeholder?.setOnClickListener {
                bottomDialog?.dismiss()
            }
            CommonUtils.hideView(bottomDialog?.card_answer_score)
            showScoreRange(bean)

            val isEvaluated = bean.isEvaluated
            // The fractional scores are truncated by toInt before being scaled for display.
            val score = bean.overallThousand?.toInt()
            val speechScore = bean.pronThousand?.toInt()
            val vocabularyScore = bean.vocabularyThousand?.toInt()
            val grammarScore = bean.grammarThousand?.toInt()
            val fluencyScore = bean.fluencyThousand?.toInt()
            val recommendedAnswer = bean.review

            // Writes a scaled overall score to the debug log only; nothing on screen depends on
            // it.
            Log.d("======", (score!! * 11.11111111111111).toFloat().toString())

            // The ring animates from 0.1 to score × 0.1; an overall score of 65, for example, ends
            // at 6.5.
            bottomDialog?.findViewById<CirclePercentBar>(R.id.circle_bar)?.animateProgress(
                0.1f,
                (score * 0.1).toFloat(),
                DecelerateInterpolator()
            )
            // The bars use a 0–10000 range and each progress is the sub-score × 10. A
            // pronunciation score of 650 gives 6500, which is 65% of the bar.
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_pronunciation)?.max = 10000
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_vocabulary)?.max = 10000
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_grammar)?.max = 10000
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_fluency)?.max = 10000

            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_pronunciation)
                ?.progress = speechScore!! * 10
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_vocabulary)
                ?.progress = vocabularyScore!! * 10
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_grammar)
                ?.progress = grammarScore!! * 10
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_fluency)
                ?.progress = fluencyScore!! * 10

            bottomDialog?.tv_pronunciation_score?.text = "${speechScore!!}"
            bottomDialog?.tv_vocabulary_score?.text = "${vocabularyScore!!}"
            bottomDialog?.tv_grammar_score?.text = "${grammarScore!!}"
            bottomDialog?.tv_fluency_score?.text = "${fluencyScore!!}"

            TypefaceHelper.applyFont(bottomDialog?.tv_pronunciation, Font.poppins_regular)
            TypefaceHelper.applyFont(bottomDialog?.tv_vocabulary, Font.poppins_regular)
            TypefaceHelper.applyFont(bottomDialog?.tv_grammar, Font.poppins_regular)
            TypefaceHelper.applyFont(bottomDialog?.tv_fluency, Font.poppins_regular)

            TypefaceHelper.applyFont(bottomDialog?.tv_pronunciation_score, Font.poppins_medium)
            TypefaceHelper.applyFont(bottomDialog?.tv_vocabulary_score, Font.poppins_medium)
            TypefaceHelper.applyFont(bottomDialog?.tv_grammar_score, Font.poppins_medium)
            TypefaceHelper.applyFont(bottomDialog?.tv_fluency_score, Font.poppins_medium)

            // The review row shows, with its styled text, only for VIP users or evaluated answers.
            if (!isVip && !isEvaluated) {
                bottomDialog?.rl_answer_review?.visibility = View.GONE
            } else {
                bottomDialog?.rl_answer_review?.visibility = View.VISIBLE
                bottomDialog?.tv_review_desc?.text = recommendedAnswer
                TypefaceHelper.applyFont(bottomDialog?.tv_review_desc, Font.poppins_regular)
            }
            // The text must end with the link words and then exactly one trailing space, because
            // the span bounds below are counted back from the end.
            val scoreIntroduceText = "说明：单题练习的的评分指数仅反映当前题目的掌握程度，大致能够反映你在考试中可获得的成绩。查看评分说明 "
            val scoreIntroduceSpannableString = SpannableString(scoreIntroduceText)
            // A tap opens WebViewActivity on the score-rule URL with its title shown; the span is
            // drawn blue and underlined.
            val clickableSpanScoreIntroduce = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(
                            context,
                            WebViewActivity::class.java
                        ).putExtra(WebViewActivity.KEY_URL, getString(R.string.ielts_score_rule_url))
                            .putExtra(WebViewActivity.getKeyShowWebTitle(), true)
                    )
                }

                override fun updateDrawState(ds: TextPaint?) {
                    super.updateDrawState(ds)
                    // 设置文本的颜色
                    ds?.color = Color.parseColor("#307BFE")
                    // 设置下划线
                    ds?.isUnderlineText = true
                }
            }
            val clickText = "查看评分说明"
            // start is length − 6 − 1 and end is length − 1, so the span covers exactly the six
            // link characters and leaves out the trailing space.
            val start = scoreIntroduceSpannableString.length - clickText.toCharArray().size - 1
            val end = scoreIntroduceSpannableString.length - 1
            scoreIntroduceSpannableString.setSpan(
                clickableSpanScoreIntroduce,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            bottomDialog?.view_ielts_keyking_score_introduce?.findViewById<TextView>(R.id.score_introduce)
                ?.text = scoreIntroduceSpannableString
            // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan.
            bottomDialog?.view_ielts_keyking_score_introduce?.findViewById<TextView>(R.id.score_introduce)
                ?.movementMethod = LinkMovementMethod.getInstance();
        }
    }

    /**
     * Cancels all three timers so no queued auto-play fires once the page stops, then restores the
     * icon. The player itself is not stopped here.
     */
    override fun onStop() {
        super.onStop()
        disposable?.dispose()
        disposable = null
        secondDisposable?.dispose()
        println("========是否取消定时：${secondDisposable?.isDisposed}")
        secondDisposable = null
        thirdDisposable?.dispose()
        thirdDisposable = null
        resetAnimationView(lav_animation)
    }

    /**
     * When the question data is ready but no result has arrived yet, it asks the activity to
     * return the recorder controls to their starting state.
     */
    override fun onResume() {
        super.onResume()
        println("========是否取消定时：isDataReady-->$isDataReady=====isAnswer -->$isIdeaEnabled")
        if (isDataReady && !isIdeaEnabled) {
            keyKingActivity?.resetRecorderUi()
        }
    }

    /**
     * Every finished clip goes through stopUserAnimation, so icons are restored and focus is
     * released without a separate path.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopUserAnimation()
    }


    /**
     * A one-shot timer whose onComplete runs on the main thread and plays the question audio;
     * onNext and onError do nothing. Disposing the result before the delay ends cancels that
     * playback, and audioUrl must be non-null when it fires.
     */
    fun scheduleAutoPlay(ieltsQuestionData: IeltsQuestionData, delay: Long): Disposable {
        return Flowable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSubscriber<Long>() {
                override fun onNext(t: Long) {
                }

                override fun onError(t: Throwable) {

                }

                override fun onComplete() {
                    playAudioUrl(ieltsQuestionData.questionInfo?.audioUrl!!)
                }
            })
    }

    /**
     * Plays one teacher review clip on behalf of the fragment. It stops any current clip first,
     * then sets animationLocked so that when this clip ends resetAnimationView restores this row's
     * report icon. It then plays the URL with the row's Lottie view as currentAnimationView. The
     * review URL must be non-null, though showTeacherReview only attaches listeners to rows with a
     * non-blank URL.
     */
    class TeacherReviewClickListener(
        private val review: IeltsHomeworkTeacherReview,
        private val reviewView: View,
        private val fragment: IeltsKeyKingPractisePart1Fragment,
        private val inflater: LayoutInflater,
        ) : View.OnClickListener {
            override fun onClick(view: View?) {
                if (fragment.mediaPlayer.isPlaying) {
                    fragment.stopUserAnimation()
                }
                fragment.animationLocked = true
                fragment.showAnimation(
                    review.url!!, reviewView.lav_animation_teacher
                )
            }

    }
}
