/*
 * Shows one sentence of a speaking repeat test, plays its audio through a single shared
 * MediaPlayer, and after a score arrives shows the words colored by result along with a star
 * animation. onViewCreated reads the bean from the arguments, wires the player listeners and posts
 * the first-run hint popup; dismissing that popup starts the audio. playAudio goes through
 * startPlayback and the asynchronous prepare to onPrepared, which starts sound, takes audio focus
 * and animates the speaker. stopPlayback undoes all three, and it runs on completion, focus loss,
 * onStop and when the fragment is no longer visible. showScoreResult is called from outside with a
 * recognition result; it updates the bean and redraws the text and the animation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.speakingtraining

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.AssetManager
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.PopupWindowCompat
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.getBooleanPref
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.app.utils.whenReady
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeakingTrainingRepeatTestBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.SpeakingRepeatPopup
import kotlinx.android.synthetic.main.fragment_speaking_training_repeat_test.*

import java.io.IOException
import kotlin.math.abs

class SpeakingTrainingRepeatTestFragment : Fragment(), MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    /**
     * One player serves every playback for the fragment; it is released in onDestroy and cannot be
     * reused after that.
     */
    private val player = MediaPlayer()

    lateinit var assetManager: AssetManager

    var bean: SpeakingTrainingRepeatTestBean? = null
        private set

    private var popupWindow: PopupWindow? = null

    private var audioManager: AudioManager? = null

    private fun requestAudioFocus(context: Context) {
        try {
            // The AudioManager is fetched once and cached; later calls reuse it.
            audioManager = audioManager ?: context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager?.requestAudioFocus(audioListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 失去音频焦点时停止播放
     */
    private var audioListener: AudioManager.OnAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focus: Int) {
            when (focus) {
                AudioManager.AUDIOFOCUS_GAIN -> {

                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {

                    // Losing focus while idle does nothing, so stop and reset are never run on a
                    // player that is not playing.
                    if (player.isPlaying) {
                        stopPlayback()
                    } else {
                        return
                    }

                }
            }
        }
    }

    fun showPopupWindow(view: View) {
        // This returns unless the arguments exist and hold hintShowed set explicitly to false;
        // with no arguments, null != false is true, so no popup is shown.
        if (arguments?.getBoolean("hintShowed", true) != false) return
        context!!.commitPrefs { putBoolean("speaking_training_test_hint", true) }
        popupWindow = PopupWindow(context)
                .apply {
                    setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                    setOutsideTouchable(true)
                    setFocusable(true)
                    setBackgroundDrawable(ColorDrawable(0))
                    setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_speaking_training_practise_hint, null, false))
                }
        popupWindow!!.contentView.findViewById<TextView>(R.id.hint_text_view).apply {
            setText("请尝试听完相关机经重点\n语句句子后跟读")
        }

        popupWindow!!.apply {
            contentView.findViewById<View>(R.id.layout)?.setOnClickListener { dismiss() }
        }
        // Playback waits until the hint is dismissed, so the audio does not start underneath the
        // popup.
        popupWindow!!.setOnDismissListener {
            playAudio(bean?.audioUrl)
        }
        // The content must be measured here because the popup is not yet shown and the offsets
        // below need its size.
        popupWindow!!.contentView.measure(toMeasureSpec(popupWindow!!.width),
                toMeasureSpec(popupWindow!!.height))
        popupWindow?.let {
            if (it.isShowing) return
            // The negative y lifts the popup above the anchor by its own height plus 130dp. The x
            // offset centres it against a 200dp span: an 800px-wide popup at density 2 (200dp =
            // 400px) gives x = -(800-400)/2 = -200.
            val y = -it.contentView.measuredHeight - DensityUtils.dp2px(context, 130f)
            val x = -(it.contentView.measuredWidth - DensityUtils.dp2px(context, 200f)) / 2
            PopupWindowCompat.showAsDropDown(it, view, x, y,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        }

    }

    /**
     * WRAP_CONTENT (-2) becomes an UNSPECIFIED spec so the view picks its own size; any concrete
     * size such as 300 becomes EXACTLY 300. getSize strips any mode bits first.
     */
    private fun toMeasureSpec(dimension: Int): Int {
        val mode = if (dimension == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(dimension), mode)
    }

    fun showScoreResult(voiceStreamResultPack: VoiceStreamResultPack) {
        bean?.showHintText = true
        // A missing or non-numeric overall score becomes 0f, which the star animation treats as
        // the lowest band.
        bean?.score = voiceStreamResultPack.result?.overall?.toFloatOrNull() ?: 0f
        bean?.scoreText = buildColoredText(voiceStreamResultPack)
        bean?.scoreText?.let {
            text_word.text = Html.fromHtml(bean?.scoreText)
        }
        updateTextVisibility()
        updateScoreAnimation(true)
        showSentencePopupWindow()

    }

    fun playAudio(url: String?) {

        if (player.isPlaying) {
            stopPlayback()
        }


        if (url.isNullOrBlank()) return

        startPlayback(url!!)

    }

    /**
     * The score bands are half-open from above: 3.0 falls in "good" because it is at most 3.5, and
     * 0 or any score up to 1.5 is "bad". A null score hides the star view instead.
     */
    fun updateScoreAnimation(show: Boolean = false) {
        if (score_iv == null) return
        val score = bean?.score ?: run {
            score_iv?.hide()
            return
        }
        score_iv?.show()

        if (score <= 1.5f) {
            score_iv?.setAnimation("starScore/bad.json")
        } else if (score <= 2.5f) {
            score_iv?.setAnimation("starScore/ok.json")
        } else if (score <= 3.5f) {
            score_iv?.setAnimation("starScore/good.json")
        } else if (score <= 4.5f) {
            score_iv?.setAnimation("starScore/great.json")
        } else if (score <= 5f) {
            score_iv?.setAnimation("starScore/excellent.json")
        }
        score_iv?.loop(false)
        score_iv?.playAnimation()
        score_iv?.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

    }

    fun updateTextVisibility() {
        // This requires bean to be set, which happens only when onViewCreated finds a questionBean
        // argument.
        if (bean!!.showHintText) {
            text_word.visibility = View.VISIBLE
        } else {
            text_word.visibility = View.INVISIBLE
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        stopPlayback()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_speaking_training_repeat_test, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    /**
     * 当该fragment 从visible->invisible 也会调用此方法
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {

            playAudio(bean?.audioUrl)
            if (bean?.scoreText != null) {
                text_word.text = Html.fromHtml(bean?.scoreText)
            }
            updateScoreAnimation()

        } else {
            if (player.isPlaying)
                stopPlayback()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)


    }

    override fun onPrepared(mp: MediaPlayer?) {
        // This is reached only after prepareAsync in startPlayback, so the player is in the
        // prepared state here.
        player.start()
        context?.whenReady {
            requestAudioFocus(context!!)
            startSpeakerAnimation()
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        stopPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a bean the method returns before any player listener or click handler is set, so
        // the fragment stays inert.
        val bean = (arguments?.getSerializable("questionBean") as? SpeakingTrainingRepeatTestBean)
                ?: return
        this.bean = bean

        player.setOnCompletionListener(this)
        player.setOnPreparedListener(this)

        assetManager = context!!.resources.assets

        lottie_animation.setOnClickListener {
            playAudio(this.bean?.audioUrl)
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion; reset makes the player ready for the next setDataSource.
        player.setOnErrorListener { _, _, _ ->
            player.reset()
            resetSpeakerIcon()
            abandonAudioFocus()
            true
        }
        // A previously built colored result wins over the plain sentence text.
        text_word.text = bean.scoreText?.let { Html.fromHtml(it) } ?: bean.text


        // Posting defers the popup until after layout, when the anchor view is attached and has a
        // size to position against.
        lottie_animation.post(object : Runnable {
            override fun run() {
                showPopupWindow(lottie_animation)
            }
        })

    }

    fun getPlayer(): MediaPlayer {
        return player
    }

    fun setAudioListener(listener: AudioManager.OnAudioFocusChangeListener) {
        this.audioListener = listener
    }

    fun buildColoredText(voiceStreamResultPack: VoiceStreamResultPack): String? {

        val index = voiceStreamResultPack.result?.badWordIndex
        val lackIndex = voiceStreamResultPack.result?.missingWordIndex
        val goodWord = voiceStreamResultPack.result?.goodWordIndex

        val stringBuffer = StringBuffer()
        bean?.apply {
            // Splitting on single spaces can leave empty trailing pieces, which are dropped; empty
            // pieces between double spaces stay in and are counted in the positions.
            text?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.apply {
                for (i in indices) {

                    if (index?.contains((i + 1).toString()) == true) {
                        stringBuffer.append("<font color = '#e62817'>" + " " + get(i) + "</font>")
                    } else if (lackIndex?.contains((i + 1).toString()) == true) {
                        stringBuffer.append("<font color = '#e62817'>" + " " + get(i) + "</font>")
                    } else if (goodWord?.contains((i + 1).toString()) == true) {
                        stringBuffer.append("<font color = '#00b37b'>" + " " + get(i) + "</font>")
                    } else {
                        stringBuffer.append("<font color = '#000000'>" + " " + get(i) + "</font>")
                    }
                }
                return stringBuffer.toString()
            }
        }
        return null
    }

    fun startPlayback(path: String) {

        try {
            // reset first returns the player to idle from any state, which setDataSource requires;
            // only IOException is caught here.
            player.reset()

            player.setDataSource(path)

            player.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }


    }

    fun showPlainText() {
        score_iv?.hide()
        text_word.text = bean?.text
    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioListener)
    }

    fun resetSpeakerIcon() {

        lottie_animation?.cancelAnimation()
        lottie_animation?.setImageResource(R.mipmap.speaking_training_test_speaker)


    }

    fun startSpeakerAnimation() {
        lottie_animation?.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
        lottie_animation?.repeatCount = ValueAnimator.INFINITE
        lottie_animation?.playAnimation()
    }

    fun stopPlayback() {
        // After stop and reset, the player is idle again, so a later startPlayback can reuse it
        // directly.
        player.stop()
        player.reset()
        resetSpeakerIcon()
        abandonAudioFocus()

    }

    /**
     * The preference flag limits this popup to the first score ever shown, not once per fragment.
     */
    fun showSentencePopupWindow() {
        val context = activity!!
        if (context.getBooleanPref("SpeakingTrainingSentencePopup", false)) return
        context.commitPrefs {
            putBoolean("SpeakingTrainingSentencePopup", true)
        }
        SpeakingRepeatPopup(context).apply {
            contentView.measure(toMeasureSpec(width), toMeasureSpec(height))
            if (isShowing) return@apply
            val offsetY = ArmsUtils.dip2px(context, 5f)
            // The popup is shifted right by half the absolute width difference: a 500px popup
            // under a 300px text view gets offsetX = 100.
            val offsetX = (contentView.measuredWidth - text_word.width).run {
                abs(this)
            } / 2
            PopupWindowCompat.showAsDropDown(this, text_word, offsetX, offsetY, Gravity.START)


        }
    }
}
