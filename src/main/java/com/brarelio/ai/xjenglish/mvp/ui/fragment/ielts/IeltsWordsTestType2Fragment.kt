/*
 * Shows one word-test question that plays the word's audio and lists four definition choices
 * labelled A to D. setArguments unpacks the serialized word bean into the inherited question
 * fields before any view exists. onViewCreated then fills the answer slots. The first time the
 * page becomes visible, the MediaPlayer is prepared asynchronously and plays once it is ready.
 * Playback drives a looping Lottie speaker animation, which is reset to a static icon on
 * completion or error; views are read through a per-id cache that is emptied with the view, while
 * the player lives until onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class IeltsWordsTestType2Fragment : IeltsWordsTestFragment() {
    /**
     * Created with the fragment and released in onDestroy, so one player spans any recreation of
     * the fragment's view.
     */
    val mediaPlayer = MediaPlayer()

    fun initMediaPlayer() {
        // Nothing to play without an audio url
        val audioUrl = wordsBean?.audioUrl ?: return
        mediaPlayer.setDataSource(audioUrl)

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener as well.
        mediaPlayer.setOnErrorListener { mp, what, extra ->
            stopAnimation()
            true
        }
        mediaPlayer.setOnCompletionListener {
            stopAnimation()
        }

        // Shared by the first automatic play and every later tap; seeking to 0 makes a tap during
        // playback restart the clip from its beginning.
        val playback = {
            startAnimation()
            mediaPlayer.seekTo(0)
            mediaPlayer.start()

        }

        // The replay click is attached only once preparation succeeds, so taps before then reach
        // no listener; the clip then plays once on its own.
        mediaPlayer.setOnPreparedListener {
            (findCachedView(R.id.lottie_animation) as? LottieAnimationView)?.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    playback()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

            })
            playback()
        }

        // Preparation runs in the background; nothing plays until the prepared listener fires, and
        // a failure arrives through the error listener instead.
        mediaPlayer.prepareAsync()
    }

    /**
     * Maps a view id to the view found under the current getView(); an entry holding null is
     * looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Each of the four answer containers gets one inflated row showing its letter and the matching
     * Chinese definition taken from descA to descD.
     */
    override fun populateChoices() {
        (findCachedView(R.id.layout_answer_a) as RelativeLayout).apply {
            addView(LayoutInflater.from(context).inflate(R.layout.item_ielts_word_test_desc, null).apply {
                findViewById<TextView>(R.id.tv_cixing).text = "A."
                findViewById<TextView>(R.id.tv_desc).text = descA
            })
        }
        (findCachedView(R.id.layout_answer_b) as RelativeLayout).apply {
            addView(LayoutInflater.from(context).inflate(R.layout.item_ielts_word_test_desc, null).apply {
                findViewById<TextView>(R.id.tv_cixing).text = "B."
                findViewById<TextView>(R.id.tv_desc).text = descB
            })
        }
        (findCachedView(R.id.layout_answer_c) as RelativeLayout).apply {
            addView(LayoutInflater.from(context).inflate(R.layout.item_ielts_word_test_desc, null).apply {
                findViewById<TextView>(R.id.tv_cixing).text = "C."
                findViewById<TextView>(R.id.tv_desc).text = descC
            })
        }
        (findCachedView(R.id.layout_answer_d) as RelativeLayout).apply {
            addView(LayoutInflater.from(context).inflate(R.layout.item_ielts_word_test_desc, null).apply {
                findViewById<TextView>(R.id.tv_cixing).text = "D."
                findViewById<TextView>(R.id.tv_desc).text = descD
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_words_test_type2, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
    }

    /**
     * Clearing here stops findCachedView from returning views of the destroyed hierarchy once a
     * new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The desc fields read by populateChoices were already filled by setArguments, which runs
     * before the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        populateChoices()
        initAnimators()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Needs a bundle whose "testBean" has a book id, word id, word, answer and choices all set, or
     * the !! operators throw; choices must have at least four entries, with indices 0 to 3
     * becoming A to D. A missing "date" becomes an empty string.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        wordsBean = args?.getSerializable("testBean") as IeltsTestBean.WordsBean?
        date = args?.getString("date") ?: ""

        bookId = wordsBean!!.userIeltsBookId!!
        wordId = wordsBean!!.wordId!!
        word = wordsBean!!.word!!
        answerIndex = wordsBean!!.answer!!

        val choices = wordsBean!!.choices!!
        posA = choices[0].pos
        descA = choices[0].chineseDefinition
        posB = choices[1].pos
        descB = choices[1].chineseDefinition
        posC = choices[2].pos
        descC = choices[2].chineseDefinition
        posD = choices[3].pos
        descD = choices[3].chineseDefinition
    }

    /**
     * Creates the cache on first use; returns null without caching when the fragment currently has
     * no view, for example before onCreateView.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var returnView = viewCache!!.get(id)
        if (returnView == null) {
            val view = getView() ?: return null
            returnView = view.findViewById<View>(id)
            viewCache!!.put(id, returnView)
        }
        return returnView
    }

    /**
     * Audio is loaded only when the page is first shown to the user, not when the fragment is
     * created.
     */
    override fun onFirstUserVisible() {
        initMediaPlayer()
    }

    /**
     * After cancelling, the static speaker image is set back so the view does not keep showing an
     * animation frame.
     */
    fun stopAnimation() {
        (findCachedView(R.id.lottie_animation) as? LottieAnimationView)?.cancelAnimation()
        (findCachedView(R.id.lottie_animation) as? LottieAnimationView)?.setImageResource(R.mipmap.speaking_training_test_speaker)
    }

    fun startAnimation() {
        (findCachedView(R.id.lottie_animation) as? LottieAnimationView)?.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
        // Loop until playback stops
        (findCachedView(R.id.lottie_animation) as? LottieAnimationView)?.setRepeatCount(-1)
        (findCachedView(R.id.lottie_animation) as? LottieAnimationView)?.playAnimation()
    }
}
