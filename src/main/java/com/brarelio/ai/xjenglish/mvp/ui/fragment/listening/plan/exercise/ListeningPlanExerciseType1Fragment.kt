/*
 * Shows one listening multiple-choice question: it fills the stem views, hides or shows them by
 * question type, builds one tappable row per option and plays the question audio with an animated
 * speaker icon. View lookups go through a per-fragment cache, which is emptied when the view
 * hierarchy is destroyed. Option taps record the chosen text in the shared answers list, colour
 * the row, play a local success or fail sound and submit through sendAnswer. A successful submit
 * moves on after one second. Audio, prompt and feedback sounds share the single mediaPlayer, so
 * each start resets whatever was playing before.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.chooseText
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.runWithActivity
import com.brarelio.ai.xjenglish.app.utils.showView
import java.io.IOException

class ListeningPlanExerciseType1Fragment : ListeningPlanExerciseBaseFragment() {
    /**
     * Maps view ids to looked-up views, and is created lazily on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A miss, including a stored null, repeats findViewById, so an id that was not found is
        // looked up again on the next call.
        var view = viewCache!!.get(id)
        if (view == null) {
            // Before onCreateView returns or after the view is destroyed there is no view, so null
            // is returned and nothing is cached.
            val parent = this.view ?: return null

            view = parent.findViewById(id)
            viewCache!!.put(id, view)
        }

        return view
    }

    /**
     * Plays the question audio from the given URL; a null, empty or blank URL leaves the player
     * untouched.
     */
    override fun onPlanTitleSet(audioUrl: String?) {
        if (audioUrl.isNullOrBlank()) {
            return
        }

        try {
            // The player is reset first, because setDataSource is only accepted from the idle
            // state and the player may still hold a prompt or feedback sound.
            mediaPlayer.reset()
        } catch (e: Exception) { e.printStackTrace() }

        try {
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.setOnPreparedListener {
                runWithActivity(activity) {
                    // The flag is set only once preparation finishes, and the play button uses it
                    // to tell a running clip from a stopped one.
                    audioPrepared = true

                    mediaPlayer.start()

                    startSpeakerAnimation()
                }
            }

            mediaPlayer.setOnCompletionListener {
                audioPrepared = false

                stopSpeakerAnimation()
            }

            mediaPlayer.setOnErrorListener { _, _, _ ->
                audioPrepared = false

                stopSpeakerAnimation()

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }

            // Preparation is asynchronous, so playback and the animation begin later in the
            // prepared callback, not on this line.
            mediaPlayer.prepareAsync()

        } catch (e: Exception) {
            e.printStackTrace()

            stopSpeakerAnimation()
        }
    }

    override fun playResultSound(result: Boolean) {
        // Picks the success or fail clip from the app assets; the descriptor is closed in finally
        // whether or not playback starts.
        val afd = context?.resources?.assets!!.openFd(if (result) "void_mic_success.mp3" else "void_mic_fail.mp3")

        try {
            mediaPlayer.reset()

            mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)

            // Unlike the question audio, this clip is prepared synchronously and starts right
            // away, cutting off any prompt that is playing.
            mediaPlayer.prepare()

            mediaPlayer.start()

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try { afd.close() } catch (e: IOException) { e.printStackTrace() }
        }
    }

    override fun onFirstVisible() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_listening_plan_exercise_type1, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cached views belong to the destroyed hierarchy, so keeping them would hand stale views
        // to a recreated view.
        clearViewCache()
    }

    override fun onStop() {
        super.onStop()

        // Leaving the screen stops the audio and the speaker animation.
        resetMediaPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findViewCached(R.id.text_word) as TextView).text = questionInfo?.stem
        (findViewCached(R.id.text_sentence) as TextView).text = questionInfo?.stem

        // Each type decides which stem views and whether the play button appear; any type not
        // listed keeps the layout defaults.
        when (questionInfo?.type) {
            1 -> {
                (findViewCached(R.id.text_word) as TextView?)?.hideView()
                (findViewCached(R.id.text_sentence) as TextView?)?.showView()
            }
            9, 11, 15, 16 -> {
                (findViewCached(R.id.text_word) as TextView?)?.showView()
                (findViewCached(R.id.text_sentence) as TextView?)?.showView()
                (findViewCached(R.id.play_iv) as LottieAnimationView?)?.hideView()
            }
            10 -> {
                (findViewCached(R.id.text_word) as TextView?)?.showView()
                (findViewCached(R.id.text_sentence) as TextView?)?.hideView()
                (findViewCached(R.id.play_iv) as LottieAnimationView?)?.hideView()
            }
            13 -> {
                (findViewCached(R.id.text_word) as TextView?)?.showView()
                (findViewCached(R.id.text_sentence) as TextView?)?.hideView()
                (findViewCached(R.id.play_iv) as LottieAnimationView?)?.hideView()

                // Type 13 also marks part of the stem, using text chosen from mark and examSite.
                highlightText(questionInfo?.stem, chooseText(questionInfo?.mark, questionInfo?.examSite))
            }
            14 -> {
                (findViewCached(R.id.text_word) as TextView?)?.hideView()
                (findViewCached(R.id.text_sentence) as TextView?)?.showView()
                (findViewCached(R.id.play_iv) as LottieAnimationView?)?.hideView()
            }
            17 -> {
                (findViewCached(R.id.text_word) as TextView?)?.showView()
                (findViewCached(R.id.text_sentence) as TextView?)?.showView()
                (findViewCached(R.id.play_iv) as LottieAnimationView?)?.hideView()
            }
        }

        (findViewCached(R.id.selection_layout) as LinearLayout).removeAllViews()

        // One counter is captured by every option's click listener, so misses add up across all
        // options of this question.
        var wrongTimes = 0

        questionInfo?.options?.forEachIndexed { _, s ->
            (findViewCached(R.id.selection_layout) as LinearLayout).addView(
                TextView(context).apply {
                    // Each option row gets 15dp of vertical padding; the 20dp top margin comes
                    // from the layout params below.
                    setPadding(0, DensityUtils.dpToPx(context, 15f), 0, DensityUtils.dpToPx(context, 15f))

                    gravity = Gravity.CENTER

                    text = s

                    setTextColor(Color.parseColor("#333333"))

                    setBackgroundResource(R.drawable.bg_radius_6_f2f5fa)

                    setOnClickListener {
                        // Taps are ignored while the base class reports the question as not
                        // answerable.
                        if (!answerable) {
                            return@setOnClickListener
                        }

                        if (sending) {
                            // While a send is in progress, a tap only repeats sendAnswer with the
                            // current count and answers, and does not record the tapped option.
                            sendAnswer(wrongTimes, answers, successCallback = {
                                postDelayed({
                                    advanceToNext()
                                }, 1000L)
                            })

                            return@setOnClickListener
                        }

                        answers.add(arrayListOf(text.toString()))

                        // Only the first entry of the answer list is compared, as an exact string
                        // match with the row text.
                        if (text.toString() == questionInfo?.answer?.getOrNull(0)) {
                            setTextColor(Color.parseColor("#FFFFFF"))

                            setBackgroundResource(R.drawable.bg_radius_6_14cc80)

                            playResultSound(true)

                            sendAnswer(wrongTimes, answers, successCallback = {
                                postDelayed({
                                    advanceToNext()
                                }, 1000L)
                            })
                        } else {
                            // For example, with type 9 the first miss makes wrongTimes 1, so the
                            // row turns red and resets after one second; a second miss makes it 2
                            // and the question is settled.
                            wrongTimes++

                            playResultSound(false)

                            setTextColor(Color.parseColor("#FFFFFF"))

                            setBackgroundResource(R.drawable.bg_radius_6_ff6767)

                            // For type 10 any miss settles the question; for other types the first
                            // miss allows another try.
                            if (questionInfo?.type != 10 && wrongTimes <= 1) {
                                (findViewCached(R.id.selection_layout) as LinearLayout).postDelayed({
                                    setTextColor(Color.parseColor("#333333"))

                                    setBackgroundResource(R.drawable.bg_radius_6_f2f5fa)
                                }, 1000L)
                            } else {
                                // Mark the correct option once no further attempt is allowed
                                if (questionInfo?.type == 10 || wrongTimes >= 2) {
                                    // The child index matches the option index, since rows are
                                    // added in option order after removeAllViews; with options a,
                                    // b, c and answer c, the third row turns green.
                                    val i = questionInfo?.options?.indexOfFirst {
                                        it == questionInfo?.answer?.getOrNull(0)
                                    } ?: -1
                                    // If the answer text is not among the options, no row is
                                    // highlighted.
                                    if (i >= 0) {
                                        ((findViewCached(R.id.selection_layout) as LinearLayout?)?.getChildAt(i) as? TextView)?.apply {
                                            setTextColor(Color.parseColor("#FFFFFF"))

                                            setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                                        }
                                    }
                                }

                                // Type 1 shows the answer panel; the other listed types keep it
                                // hidden but still fill in the title and the correct answer.
                                if (questionInfo?.type == 1) {
                                    (findViewCached(R.id.answer_layout) as LinearLayout?)?.showView()
                                } else if (questionInfo?.type == 9
                                        || questionInfo?.type == 10
                                        || questionInfo?.type == 11
                                        || questionInfo?.type == 13
                                        || questionInfo?.type == 14
                                        || questionInfo?.type == 15
                                        || questionInfo?.type == 16
                                        || questionInfo?.type == 17
                                ) {
                                    (findViewCached(R.id.answer_layout) as LinearLayout?)?.hideView()
                                    (findViewCached(R.id.answer_title_tv) as TextView?)?.text = "正确答案："
                                    (findViewCached(R.id.answer_tv) as TextView?)?.text =  questionInfo?.answer?.getOrNull(0)
                                }

                                // The question is submitted after the final miss too, so it
                                // advances even when answered wrongly.
                                sendAnswer(wrongTimes, answers, successCallback = {
                                    postDelayed({
                                        advanceToNext()
                                    }, 1000L)
                                })
                            }
                        }
                    }
                },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // Adds a 20dp gap above each option row.
                    setMargins(0, DensityUtils.dpToPx(context, 20f), 0, 0)
                }
            )
        }

        (findViewCached(R.id.play_iv) as LottieAnimationView).setOnClickListener {
            // The speaker does nothing while an answer is being sent.
            if (sending) {
                return@setOnClickListener
            }

            // Acts as a toggle: a playing clip is stopped, otherwise the question audio is loaded
            // again from audioUrl.
            if (audioPrepared) {
                resetMediaPlayer()
            } else {
                onPlanTitleSet(questionInfo?.audioUrl)
            }
        }
    }

    /**
     * Also returns the speaker icon to its still image, which the base reset does not do here.
     */
    override fun resetMediaPlayer() {
        super.resetMediaPlayer()

        stopSpeakerAnimation()
    }

    /**
     * Empties the cache but keeps the map, so later lookups fill it again.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The looping animation runs until stopSpeakerAnimation is called on completion, error, reset
     * or a failed setup.
     */
    fun startSpeakerAnimation() {
        (findViewCached(R.id.play_iv) as LottieAnimationView?)?.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")

        (findViewCached(R.id.play_iv) as LottieAnimationView?)?.repeatCount = LottieDrawable.INFINITE

        (findViewCached(R.id.play_iv) as LottieAnimationView?)?.playAnimation()
    }

    /**
     * Cancelling stops the Lottie playback, and the still speaker image then replaces the
     * animation frame.
     */
    fun stopSpeakerAnimation() {
        (findViewCached(R.id.play_iv) as LottieAnimationView?)?.cancelAnimation()

        (findViewCached(R.id.play_iv) as LottieAnimationView?)?.setImageResource(R.mipmap.speaking_training_test_speaker)
    }
}
