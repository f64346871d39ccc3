/*
 * Runs one question-and-answer speaking practice page. It shows the examiner image, the question
 * text, which can be hidden behind a subtitle toggle, and the audio length, then plays the
 * question audio 300 ms after the data is bound. When a voice result arrives, the answer is bound,
 * and onBindAnswer builds a bottom report dialog with an overall score, four sub-scores and, for
 * entitled users, detail lists. The inherited mediaPlayer is shared by the question audio,
 * standard pronunciations, user recordings and sentence clips. playState and animationView record
 * which icon to restore when the page stops, and findCachedView memoises view lookups until
 * onDestroyView clears them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.runOnUiThread
import com.brarelio.ai.xjenglish.app.utils.visible
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportProBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportFluExcAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportFluImpAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportGramAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportLOPAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportPronAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import java.io.IOException
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.concurrent.TimeUnit

class IeltsKeyKingPractisePart3Fragment : IeltsKeyKingPractiseBaseFragment(), MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Drops every cached view reference, so the next findCachedView call looks the view up again
     * in the current view hierarchy.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * isEditing drives the toggle: when true, the full question text is shown and the duration
     * label is hidden; when false, the reverse. The eye icon is swapped to match. Each lookup goes
     * through findCachedView, so a missing root view only makes the calls no-ops.
     */
    fun refreshSubtitleVisibility() {
        if (isEditing) {
            (findCachedView(R.id.subtitle_switch) as ImageView?)?.setImageResource(R.mipmap.ielts_practise_hide_eye)
            findCachedView(R.id.question_text).visible()
            findCachedView(R.id.tv_question_time).gone()
        } else {
            (findCachedView(R.id.subtitle_switch) as ImageView?)?.setImageResource(R.mipmap.ielts_practise_show_eye)
            findCachedView(R.id.question_text).gone()
            findCachedView(R.id.tv_question_time).visible()
        }
    }

    /**
     * Read from stored preferences in onViewCreated, with an empty default, and handed to the
     * report adapters that show the user's own recordings.
     */
    private var profilePicUrl: String? = null
    /**
     * Created lazily by requestAudioFocus on first use and reused for later focus requests and
     * abandons.
     */
    private var audioManager: AudioManager? = null

    /**
     * Set to 0 by playQuestionAudio and to 1 by every report-item click that plays the user's
     * audio; onStop reads it to decide whether to restore the report voice icon or the question
     * sound icon.
     */
    var playState = 0; //0示问题，1示回答
    /**
     * Called from onPrepared, so focus is requested only once playback has started. Any exception
     * from the system service lookup or the request is printed and swallowed, so playback goes on
     * without focus.
     */
    private fun requestAudioFocus(context: Context) {
        try {
            if (audioManager == null) {
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            //请求焦点
            audioManager?.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Releases the focus held through audioListener; a no-op until requestAudioFocus has created
     * the manager.
     */
    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioListener)
    }

    /**
     * Permanent and transient focus loss stop the shared player through stopUserAnimation, but
     * only while it is playing. Ducking, gain and other changes are ignored, so nothing resumes
     * automatically when focus returns.
     */
    var audioListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer.isPlaying) {
                    stopUserAnimation()
                }

            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (mediaPlayer.isPlaying) {
                stopUserAnimation()

            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
            }
            else -> {
            }
        }
    }

    /**
     * Flowable.timer emits a single value after the delay and then completes. The audio starts
     * from onComplete on the main thread, and errors are ignored. The returned Disposable is what
     * onStop and onDestroyView dispose to cancel a pending start.
     */
    fun scheduleQuestionAudio(ieltsQuestionData: IeltsQuestionData, time: Long): Disposable {
        return Flowable.timer(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onNext(aLong: Long) {}

                    override fun onError(t: Throwable) {}

                    override fun onComplete() {
                        playQuestionAudio(ieltsQuestionData.getQuestionInfo()?.audioUrl)
                    }
                })
    }

    /**
     * Joins with "; " between items, e.g. ["vivid", "robust", "keen"] gives "vivid; robust; keen".
     * An empty list gives "", and a single item is returned without a separator.
     */
    fun joinWords(arrayList: ArrayList<String>): String {
        var strings = ""
        for (i in arrayList.indices) {
            strings = if (i == 0) {
                "$strings${arrayList[i]}"
            } else {
                "$strings; ${arrayList[i]}"
            }
        }
        return strings
    }

    /**
     * The Lottie view inside the report item whose user recording is playing. It is cleared to
     * null for standard pronunciation playback, and onStop resets its icon when playState is 1.
     */
    var animationView: LottieAnimationView? = null

    /**
     * Binds the base data, loads the examiner image with Glide, shows the audio length, sets the
     * question text, wires the time box and schedules the question audio.
     */
    override fun bindQuestionData(ieltsQuestionData: IeltsQuestionData) {
        super.bindQuestionData(ieltsQuestionData)
        (findCachedView(R.id.examinerProfile) as CircleImageView?)?.let {
            Glide.with(it).load(ieltsQuestionData.imageUrl).into(it)
        }

        (findCachedView(R.id.tv_question_time) as TextView?)?.apply {
            // The length is shown with a trailing double-quote mark, e.g. audioTime 12 shows 12".
            text = "${ieltsQuestionData.getQuestionInfo()?.audioTime}\""
        }

        // LeadingMarginSpan.Standard(first, rest) indents only the first line by 14 dp and leaves
        // later lines flush. The span covers the whole text, or zero characters when the text is
        // null.
        val sb = SpannableString(ieltsQuestionData.getQuestionInfo()?.text ?: "")
        val leadingMarginSpan = LeadingMarginSpan.Standard(DensityUtils.dp2px(context, 14F), 0)
        sb.setSpan(leadingMarginSpan, 0, ieltsQuestionData.getQuestionInfo()?.text?.length ?: 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        findCachedView(R.id.question_text).apply {
            (this as TextView?)!!.text = sb
        }
        this.bindTimeBox(ieltsQuestionData)
        // The 300 ms timer is stored in disposable, so leaving the page before it fires cancels
        // the playback.
        disposable = scheduleQuestionAudio(ieltsQuestionData, 300)
    }

    override fun bindUserAnswer(bean: VoiceStreamResult) {
        super.bindUserAnswer(bean)
        Log.i("tag", "answer==========2========")
    }

    /**
     * The result can arrive off the main thread, so the UI update is posted to it. isIdeaEnabled
     * is set first because onResume uses it to skip resetting the recorder once an answer exists.
     * Nothing runs if the fragment has no context.
     */
    override fun onResultReceived(resultPack: VoiceStreamResultPack) {
        super.onResultReceived(resultPack)
        context?.let {
            it.runOnUiThread {
                isIdeaEnabled = true
                bindUserAnswer(resultPack.result!!)
            }
        }
    }

    /**
     * Dismisses a dialog that is already showing before calling show again, so a repeated tap
     * re-shows the existing report dialog. Nothing happens until onBindAnswer has created it.
     */
    override fun onReportClick(bean: VoiceStreamResult) {
        if (bottomDialog != null) {
            if (bottomDialog!!.isShowing) {
                bottomDialog!!.dismiss()
            }
        }
        bottomDialog?.show()
    }

    /**
     * Despite its parameters, only url is used: the shared player is reset, given the URL and
     * prepared asynchronously, and onPrepared starts playback. An empty URL returns at once, and
     * an IOException from setDataSource is printed, leaving the player idle.
     */
    override fun showAnimation(url: String?, view: LottieAnimationView?) {
        if (url.isEmptyText()) {
            return
        } else {
            try {
                mediaPlayer.reset()
                mediaPlayer.setDataSource(url)
                mediaPlayer.prepareAsync()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Requires an attached fragment because of context!! and activity!!. The dialog is sized to
     * the display width. Its content block reaches views through bottomDialog, so it depends on
     * that field already referring to this dialog when the block runs.
     */
    override fun onBindAnswer(bean: VoiceStreamResult) {
        val dialogContext = context!!
        val width = activity!!.window.windowManager.defaultDisplay.width
        bottomDialog = HomeBottomDialog(dialogContext, R.layout.dialog_bottom_keyking_report1, width) {
            bottomDialog?.setCanceledOnTouchOutside(true)
            bottomDialog?.findViewById<View>(R.id.dialog_placeholder)?.setOnClickListener {
                bottomDialog?.dismiss()
            }
            bottomDialog?.findViewById<CardView>(R.id.card_answer_score).visible()
            showScoreRange(bean)
            val isEvaluated = bean.isEvaluated
            // All five scores must be present: the !! operators below throw if any is null.
            val overallThousand = bean.overallThousand?.toInt()
            val pronThousand = bean.pronThousand?.toInt()
            val vocabularyThousand = bean.vocabularyThousand?.toInt()
            val grammarThousand = bean.grammarThousand?.toInt()
            val fluencyThousand = bean.fluencyThousand?.toInt()
            val review = bean.review
            Log.d("======", (overallThousand!! * 11.11111111111111).toFloat().toString())
            // Animates from 0.1 to one tenth of the overall value, e.g. an overall of 750 animates
            // to 75.0.
            bottomDialog?.findViewById<CirclePercentBar>(R.id.circle_bar)?.animateProgress(0.1f, (overallThousand.toFloat() * 0.1).toFloat(), DecelerateInterpolator())
            // The maximum of 10000 with progress set to score × 10 means a score of 750 gives
            // progress 7500, three quarters of the bar.
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_pronunciation)?.max = 10000
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_vocabulary)?.max = 10000
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_grammar)?.max = 10000
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_fluency)?.max = 10000
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_pronunciation)?.progress = pronThousand!! * 10
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_vocabulary)?.progress = vocabularyThousand!! * 10
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_grammar)?.progress = grammarThousand!! * 10
            bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_fluency)?.progress = fluencyThousand!! * 10

            bottomDialog?.findViewById<TextView>(R.id.tv_pronunciation_score)?.text = pronThousand.toString()
            bottomDialog?.findViewById<TextView>(R.id.tv_vocabulary_score)?.text = vocabularyThousand.toString()
            bottomDialog?.findViewById<TextView>(R.id.tv_grammar_score)?.text = grammarThousand.toString()
            bottomDialog?.findViewById<TextView>(R.id.tv_fluency_score)?.text = fluencyThousand.toString()

            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_pronunciation), Font.poppins_regular)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_vocabulary), Font.poppins_regular)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_grammar), Font.poppins_regular)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_fluency), Font.poppins_regular)

            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_pronunciation_score), Font.poppins_medium)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_vocabulary_score), Font.poppins_medium)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_grammar_score), Font.poppins_medium)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_fluency_score), Font.poppins_medium)
            // The detail sections are filled only for vip, vipUser or an already evaluated answer.
            // Otherwise the review area is hidden and the purchase layout is shown with
            // GuideOpenClickListener.
            if (vip || vipUser || isEvaluated) {
                bottomDialog?.findViewById<RelativeLayout>(R.id.rl_answer_review)?.setVisibility(View.VISIBLE)
                fillEvaluation(bean)
                fillPronunciation(bean)
                fillVocabulary(bean)
                fillGrammar(bean)
                fillFluency(bean)
                bottomDialog?.findViewById<RelativeLayout>(R.id.rl_answer_review)?.setVisibility(View.VISIBLE)
                bottomDialog?.findViewById<LinearLayout>(R.id.layout_ielts_plan_buy)?.setVisibility(View.GONE)
            } else {
                bottomDialog?.findViewById<RelativeLayout>(R.id.rl_answer_review)?.setVisibility(View.GONE)
                bottomDialog?.findViewById<LinearLayout>(R.id.layout_ielts_plan_buy)?.apply {
                    setVisibility(View.VISIBLE)
                    setOnClickListener(GuideOpenClickListener(this))
                }
            }
            // Only the last words before the trailing space become a link, via the ClickableSpan
            // and the index arithmetic below.
            var stringText = "说明：单题练习的的评分指数仅反映当前题目的掌握程度，大致能够反映你在考试中可获得的成绩。查看评分说明 "
            val spanableInfo = SpannableString(stringText)
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the scoring-rules page from the string resource in WebViewActivity,
                    // with the page title shown.
                    startActivity(Intent(context, WebViewActivity::class.java)
                            .putExtra(WebViewActivity.EXTRA_URL, getString(R.string.ielts_score_rule_url))
                            .putExtra(WebViewActivity.getKeyShowWebTitle(), true));
                }

                override fun updateDrawState(ds: TextPaint?) {
                    super.updateDrawState(ds);
                    ds?.color = Color.parseColor("#307BFE");         //设置文字颜色
                    ds?.isUnderlineText = true;                              //设置下划线
                }
            };
            // The suffix, including its trailing space, has 7 characters, so the span runs from
            // length − 7 to length − 1. It covers the six link characters and leaves the final
            // space unlinked.
            spanableInfo.setSpan(clickableSpan, spanableInfo.length - "查看评分说明 ".length, spanableInfo.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bottomDialog?.findViewById<View>(R.id.view_ielts_keyking_score_introduce)?.apply {
                findViewById<TextView>(R.id.score_introduce)?.setText(spanableInfo)
            }
            // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod; without
            // this step the link would be drawn but do nothing.
            bottomDialog?.findViewById<View>(R.id.view_ielts_keyking_score_introduce)?.apply {
                findViewById<TextView>(R.id.score_introduce)?.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Shows the text review with its fonts; a null review leaves the text empty.
     */
    fun fillEvaluation(bean: VoiceStreamResult) {
        bottomDialog?.findViewById<TextView>(R.id.tv_evaluate_desc)?.text = bean.review
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_evaluate_title), Font.poppins_medium)
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_evaluate_desc), Font.poppins_regular)
    }

    /**
     * Builds one report entry per mispronounced word, sorted shortest first, into a four-column
     * grid. Taps play either the standard pronunciation or the user's own recording through the
     * shared player.
     */
    fun fillPronunciation(bean: VoiceStreamResult) {
        val pronComment = bean.pronData?.pronComment
        // Missing pronunciation data becomes an empty list, so the grid is hidden rather than
        // failing.
        val wrongWords = bean.pronData?.wrongWords ?: ArrayList()
        Collections.sort(wrongWords, PronWordLengthComparator())
        val proBeans = ArrayList<IeltsReportProBean>()
        for (i in wrongWords!!.indices) {
            val item = wrongWords[i]
            // Words of up to 12 characters get 2 and longer ones 4, e.g. "improvement" (11) gets 2
            // and "pronunciation" (13) gets 4. The proBeans list is also handed to
            // ProBeanSpanSizeLookup.
            val textSize = if ((item.text?.length ?: 0) <= 12) {
                2
            } else {
                4
            }
            proBeans.add(IeltsReportProBean(1, textSize, item.text, item.userPronAudioUrl, item.userPronAudioTime, item.standardPron, item.standardPronAudioUrl))
        }
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_pronunciation_title), Font.poppins_medium)
        bottomDialog?.findViewById<TextView>(R.id.tv_pronunciation_desc)?.text = pronComment
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_pronunciation_desc), Font.poppins_regular)
        if (wrongWords.size > 0) {
            val adapter = IeltsJiJingReportPronAdapter(proBeans, profilePicUrl)
            // Vertical scrolling is switched off for this grid, and the same override is used for
            // every list in the dialog.
            val layoutManager = object : GridLayoutManager(activity, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_pronounciation_rv)?.layoutManager = layoutManager
            adapter.setSpanSizeLookup(ProBeanSpanSizeLookup(proBeans))
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_pronounciation_rv)?.adapter = adapter
            adapter.setOnItemChildClickListener { adapter1, view, position ->
                when (view.id) {
                    // The standard pronunciation clears animationView and leaves playState
                    // unchanged, so onStop does not try to reset a report item's icon for it.
                    R.id.rl_pron_words -> {
                        if (mediaPlayer.isPlaying) {
                            stopUserAnimation()
                        }
                        animationView = null
                        val bean = adapter1.data[position] as IeltsReportProBean
                        showAnimation(bean.standardPronAudioUrl, null)
                    }
                    // The user's recording sets playState to 1 and remembers this item's Lottie
                    // view, so onStop can restore its voice icon.
                    R.id.rl_pron_words_answer -> {
                        if (mediaPlayer.isPlaying) {
                            stopUserAnimation()
                        }
                        playState = 1
                        animationView = view.findViewById(R.id.lav_user_report_voice)
                        val bean = adapter1.data[position] as IeltsReportProBean
                        showAnimation(bean.userPronAudioUrl, null)
                    }
                }
            }
        } else {
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_pronounciation_rv).gone()
        }
    }

    /**
     * Orders mispronounced words by text length, ascending, for fillPronunciation.
     */
    inner class PronWordLengthComparator : Comparator<IeltsReportBean.PronBean.WrongWordsBean> {
        /**
         * Subtracts lengths with null text counted as 0, e.g. "go" against "really" gives 2 − 6 =
         * −4, so "go" sorts first. Lengths are never negative, so the subtraction cannot overflow.
         */
        override fun compare(o1: IeltsReportBean.PronBean.WrongWordsBean, o2: IeltsReportBean.PronBean.WrongWordsBean): Int {
            return (o1.text?.length
                    ?: 0) - (o2.text?.length ?: 0)
        }

    }

    /**
     * vocabularyData and its uncommon, high-level, academic and idiom lists are required: each !!
     * throws if one is null. Only synanymWord may be null. An empty list hides its row, and a
     * non-empty one is shown as a "; "-joined line.
     */
    fun fillVocabulary(bean: VoiceStreamResult) {
        val vocabulary = bean.vocabularyData!!
        val vocabularyComment = vocabulary.vocabularyComment
        val synanymComment = vocabulary.synanymComment
        val uncommonWords = vocabulary.uncommonWords
        val highLevelWords = vocabulary.highLevelWords
        val academicWords = vocabulary.academicWords
        val idioms = vocabulary.idioms
        val synanymWord = vocabulary.synanymWord
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_lexical_title), Font.poppins_medium)
        bottomDialog?.findViewById<TextView>(R.id.tv_lexical_desc)?.text = vocabularyComment
        bottomDialog?.findViewById<TextView>(R.id.tv_opinions_desc)?.text = synanymComment
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_lexical_desc), Font.poppins_regular)
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_opinions_desc), Font.poppins_regular)
        if (uncommonWords!!.size > 0) {
            bottomDialog?.findViewById<TextView>(R.id.tv_lexical_uncommon_desc)?.text = joinWords(uncommonWords)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_lexical_uncommon_desc), Font.poppins_regular)
        } else {
            bottomDialog?.findViewById<LinearLayout>(R.id.ll_lexical_uncommon)?.gone()
        }
        if (highLevelWords!!.size > 0) {
            bottomDialog?.findViewById<TextView>(R.id.tv_lexical_higher_desc)?.text = joinWords(highLevelWords)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_lexical_higher_desc), Font.poppins_regular)
        } else {
            bottomDialog?.findViewById<LinearLayout>(R.id.ll_lexical_higher)?.gone()
        }
        if (academicWords!!.size > 0) {
            bottomDialog?.findViewById<TextView>(R.id.tv_lexical_academic_desc)?.text = joinWords(academicWords)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_lexical_academic_desc), Font.poppins_regular)
        } else {
            bottomDialog?.findViewById<LinearLayout>(R.id.ll_lexical_academic)?.gone()
        }
        if (idioms!!.size > 0) {
            bottomDialog?.findViewById<TextView>(R.id.tv_lexical_idioms_desc)?.text = joinWords(idioms)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_lexical_idioms_desc), Font.poppins_regular)
        } else {
            bottomDialog?.findViewById<LinearLayout>(R.id.ll_lexical_idioms)?.gone()
        }
        // The synonym section shows its description and a non-scrolling list when there is at
        // least one entry. Otherwise both the list container and the description are hidden,
        // overriding the text set above.
        if (synanymWord != null && synanymWord.size > 0) {
            bottomDialog?.findViewById<TextView>(R.id.tv_opinions_desc)?.visible()
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_opinions_word), Font.poppins_medium)
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_opinions_note), Font.poppins_medium)
            val adapter = IeltsJiJingReportLOPAdapter(synanymWord)
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_opinions_rv)?.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_opinions_rv)?.adapter = adapter
        } else {
            bottomDialog?.findViewById<LinearLayout>(R.id.ll_opinions_rv)?.gone()
            bottomDialog?.findViewById<TextView>(R.id.tv_opinions_desc)?.gone()
        }
    }

    /**
     * Null-safe: missing grammar data leaves the comment empty and hides the mistakes list.
     */
    fun fillGrammar(bean: VoiceStreamResult) {
        val grammar = bean.grammerData
        val grammaComment = grammar?.grammerComment
        val mistakes = grammar?.mistakes
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_grammatical_title), Font.poppins_medium)
        bottomDialog?.findViewById<TextView>(R.id.tv_grammatical_desc)?.text = grammaComment
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_grammatical_desc), Font.poppins_regular)
        if (mistakes != null && mistakes.size > 0) {
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_grammatical_rv)?.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val adapter = IeltsJiJingReportGramAdapter(mistakes, profilePicUrl)
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_grammatical_rv)?.adapter = adapter
            // Each tap stops any current audio, marks answer playback and remembers the tapped
            // item's Lottie view before playing the user's recording of the mistake.
            adapter.setOnItemClickListener { adapter, view, position ->
                if (mediaPlayer.isPlaying) {
                    stopUserAnimation()
                }
                playState = 1
                animationView = view.findViewById(R.id.lav_user_report_voice)
                val bean = adapter.data[position] as IeltsReportBean.GrammerBean.MistakesBean
                showAnimation(bean.userGrammerAudioUrl, null)
            }
        } else {
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_grammatical_rv)?.gone()
        }
    }

    /**
     * Excellent and improvable sentences each get their own non-scrolling list, and an absent or
     * empty list hides its section. Taps in either list play that sentence's clip as answer audio.
     */
    fun fillFluency(bean: VoiceStreamResult) {
        val fluency = bean.fluencyData
        val fluencyComment = fluency?.fluencyComment
        val excellentSentences = fluency?.excellentSentences
        val improveSentences = fluency?.improveSentences
        bottomDialog?.findViewById<TextView>(R.id.tv_fluency_desc)?.text = fluencyComment
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_fluency_title), Font.poppins_medium)
        TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_fluency_desc), Font.poppins_regular)
        if (excellentSentences != null && excellentSentences.size > 0) {
            TypefaceHelper.applyFont(bottomDialog?.findViewById(R.id.tv_fluency_excellent_title), Font.poppins_regular)
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_fluency_excellent_rv)?.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val adapter = IeltsJiJingReportFluExcAdapter(excellentSentences, profilePicUrl)
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_fluency_excellent_rv)?.adapter = adapter
            adapter.setOnItemClickListener { adapter, view, position ->
                if (mediaPlayer.isPlaying) {
                    stopUserAnimation()
                }
                playState = 1
                animationView = view.findViewById(R.id.lav_user_report_voice)
                val bean = adapter.data[position] as IeltsReportBean.FluencyBean.ExcellentSentencesBean
                showAnimation(bean.sentenceUrl, null)
            }
        } else {
            bottomDialog?.findViewById<LinearLayout>(R.id.ll_fluency_excellent)?.gone()
        }
        if (improveSentences != null && improveSentences.size > 0) {
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_fluency_rv)?.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val adapter = IeltsJiJingReportFluImpAdapter(improveSentences, profilePicUrl)
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_fluency_rv)?.adapter = adapter
            adapter.setOnItemClickListener { adapter, view, position ->
                if (mediaPlayer.isPlaying) {
                    stopUserAnimation()
                }
                playState = 1
                animationView = view.findViewById(R.id.lav_user_report_voice)
                val entity = adapter.data[position] as IeltsReportBean.FluencyBean.ImproveSentencesBean
                showAnimation(entity.sentenceUrl, null)
            }
        } else {
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_fluency_rv)?.gone()
        }
    }

    /**
     * Tapping the time box replays the question, unless the activity has navigation disabled. It
     * first disposes secondDisposable and thirdDisposable so they do not act after the manual
     * replay.
     */
    fun bindTimeBox(ieltsQuestionData: IeltsQuestionData) {
        findCachedView(R.id.timeBox)?.setOnClickListener {
            if (keyKingActivity?.isNavigationEnabled == false) {
                return@setOnClickListener
            }
            secondDisposable?.dispose()
            thirdDisposable?.dispose()
            playQuestionAudio(ieltsQuestionData.getQuestionInfo()?.audioUrl)
        }
    }

    /**
     * Natural end of any clip, question or report, restores the icons and releases the player
     * through the same path as a manual stop.
     */
    override fun onCompletion(mp: MediaPlayer) {
        stopUserAnimation()
    }

    /**
     * The icon resets are posted to the UI thread, but the player is stopped, reset and focus
     * abandoned immediately on the calling thread. The player is idle before the posted icon work
     * runs.
     */
    override fun stopUserAnimation() {
        context?.let {
            it.runOnUiThread {
                (findCachedView(R.id.lav_animation) as LottieAnimationView?).showSoundIcon()
                getView()?.findViewById<LottieAnimationView>(R.id.user_lav_animation)?.apply { animation?.reset() }
                getView()?.findViewById<LottieAnimationView>(R.id.user_lav_animation)?.cancelAnimation()
                getView()?.findViewById<LottieAnimationView>(R.id.user_lav_animation)?.setImageResource(R.mipmap.ielts_sound)
            }
        }
        mediaPlayer.stop()
        mediaPlayer.reset()
        abandonAudioFocus()
    }
    /**
     * Any current clip is stopped first, even when the new URL is blank and nothing replaces it.
     * Then playState is set to 0 and the looping animation starts before preparation begins.
     */
    fun playQuestionAudio(url: String?) {
        if (mediaPlayer.isPlaying) {
            stopUserAnimation()
        }
        if (url.isNullOrBlank()) {
            return
        }
        playState = 0
        (findCachedView(R.id.lav_animation) as LottieAnimationView?).startLottieAnimation()
        showAnimation(url, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_keyking_practise_part3, container, false)
    }

    /**
     * Both flags are cleared so a later onResume check cannot act on stale state.
     */
    override fun onDestroy() {
        super.onDestroy()
        isDataReady = false
        isIdeaEnabled = false
        // The player is released at destroy, so its focus listener must not outlive it.
        abandonAudioFocus()
    }

    /**
     * Cached views belong to the destroyed hierarchy; clearing the cache makes findCachedView
     * search the new view instead of returning detached views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
        clearViewCache()
    }

    /**
     * Playback starts as soon as preparation finishes, and audio focus is then requested on the UI
     * thread.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mediaPlayer.start()
        context?.let {
            it.runOnUiThread {
                requestAudioFocus(context!!)
            }
        }
    }

    /**
     * The recorder UI is reset only when question data is ready and no answer has been received.
     */
    override fun onResume() {
        super.onResume()
        if (isDataReady && !isIdeaEnabled) {
            keyKingActivity?.resetRecorderUi()
        }
    }

    override fun onStop() {
        super.onStop()
        disposable?.dispose()//取消计划的问题播放
        disposable = null
        // The other two timers, which bindTimeBox also disposes, are cancelled as well.
        secondDisposable?.dispose()
        secondDisposable = null
        thirdDisposable?.dispose()
        thirdDisposable = null
        // playState picks the icon to restore: the last report item's voice icon for answer audio,
        // or the question sound icon for question audio.
        if (playState == 1) {
            animationView.showReportVoiceIcon()
        } else {
            (findCachedView(R.id.lav_animation) as LottieAnimationView?).showSoundIcon()
        }
    }
    /**
     * The subtitle visibility is applied before the toggle listener is set, so the first frame
     * already matches isEditing. The player is wired here to this fragment's completion, prepared
     * and error handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshSubtitleVisibility()
        profilePicUrl = context!!.getString2("profilePicUrl", "")
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnErrorListener(MediaErrorListener)
        findCachedView(R.id.subtitle_switch)?.setOnClickListener {
            isEditing = !isEditing
            refreshSubtitleVisibility()
        }
        keyKingActivity?.dataLoaded = false
    }

    /**
     * When hidden, the player is reset and the prepared listener is removed, so a late onPrepared
     * cannot start audio on an invisible page. Becoming visible re-attaches it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mediaPlayer.setOnPreparedListener(this)
        } else {
            mediaPlayer.reset()
            mediaPlayer.setOnPreparedListener(null)
        }
    }
    override fun loadQuestionData() {
        return super.loadQuestionData()
    }

    //问题展示界面的试图缓存map
    private var viewCache: HashMap<Int, View?>? = null

    //查找并缓存问题展示界面的试图
    fun findCachedView(cacheId: Int): View? {
        // The map is created on first use. A view that is found is cached by its id; a lookup that
        // finds nothing stores null, so the next call searches again. Without a root view it
        // returns null without caching.
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache?.get(cacheId)
        if (view == null) {
            val rootView = this.getView() ?: return null
            view = rootView.findViewById(cacheId)
            viewCache?.put(cacheId, view)
        }
        return view
    }
    override fun handleError(throwable: Throwable) {
        super.handleError(throwable)
    }

    /**
     * Null-safe: a missing view is ignored.
     */
    fun LottieAnimationView?.showSoundIcon() {
        this?.setImageResource(R.mipmap.ielts_sound)
    }

    fun LottieAnimationView?.showReportVoiceIcon() {
        this?.setImageResource(R.mipmap.ico_report_voide)
    }

    /**
     * Loads the Lottie asset and loops it. The loop continues until stopUserAnimation or onStop
     * swaps in the static sound icon.
     */
    fun LottieAnimationView?.startLottieAnimation() {
        if (this != null) {
            this.setAnimation("playvido/jijingvoide.json")
            this.loop(true)
            this.playAnimation()
        }
    }

    /**
     * Shows the teacher review area. The text is hidden when the review is empty, and one audio
     * row is built for each answer that has a URL.
     */
    override fun showTeacherReview(review: String?, reviewAnswers: List<IeltsHomeworkTeacherReview>?) {
        super.showTeacherReview(review, reviewAnswers)
        bottomDialog?.findViewById<RelativeLayout>(R.id.rl_teacher_review).visible()
        if (!review.isEmptyText()) {
            bottomDialog?.findViewById<TextView>(R.id.tv_teacher_review_desc).visible()
            bottomDialog?.findViewById<TextView>(R.id.tv_teacher_review_desc)?.text = review
        } else {
            bottomDialog?.findViewById<TextView>(R.id.tv_teacher_review_desc).gone()
        }
        // Old rows are removed first, so calling this again does not duplicate the audio rows.
        bottomDialog?.findViewById<LinearLayout>(R.id.layout_teacher_answer_audio)?.removeAllViews()
        if (reviewAnswers == null || reviewAnswers.isEmpty()) {
            bottomDialog?.findViewById<LinearLayout>(R.id.layout_teacher_answer_audio).gone()
        } else {
            val mInflater = LayoutInflater.from(context)
            for (item in reviewAnswers) {
                // Answers without a URL are skipped. The container is made visible only when a
                // playable answer is reached, so it keeps its previous visibility if every URL is
                // blank.
                if (item.url.isNullOrBlank()) continue
                bottomDialog?.findViewById<LinearLayout>(R.id.layout_teacher_answer_audio).visible()
                val layoutItem = mInflater.inflate(R.layout.view_ielts_homework_teacher_review_audio, null, false)
                // The row width comes from TextSizeUtils for the duration text plus 40 px. A
                // missing duration is treated as "0", which is also shown as "0s".
                val lp = LinearLayout.LayoutParams(TextSizeUtils.getTextSizePx(context, item.duration ?: "0") + 40, LinearLayout.LayoutParams.WRAP_CONTENT)
                bottomDialog?.findViewById<LinearLayout>(R.id.layout_teacher_answer_audio)?.addView(layoutItem, lp)
                val duration = layoutItem.findViewById<TextView>(R.id.tv_teacher_answer_video_time)
                duration.text = "${item.duration ?: "0"}s"
                layoutItem.findViewById<RelativeLayout>(R.id.rl_teacher_answer_video).setOnClickListener(TeacherReviewClickListener(layoutItem, item, this, mInflater))
            }
        }
        findCachedView(R.id.rl_teacher_review).visible()
        bottomDialog?.findViewById<View>(R.id.divider_teacher_review).visible()
    }
}
