/*
 * Shows the word answers of a test analysis in a list under a "答案解析" header, built from the JSON
 * string that newInstance stores under "bean". Each time the view is created, setupRecyclerView
 * parses the bean again and retitles the header. The adapter is kept across view recreation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.answer

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.QuizWordsResult
import com.brarelio.ai.xjenglish.mvp.model.entity.TestAnalysisBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ChoiceAnalyseAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.JsonModel
import kotlinx.android.synthetic.main.fragment_choice_analyse.*

class ChoiceAnalyseFragment : Fragment() {

    private var adapter: ChoiceAnalyseAdapter? = null
    private var quizWords :ArrayList<QuizWordsResult> = arrayListOf()

    // setupRecyclerView reads this "bean" key back, and its !! fails when the arguments or the key
    // are missing.
    fun newInstance(bean: TestAnalysisBean): ChoiceAnalyseFragment {
        val fragment = ChoiceAnalyseFragment()
        val bundle = Bundle()
        bundle.putString("bean", bean.toJson())
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choice_analyse, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        //设置布局管理器
        rcy_choice.layoutManager = LinearLayoutManager(context)
        val recyclerView = rcy_choice
        recyclerView.isNestedScrollingEnabled = false
        val stringBean = arguments?.getString("bean")
        val analysisBean = JsonModel.fromJson(stringBean!!, TestAnalysisBean::class.java)
        // Once the adapter exists, later parses replace this field but not the list the adapter
        // was built with.
        quizWords = analysisBean.quizWordsResult as ArrayList<QuizWordsResult>

        if (adapter == null) {
            adapter = ChoiceAnalyseAdapter(R.layout.item_choice_analyse, quizWords)
            // Reuses the header layout of AIAnalyseFragment with its own title; the adapter is kept
            // across view recreation, so its header is added only when it is built.
            adapter?.addHeaderView(LayoutInflater.from(context).inflate(R.layout.header_ai_analyse, null, false))
        }
        // Set on every view creation because the header layout is the one AIAnalyseFragment uses
        // with its own title.
        var tv_analyse_header = adapter?.headerLayout?.findViewById<View>(R.id.tv_analyse_header) as TextView
        tv_analyse_header.text = "答案解析"
        // Unlike AIAnalyseFragment, no bindToRecyclerView call or item child click listener is set
        // up here.
        recyclerView.adapter = adapter
    }
}
