/*
 * Runs one word question in the vocabulary collection flow: it shows the word with US and UK
 * phonetics that play audio when tapped, a shuffled list of option buttons, and a pass button that
 * is submitted as a correct answer. Every tap goes through the answerable flag, so one tap at a
 * time is handled. commitAnswer then posts the result to IeltsReadingService. Its success callback
 * hands the returned bean to nextQuestion, which passes it on to the host activity's
 * onResultCommitted. The handlers share wrongTimes, submitted, answerable and startTime. startTime
 * is set at the end of onViewCreated, and answer time is measured from that point.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.reading

import android.content.res.AssetFileDescriptor
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word.ReadingPlanWordsCollectStudyActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word.ReadingPlanWordsStudyActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import java.io.IOException
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_intensive_study_words_collect.*
import okhttp3.MultipartBody

//生词采集

class ReadingPlanWordsCollectStudyFragment : ReadingPlanWordsStudyFragment() {
    /**
     * Set only after the pass button's submission succeeds. When it is set, a later option tap
     * commits straight away and skips the sound, highlighting and wrong-answer counting.
     */
    var submitted = false;

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LoadingDialogHelper.dismissLoading()
        text_word.text = questionBean.wordsInfo?.content

        pron_us_tv.text = questionBean.wordsInfo?.americanPhonetic
        pron_uk_tv.text = questionBean.wordsInfo?.britishPhonetic

        // A phonetic row is hidden when its text is empty. This way only the accents that have
        // data can be tapped for audio.
        if (questionBean.wordsInfo?.americanPhonetic.isEmptyText()) {
            pron_us_layout.makeGone()
        } else {
            pron_us_layout.makeVisible()
        }

        if (questionBean.wordsInfo?.britishPhonetic.isEmptyText()) {
            pron_uk_layout.makeGone()
        } else {
            pron_uk_layout.makeVisible()
        }


        setDetailMode(detailMode = detail)

        setDetailInfo()

        bindPronunciationClicks()

        // A mutable box for the error count. The pass button, every option closure and every
        // rebuild of the options all read and change this same count.
        val wrongTimes: Ref.IntRef = Ref.IntRef()
        val options = Gson().fromJson<ArrayList<String>>(
            questionBean.options,
            ArrayList::class.java
        )
        val answers = Gson().fromJson<ArrayList<String>>(questionBean.answer, ArrayList::class.java)

        // The first element of the decoded answer list is taken as the correct option text. The
        // answer JSON must decode to a list with at least one element.
        val answer: String? = answers?.get(0)

        //单词"闪过"按钮点击，相当于做对这道题
        word_pass_layout.setOnClickListener {
            // Clearing answerable before the request blocks double taps. commitAnswer sets it back
            // to true only if the request fails.
            if (answerable.not()) return@setOnClickListener
            answerable = false
            // A pass is sent with an empty answer, isRight "1" and the current error count. For
            // example, after one wrong pick this sends errorCount 1.
            commitAnswer(wrongTimes.element, "", "1") {
                submitted = true
                word_pass_layout.postDelayed(
                    {
                        nextQuestion(it)
                    }, 1000
                )
            }
        }

        // Rebuilds the shuffled option buttons; called again after a first wrong answer
        fun populateOptions() {
            selection_layout.removeAllViews()
            Collections.shuffle(options)
            options.forEachIndexed { _, optionVal ->

                //按钮
                val tv = TextView(context).apply {
                    setPadding(
                        0,
                        DensityUtils.dpToPx(context, 15.0f),
                        0,
                        DensityUtils.dpToPx(context, 15.0f)
                    )
                    gravity = Gravity.CENTER
                    text = optionVal
                    setTextColor(Color.parseColor("#333333"))
                    setBackgroundResource(R.drawable.bg_choice_normal)
                    setOnClickListener {
                        if (answerable.not()) return@setOnClickListener
                        answerable = false
                        // The flag is sent as the text "0" or "1". commitAnswer inserts it
                        // unquoted, so it reaches the server as a JSON number.
                        val isRightTmp: String = if (optionVal != answer) {
                            "0"
                        } else {
                            "1"
                        }
                        // After a pass has been submitted, the tap is recorded as it is, with no
                        // sound and no retry.
                        if (submitted) {
                            commitAnswer(
                                wrongTimes.element,
                                optionVal,
                                isRightTmp
                            ) {
                                postDelayed(
                                    {
                                        nextQuestion(it)
                                    }, 1000
                                )
                            }
                            return@setOnClickListener
                        }


                        val wrongTimesTmp: Int

                        // A wrong pick goes red and plays the fail sound. The outcome then depends
                        // on how many mistakes have been made so far.
                        if (text.toString() != answer) {
                            wrongTimes.element += 1
                            playResultSound(false)
                            setTextColor(Color.parseColor("#FFFFFF"));
                            setBackgroundResource(R.drawable.bg_choice_read_drawer_error)

                            // The first mistake is not sent to the server. After one second the
                            // button is restored, the options are shuffled again and taps are
                            // allowed again, so the user gets a second try with a new order.
                            if (wrongTimes.element <= 1) {
                                selection_layout.postDelayed({
                                    setTextColor(Color.parseColor("#333333"));
                                    setBackgroundResource(R.drawable.bg_choice_normal)
                                    populateOptions()
                                    answerable = true
                                }, 1000)
                                return@setOnClickListener
                            }

                            // From the second mistake on, the correct button is turned green. Its
                            // index is found in the shuffled options list. indexOfFirst returns -1
                            // when no option matches, and that case is skipped.
                            if (wrongTimes.element >= 2) {
                                val correctIndex: Int? = options?.indexOfFirst {
                                    it == answer
                                }

                                if (correctIndex != null && correctIndex >= 0) {
                                    val correctView = selection_layout?.getChildAt(correctIndex)
                                    val correctTextView: TextView? = correctView as? TextView

                                    if (correctTextView != null) {
                                        correctTextView.apply {
                                            setTextColor(Color.parseColor("#FFFFFF"))
                                            setBackgroundResource(R.drawable.bg_choice_read_drawer_success)
                                        }
                                    }
                                }

                            }

                            // The final wrong answer is sent with errorCount 2 or more. Instead of
                            // moving on automatically, the question is hidden, the detail view is
                            // shown, and the next button waits for a tap to advance with the
                            // returned result.
                            commitAnswer(
                                wrongTimes.element,
                                optionVal,
                                isRightTmp
                            ) { result ->
                                //本题结束，进行下一题
                                //错误时，出现下一题按钮跳转到下一题
                                postDelayed(
                                    {
                                        question_layout?.makeInvisible()
                                        ll_detail?.makeVisible()
                                        word_pass_layout?.makeGone()
                                        tv_next?.makeVisible()
                                        // On the last page the next button is labelled as
                                        // finishing, but it still calls nextQuestion with the
                                        // result.
                                        if ((activity as? ReadingPlanWordsCollectStudyActivity)?.lastPageFlag == "1") {
                                            tv_next?.text = "完成"
                                        }
                                        tv_next?.setOnClickListener {
                                            nextQuestion(result)
                                        }
                                    }, 1000
                                )

                            }
                            return@setOnClickListener
                        } else {

                            setTextColor(Color.parseColor("#FFFFFF"));
                            setBackgroundResource(R.drawable.bg_choice_read_drawer_success)
                            playResultSound(true)
                            // A correct pick sends the errors made so far. That is 0 on the first
                            // try or 1 after one reshuffle. The next question follows after one
                            // second.
                            wrongTimesTmp = wrongTimes.element
                            commitAnswer(
                                wrongTimesTmp,
                                optionVal,
                                isRightTmp
                            ) {
                                postDelayed(
                                    {
                                        nextQuestion(it)
                                    }, 1000
                                )
                            }
                            return@setOnClickListener
                        }
                    }

                }

                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Each button gets a 20dp top margin, and its padding above makes it 15dp
                    // taller on both top and bottom.
                    setMargins(0, DensityUtils.dpToPx(context, 20.0f), 0, 0)
                }
                selection_layout.addView(tv, lp)
            }
        }

        populateOptions()
        // The fragment itself handles prepare and completion events for pronunciation playback.
        // The error listener stops audio and returns true. On Android that marks the error as
        // handled, so the completion callback does not also run.
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnErrorListener { _, _, _ ->
            stopAudio()
            true
        }
        startTime = System.currentTimeMillis()
    }

    /**
     * Uses a safe cast, so nothing happens if the host is a different activity. A null result is
     * passed through unchanged.
     */
    override fun nextQuestion(it: ReadingCommitTrainingResultBean?) {
        (activity as? ReadingPlanWordsCollectStudyActivity)?.onResultCommitted(it)
    }

    /**
     * Before each play, the icon of the previously active accent is reset. The tapped accent's
     * icon is then recorded, so only one symbol is ever shown as active.
     */
    private fun bindPronunciationClicks() {
        pron_uk_layout.setOnClickListener {
            resetSymbolImage(currentSymbolView)
            currentSymbolView = img_uk_symbolson
            playAudio(questionBean.wordsInfo?.britishPhoneticUrl)
        }
        pron_us_layout.setOnClickListener {
            resetSymbolImage(currentSymbolView)
            currentSymbolView = img_us_symbolson
            playAudio(questionBean.wordsInfo?.americanPhoneticUrl)
        }
    }

    /**
     * In detail mode the pass button is hidden and the next button advances with no result. On the
     * last page its listener is replaced so it closes the activity instead. The hard cast throws
     * if the host is not ReadingPlanWordsCollectStudyActivity.
     */
    override fun setDetailMode(detailMode: Boolean) {
        super.setDetailMode(detailMode)
        if (detailMode) {
            word_pass_layout.makeGone()
            tv_next.setOnClickListener {
                nextQuestion()
            }
            if ((activity as ReadingPlanWordsCollectStudyActivity).lastPageFlag.equals("1")) {
                tv_next.text = "完成"
                tv_next.setOnClickListener {
                    (activity as ReadingPlanWordsCollectStudyActivity).finish()
                }
            }
        } else {
            word_pass_layout.makeVisible()
        }
    }

    /**
     * Sends one answer as a multipart form. The form has quesSetId, a hand-built userAnswer JSON
     * string and isFinished, which is taken from the activity's lastPageFlag. useTime is the
     * milliseconds since startTime: for example, a tap 4200 ms after the view was set up sends
     * 4200.
     */
    fun commitAnswer(
        wrongTimes: Int,
        answer: String,
        isRight: String,
        successCallback: (ReadingCommitTrainingResultBean) -> Unit
    ) {
        LoadingDialogHelper.showLoading(context!!, 2131951896)
        context.sendRequestFullWithDefaults(
            IeltsReadingService::class.java,
            request = { service: IeltsReadingService ->
                service.commitTrainingQuesAnswer(
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("quesSetId", quesSetId.toString())
                        .addFormDataPart(
                            "userAnswer",
                            "{\"quesId\":\"${questionBean.wordsInfo?.wordsId}\",\"answer\":\"${answer}\"," +
                                    "\"isRight\":$isRight" +
                                    ",\"useTime\":${System.currentTimeMillis() - startTime}" +
                                    ", \"errorCount\":${wrongTimes}}"
                        )
                        .addFormDataPart("isFinished", (activity as ReadingPlanWordsStudyActivity).lastPageFlag)
                        .build()
                )
            },
            onSuccess = {
                context.runIfContextAlive {
                    LoadingDialogHelper.dismissLoading()

                    // answerable stays false on success. The fragment is expected to be replaced
                    // by the next question, so no further taps are taken.
                    answerable = false

                    successCallback(it)
                }
            },
            onError = {
                context.runIfContextAlive {
                    LoadingDialogHelper.dismissLoading()

                    // Taps are allowed again after a failure. The failure dialog replaces any
                    // dialog that is already open.
                    answerable = true

                    dialog?.dismiss()
                    val dialogWidth: Int = activity!!.window.windowManager.defaultDisplay.width
                    dialog = HomeBottomDialog(context!!,
                        R.layout.dialog_fail,
                        dialogWidth,
                        {
                            dialog?.findViewById<TextView>(R.id.dialog_title_tv)?.text = "很抱歉"
                            dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text =
                                "数据传输失败，请点击重试按钮重新传输数据"
                            dialog?.findViewById<TextView>(R.id.negative_tv)?.text = "重试"
                            dialog?.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener {
                                dialog?.dismiss()

                                LoadingDialogHelper.showLoadingText(context!!)
                                // Retry calls commitAnswer again with the same arguments and
                                // callback. Each failure opens a new dialog, and this repeats
                                // until a request succeeds or the user leaves.
                                commitAnswer(wrongTimes, answer, isRight, successCallback)
                            }

                            dialog?.findViewById<TextView>(R.id.positive_tv)?.setOnClickListener {
                                dialog?.dismiss()

                                // The other button gives up and closes the activity. The answer is
                                // not sent.
                                activity?.finish()
                            }

                            // The dialog cannot be dismissed by back or an outside tap, so the
                            // user has to choose retry or leave.
                            dialog?.setCancelable(false)
                            dialog?.setCanceledOnTouchOutside(false)
                        })
                    // show is wrapped in a try so that an exception thrown while showing the
                    // dialog is printed rather than thrown.
                    try {
                        dialog?.show()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Plays a bundled feedback sound through the same mediaPlayer as pronunciation, so it stops
     * any word audio. The asset descriptor covers only a region of the packaged file, which is why
     * its offset and length are passed. Preparation is synchronous before start.
     */
    fun playResultSound(success: Boolean) {
        val afd: AssetFileDescriptor? =
            resources?.assets!!.openFd((if (success) "void_mic_success.mp3" else "void_mic_fail.mp3"))
        stopPlayer()
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(
                afd?.fileDescriptor,
                afd!!.startOffset,
                afd.length
            )
            afd.close()
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }

    }
    /**
     * Stops, resets and releases audio focus. Any exception, such as stop being called in a state
     * where it is not allowed, is printed and ignored, so callers can use this at any time.
     */
    fun stopPlayer() {
        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
            abandonAudioFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_intensive_study_words_collect, viewGroup, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
