/*
 * Shows one word list for a given learn time (type), frequency (subType) and book (bookId).
 * onViewCreated wraps the RecyclerView in a LoadSir service that starts in the loading state. It
 * also attaches an adapter over the words list, which this fragment fills. Loading waits until the
 * view exists and the pager has marked the page visible. loadData then posts the record request
 * and shows the empty, success or error state.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsWordsEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import okhttp3.MultipartBody

/**
 * 雅思词汇List L2
 * A simple [Fragment] subclass.
 */
class IeltsWordsListL2Fragment : Fragment() {

    /**
     * These defaults differ from the L1 fragment: bookId and subType fall back to "1".
     */
    var type: String = "0"
        private set
    var subType: String = "1"
        private set
    var bookId: String = "1"
        private set

    private var viewCreated = false
    private var userVisible = false

    /**
     * Assigned only in onViewCreated, so loadData must not run before then.
     */
    lateinit var loadService: LoadService<*>
    /**
     * The adapter holds this same list, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the display.
     */
    val words = ArrayList<IeltsWordBean>()
    lateinit var adapter: IeltsWordsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ielts_words_list_l2, container, false)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        this.type = args?.getString("type") ?: "0"
        this.subType = args?.getString("subType") ?: "1"
        this.bookId = args?.getString("bookId") ?: "1"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("type", type)
        outState.putSerializable("subType", subType)
        outState.putSerializable("bookId", bookId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the user taps to reload, loadData is called directly, bypassing the visibility
        // gate.
        loadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(IeltsWordsEmptyCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
                .register(view.findViewById<RecyclerView>(R.id.recycler_view)) { loadData() }

        adapter = IeltsWordsAdapter(type, subType, words)

        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@IeltsWordsListL2Fragment.adapter
        }
        // The flag is set only after loadService and the adapter exist, so a load triggered from
        // here has everything it uses.
        viewCreated = true
        loadDataIfReady()
    }

    /**
     * The pager may call this before the view exists. In that case only the flag is set, and
     * onViewCreated performs the load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            userVisible = true
            loadDataIfReady()
        } else {
            userVisible = false
        }
    }

    // Loads only once both the view exists and the page is visible
    private fun loadDataIfReady() {
        if (viewCreated && userVisible) {
            loadData()
            // Both flags are cleared, so a later visibility change does not reload. A reload
            // happens only after the view is created again and the page becomes visible again.
            viewCreated = false
            userVisible = false
        }
    }

    fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        // Nothing is requested without a context, and the loading state stays on screen.
        context?.let { c->
            c.request(IeltsService::class.java, {
                service->service.ieltsVocabularyTodayLearnRecord(MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("learnTime", type)
                        .addFormDataPart("frequency", subType)
                        .addFormDataPart("wordOrigin", bookId)
                        .build())
            }, {
                // The list is cleared before the check, so an empty or null result also empties
                // the list. Both branches then refresh the adapter.
                words.clear()
                if (it.data.isNullOrEmpty()) loadService.showCallback(IeltsWordsEmptyCallback::class.java)
                else {
                    loadService.showSuccess()
                    words.addAll(it.data!!)
                }
                adapter.notifyDataSetChanged()
            }
            , { loadService.showCallback(ErrorCallback::class.java) })
        }
    }

}
