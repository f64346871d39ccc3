/*
 * Shows one paged list of writing questions for the type and sub-category taken from the arguments
 * bundle. Once the view exists, the RecyclerView and adapter are set up first and the first page
 * is requested; later pages are requested by the adapter's load-more callback. The shared page
 * counter decides whether a response replaces or extends the list and moves forward after every
 * response. Tapping a row opens the detail screen with the question id and the type.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.writing

import android.content.Intent
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingCompositionDetailActivity

/**
 * 写作文首页
 */
class WritingCompositionHomeFragment : Fragment() {
    var adapter: WritingCompositionHomeAdapter? = null
        private set
    private var questionLists = ArrayList<QuestionListBean.ListBean>()
    private var sort = "0"
    var type = 1
        private set
    /**
     * Next page to request, starting at 1; page 1 means the response replaces the list instead of
     * appending.
     */
    var page = 1
    var pageSize = 10
        private set
    var subId: Int = 0
        private set


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_writing_composition_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        loadData()
    }

    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        // A null bundle or missing keys fall back to type 1 and sub 0.
        type = bundle?.getInt("type", 1) ?: 1
        subId = bundle?.getInt("sub", 0) ?: 0
    }

    private fun loadData() {
        Log.i("tag", "page==========" + page + "....." + pageSize + "...." + subId + "....." + type)
        CommonUtils.request(context, WritingService::class.java, {
            it.questionList(type, page, pageSize, subId)
        }, {
            // The first page replaces any rows; disableLoadMoreIfNotFullPage stops the load-more
            // footer when that page does not fill the screen.
            if (page == 1) {
                adapter?.setNewData(it.list)
                adapter?.disableLoadMoreIfNotFullPage()
            } else {
                adapter?.addData(it.list)
            }
            // A short page marks the end: with pageSize 10, 7 items ends loading, while exactly 10
            // keeps load-more on and the next request may return 0, which then ends it.
            if (it.list.isEmpty() || it.list.size == 0 || it.list.size < pageSize) {
                adapter?.loadMoreEnd()
            } else {
                adapter?.loadMoreComplete()
            }
            // Advanced only inside the response callback, so the next load-more asks for the
            // following page.
            page += 1
        })
    }


    private fun initRecyclerView() {
        val rcy_composition = requireView().findViewById<RecyclerView>(R.id.rcy_composition)
        rcy_composition.layoutManager = LinearLayoutManager(activity)
        // Stops the list from passing its scroll on to an enclosing scrolling parent.
        rcy_composition.isNestedScrollingEnabled = false
        adapter = WritingCompositionHomeAdapter(R.layout.item_write_composition_rcy, questionLists)
        rcy_composition.adapter = adapter
        adapter?.bindToRecyclerView(rcy_composition)
        // Reaching the footer calls loadData, whose page already points past the last loaded page.
        adapter?.setOnLoadMoreListener({ loadData() }, rcy_composition)
        adapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as QuestionListBean.ListBean
            startActivity(
                Intent(
                    activity,
                    WritingCompositionDetailActivity::class.java
                ).putExtra("id", item.id).putExtra("type", type)
            )
        }
    }

}
