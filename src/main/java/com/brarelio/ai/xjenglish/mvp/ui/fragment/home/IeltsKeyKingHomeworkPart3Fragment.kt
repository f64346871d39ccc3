/*
 * Runs one IELTS Part 3 speaking question: it plays the question audio, then a beep and a
 * recording start, and later shows the scored answer report and any teacher review. onLoadSuccess
 * binds the question and calls firstGuideDialog, which schedules the question audio through
 * dataDisposable. When that audio ends, onCompletion calls onTimeUpdate, which schedules the beep
 * and asks the activity to start recording. Scores arrive through syncScoreToAnswer or
 * showScoreRange, which fill the progress bars and the pronunciation, vocabulary, grammar and
 * fluency sections. Every audio row in those sections plays through the one shared mediaPlayer,
 * and playMode plus animationView decide which animation or static icon onPrepared and
 * stopMediaPlay update.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.getPrefBoolean
import com.brarelio.ai.xjenglish.app.utils.getPrefString
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.isEmptyOrNull
import com.brarelio.ai.xjenglish.app.utils.runWithContext
import com.brarelio.ai.xjenglish.app.utils.visible
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportProBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportFluExcAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportFluImpAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportGramAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportLOPAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportPronAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsJJPart1AnswerDialog

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber

import java.io.IOException
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_ielts_voice_guide.*
import kotlinx.android.synthetic.main.fragment_ielts_keyking_homework_part3.*

class IeltsKeyKingHomeworkPart3Fragment : IeltsKeyKingHomeworkBaseFragment(),MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener {

    // Read from the profilePicUrl preference in onViewCreated, with an empty default, and passed
    // to the pronunciation, grammar and fluency adapters.
    private var profilePicUrl: String? = null
    // Created on the first requestAudioFocus call; while it is still null, abandonAudioFocus does
    // nothing.
    private var audioManager: AudioManager? = null
    // Animation target for mode 1 playback. Each row click points it at that row's own Lottie
    // view. The standard-pronunciation click sets it to null, so no row animates.
    var animationView: LottieAnimationView? = null
    // Chooses which visual follows the shared player. 1 means a user or teacher recording animated
    // on animationView; any other value (0 for the question, 2 for a standard pronunciation)
    // animates lav_animation. onPrepared, stopMediaPlay and onStop all branch on it, so it must be
    // set before prepareAudio is called.
    var playMode: Int = 0

    // 音频焦点监听器
    var audioListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            // 处理焦点变化
            when (focusChange) {
                // 处理暂时失去焦点的情况
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // 如果媒体播放器正在播放
                    if (mediaPlayer.isPlaying) {
                        // stopMediaPlay also resets the player and abandons focus, so playback
                        // does not resume when focus comes back; the AUDIOFOCUS_GAIN branch below
                        // does nothing.
                        stopMediaPlay()
                    }
                }
                // 处理永久失去焦点的情况
                AudioManager.AUDIOFOCUS_LOSS -> {
                    // Permanent loss is handled the same way as transient loss: only a playing
                    // player is stopped.
                    if (mediaPlayer.isPlaying) {
                        stopMediaPlay()
                    }
                }
                // 处理获得焦点的情况
                AudioManager.AUDIOFOCUS_GAIN -> {
                }
            }
        }

    /**
     * 请求音频焦点
     * */
    private fun requestAudioFocus(context: Context) {
        // Any failure while getting the service or requesting focus is only printed; playback that
        // already started keeps running without focus.
        try {
            // The manager is cached after the first call. The same audioListener instance is
            // passed every time, which lets abandonAudioFocus release that exact request.
            if (audioManager == null) {
                audioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            // 请求音频焦点
            audioManager?.requestAudioFocus(
                audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Called from onViewCreated and after each subtitle_switch tap, so the eye icon and
    // question_text visibility follow commentLoaded.
    fun updateSubtitleVisibility() {
        // commentLoaded acts as the subtitle switch. When true, the question text shows and the
        // icon offers to hide it.
        if (commentLoaded) {
            subtitle_switch.setImageResource(R.mipmap.ielts_practise_hide_eye)
            question_text.visible()
        } else {
            subtitle_switch.setImageResource(R.mipmap.ielts_practise_show_eye)
            question_text.gone()
        }
    }

    /**
     * 取消音频焦点
     * */
    fun abandonAudioFocus() {
        // Does nothing if focus was never requested, since the manager is only created in
        // requestAudioFocus.
        if (audioManager != null) {
            audioManager?.abandonAudioFocus(audioListener)
        }
    }

    // Returns the subscription so callers can keep it in dataDisposable. Flowable.timer emits once
    // and then completes, and playback starts in onComplete on the main thread. Disposing before
    // the delay ends, as onStop and onDestroyView do, cancels the playback. A null questionInfo
    // passes a null url, which playAudio ignores after stopping any current audio.
    fun scheduleAudioPlayback(
        ieltsQuestionData: IeltsQuestionData, time: Long
    ): Disposable = Flowable.timer(time, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : DisposableSubscriber<Long>() {
            override fun onNext(t: Long?) {
            }

            override fun onError(t: Throwable) {
            }

            override fun onComplete() {
                playAudio(ieltsQuestionData.questionInfo?.audioUrl)
            }
        })

    // Puts "; " between entries, e.g. ["vivid", "crucial", "notion"] becomes "vivid; crucial;
    // notion". Callers here only pass lists with at least one entry.
    fun joinWords(arrayList: ArrayList<String>): String {
        var result = ""
        for (i in arrayList.indices) {
            result = if (i == 0) {
                result + arrayList[i]
            } else {
                "$result; ${arrayList[i]}"
            }
        }
        return result
    }

    // Schedules the beep and the recording start as two separate timers, kept in reviewDisposable
    // and voiceDisposable so bindTimeBox and onStop can cancel them. Nothing is scheduled when
    // homework and homeworkCommitted are both true, or when keyKingPlanHistory is true.
    // onCompletion passes 3000, so the beep is due 3000 ms and recording 3300 ms after the
    // question audio ends.
    override fun onTimeUpdate(position: Long) {
        if ((homework && homeworkCommitted) || keyKingPlanHistory) {
            return
        }
        // 先播放提示音，300毫秒后开始录音
        reviewDisposable = Flowable.timer(position, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableSubscriber<Long>() {
            override fun onNext(t: Long?) {
                // Without an activity no beep is played. The recording timer below is separate and
                // is not affected by this return.
                val afd = getIeltsActivity()?.resources?.assets?.openFd("ielts_jijing_di.mp3") ?: return
                // The beep uses its own player so the shared mediaPlayer keeps its source,
                // listeners and playMode. The beep's own listeners start it once prepared and
                // release it when it finishes.
                val mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer.reset()
                    // An asset descriptor carries an offset and a length because the file sits
                    // inside the APK, so all three values are needed to address the beep.
                    mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    // Preparation is asynchronous, and the start and release listeners below run
                    // when it reports back.
                    mediaPlayer.prepareAsync()

                    mediaPlayer.setOnPreparedListener {
                        mediaPlayer.start()
                    }

                    mediaPlayer.setOnCompletionListener {
                        mediaPlayer.stop()
                        mediaPlayer.release()
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                    // If setDataSource fails, the beep player is released here, because its
                    // completion listener would never run.
                    mediaPlayer.release()
                } finally {
                    // The descriptor is closed whether setDataSource succeeded or threw.
                    afd.close()
                }
            }

            override fun onError(t: Throwable?) {

            }

            override fun onComplete() {

            }
        })

        // Due 300 ms after the beep timer's delay. The beep itself only starts once its async
        // prepare finishes, so the gap between the two is not exact.
        voiceDisposable = Flowable.timer(position + 300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableSubscriber<Long>() {
            override fun onNext(t: Long?) {
                getIeltsActivity()?.startRecording()
            }

            override fun onError(t: Throwable?) {

            }

            override fun onComplete() {

            }
        })
    }

    // After the base handling, binds the examiner image, the question length and text, the replay
    // box and the vip answer button. It then runs the guide-dialog step, which is what schedules
    // the question audio.
    override fun onLoadSuccess(ieltsQuestionData: IeltsQuestionData) {
        super.onLoadSuccess(ieltsQuestionData)
        if (examinerProfile != null) {
            Glide.with(examinerProfile).load(ieltsQuestionData.imageUrl).into(examinerProfile)
        }
        // The length is shown with a trailing double quote, e.g. an audioTime of 25 displays as
        // 25".
        tv_question_time?.text = "${ieltsQuestionData.questionInfo?.audioTime}\""
        question_text?.text = ieltsQuestionData.questionInfo?.text

        bindTimeBox(ieltsQuestionData)

        if(vip) {
            rl_question_answer.visible()
            rl_question_answer.setOnClickListener {
                // Only an explicit false blocks the tap. A missing activity or a null flag lets it
                // through, because the check compares against false.
                if (this@IeltsKeyKingHomeworkPart3Fragment.getIeltsActivity()?.isButtonsEnabled == false){
                    return@setOnClickListener
                }
                val dialog = IeltsJJPart1AnswerDialog(context!!, ieltsQuestionData.questionInfo?.text, ieltsQuestionData.questionInfo?.answerText)
                dialog.show()
                // Audio focus is requested as the answer dialog opens, with the same audioListener
                // used for playback.
                requestAudioFocus(context!!)
            }
        } else {
            // Non-vip users never see the answer button and get no click listener for it.
            rl_question_answer?.gone()
        }

        firstGuideDialog(ieltsQuestionData)
    }

    // Requires overallThousand and all four part scores to be non-null, since each is
    // force-unwrapped; toInt drops any fraction.
    override fun showScoreRange(bean: VoiceStreamResult) {
        super.showScoreRange(bean)
        layout_error_mess?.visibility = View.GONE
        card_answer_score_part2.visible()
        val isEvaluated = bean.isEvaluated
        val overallScore = bean.overallThousand?.toInt()
        val pronunciationScore = bean.pronThousand?.toInt()
        val vocabularyScore = bean.vocabularyThousand?.toInt()
        val grammarScore = bean.grammarThousand?.toInt()
        val fluencyScore = bean.fluencyThousand?.toInt()
        // The ring animates from 0.1 to a tenth of the overall score, e.g. an overall of 650
        // targets 65.0.
        circle_bar.animateProgress(0.1f, (overallScore!!.toFloat() * 0.1).toFloat(), DecelerateInterpolator())
        // Each bar has a range of 0..10000 and each score is multiplied by 10, so a pronunciation
        // score of 650 sets progress 6500, which is 65% of the bar.
        pb_pronunciation.max = 10000
        pb_vocabulary.max = 10000
        pb_grammar.max = 10000
        pb_fluency.max = 10000

        pb_pronunciation.progress = pronunciationScore!! * 10
        pb_vocabulary.progress = vocabularyScore!! * 10
        pb_grammar.progress = grammarScore!! * 10
        pb_fluency.progress = fluencyScore!! * 10

        tv_pronunciation_score.text = pronunciationScore.toString()
        tv_vocabulary_score.text = vocabularyScore.toString()
        tv_grammar_score.text = grammarScore.toString()
        tv_fluency_score.text = fluencyScore.toString()

        TypefaceHelper.applyFont(tv_pronunciation, Font.poppins_regular)
        TypefaceHelper.applyFont(tv_vocabulary, Font.poppins_regular)
        TypefaceHelper.applyFont(tv_grammar, Font.poppins_regular)
        TypefaceHelper.applyFont(tv_fluency, Font.poppins_regular)
        TypefaceHelper.applyFont(
            tv_pronunciation_score, Font.poppins_medium
        )
        TypefaceHelper.applyFont(
            tv_vocabulary_score, Font.poppins_medium
        )
        TypefaceHelper.applyFont(tv_grammar_score, Font.poppins_medium)
        TypefaceHelper.applyFont(tv_fluency_score, Font.poppins_medium)

        // The detailed review appears for vip users and for any result with isEvaluated true.
        // Otherwise the section stays hidden and none of the five bind methods run.
        if (!vip && !isEvaluated) {
            rl_answer_review.visibility = View.GONE
        } else {
            rl_answer_review.visibility = View.VISIBLE
            bindEvaluateText(bean)
            bindPronunciation(bean)
            bindVocabulary(bean)
            bindGrammar(bean)
            bindFluency(bean)
        }

        // The upsell line appears only for non-vip users whose result sets isTextShow.
        if (!vip && bean.isTextShow) {
            rl_answer_times.visibility = View.VISIBLE
            val spannableString = SpannableString("今天你的3次免费AI点评机会已经用啦，想要更多AI点评？点击立即获取你的智能备考计划>>")
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens IeltsKeyKingGuideActivity with the no_score extra set to false.
                    startActivity(Intent(context, IeltsKeyKingGuideActivity::class.java).putExtra("no_score", false))
                }

                override fun updateDrawState(textPaint: TextPaint?) {
                    super.updateDrawState(textPaint)
                    // The link text is drawn in #FFF9A8 and underlined instead of the default link
                    // styling.
                    textPaint?.color = Color.parseColor("#FFF9A8")
                    textPaint?.isUnderlineText = true
                }
            }
            // The span covers the last 16 characters, from 点击 through the trailing >>, so only
            // that call to action is a link. The LinkMovementMethod set below is what lets the
            // span receive taps.
            spannableString.setSpan(clickableSpan, spannableString.length - 16, spannableString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_answer_time_desc.text = spannableString
            tv_answer_time_desc.movementMethod = LinkMovementMethod.getInstance()
        } else {
            rl_answer_times.visibility = View.GONE
        }
    }

    // Setting isAnswerVisible first stops onCompletion from scheduling another beep and recording,
    // and stops onResume from resetting the recording UI. The whole step is skipped when there is
    // no context, and resultPack.result must be non-null.
    override fun syncScoreToAnswer(resultPack: VoiceStreamResultPack) {
        super.syncScoreToAnswer(resultPack)
        context?.runWithContext {
            isAnswerVisible = true
            showScoreRange(resultPack.result!!)
        }
    }

    override fun showErrorMessage(msg: String?) {
        super.showErrorMessage(msg)
    }

    // Safe to call more than once, because the audio rows are cleared first and are not
    // duplicated.
    override fun showTeacherReview(remark: String?, list: List<IeltsHomeworkTeacherReview>?) {
        super.showTeacherReview(remark, list)
        rl_teacher_review.visible()
        divider_teacher_review.visible()
        if (!remark.isEmptyOrNull()) {
            tv_teacher_review_desc.visible()
            tv_teacher_review_desc.text = remark
        } else {
            tv_teacher_review_desc.gone()
        }

        layout_teacher_answer_audio.removeAllViews()
        if (!list.isNullOrEmpty()) {
            val inflater = LayoutInflater.from(context)
            for (review in list) {
                val url = review.url
                // Reviews with a blank url are skipped. If every url is blank,
                // layout_teacher_answer_audio keeps whatever visibility it already had.
                if (!url.isNullOrBlank()) {
                    layout_teacher_answer_audio.visible()
                    val teacherReviewView = inflater.inflate(R.layout.view_ielts_homework_teacher_review_audio, null, false)
                    // Row width is TextSizeUtils.getTextSizePx for the duration plus 40 px. A null
                    // duration counts as "0", both here and in the label below.
                    val lp = LinearLayout.LayoutParams(TextSizeUtils.getTextSizePx(context, review.duration?: "0") + 40, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layout_teacher_answer_audio.addView(teacherReviewView, lp)
                    teacherReviewView.findViewById<TextView>(R.id.tv_teacher_answer_video_time).text = "${review.duration ?: "0"}s"

                    teacherReviewView.findViewById<RelativeLayout>(R.id.rl_teacher_answer_video).setOnClickListener {
                        // Each row plays through the shared player in mode 1 and animates its own
                        // lav_animation_teacher view.
                        if(mediaPlayer.isPlaying){
                            stopMediaPlay()
                        }
                        playMode = 1
                        animationView = teacherReviewView.findViewById(R.id.lav_animation_teacher)
                        prepareAudio(review.url)
                    }
                }
            }
        } else {
            layout_teacher_answer_audio.gone()
        }
    }

    override fun onLoadError(throwable: Throwable) {
        super.onLoadError(throwable)
    }

    // Puts the static voice image back on a mode 1 row animation; a null view is ignored.
    fun showVoiceIcon(animationView: LottieAnimationView?) {
        animationView?.setImageResource(R.mipmap.ico_report_voide)
    }

    /**
     * 显示音频引导对话框
     * */
    fun firstGuideDialog(ieltsQuestionData: IeltsQuestionData) {
        val pf = activity!!
        // The guide shows only while the ieltsVoicePart3Guide preference is true, which is its
        // default. The flag is cleared before the dialog appears, so the guide shows at most once
        // for each stored preference.
        if (pf.getPrefBoolean("ieltsVoicePart3Guide", true)) {
            activity!!.commitPrefs {
                putBoolean("ieltsVoicePart3Guide", false)
            }
            val shareDialog = AlertDialog.Builder(this.context!!, R.style.Dialog_Transparent)
                    .setView(R.layout.dialog_ielts_voice_guide)
                    .create()
            shareDialog.show()
            val window = shareDialog.window!!
            val layoutParams = window.attributes
            // The dialog takes the width attribute of the activity's own window and is centred.
            layoutParams.width = activity!!.window.attributes.width
            window.setGravity(Gravity.CENTER)
            window.attributes = layoutParams
            shareDialog.text_part.text = "Part 3"
            shareDialog.text_desc.text = "听到“嘀”声音后开始录音"
            // Tapping the guide cancels the dialog rather than dismissing it, and cancelling is
            // what fires the listener below. A back press also cancels.
            shareDialog.layout_guide.setOnClickListener {
                shareDialog.cancel()
            }

            shareDialog.setOnCancelListener {
                // With the guide, the question audio is scheduled only once the guide has been
                // cancelled, 20 ms later.
                dataDisposable = scheduleAudioPlayback(ieltsQuestionData, 20)
            }
        } else {
            // Without the guide, the question audio starts after 300 ms.
            dataDisposable = scheduleAudioPlayback(ieltsQuestionData, 300)
        }
    }

    // Every playback path ends here: the shared player is reset, given the new url and prepared
    // asynchronously, and onPrepared then starts it. A null or empty url is ignored. An
    // IOException is only printed, so no audio plays and no animation starts.
    fun prepareAudio(url: String?) {
        if (url.isEmptyOrNull()) {
            return
        }
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 播放声音动画
     * */
    fun playSoundAnimation(animationView: LottieAnimationView?) {
        // The animation loops until stopMediaPlay or onStop swaps in the static icon.
        animationView?.let {
            it.setAnimation("playvido/soundplay.json")
            it.loop(true)
            it.playAnimation()
        }
    }

    // Tapping the time box cancels a pending beep and recording before replaying the question, so
    // the replay is not recorded over. When the replay ends, onCompletion schedules them again.
    // Taps are ignored while the activity's isButtonsEnabled is false.
    fun bindTimeBox(ieltsQuestionData: IeltsQuestionData) {
        layout_error_mess?.visibility = View.GONE
        timeBox?.setOnClickListener {
            if (this@IeltsKeyKingHomeworkPart3Fragment.getIeltsActivity()?.isButtonsEnabled == false){
                return@setOnClickListener
            }
            reviewDisposable?.dispose()
            voiceDisposable?.dispose()
            playAudio(ieltsQuestionData.questionInfo?.audioUrl)
        }
    }

    // Fills the free-text review and sets the title and body fonts.
    fun bindEvaluateText(bean: VoiceStreamResult) {
        tv_evaluate_desc.text = bean.review
        TypefaceHelper.applyFont(
            tv_evaluate_title, Font.poppins_medium
        )
        TypefaceHelper.applyFont(tv_evaluate_desc, Font.poppins_regular)
    }

    // Any current audio is stopped first, even when the new url is blank. A playable url switches
    // to mode 0, so lav_animation animates.
    fun playAudio(audioUrl: String?) {
        if(mediaPlayer.isPlaying){
            stopMediaPlay()
        }
        if (audioUrl.isNullOrBlank()) {
            return
        }
        playMode = 0
        prepareAudio(audioUrl)
    }

    /**
     * 播放机经动画
     * */
    fun playJijingAnimation(animationView: LottieAnimationView?) {
        // Loops the question animation on lav_animation until the player stops.
        animationView?.let {
            it.setAnimation("playvido/jijingvoide.json")
            it.loop(true)
            it.playAnimation()
        }
    }

    // Sorts pronData.wrongWords in place by text length, shortest first, then builds one grid item
    // per word. A null pronData or wrongWords list is treated as empty.
    fun bindPronunciation(bean: VoiceStreamResult) {
        val pronBean = bean.pronData
        val pronunciationDesc = pronBean?.pronComment
        val wrongWordsList = bean.pronData?.wrongWords ?: ArrayList()
        Collections.sort(wrongWordsList, WrongWordLengthComparator())
        val mProBeans = ArrayList<IeltsReportProBean>()
        for (i in wrongWordsList!!.indices) {
            val wrongWord = wrongWordsList[i]
            val wordLength = wrongWord.text?.length ?: 0
            // Words of up to 12 characters are built with 2 and longer ones with 4. For example,
            // "environment" (11 characters) gets 2 and "responsibility" (14) gets 4.
            if (wordLength <= 12) {
                mProBeans.add(IeltsReportProBean(1, 2, wrongWord.text, wrongWord.userPronAudioUrl, wrongWord.userPronAudioTime, wrongWord.standardPron, wrongWord.standardPronAudioUrl))
            } else {
                mProBeans.add(IeltsReportProBean(1, 4, wrongWord.text, wrongWord.userPronAudioUrl, wrongWord.userPronAudioTime, wrongWord.standardPron, wrongWord.standardPronAudioUrl))
            }
        }

        TypefaceHelper.applyFont(
            tv_pronunciation_title, Font.poppins_medium
        )
        tv_pronunciation_desc.text = pronunciationDesc
        TypefaceHelper.applyFont(
            tv_pronunciation_desc, Font.poppins_regular
        )
        // An empty word list hides the grid entirely.
        if (wrongWordsList.size <= 0) {
            rv_pronounciation_rv.gone()
        } else {
            val adapter = IeltsJiJingReportPronAdapter(mProBeans, profilePicUrl)
            // Vertical scrolling is turned off so the grid itself never scrolls.
            val layoutManager: GridLayoutManager = object : GridLayoutManager(activity, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rv_pronounciation_rv.layoutManager = layoutManager
            // Each cell's width in the 4-column grid comes from its bean's spanSize.
            adapter.setSpanSizeLookup { _: GridLayoutManager, position: Int ->
                mProBeans[position].spanSize
            }
            rv_pronounciation_rv.adapter = adapter
            adapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    // The standard pronunciation plays in mode 2 with no row animation, so
                    // onPrepared animates lav_animation instead.
                    R.id.rl_pron_words -> {
                        if(mediaPlayer.isPlaying){
                            stopMediaPlay()
                        }
                        playMode = 2
                        animationView = null
                        val bean = adapter.data[position] as IeltsReportProBean
                        prepareAudio(bean.standardPronAudioUrl)
                    }
                    // The user's own pronunciation plays in mode 1 and animates the tapped row's
                    // lav_animation_answer.
                    R.id.rl_pron_words_answer -> {
                        if(mediaPlayer.isPlaying){
                            stopMediaPlay()
                        }
                        playMode = 1
                        animationView = view.findViewById(R.id.lav_animation_answer)
                        val bean = adapter.data[position] as IeltsReportProBean
                        prepareAudio(bean.userPronAudioUrl)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    // vocabularyData and its uncommon, high-level, academic and idiom lists must be non-null. Each
    // empty list hides its section, and this method never makes those sections visible again.
    fun bindVocabulary(bean: VoiceStreamResult) {
        val vocabularyDesc = bean.vocabularyData!!.vocabularyComment
        val opinionsDesc = bean.vocabularyData!!.synanymComment
        val uncommonWordsList = bean.vocabularyData!!.uncommonWords
        val highLevelWordsList = bean.vocabularyData!!.highLevelWords
        val academicWordsList = bean.vocabularyData!!.academicWords
        val idiomsList = bean.vocabularyData!!.idioms
        val synanymWordList = bean.vocabularyData?.synanymWord

        TypefaceHelper.applyFont(
            tv_lexical_title, Font.poppins_medium
        )
        tv_lexical_desc.text = vocabularyDesc
        tv_opinions_desc.text = opinionsDesc
        TypefaceHelper.applyFont(
            tv_lexical_desc, Font.poppins_regular
        )
        TypefaceHelper.applyFont(
            tv_opinions_desc, Font.poppins_regular
        )

        // Uncommon Words
        if (uncommonWordsList!!.size > 0) {
            tv_lexical_uncommon_desc.text =
                joinWords(uncommonWordsList)
            TypefaceHelper.applyFont(
                tv_lexical_uncommon_desc, Font.poppins_regular
            )
        } else {
            ll_lexical_uncommon.gone()
        }

        // High Level Words
        if (highLevelWordsList!!.size > 0) {
            tv_lexical_higher_desc.text =
                joinWords(highLevelWordsList)
            TypefaceHelper.applyFont(
                tv_lexical_higher_desc, Font.poppins_regular
            )
        } else {
            ll_lexical_higher.gone()
        }

        // Academic Words
        if (academicWordsList!!.size > 0) {
            tv_lexical_academic_desc.text =
                joinWords(academicWordsList)
            TypefaceHelper.applyFont(
                tv_lexical_academic_desc, Font.poppins_regular
            )
        } else {
            ll_lexical_academic.gone()
        }

        // Idioms
        if (idiomsList!!.size > 0) {
            tv_lexical_idioms_desc.text =
                joinWords(idiomsList)
            TypefaceHelper.applyFont(
                tv_lexical_idioms_desc, Font.poppins_regular
            )
        } else {
            ll_lexical_idioms.gone()
        }


        // Opinions
        if (synanymWordList?.size ?: -1 > 0) {
            // A null synonym list counts as size -1 and takes the else branch, which hides both
            // the list and tv_opinions_desc.
            ll_opinions_rv.visible()
            tv_opinions_desc.visible()
            TypefaceHelper.applyFont(
                tv_opinions_word, Font.poppins_medium
            )
            TypefaceHelper.applyFont(
                tv_opinions_note, Font.poppins_medium
            )

            val adapter = IeltsJiJingReportLOPAdapter(synanymWordList)
            rv_opinions_rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rv_opinions_rv.adapter = adapter
        } else {
            ll_opinions_rv.gone()
            tv_opinions_desc.gone()
        }
    }

    // A null grammerData or mistakes list is treated like an empty one, and the list is hidden.
    fun bindGrammar(bean: VoiceStreamResult) {
        val grammaticalBean = bean.grammerData
        val grammaticalDesc = grammaticalBean?.grammerComment
        val neologismsList = bean.grammerData?.mistakes

        TypefaceHelper.applyFont(
            tv_grammatical_title, Font.poppins_medium
        )
        tv_grammatical_desc.text = grammaticalDesc
        TypefaceHelper.applyFont(
            tv_grammatical_desc, Font.poppins_regular
        )
        if (neologismsList?.size ?: -1 > 0) {
            rv_grammatical_rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val adapter = IeltsJiJingReportGramAdapter(neologismsList, profilePicUrl)
            rv_grammatical_rv.adapter = adapter
            // Tapping a mistake replays the user's recording of it in mode 1 on that row's
            // lav_animation_answer.
            adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                if(mediaPlayer.isPlaying){
                    stopMediaPlay()
                }
                playMode = 1
                animationView = view.findViewById(R.id.lav_animation_answer)
                val bean = adapter.data[position] as IeltsReportBean.GrammerBean.MistakesBean
                prepareAudio(bean.userGrammerAudioUrl)
            }
        } else {
            rv_grammatical_rv.gone()
        }
    }

    // A null fluencyData or list hides its block. The excellent case hides the whole
    // ll_fluency_excellent container, while the improvement case hides only rv_fluency_rv.
    fun bindFluency(bean: VoiceStreamResult) {
        val fluencyBean = bean.fluencyData
        val fluencyDesc = fluencyBean?.fluencyComment
        val excellentDescList = bean.fluencyData?.excellentSentences
        val improvementDescList = bean.fluencyData?.improveSentences
        tv_fluency_desc.text = fluencyDesc
        TypefaceHelper.applyFont(
            tv_fluency_title, Font.poppins_medium
        )
        TypefaceHelper.applyFont(
            tv_fluency_desc, Font.poppins_regular
        )

        // Excellent Sentences
        if (excellentDescList?.size ?: -1 > 0) {
            TypefaceHelper.applyFont(
                tv_fluency_excellent_title, Font.poppins_regular
            )
            rv_fluency_excellent_rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val excellentAdapter = IeltsJiJingReportFluExcAdapter(excellentDescList, profilePicUrl)
            rv_fluency_excellent_rv.adapter = excellentAdapter
            // Both sentence lists replay sentenceUrl in mode 1 on the tapped row's
            // lav_animation_answer.
            excellentAdapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
                if(mediaPlayer.isPlaying){
                    stopMediaPlay()
                }
                playMode = 1
                animationView = view.findViewById(R.id.lav_animation_answer)
                val bean = adapter1.data[position] as IeltsReportBean.FluencyBean.ExcellentSentencesBean
                prepareAudio(bean.sentenceUrl)
            }
        } else {
            ll_fluency_excellent.gone()
        }

        // Improvement Sentences
        if ((improvementDescList?.size ?: -1) > 0) {
            rv_fluency_rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val improvementAdapter = IeltsJiJingReportFluImpAdapter(improvementDescList, profilePicUrl)
            rv_fluency_rv.adapter = improvementAdapter
            improvementAdapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
                if(mediaPlayer.isPlaying){
                    stopMediaPlay()
                }
                playMode = 1
                animationView = view.findViewById(R.id.lav_animation_answer)
                val bean = adapter1.data[position] as IeltsReportBean.FluencyBean.ImproveSentencesBean
                prepareAudio(bean.sentenceUrl)
            }
        } else {
            rv_fluency_rv.gone()
        }
    }

    // Runs when any audio on the shared player ends, not just the question. Unless an answer is
    // already shown or the fragment is not resumed, it schedules the beep and recording with
    // onTimeUpdate(3000). Because MediaErrorLogger returns true, MediaPlayer skips this callback
    // after an error, so a failed question audio never leads to recording.
    override fun onCompletion(mp: MediaPlayer?) {
        stopMediaPlay()
        if (!isAnswerVisible && resumed) {
            onTimeUpdate(3000L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_keyking_homework_part3, container, false)
    }

    // Clears dataLoaded and isAnswerVisible, the flags that onResume and onCompletion check.
    override fun onDestroy() {
        super.onDestroy()
        dataLoaded = false
        isAnswerVisible = false
        // The player is released at destroy, so its focus listener must not outlive it.
        abandonAudioFocus()
    }

    override fun onStop() {
        super.onStop()
        // All three timers are cancelled so no question audio, beep or recording fires while the
        // fragment is stopped. The running animation is swapped for its static icon according to
        // playMode. The player itself is not stopped here.
        dataDisposable?.dispose()
        dataDisposable = null
        reviewDisposable?.dispose()
        reviewDisposable = null
        voiceDisposable?.dispose()
        voiceDisposable = null
        if(playMode == 1) {
            showVoiceIcon(animationView)
        } else {
            showSoundIcon(lav_animation)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Repeats the dataDisposable cleanup. After onStop it is already null, and this step is
        // skipped.
        if (dataDisposable != null) {
            dataDisposable!!.dispose()
            dataDisposable = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateSubtitleVisibility()

        profilePicUrl = context!!.getPrefString("profilePicUrl", "")

        // Every async prepare on the shared player now reports back to onPrepared and onCompletion
        // in this fragment, and every player error goes to MediaErrorLogger.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnErrorListener(MediaErrorLogger)
        subtitle_switch.setOnClickListener {
            commentLoaded = !commentLoaded
            updateSubtitleVisibility()
        }
        getIeltsActivity()?.setDataLoaded(false)
    }

    fun showSoundIcon(animationView: LottieAnimationView?) {
        animationView?.setImageResource(R.mipmap.ielts_sound)
    }

    override fun onResume() {
        super.onResume()
        // The recording UI is reset on return only when data has loaded and no scored answer is
        // showing.
        if (dataLoaded && !isAnswerVisible) {
            getIeltsActivity()?.resetRecordingUi()
        }
    }

    // Starts the animation chosen by playMode, then playback, then requests focus. A later loss of
    // focus reaches audioListener, which stops the player.
    override fun onPrepared(mp: MediaPlayer?) {
        if (playMode == 1) {
            playSoundAnimation(animationView)
        } else {
            playJijingAnimation(lav_animation)
        }
        mediaPlayer.start()
        // Focus is requested only while the fragment still has a context.
        context?.runWithContext {
            requestAudioFocus(context!!)
        }
    }

    // Hiding the fragment resets the shared player and removes the prepared listener, so a prepare
    // still pending cannot start audio while hidden. Becoming visible restores onPrepared. The
    // completion listener stays attached either way.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        when {
            isVisibleToUser -> {
                mediaPlayer.setOnPreparedListener(this)
            }
            else -> {
                mediaPlayer.reset()
                mediaPlayer.setOnPreparedListener(null)
            }
        }
    }

    override fun refreshView() {
        super.refreshView()
    }

    // Returns true, which marks every error as handled, so MediaPlayer does not go on to call
    // onCompletion. The what and extra codes are only printed.
    private object MediaErrorLogger : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            println("========是否取消定时：MediaPlayer:what-->" + what)
            println("========是否取消定时：MediaPlayer:extra-->" + extra)
            return true
        }
    }

    // Shared stop step for every play path. It restores the static icon for the current mode, then
    // stops and resets the player and releases audio focus. Without a context the icon swap is
    // skipped, but the player is still stopped.
    override fun stopMediaPlay() {
        this.context?.runWithContext {
            if(playMode == 1) {
                showVoiceIcon(animationView)
            } else{
                showSoundIcon(lav_animation)
            }
        }
        mediaPlayer.stop()
        mediaPlayer.reset()
        // 释放音频焦点
        abandonAudioFocus()
    }

    // Hides the score card when the answer is reset.
    override fun onAnswerReset() {
        card_answer_score_part2.gone()
    }

    /**
     * 自定义比较器，根据 WrongWordsBean 对象中文本的长度进行排序。
     */
    inner class WrongWordLengthComparator : Comparator<IeltsReportBean.PronBean.WrongWordsBean> {
        /**
         * Sorts by ascending text length, with null text counted as 0, e.g. "go" (2) comes before
         * "river" (5). Both lengths are non-negative, so the subtraction cannot overflow.
         */
        override fun compare(o1: IeltsReportBean.PronBean.WrongWordsBean, o2: IeltsReportBean.PronBean.WrongWordsBean): Int {
            return (o1.text?.length ?: 0) - (o2.text?.length ?: 0)
        }
    }
}
