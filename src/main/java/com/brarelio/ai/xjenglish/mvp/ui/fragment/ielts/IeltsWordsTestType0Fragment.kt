/*
 * Runs one multiple-choice word test screen: it shows the word and four answer rows, each with a
 * part of speech and a Chinese definition. setArguments unpacks the serialized word bean into
 * inherited fields. After that, onCreateView inflates the type-0 layout. onViewCreated then binds
 * clicks, fills the four answer containers from those fields and sets up animators. The arguments
 * must therefore be set before the view is created, because populateChoices reads only those
 * fields.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.requireView
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean

class IeltsWordsTestType0Fragment : IeltsWordsTestFragment() {

    override fun populateChoices() {
        // Fills the word prompt, then builds one row per answer container in the fixed order A, B,
        // C, D.
        requireView().findViewById<TextView>(R.id.text_word).text = this.word
        // Inflating with a null parent drops the row's root layout params. addView then attaches
        // the row with the container's default params, and the inflater uses the container's
        // context.
        val view_a =  LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_a).context).inflate(R.layout.item_ielts_word_test_desc, null)
        view_a.findViewById<TextView>(R.id.tv_cixing).text = this.posA
        view_a.findViewById<TextView>(R.id.tv_desc).text = this.descA
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_a).addView(view_a)

        val view_b =  LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_b).context).inflate(R.layout.item_ielts_word_test_desc, null)
        view_b.findViewById<TextView>(R.id.tv_cixing).text = this.posB
        view_b.findViewById<TextView>(R.id.tv_desc).text = this.descB
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_b).addView(view_b)

        val view_c =  LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_c).context).inflate(R.layout.item_ielts_word_test_desc, null)
        view_c.findViewById<TextView>(R.id.tv_cixing).text = this.posC
        view_c.findViewById<TextView>(R.id.tv_desc).text = this.descC
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_c).addView(view_c)

        val view_d =  LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_d).context).inflate(R.layout.item_ielts_word_test_desc, null)
        view_d.findViewById<TextView>(R.id.tv_cixing).text = this.posD
        view_d.findViewById<TextView>(R.id.tv_desc).text = this.descD
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_d).addView(view_d)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ielts_words_test_type0, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // populateChoices calls requireView, so it can only run from here or later, once the view
        // exists.
        super.onViewCreated(view, savedInstanceState)

        this.bindClickListeners()
        this.populateChoices()
        initAnimators()
    }

    /**
     * Needs a "testBean" argument whose book id, word id, word and answer are all non-null. If the
     * bean or any of those is missing, the `!!` throws a NullPointerException.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        this.wordsBean = args?.getSerializable("testBean") as IeltsTestBean.WordsBean?
        this.date = args?.getString("date") ?: ""
        this.bookId = this.wordsBean?.getUserIeltsBookId()!!
        this.wordId = this.wordsBean?.getWordId()!!
        this.word = this.wordsBean?.getWord()!!
        this.answerIndex = this.wordsBean?.answer!!
        // Choice indexes 0 to 3 map to A to D, so the bean must carry at least four choices. With
        // fewer, the index lookup throws.
        this.posA = this.wordsBean?.getChoices()!![0].getPos()
        this.descA = this.wordsBean?.getChoices()!![0].getChineseDefinition()
        this.posB = this.wordsBean?.getChoices()!![1].getPos()
        this.descB = this.wordsBean?.getChoices()!![1].getChineseDefinition()
        this.posC = this.wordsBean?.getChoices()!![2].getPos()
        this.descC = this.wordsBean?.getChoices()!![2].getChineseDefinition()
        this.posD = this.wordsBean?.getChoices()!![3].getPos()
        this.descD = this.wordsBean?.getChoices()!![3].getChineseDefinition()
    }
}
