/*
 * Runs a four-choice word test in which the word is heard: no word text is set, and the answers
 * are labeled A to D with only their definitions. Arguments fill the inherited fields, and
 * onViewCreated binds clicks, fills the choices and sets up animators. When the fragment is first
 * visible to the user, prepareAudio loads the bean's audio into a MediaPlayer that the fragment
 * owns. Once the audio is prepared it plays at once and the speaker animation turns into a replay
 * button. The animation runs while the audio plays, falls back to a static icon on completion or
 * error, and the player is released in onDestroy.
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
import com.brarelio.ai.xjenglish.app.utils.requireView
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class IeltsWordsTestType1Fragment : IeltsWordsTestFragment() {

    /**
     * One player per fragment instance, created along with the fragment. Once onDestroy has
     * released it, no other call on it is valid.
     */
    private val mediaPlayer: MediaPlayer = MediaPlayer()

    override fun populateChoices() {
        val view_a =  LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_a).context).inflate(R.layout.item_ielts_word_test_desc, null)
        // Letters go in the tv_cixing slot, so only the definitions are shown for each choice.
        view_a.findViewById<TextView>(R.id.tv_cixing).text = "A."
        view_a.findViewById<TextView>(R.id.tv_desc).text = this.descA
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_a).addView(view_a)

        val view_b =  LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_b).context).inflate(R.layout.item_ielts_word_test_desc, null)
        view_b.findViewById<TextView>(R.id.tv_cixing).text = "B."
        view_b.findViewById<TextView>(R.id.tv_desc).text = this.descB
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_b).addView(view_b)

        val view_c =  LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_c).context).inflate(R.layout.item_ielts_word_test_desc, null)
        view_c.findViewById<TextView>(R.id.tv_cixing).text = "C."
        view_c.findViewById<TextView>(R.id.tv_desc).text = this.descC
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_c).addView(view_c)

        val view_d =  LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_d).context).inflate(R.layout.item_ielts_word_test_desc, null)
        view_d.findViewById<TextView>(R.id.tv_cixing).text = "D."
        view_d.findViewById<TextView>(R.id.tv_desc).text = this.descD
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_d).addView(view_d)

    }

    override fun onFirstUserVisible() {
        // Preparation waits for first user visibility instead of starting in onViewCreated.
        this.prepareAudio()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_ielts_words_test_type1, container, false
        )
    }

    /**
     * Releases the media player
     */
    override fun onDestroy() {
        super.onDestroy()
        // release frees the player's native resources. It comes after super.onDestroy and makes
        // the player unusable from then on.
        this.mediaPlayer.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()
        populateChoices()
        initAnimators()
    }

    fun getMediaPlayer(): MediaPlayer {
        return this.mediaPlayer
    }

    /**
     * Prepares audio
     */
    fun prepareAudio() {
        this.mediaPlayer.apply {
            val wordsBean = this@IeltsWordsTestType1Fragment.wordsBean
            // If there is no bean or no audio URL, none of the listeners are installed and
            // prepareAsync is never called. The speaker then gets no click handler and nothing
            // plays.
            val audioUrl = wordsBean?.audioUrl
            if(audioUrl != null){
                this.setDataSource(audioUrl)
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion listener. Either way, the speaker goes back to its idle image.
                this.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
                        this@IeltsWordsTestType1Fragment.showIdleSpeaker()
                        return true
                    }
                })
                this.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(player: MediaPlayer?) {
                        this@IeltsWordsTestType1Fragment.showIdleSpeaker()
                    }
                })
                // Shared by the automatic first play and each tap. seekTo(0) before start makes
                // every replay, including one after completion, begin at the start of the clip.
                val callback:()-> Unit = {
                    this@IeltsWordsTestType1Fragment.startSpeakingAnimation()
                    this@IeltsWordsTestType1Fragment.getMediaPlayer().seekTo(0)
                    this@IeltsWordsTestType1Fragment.getMediaPlayer().start()
                }
                this.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(player: MediaPlayer?) {
                        // The replay listener is attached only once the audio is prepared, so taps
                        // before that start nothing. If the view is already gone, the lookup
                        // yields null and the listener is skipped.
                        this@IeltsWordsTestType1Fragment.view?.findViewById<LottieAnimationView>(R.id.lottie_animation)?.apply {
                            this.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(clicked: View?) {
                                    callback.invoke()
                                    // Reports the tap to the Sensors analytics SDK.
                                    SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                                }
                            })
                        }
                        // Plays the word once as soon as it is ready, without a tap.
                        callback.invoke()
                    }
                })
                // Listeners are all set before this call, so the prepared and error callbacks
                // cannot be missed. The async form loads the source without blocking the calling
                // thread.
                this.prepareAsync()
            }

        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        this.wordsBean = args?.getSerializable("testBean") as IeltsTestBean.WordsBean?
        this.date = args?.getString("date") ?: ""
        this.bookId = this.wordsBean?.getUserIeltsBookId()!!
        this.wordId = this.wordsBean?.getWordId()!!
        this.word = this.wordsBean?.getWord()!!
        this.answerIndex = this.wordsBean?.answer!!
        this.posA = this.wordsBean?.getChoices()!![0].getPos()
        this.descA = this.wordsBean?.getChoices()!![0].getChineseDefinition()
        this.posB = this.wordsBean?.getChoices()!![1].getPos()
        this.descB = this.wordsBean?.getChoices()!![1].getChineseDefinition()
        this.posC = this.wordsBean?.getChoices()!![2].getPos()
        this.descC = this.wordsBean?.getChoices()!![2].getChineseDefinition()
        this.posD = this.wordsBean?.getChoices()!![3].getPos()
        this.descD = this.wordsBean?.getChoices()!![3].getChineseDefinition()
    }

    fun showIdleSpeaker() {
        // Stops any running Lottie animation before swapping in the static speaker image.
        // Otherwise the animation would keep drawing over it.
        view?.findViewById<LottieAnimationView>(R.id.lottie_animation)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.lottie_animation)?.setImageResource(R.mipmap.speaking_training_test_speaker)
    }

    fun startSpeakingAnimation() {
        // Loads the active-speaker animation from that asset path. The repeat count below keeps it
        // looping until showIdleSpeaker cancels it.
        view?.findViewById<LottieAnimationView>(R.id.lottie_animation)?.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
        // -1 repeats the animation endlessly
        view?.findViewById<LottieAnimationView>(R.id.lottie_animation)?.setRepeatCount(-1)
        view?.findViewById<LottieAnimationView>(R.id.lottie_animation)?.playAnimation()
    }
}
