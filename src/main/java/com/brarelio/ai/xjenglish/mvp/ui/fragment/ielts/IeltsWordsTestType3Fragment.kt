/*
 * Shows one word-test question as an example sentence with its Chinese translation plus four
 * definition choices labelled A to D, with no audio. setArguments copies the serialized word bean
 * into the inherited question fields before the view exists. onViewCreated then uses those fields
 * to fill the answer slots and the sentence views. Views are read through an id cache that is
 * cleared in onDestroyView, so lookups after recreation go to the new hierarchy.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.UnderlineTextView

class IeltsWordsTestType3Fragment : IeltsWordsTestFragment() {
    /**
     * Maps a view id to the view found under the current getView(); an entry holding null is
     * looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Each of the four answer containers gets one inflated row holding its letter and the matching
     * Chinese definition from descA to descD.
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
        return inflater.inflate(R.layout.fragment_ielts_words_test_type3, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The sentence views are filled after the shared setup; highlightWord receives the example
     * sentence together with a run of four full-width spaces, and the translation goes beneath it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        populateChoices()
        initAnimators()

        (findCachedView(R.id.text_sentence) as UnderlineTextView).highlightWord(wordsBean?.sentence, "\u3000\u3000\u3000\u3000")
        (findCachedView(R.id.text_sentence_translate) as TextView).text = wordsBean?.sentenceChn
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Needs a bundle whose "testBean" has its book id, word id, word, answer and choices set, or
     * the !! operators throw; at least four choices are required, indices 0 to 3 becoming A to D.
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
     * Creates the cache on first use and returns null, caching nothing, while the fragment has no
     * view.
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
}
