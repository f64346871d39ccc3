package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

/**
 * Question type 3 of a plan exercise (listen and write): the audio plays on demand, the user
 * types what was heard, and the typed text is checked against the answer before it is sent.
 * A wrong try shows the answer's length as a hint and counts as an error; the answer sent is
 * what was typed last.
 */
class ListeningPlanExerciseType3Fragment : ListeningPlanExerciseBaseFragment() {

    private var wrongCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listening_plan_exercise_type3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.text_sentence).text = questionInfo?.stem
        view.findViewById<ImageView>(R.id.play_iv).setOnClickListener { onPlanTitleSet(questionInfo?.audioUrl) }
        view.findViewById<TextView>(R.id.submit_tv).setOnClickListener {
            if (!answerable) return@setOnClickListener
            val input = view.findViewById<EditText>(R.id.input_et).text.toString().trim()
            if (input.isEmpty()) return@setOnClickListener
            val expected = questionInfo?.answer?.firstOrNull()?.trim() ?: ""
            if (input.equals(expected, ignoreCase = true) || wrongCount >= 1) {
                view.findViewById<TextView>(R.id.result_tv).text = expected
                playResultSound(input.equals(expected, ignoreCase = true))
                sendAnswer(wrongCount, arrayListOf(listOf(input)))
            } else {
                wrongCount++
                playResultSound(false)
                view.findViewById<TextView>(R.id.result_tv).text = "再听一遍（${expected.length} 个字符）"
            }
        }
    }

    override fun onPlanTitleSet(title: String?) {
        if (CommonUtils.isEmpty(title)) return
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(title)
            mediaPlayer.setOnPreparedListener { it.start() }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
