/*
 * Shows one word question: its stem, a button that answers 0 at once, and a button that opens a
 * bottom dialog of example sentences whose audio can be played. Audio runs through the inherited
 * mediaPlayer. onPlanTitleSet resets it and prepares a URL asynchronously, then onPrepared starts
 * playback, animates the current speaker view and requests transient audio focus. resetMediaPlayer
 * stops playback, restores the icon and gives up focus. While autoPlay is true, onCompletion moves
 * autoIndex forward and plays the next sentence, and tapping any speaker in the dialog sets
 * autoPlay to false.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.SearchWordDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListeningExampleSentenceAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import java.io.IOException

class ListeningPlanExerciseType0Fragment : ListeningPlanExerciseBaseFragment(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * The speaker view whose animation is running. The dialog tap handler compares a tapped view
     * with it to tell a stop from a new play.
     */
    var animationView: LottieAnimationView? = null
    private var paraphrases: String? = null
    private var pos: String? = null
    val exampleSentences = ArrayList<SearchWordDetailBean.ExampleSentsBean>()
    var exampleAdapter: ListeningExampleSentenceAdapter? = null
    private var audioManager: AudioManager? = null
    /**
     * Any loss of focus, permanent or transient, stops playback if it is playing. Regaining focus
     * does not resume it.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (mediaPlayer.isPlaying) {
                resetMediaPlayer()
            }
            AudioManager.AUDIOFOCUS_GAIN -> return@OnAudioFocusChangeListener
            else -> return@OnAudioFocusChangeListener
        }
    }

    /**
     * Index of the sentence that playCurrent loads. onCompletion moves it forward one step at a
     * time and stops at the last item.
     */
    private var autoIndex = 0
    private var autoPlay = true
    /**
     * The audio service is fetched once, on first use. A null context makes the !! throw, and the
     * catch prints it, so focus is simply not requested.
     */
    private fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops any playback, then points animationView at the speaker of item autoIndex (null if that
     * row has no bound view). It then loads that item's UK audio, but only when the adapter's
     * examples list is not empty.
     */
    private fun playCurrent() {
        if (mediaPlayer.isPlaying) {
            resetMediaPlayer()
        }
        animationView = exampleAdapter?.getViewByPosition(autoIndex, R.id.img_listening_symbol) as LottieAnimationView?
        if (exampleAdapter!!.examples.size > 0) {
            onPlanTitleSet(exampleAdapter!!.data[autoIndex].audioUrlUK)
        }
    }

    override fun onCompletion(player: MediaPlayer?) {
        resetMediaPlayer()
        try {
            // Only a sentence that played to the end moves to the next one while autoPlay is true.
            if (autoPlay) {
                if (exampleAdapter != null) {
                    // With 3 items, finishing index 0 or 1 advances to the next one, and finishing
                    // index 2 ends the chain.
                    if (autoIndex < exampleAdapter!!.itemCount - 1) {
                        autoIndex++
                        playCurrent()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listening_plan_exercise_type0, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstVisible() {}
    /**
     * Runs once prepareAsync completes. Focus is requested after start, so playback has already
     * begun even if the request fails.
     */
    override fun onPrepared(player: MediaPlayer?) {
        mediaPlayer.start()
        playAnimation(animationView)
        requestAudioFocus(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textWord = view.findViewById<TextView>(R.id.text_word)
        textWord.text = questionInfo?.stem
        val pronTypeTv = view.findViewById<TextView>(R.id.pron_type_tv)
        val pronTv = view.findViewById<TextView>(R.id.pron_tv)
        // answer_tv0 opens the word dialog, whose only answer is 1, while answer_tv1 sends answer
        // 0 directly.
        view.findViewById<TextView>(R.id.answer_tv0).setOnClickListener(WordCollectionClickListener())
        view.findViewById<TextView>(R.id.answer_tv1).setOnClickListener { sendAnswer(0, arrayListOf(listOf("0"))) }
    }

    /**
     * An empty URL leaves the player untouched. reset returns the player to the idle state that
     * setDataSource needs. Only IOException is caught here.
     */
    override fun onPlanTitleSet(audioUrl: String?) {
        if (CommonUtils.isEmpty(audioUrl)) {
            return
        }
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun playAnimation(animationView: LottieAnimationView?) {
        if (animationView != null) {
            animationView.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
            animationView.loop(true)
            animationView.playAnimation()
        }
    }

    /**
     * Swaps the Lottie drawing for the static speaker icon. playAnimation sets the animation again
     * on the next play.
     */
    fun resetAnimation(animationView: LottieAnimationView?) {
        animationView?.setImageResource(R.mipmap.ico_ielts_word_symbol)
    }

    /**
     * stop and then reset leave the player idle, ready for a new source. If either call throws,
     * the catch skips the later steps, so the icon and focus stay as they were.
     */
    override fun resetMediaPlayer() {
        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
            resetAnimation(animationView)
            abandonAudioFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Read as soon as the arguments are attached. Null args or missing keys leave these fields
     * null.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        paraphrases = args?.getString("paraphrases")
        pos = args?.getString("pos")
    }

    /**
     * Audio stops whenever the fragment stops being visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            resetMediaPlayer()
        }
    }

    fun abandonAudioFocus() {
        if (audioManager != null) {
            audioManager?.abandonAudioFocus(audioFocusListener)
        }
    }

    private inner class WordCollectionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            lateinit var dialog: Dialog
            // dialog is lateinit so the setup lambda can refer to it. The dialog width is the
            // display width.
            dialog = HomeBottomDialog(context!!, R.layout.dialog_listening_plan_exercise_word_detail, activity!!.window.windowManager.defaultDisplay.width) {
                dialog.findViewById<RecyclerView>(R.id.rcy_example_sentence).layoutManager = LinearLayoutManager(dialog.context)
                // Each opening of the dialog builds a new adapter over the shared exampleSentences
                // list and replaces exampleAdapter.
                exampleAdapter = ListeningExampleSentenceAdapter(R.layout.item_listen_detail_rcy, exampleSentences)
                exampleAdapter?.bindToRecyclerView(dialog.findViewById<RecyclerView>(R.id.rcy_example_sentence))
                dialog.findViewById<RecyclerView>(R.id.rcy_example_sentence).adapter = exampleAdapter
                dialog.findViewById<RecyclerView>(R.id.rcy_example_sentence).isNestedScrollingEnabled = false
                // Tapping the speaker that is playing only stops it. Any other tap stops current
                // audio and loads that sentence. Example: if A is playing and the user taps A,
                // isThisPlay is true and the view matches, so nothing reloads. If the user taps B
                // instead, A stops and B loads.
                exampleAdapter?.setOnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.img_listening_symbol) {
                        autoPlay = false
                        var isThisPlay = false
                        if (mediaPlayer.isPlaying) {
                            isThisPlay = true
                            resetMediaPlayer()
                        }
                        if (view !== animationView || !isThisPlay) {
                            animationView = view as LottieAnimationView
                            onPlanTitleSet(exampleAdapter!!.data[position].audioUrlUK)
                        }
                    }
                }
                dialog.findViewById<TextView>(R.id.ctv_word_collection).setOnClickListener {
                    // Sends answer 1, then closes the dialog.
                    sendAnswer(1, arrayListOf(listOf("1")))
                    dialog.dismiss()
                }
            }
            dialog.show()
        }
    }
}
