/*
 * Runs a listening exercise in which the learner either fills blanks in a sentence stem or builds
 * an answer by picking words in order; which mode applies depends on whether the question type is
 * 22. onViewCreated reads the question, starts the audio, builds the hint text, the tappable
 * option list and the answer area in the FlexboxLayout "flex". Tapping an option hides that option
 * chip and puts its word into the answer area. A delete button undoes the last pick, or every pick
 * in fill mode. SubmitClickListener compares the words in the answer area with the expected
 * answers, colours them, and then allows one retry or sends the result.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.FlexboxLayoutManager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.CommonUtils.forEachChild
import com.brarelio.ai.xjenglish.app.utils.CommonUtils.getChildViews
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.cardstackview.internal.DensityUtil

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * 听力计划练习：在题干空格中填词，或按顺序选词（type 为 22）。
 */
class ListeningPlanExerciseType6Fragment : ListeningPlanExerciseBaseFragment(),
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Lazily created map from view id to the view found in the current root. It is cleared in
     * onDestroyView so that views from a destroyed hierarchy are not handed back.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Counts wrong submissions and is passed to sendAnswer. On the second wrong submission the
     * value reaches 2, which shows the hint and sends the answer instead of allowing another
     * retry.
     */
    var position = 0
    /**
     * Counts appendSymbol calls since the last reset. A value of 1 means only the empty
     * placeholder box is on screen, so the next pick must replace it rather than sit beside it.
     */
    var blankCount = 0
    var optionAdapter: ListeningPlanDictationSelectAdapter? = null
        private set
    var fillMode = false  // true = 填空模式(渲染stem空格)，false = 按序选词(逐词填充)
        private set
    /**
     * Adapter positions of the picked options, in pick order. They are used to cap the number of
     * picks, to undo the last pick and to make the hidden chips visible again.
     */
    val selectedIndexes = ArrayList<Int>()
    /**
     * Picked words joined without separators, in order mode only. The undo step trims the last
     * word from the end of it.
     */
    var currentInput = ""
    private var displayText: String = ""
    private var audioManager: AudioManager? = null
    private var audioUrl: String? = null
    /**
     * Set on every call to onPlanTitleSet and cleared in onPrepared once the speaker animation has
     * started.
     */
    var playOnPrepare = false

    /** 选项列表，按题目数据中的顺序显示 */
    private val options = ArrayList<String>()

    /**
     * Returns null while the fragment has no view. A null lookup is stored as null, so that id is
     * searched again on the next call instead of staying missing.
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = this.view ?: return null
            cached = root.findViewById<View>(id)
            viewCache!![id] = cached
        }
        return cached
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listening_plan_dictation_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners are registered before onPlanTitleSet runs below, so the asynchronous
        // prepare and completion callbacks reach this fragment.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)

        showTitle(questionInfo?.desc.toString())

        audioUrl = questionInfo?.audioUrl

        // Starts loading the question audio as soon as the view exists, so it plays without a tap.
        onPlanTitleSet(audioUrl)

        // type 为 22 时按顺序选词，其余题型在题干空格中填词
        fillMode = questionInfo?.type != 22

        options.clear()
        // The !! throws if the question has no options list. The words are copied so the adapter
        // and the undo step share one list in the data's own order.
        for (option in questionInfo?.options!!) {
            options.add(option)
        }

        // 提示（正确答案文本）：填空模式为依次填入答案的整句，否则为以空格分隔的答案
        var text = questionInfo?.stem.toString()
        displayText = ""
        questionInfo?.answer!!.forEach { answerItem ->
            if (fillMode) {
                displayText = text.replaceFirst("#{}", answerItem)
                text = displayText
            } else {
                displayText = displayText + answerItem + "  "
            }
        }

        val tvHint = requireView().findViewById<TextView>(R.id.tv_hint_eng)
        tvHint.text = displayText

        setupOptionList()

        if (fillMode) {
            // 填空模式：按题干渲染文字与空格
            renderStemWithBlanks()
        } else {
            // Puts one empty box in the answer area so it is not blank before the first pick.
            // blankCount becomes 1.
            appendSymbol("")
        }

        // The answer list is emptied on every view creation, so a submission only carries rows
        // from this view.
        answers.clear()
        val tvSubmit = requireView().findViewById<CheckedTextView>(R.id.tv_submit)

        tvSubmit.setOnClickListener(SubmitClickListener())

        // Tapping the speaker stops playback if audio is playing. Otherwise it reloads and replays
        // the question audio.
        val speaker = requireView().findViewById<LottieAnimationView>(R.id.img_voice)
        speaker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mediaPlayer.isPlaying) {
                    resetMediaPlayer()
                } else onPlanTitleSet(questionInfo?.audioUrl)
            }
        })

        val submitBtn = requireView().findViewById<CheckedTextView>(R.id.tv_submit)
        // Submit starts unchecked and unclickable. A pick enables it.
        submitBtn.isChecked = false
        submitBtn.isClickable = false
    }

    /**
     * 填空模式渲染：按 "#{}" 拆分题干，静态文字段用 TextView 显示，空格位用不弹软键盘的 EditText。
     * 最后一个空格的输入法动作为"完成"，其余为"下一个"。
     */
    private fun renderStemWithBlanks() {
        // Rebuilds the blank boxes from the stem. Callers rely on this to reset fill mode, because
        // it empties flex first, which also removes the delete button.
        val stem = questionInfo?.stem ?: return
        val segs = CommonUtils.splitStem(stem, "#{}")
        val flex = requireView().findViewById<FlexboxLayout>(R.id.flex)
        flex.removeAllViews()
        // splitStem yields pairs of text and a blank flag. Counting the blanks first lets the loop
        // tell when it has reached the last one.
        val blankTotal = segs.count { it.second }
        var blankIdx = 0
        // 静态段→TextView（字号16）；空格位→EditText
        for ((text, isBlank) in segs) {
            if (!isBlank) {
                val tv = TextView(requireContext())
                tv.gravity = Gravity.CENTER_VERTICAL
                tv.setTextColor(Color.parseColor("#333333"))
                tv.textSize = 16f
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tv.text = text
                flex.addView(tv, FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            } else {
                blankIdx++
                val et = EditText(requireContext())
                et.gravity = Gravity.CENTER
                et.setTextColor(Color.parseColor("#333333"))
                et.textSize = 16f
                et.minWidth = DensityUtils.dp2px(et.context, 60.0F)
                et.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                et.setTextColor(et.context.resources.getColor(R.color.app_main_color))
                et.setPadding(DensityUtils.dp2px(et.context, 10.0F), 0, DensityUtils.dp2px(et.context, 10.0F), 0)
                et.setBackgroundResource(R.drawable.listening_plan_exercise_edittext_underline_color_selector)
                // With two blanks, the first gets IME_ACTION_NEXT and the second, where blankIdx
                // equals blankTotal, gets IME_ACTION_DONE.
                et.imeOptions = if (blankIdx == blankTotal) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
                disableSoftInput(et)
                et.isCursorVisible = false
                // The boxes cannot take focus or show a cursor, so only option taps can fill them.
                et.isFocusable = false
                flex.addView(et, FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    /**
     * Lays the option chips out with a FlexboxLayoutManager and attaches the adapter to
     * rcy_select.
     */
    private fun setupOptionList() {
        val layoutManager = FlexboxLayoutManager(requireActivity())
        layoutManager.flexWrap = 1
        layoutManager.flexDirection = 0
        layoutManager.alignItems = 4
        layoutManager.justifyContent = 0
        requireView().findViewById<RecyclerView>(R.id.rcy_select).layoutManager = layoutManager
        optionAdapter = ListeningPlanDictationSelectAdapter(R.layout.item_listen_plan_select_dictation, options)
        optionAdapter?.bindToRecyclerView(requireView().findViewById(R.id.rcy_select))
        requireView().findViewById<RecyclerView>(R.id.rcy_select).adapter = optionAdapter
        optionAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (selectedIndexes.size < questionInfo?.answer!!.size) {
                val itemView = optionAdapter?.getViewByPosition(position, R.id.ctv) as TextView
                // 用 adapter.data 取值，与 selectedIndexes/position 同一索引空间
                val symbol = adapter.data[position] as String

                if (fillMode) {
                    // 填空模式：填入第一个为空的空格框
                    val flex = requireView().findViewById<FlexboxLayout>(R.id.flex)
                    // Scans the children of flex in order and fills the first empty EditText. The
                    // static TextViews are skipped by the type check.
                    for (i in 0 ..flex.childCount) {
                        if (flex.getChildAt(i) is EditText){
                            val et = flex.getChildAt(i) as EditText
                            if (et.text == null || et.text.isEmpty()) {
                                et.setText(symbol)
                                et.setTextColor(Color.parseColor("#307BFE"))
                                // 隐藏选项
                                itemView.visibility = View.INVISIBLE
                                requireView().findViewById<CheckedTextView>(R.id.tv_submit).isChecked = true
                                requireView().findViewById<CheckedTextView>(R.id.tv_submit).isClickable = true
                                break
                            }
                        }
                    }
                    // selectedIndexes is still empty during the first fill, so the delete button
                    // is added only once. It comes after the blanks and is removed when
                    // renderStemWithBlanks rebuilds flex.
                    if (selectedIndexes.size < 1) {
                        addDeleteButton()
                    }
                } else {
                    // 按序选词：逐个追加所选单词
                    appendSymbol(symbol)
                    currentInput += symbol
                    itemView.visibility = View.INVISIBLE
                }
                // The position is recorded after the fill, so it can be undone. In fill mode this
                // adds a second record only if no empty box was found.
                selectedIndexes.add(position)
                requireView().findViewById<CheckedTextView>(R.id.tv_submit).isChecked = true
                requireView().findViewById<CheckedTextView>(R.id.tv_submit).isClickable = true
            }
        }
    }

    /**
     * Builds the order-mode answer area as a row of word boxes followed by one delete button.
     * Tracing from the placeholder: the first pick clears the placeholder and leaves [word1,
     * delete]. The second pick removes the trailing delete and leaves [word1, word2, delete].
     */
    fun appendSymbol(symbol: String) {
        // A count of 1 means only the empty placeholder exists, so it is removed before the first
        // real word is added.
        if (blankCount == 1){
            requireView().findViewById<FlexboxLayout>(R.id.flex).removeAllViews()
        }
        val flex = requireView().findViewById<FlexboxLayout>(R.id.flex)
        // With more than one child the last child is the delete button. It is removed so the new
        // word lands before it, and it is re-added below.
        if (flex.childCount > 1) {
            requireView().findViewById<FlexboxLayout>(R.id.flex).removeViewAt(requireView().findViewById<FlexboxLayout>(R.id.flex).childCount - 1)
        }

        blankCount++
        val editText = EditText(requireActivity())
        editText.setText(symbol)
        editText.setTextColor(Color.parseColor("#000000"))
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F)
        editText.setSingleLine()
        editText.isCursorVisible = false
        editText.gravity = Gravity.CENTER
        val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(
                DensityUtil.dp2px(requireContext(), 10.0f), 0,
                0, DensityUtil.dp2px(requireContext(), 5.0f))
        editText.layoutParams = layoutParams
        requireView().findViewById<FlexboxLayout>(R.id.flex).addView(editText)
        disableSoftInput(editText)

        // The placeholder call, when the count has just become 1, gets no delete button. Every
        // later word gets a fresh one at the end.
        if (blankCount != 1) {
            if (requireView().findViewById<FlexboxLayout>(R.id.flex).childCount >= 1) {
                addDeleteButton()
            }
        }
    }

    // 通过反射关闭获得焦点时弹出软键盘
    fun disableSoftInput(editText: EditText) {
        try {
            val method = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            method.isAccessible = true
            method.invoke(editText, false)
        } catch (e: Exception) {
        }
    }

    /**
     * Both permanent and transient loss of audio focus stop and reset playback. Gain and ducking
     * are left without action.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer.isPlaying) resetMediaPlayer()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (mediaPlayer.isPlaying) resetMediaPlayer()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
            }
        }
    }

    /**
     * The AudioManager is fetched once and kept. Transient focus is requested only after playback
     * has started in onPrepared. Exceptions, including the !! on a null context, are only printed.
     */
    private fun requestAudioFocus(activity: Context?) {
        try {
            if (audioManager == null) audioManager = activity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val requestResult = audioManager?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)

            when (requestResult) {
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                }
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty URL returns early but still leaves playOnPrepare set. Otherwise the player is reset
     * before new data is set, since setDataSource needs the idle state, and prepared
     * asynchronously; playback starts in onPrepared.
     */
    override fun onPlanTitleSet(audioUrl: String?) {
        playOnPrepare = true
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

    override fun onPrepared(mp: MediaPlayer) {
        // Starting, animating and requesting focus are posted to the UI thread because the
        // callback touches views.
        CommonUtils.runOnUiThread(activity) {
            mediaPlayer.start()
            if (playOnPrepare) {
                playSpeakerAnimation(findViewCached(R.id.img_voice) as LottieAnimationView?)
                playOnPrepare = false
            }
            requestAudioFocus(context)
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        resetMediaPlayer()
    }

    /**
     * Stops and resets the player, restores the static speaker icon and releases audio focus. It
     * serves completion, focus loss and the speaker toggle.
     */
    override fun resetMediaPlayer() {
        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
            resetSpeakerIcon(findViewCached(R.id.img_voice) as LottieAnimationView?)
            abandonAudioFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playSpeakerAnimation(iconImageView: LottieAnimationView?) {
        if (iconImageView != null) {

            // Switches the speaker to a looping Lottie animation. It stays until resetSpeakerIcon
            // replaces it with the static image.
            iconImageView.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
            iconImageView.loop(true)
            iconImageView.playAnimation()
        }
    }

    fun resetSpeakerIcon(iconImageView: LottieAnimationView?) {
        if (iconImageView != null) iconImageView.setImageResource(R.mipmap.speaking_training_test_speaker)
    }

    /**
     * Fades the success image in over 300 ms. fillAfter keeps it fully opaque after the fade.
     */
    fun showGreatAnimation() {
        val alphaAnimation = AlphaAnimation(0.0F, 1.0F)
        alphaAnimation.duration = 300L
        alphaAnimation.fillAfter = true
        alphaAnimation.fillBefore = true
        alphaAnimation.repeatMode = Animation.REVERSE
        requireView().findViewById<ImageView>(R.id.img_great).startAnimation(alphaAnimation)
    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(focusListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    fun addDeleteButton() {
        val delete = ImageView(requireActivity())
        delete.setImageResource(R.mipmap.img_listen_plan_delete)
        val layoutParams2 = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams2.setMargins(
                DensityUtil.dp2px(requireContext(), 10.0f), 0,
                0, DensityUtil.dp2px(requireContext(), 5.0f))
        delete.layoutParams = layoutParams2
        requireView().findViewById<FlexboxLayout>(R.id.flex).addView(delete)
        delete.setOnClickListener(object : View.OnClickListener {
            // The delete button works differently in each mode. Fill mode clears every pick at
            // once, while order mode removes only the last word.
            override fun onClick(v: View) {
                if (fillMode) {
                    // 填空模式：重建题干空格并恢复全部已选选项
                    requireView().findViewById<FlexboxLayout>(R.id.flex).removeAllViews()
                    // Rebuilding the stem empties every blank and drops the delete button. Every
                    // chip that was picked is then shown again and the picks are forgotten.
                    renderStemWithBlanks()
                    for (i in 0 .. selectedIndexes.size - 1) {
                        val itemView = optionAdapter?.getViewByPosition(selectedIndexes[i], R.id.ctv) as TextView
                        itemView.visibility = View.VISIBLE
                    }
                    selectedIndexes.clear()
                    requireView().findViewById<CheckedTextView>(R.id.tv_submit).isChecked = false
                    requireView().findViewById<CheckedTextView>(R.id.tv_submit).isClickable = false
                } else {
                    // 按序选词：撤销最后一个填充的单词
                    currentInput = currentInput.removeSuffix(options[selectedIndexes[selectedIndexes.size - 1]])
                    val itemView = optionAdapter?.getViewByPosition(selectedIndexes[selectedIndexes.size - 1], R.id.ctv) as TextView
                    // Items are laid out as words followed by the delete button, so the item at
                    // count - 2 is the last word.
                    requireView().findViewById<FlexboxLayout>(R.id.flex).removeViewAt(requireView().findViewById<FlexboxLayout>(R.id.flex).flexItemCount - 2)
                    selectedIndexes.removeAt(selectedIndexes.size - 1)
                    itemView.visibility = View.VISIBLE
                    // If only the delete button is left, the area is reset to the starting
                    // placeholder. blankCount goes back to 0 so appendSymbol treats it as the
                    // first call, and submit is disabled again.
                    if (requireView().findViewById<FlexboxLayout>(R.id.flex).flexItemCount == 1) {
                        requireView().findViewById<FlexboxLayout>(R.id.flex).removeAllViews()
                        blankCount = 0
                        appendSymbol("")
                        requireView().findViewById<CheckedTextView>(R.id.tv_submit).isChecked = false
                        requireView().findViewById<CheckedTextView>(R.id.tv_submit).isClickable = false
                    }
                }
            }
        })
    }

    private inner class SubmitClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The answerable and sending flags come from the base class. When sending is set, the
            // answer is sent without judging and the next question follows 1 s after success.
            if (!answerable) {
                return
            }
            if (sending) {
                sendAnswer(position, answers, successCallback = {
                    requireView().findViewById<FlexboxLayout>(R.id.flex).postDelayed({
                        advanceToNext()
                    }, 1000)
                })
                return
            }
            // 隐藏选项列表和提交按钮
            requireView().findViewById<RecyclerView>(R.id.rcy_select).visibility = View.INVISIBLE
            requireView().findViewById<CheckedTextView>(R.id.tv_submit).visibility = View.INVISIBLE

            // 提交的答案取每个空格框 EditText 的当前文本
            answers.add(requireView().findViewById<FlexboxLayout>(R.id.flex).getChildViews().filterIsInstance<EditText>().map { it.text.toString() })

            // 判定：只保留字母和数字，忽略大小写逐格比对答案
            val flags = requireView().findViewById<FlexboxLayout>(R.id.flex).getChildViews().filterIsInstance<EditText>().mapIndexed { i, et ->
                val norm = et.text.toString().filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }
                val ans = questionInfo?.answer?.getOrNull(i)?.filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }
                norm.equals(ans, true)
            }
            // The answer counts as right only when the box count equals the answer count and every
            // box matches. Fewer filled boxes in order mode therefore fail.
            if (flags.size == questionInfo?.answer!!.size && flags.all { it}){
                playResultSound(true)
                // 全对 → 各空格框字变绿
                requireView().findViewById<FlexboxLayout>(R.id.flex).forEachChild { _, v ->
                    (v as? EditText)?.setTextColor(Color.parseColor("#00CC78"))
                }
                showGreatAnimation()
                requireView().findViewById<ImageView>(R.id.img_great).visibility = View.VISIBLE
                // On a right answer the result is sent. After success, the next question follows 1
                // s later and the success image is hidden.
                sendAnswer(position, answers, successCallback = {
                    requireView().findViewById<FlexboxLayout>(R.id.flex).postDelayed({
                        advanceToNext()

                        // 隐藏 great 动画
                        requireView().findViewById<ImageView>(R.id.img_great).clearAnimation()
                        requireView().findViewById<ImageView>(R.id.img_great).visibility = View.GONE
                    }, 1000)
                })
                return
            }
            // A wrong submission increases the counter. A value of 1 allows a retry, and a value
            // of 2 ends the question.
            position++
            playResultSound(false)

            // 填空模式按判定结果逐格着色（对绿错红），否则全部标红
            if(fillMode) {
                var i = 0
                for (flag in flags) {
                    val color = if (flag) "#00CC78" else "#FF6767"
                    (requireView().findViewById<FlexboxLayout>(R.id.flex).getChildViews().filterIsInstance<EditText>().getOrNull(i) as EditText).setTextColor(Color.parseColor(color))
                    i++
                }
            } else {
                requireView().findViewById<FlexboxLayout>(R.id.flex).forEachChild { i, v ->
                    (v as? EditText)?.setTextColor(Color.parseColor("#FF6767"))
                }
            }
            // On the first miss the screen is reset after 1 s: chips are shown again, picks and
            // currentInput are cleared, submit is disabled and the answer area is rebuilt for the
            // current mode.
            if(position != 2) {
                requireView().findViewById<FlexboxLayout>(R.id.flex).postDelayed({
                    // 恢复
                    for (i in 0 .. selectedIndexes.size - 1) {
                        val itemView = optionAdapter?.getViewByPosition(selectedIndexes[i], R.id.ctv) as TextView
                        itemView.visibility = View.VISIBLE
                    }
                    selectedIndexes.clear()
                    currentInput = ""
                    requireView().findViewById<RecyclerView>(R.id.rcy_select).visibility = View.VISIBLE
                    requireView().findViewById<CheckedTextView>(R.id.tv_submit).visibility = View.VISIBLE
                    requireView().findViewById<CheckedTextView>(R.id.tv_submit).isChecked = false
                    requireView().findViewById<CheckedTextView>(R.id.tv_submit).isClickable = false

                    requireView().findViewById<FlexboxLayout>(R.id.flex).removeAllViews()
                    if (fillMode) {
                        // 填空模式：清空后重渲染题干空格
                        renderStemWithBlanks()
                    } else {
                        blankCount = 0
                        appendSymbol("")
                    }
                }, 1000)
            } else {
                // 显示提示
                requireView().findViewById<LinearLayout>(R.id.ll_hint).visibility = View.VISIBLE
                sendAnswer(position, answers, successCallback = {
                    requireView().findViewById<FlexboxLayout>(R.id.flex).postDelayed({
                        advanceToNext()
                    }, 1000)
                })
            }
        }
    }
}
