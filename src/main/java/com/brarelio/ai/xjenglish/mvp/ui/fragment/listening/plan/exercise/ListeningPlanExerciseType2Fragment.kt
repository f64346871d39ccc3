/*
 * Runs a word-building listening exercise. It plays the question audio, lays the answer options
 * out as tappable tiles in a grid, and appends each tapped tile's text to an input field that the
 * submit button checks against the joined answer. Tapping a tile hides it and records its position
 * in selectedIndexes, and both delete and a wrong retry use those positions to show tiles again,
 * so inputText, the field text and selectedIndexes must change together. Audio is loaded by
 * onPlanTitleSet and started in onPrepared, which also starts the speaker animation and requests
 * focus; resetMediaPlayer undoes all three.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckedTextView
import android.widget.EditText
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import kotlinx.android.synthetic.main.fragment_listening_plan_word_click.*
import java.io.IOException

/**
 * Serves as the completion and prepared listener of its own media player; both are attached in
 * onViewCreated before any audio is loaded.
 */
class ListeningPlanExerciseType2Fragment : ListeningPlanExerciseBaseFragment(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Counts wrong submissions and is passed to sendAnswer; the second miss ends the exercise.
     */
    var wrongCount = 0
    private var audioUrl: String? = null
    var inputText = ""
    /**
     * Every element of questionInfo.answer joined in order, e.g. "ca" and "t" give "cat", and
     * shown in tv_hint_eng.
     */
    var hintText = ""
        private set

    private val wordOptions = ArrayList<String>()
    /**
     * Adapter positions of tapped tiles in tap order; delete undoes the last entry, and the size
     * caps taps at the answer's element count.
     */
    val selectedIndexes = ArrayList<Int>()
    var wordAdapter: ListeningPlanWordClickAdapter? = null
        private set
    private var audioManager: AudioManager? = null
    /**
     * Set when loading starts so the next onPrepared starts the speaker animation once, then
     * cleared.
     */
    var pendingVoicePlay = false

    /**
     * Losing focus, for a while or for good, stops playback and the animation; regaining focus
     * does nothing, so playback does not resume by itself.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) return@OnAudioFocusChangeListener
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (mediaPlayer.isPlaying) resetMediaPlayer()
        }
    }

    /**
     * Natural end of playback runs the same teardown as a manual stop.
     */
    override fun onCompletion(player: MediaPlayer?) = resetMediaPlayer()

    /**
     * An empty url is ignored. Resetting first lets a player that is already prepared or playing
     * take the new source, and prepareAsync returns at once, so playback only starts in
     * onPrepared. A source that cannot be set is only logged.
     */
    override fun onPlanTitleSet(audioUrl: String?) {
        if (CommonUtils.isEmpty(audioUrl)) return
        pendingVoicePlay = true
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) { e.printStackTrace() }
    }

    /**
     * Playback, the one-time animation and the focus request all run inside
     * CommonUtils.runWhenReady with the hosting activity.
     */
    override fun onPrepared(player: MediaPlayer?) {
        CommonUtils.runWhenReady(activity) {
            mediaPlayer.start()
            if (pendingVoicePlay) {
                startVoiceAnimation(img_voice)
                pendingVoicePlay = false
            }
            requestAudioFocus(context)
        }
    }

    /**
     * Stop and then reset return the player to idle; if either throws, the animation and focus
     * steps after it are skipped and the exception is only logged.
     */
    override fun resetMediaPlayer() {
        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
            stopVoiceAnimation(img_voice)
            releaseAudioFocus()
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listening_plan_word_click, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Listeners are attached before onPlanTitleSet starts loading so that onPrepared is called;
     * submit starts unchecked and unclickable until the field gets text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideKeyboard()
        audioUrl = questionInfo?.audioUrl
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        hintText = ""
        // questionInfo and its answer must be non-null here, or the !! throws.
        for (item in questionInfo?.answer!!) {
            hintText += item
            tv_hint_eng.text = hintText
        }
        onPlanTitleSet(audioUrl)
        initWordBoard()
        // The speaker toggles: it stops audio that is playing, otherwise reloads the question
        // audio from the start.
        img_voice.setOnClickListener {
            if (mediaPlayer.isPlaying) resetMediaPlayer()
            else onPlanTitleSet(questionInfo?.audioUrl)
        }
        tv_submit.setOnClickListener(SubmitClickListener(this))
        tv_submit.isChecked = false
        tv_submit.isClickable = false
    }

    /**
     * When answerable is false a tap does nothing; while sending is set, a tap only sends the
     * stored answers again and advances on success.
     */
    internal class SubmitClickListener(private val fragment: ListeningPlanExerciseType2Fragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!fragment.answerable) return
            if (fragment.sending) {
                fragment.sendAnswer(fragment.wrongCount, fragment.answers, successCallback = {
                    fragment.et_word.postDelayed({ fragment.advanceToNext() }, 1000)
                })
                return
            }
            // Hides tiles and button so nothing can be tapped while the result shows.
            fragment.rcy_click.visibility = View.INVISIBLE
            fragment.tv_submit.visibility = View.INVISIBLE
            val selectAnswer = ArrayList<String>()
            // Splits the typed text into one-character strings, e.g. "cat" becomes ["c","a","t"];
            // each submission adds one such list to answers.
            for (aChar in fragment.inputText!!) {
                selectAnswer.add(aChar.toString() + "")
            }
            fragment.answers.add(selectAnswer)
            fragment.inputText = ""
            // Needs an exact match with the trimmed hint, including case and inner spaces.
            if (fragment.et_word.text.toString() == fragment.hintText.trim()) {
                fragment.playResultSound(true)
                fragment.et_word.setTextColor(Color.parseColor("#14CC80"))
                fragment.sendAnswer(fragment.wrongCount, fragment.answers, successCallback = {
                    fragment.et_word.postDelayed({ fragment.advanceToNext() }, 1000)
                })
            } else {
                fragment.wrongCount++
                fragment.playResultSound(false)
                fragment.et_word.setTextColor(Color.parseColor("#FF6767"))
                // Second miss: reveals the hint and sends all attempts with wrongCount 2 instead
                // of allowing another try.
                if (fragment.wrongCount == 2) {
                    fragment.ll_hint.visibility = View.VISIBLE
                    fragment.sendAnswer(fragment.wrongCount, fragment.answers, successCallback = {
                        fragment.et_word.postDelayed({ fragment.advanceToNext() }, 1000)
                    })
                } else {
                    // First miss: after one second, clears the field, shows every chosen tile
                    // again, empties selectedIndexes and restores black text and the controls;
                    // clearing the field also disables submit through the watcher.
                    fragment.et_word.postDelayed({
                        fragment.et_word.setText("")
                        for (j in 0..fragment.selectedIndexes.size - 1) {
                            ((fragment.wordAdapter?.getViewByPosition(fragment.selectedIndexes[j], R.id.ctv)) as CheckedTextView).visibility = View.VISIBLE
                        }
                        fragment.selectedIndexes.clear()
                        fragment.et_word.setTextColor(Color.parseColor("#000000"))
                        fragment.rcy_click.visibility = View.VISIBLE
                        fragment.tv_submit.visibility = View.VISIBLE
                    }, 1000)
                }
            }
        }
    }

    /**
     * Column count is the option count capped at 5, e.g. 3 options give 3 columns and 8 give 5
     * columns over two rows.
     */
    private fun initWordBoard() {
        disableSoftInput(et_word)
        wordOptions.clear()
        wordOptions.addAll(questionInfo?.options!!)
        val columnCount = if (questionInfo?.options!!.size < 5) questionInfo?.options!!.size else 5
        rcy_click.isNestedScrollingEnabled = false
        val gridLayoutManager = GridLayoutManager(context, columnCount)
        rcy_click.layoutManager = gridLayoutManager
        wordAdapter = ListeningPlanWordClickAdapter(R.layout.item_listen_plan_select_word, wordOptions)
        // getViewByPosition, used to hide and show tiles, finds its views through the RecyclerView
        // bound here.
        wordAdapter?.bindToRecyclerView(rcy_click)
        rcy_click.adapter = wordAdapter
        wordAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Taps stop once as many tiles are chosen as the answer has elements; an accepted
                // tap hides its tile, appends its text and puts the cursor at the end.
                if (selectedIndexes.size < questionInfo?.answer!!.size) {
                    val checkedTextView = wordAdapter?.getViewByPosition(position, R.id.ctv) as CheckedTextView
                    val wordSelect = adapter!!.data[position] as String
                    checkedTextView.visibility = View.INVISIBLE
                    inputText += wordSelect
                    et_word.setText(inputText)
                    et_word.setSelection(inputText.length)
                    selectedIndexes.add(position)
                }
            }
        })
        // Undoes the latest tap by dropping the last chosen tile's text and showing that tile
        // again. The button is visible only while the text is non-empty.
        img_delete.setOnClickListener {
            if (inputText.isEmpty() || selectedIndexes.isEmpty()) return@setOnClickListener
            val index = selectedIndexes.size - 1
            // Cuts off as many characters as the last tile holds, e.g. "cat" built from "ca" and
            // "t" becomes "ca".
            inputText = inputText.substring(0, inputText.length - wordOptions[selectedIndexes[index]].length)
            ((wordAdapter?.getViewByPosition(selectedIndexes[index], R.id.ctv)) as CheckedTextView).visibility = View.VISIBLE
            selectedIndexes.removeAt(index)
            et_word.setText(inputText)
            et_word.setSelection(inputText.length)
        }
        tv_submit.isClickable = false
        et_word.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Non-empty text, from taps or deletes, shows delete and enables submit; empty text
            // hides and disables both.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    img_delete.visibility = View.VISIBLE
                    tv_submit.isChecked = true
                    tv_submit.isClickable = true
                } else {
                    img_delete.visibility = View.GONE
                    tv_submit.isChecked = false
                    tv_submit.isClickable = false
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * The AudioManager is fetched once and kept; transient focus is requested on the music stream,
     * and a null context throws inside the try and is only logged.
     */
    private fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Does nothing until focus has been requested once, since audioManager is still null.
     */
    fun releaseAudioFocus() {
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    // Keeps the field focusable without bringing up the system keyboard
    fun disableSoftInput(text: EditText?) {
        try {
            val cls = EditText::class.java
            // The method is looked up by reflection; if the lookup or call fails, the exception is
            // dropped and the keyboard behaves as usual.
            val method = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            method.isAccessible = true
            method.invoke(text, false)
        } catch (e: Exception) {}
    }

    /**
     * Loops the active speaker animation until stopVoiceAnimation cancels it and puts back the
     * still icon.
     */
    fun startVoiceAnimation(imageView: LottieAnimationView?) {
        if (imageView != null) {
            imageView.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
            imageView.loop(true)
            imageView.playAnimation()
        }
    }

    fun stopVoiceAnimation(imageView: LottieAnimationView?) {
        imageView?.cancelAnimation()
        imageView?.setImageResource(R.mipmap.speaking_training_test_speaker)
    }

    /**
     * Hides the keyboard only when input is active and the activity has a focused view with a
     * window token; the cast expects an attached activity.
     */
    fun hideKeyboard() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive) {
            if (activity?.currentFocus != null && activity?.currentFocus?.windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }
}
