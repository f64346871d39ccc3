/*
 * Shows one multiple-choice question from the "questionBean" argument: the word text plus one
 * choice item view per ';'-separated option. Tapping a choice selects it, unselects its siblings
 * and reports the word id and choice index to the host activity. The host must be a
 * SpeakingTrainingChoiceTestActivity, because the click handler casts to it. selectedIndex can be
 * set before the views are built, and the build then re-selects that choice.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.speakingtraining

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeakingTrainingChoiceTestBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining.SpeakingTrainingChoiceTestActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.SpeakingTrainingChoiceItemView
import kotlinx.android.synthetic.main.fragment_speaking_training_choice_test.*
import java.util.Random

class SpeakingTrainingChoiceTestFragment : Fragment() {

    /**
     * Assigned only in onViewCreated, after the argument has been read and type-checked.
     */
    lateinit var bean: SpeakingTrainingChoiceTestBean
    /**
     * -1 means nothing is selected; otherwise it is the position of the option in the split
     * choices string.
     */
    private var selectedIndex = -1

    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_speaking_training_choice_test, container, false)
    }

    /**
     * The index serves both as the option position and as the child position in choices_layout,
     * since items are added in that order.
     */
    inner class ChoiceClickListener(private val index: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            setSelectedIndex(index)
            // Every child of choices_layout is treated as a SpeakingTrainingChoiceItemView, and
            // only the tapped one reports an answer.
            CommonUtils.forEachChild(choices_layout) { viewindex, view ->
                if (viewindex == index) {
                    (view as SpeakingTrainingChoiceItemView).select()
                    (activity as SpeakingTrainingChoiceTestActivity).recordAnswer(bean.wordId, viewindex)
                } else {
                    (view as SpeakingTrainingChoiceItemView).unselect()
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val random = Random()
        // A missing or wrong-typed argument returns here, leaving the word and the choices empty.
        val bean: SpeakingTrainingChoiceTestBean = (arguments?.getSerializable("questionBean")) as? SpeakingTrainingChoiceTestBean
                ?: return
        this@SpeakingTrainingChoiceTestFragment.bean = bean
        text_word.text = bean.text

        // "apple;pear;plum" gives items 0 to 2, while "a;b;" also yields a trailing empty option;
        // null choices give none.
        val choices = bean.choices?.split(";") ?: listOf()
        for (index in 0 until choices.size) {
            val choiceItem = SpeakingTrainingChoiceItemView(this@SpeakingTrainingChoiceTestFragment.context!!)
            choices_layout.addView(choiceItem)
            choiceItem.setChoice(index, choices[index])
            val lastSelectedChoice = choices_layout.getChildAt(index)
            // Re-applies a selection made through setSelectedIndex before the view was created.
            if (selectedIndex==index) {
                choiceItem.select()
            }
            choiceItem.setOnClickListener(ChoiceClickListener(index))
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
    }
}
