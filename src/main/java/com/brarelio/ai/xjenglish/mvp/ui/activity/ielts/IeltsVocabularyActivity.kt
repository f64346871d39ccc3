/*
 * Lists vocabulary books grouped under tag headers in a four-column grid, loaded from
 * IeltsService's wordBookList. LoadSir shows loading, empty and error states over recycler_view.
 * onCreate registers the load service, with retry calling loadData, and creates vocabularyList
 * before the first load, since showBookList fills the list only through safe calls. Tapping a book
 * that is not yet planned opens IeltsWordsAddPlanActivity with request code 100. A RESULT_OK from
 * that screen is handed back with its bookId and closes this one.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.orDefault
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyOriginBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsVocabularyAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import kotlin.collections.getOrNull
import kotlinx.android.synthetic.main.activity_ielts_vocabulary.*
import org.json.JSONException
import org.json.JSONObject

public class IeltsVocabularyActivity : Activity(), ScreenAutoTracker {
    /**
     * Stays null until initVocabularyList runs. Holds the flattened rows: one header row per tag,
     * followed by that tag's books, in the order the adapter shows them.
     */
    var vocabularyList: ArrayList<IeltsVocabularyBean>? = null
        private set
    lateinit var loadService: LoadService<*>


    fun initVocabularyList() {
        vocabularyList = arrayListOf()
    }

    /**
     * Shows the loading view before the request. On success, the result is handled on the UI
     * thread. On failure, the error view replaces the loading view.
     */
    fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        request(IeltsService::class.java, {
            return@request it.wordBookList
        }, {
            runOnUi {
                loadService.showSuccess()
                // An empty or missing bookList shows the empty-state view instead of the grid.
                if (it.bookList.isNullOrEmpty()) {
                    loadService.showCallback(EmptyCallback::class.java)
                    return@runOnUi
                }
                showBookList(it)
            }
        }, {
            loadService.showCallback(ErrorCallback::class.java)
        })
    }


    /**
     * Rebuilds the flat row list from the nested response. Header rows are built with (1, 4, ...)
     * and book rows with (2, 2, ...). For headers, the numeric bookId and quantity fields are
     * filled with "0" and "".
     */
    fun showBookList(bean: IeltsVocabularyOriginBean) {
        // Clearing first means a retry or reload replaces the rows instead of appending a second
        // copy.
        vocabularyList?.clear()
        bean.bookList?.forEach {
            vocabularyList?.add(IeltsVocabularyBean(1, 4, "0", it.tag, "", "", false, false, null))
            it.bookList?.forEach {
                vocabularyList?.add(IeltsVocabularyBean(2, 2, it.bookId.toString(), it.title, it.quantity.toString(), it.imageUrl, it.isPlanned, it.isHasFrequency, it.selectItems))
            }
        }
        val adapter = IeltsVocabularyAdapter(vocabularyList)
        // The grid has 4 spans per row. The lookup below decides how many spans each row takes, so
        // a span of 4 fills a row and a span of 2 fits two books side by side.
        val layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        recycler_view.layoutManager = layoutManager
        // The lookup indexes the same list the adapter was built from, so positions in both must
        // match. Changing the list without the adapter would misalign spans.
        adapter.setSpanSizeLookup { _, position ->
            vocabularyList!![position].spanSize
        }
        recycler_view.adapter = adapter
        // Scroll to the preferred book; position 0 when the list is missing
        recycler_view.scrollToPosition(vocabularyList?.indexOfFirst { it.bookId == intent.getStringExtra("preferBookId") }?.orDefault(0) ?: 0)
        // Only taps on a book's layout_book view are handled. A book already planned shows a toast
        // and stops. Otherwise its details are passed on.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.layout_book -> {
                    vocabularyList?.getOrNull(position)?.run {
                        if (isPlanned) {
                            showToast("该词书已添加")
                            return@setOnItemChildClickListener
                        }
                        // quantity is stored as a string and converted back with toIntOrNull, so a
                        // non-numeric value sends a null wordCount.
                        startActivityForResult(Intent(this@IeltsVocabularyActivity, IeltsWordsAddPlanActivity::class.java)
                                .putExtra("bookId", bookId)
                                .putExtra("coverUrl", imageUrl)
                                .putExtra("wordCount", quantity.toIntOrNull())
                                .putExtra("type", 0)
                                .putExtra("bookName", title)
                                .putExtra("hasFrequency", isHasFrequency)
                                .putExtra("selectItems", selectItems)
                                , 100)
                    }
                }
            }
        }
    }


    /**
     * Screen URL and title read by the analytics SDK's screen auto-tracking for this page.
     */
    override fun getScreenUrl(): String = "jingxiaoai://page/vb_selectBook"

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("\$title", "词汇_词书选择页")
        return properties
    }


    /**
     * Acts only on request 100 with RESULT_OK. It passes the returned bookId to the caller and
     * finishes. When this screen was started with newBook set to true, it also opens the plan
     * list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (100 == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK, Intent().putExtra("bookId", data?.getStringExtra("bookId")))
            finish()
            if (intent.getBooleanExtra("newBook", false)) startActivity(Intent(this, IeltsWordsPlanListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_vocabulary)
        // Three state views are registered, with the loading view shown by default.
        val loadSir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(EmptyCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
        // Wrapping recycler_view lets the state views cover the grid. The lambda reloads when a
        // state view is tapped. loadService is lateinit, so it must be assigned here before
        // loadData uses it.
        loadService = loadSir.register(recycler_view) { loadData() }
        image_back.setOnClickListener { onBackPressed() }
        initVocabularyList()
        loadData()
    }

}
