/*
 * Shows one IELTS word-book list (learned, unlearned, collected or error words, picked by the
 * arguments) as a date-grouped, expandable list that loads in pages. setArguments fixes the type,
 * book id, title and empty-page look before the view exists. onViewCreated then builds the
 * load-state page, the adapter and the activity-scoped count model. maybeLoadData waits until the
 * view is built and the page is visible before firing the first loadData, which posts a multipart
 * form, merges the returned groups into items, writes this type's total into the count model and
 * switches between the loading, empty, error and content states.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getBoolean
import com.brarelio.ai.xjenglish.app.utils.isNetworkAvailable
import com.brarelio.ai.xjenglish.app.utils.onNetworkError
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordVocabularyBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordVocabularyCountModel
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordVocabularyDateBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsNewDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsWordsVocabularyEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.Random

import kotlinx.android.synthetic.main.fragment_ielts_words_vocabulary_list.*

import okhttp3.MultipartBody

import org.json.JSONObject

/**
 * Also reports a screen URL and a title per wordType for page tracking.
 */
class IeltsWordsVocabularyFragment : Fragment(), ScreenAutoTracker {

    /**
     * Wraps content_frame_layout. It is assigned in onViewCreated, and loadData's handlers use it
     * to switch between the loading, empty, error and success states.
     */
    lateinit var loadService: LoadService<*>

    lateinit var adapter: IeltsWordsVocabularyAdapter

    var wordType = "0"  //0：已学 1：未学 2：收藏 3：出错

    /**
     * Sent as the userIeltsBookId form field. It stays "0" when the argument is missing.
     */
    var bookId = "0"    //词书id

    private var title: String = ""

    /**
     * This and emptyText are read in setArguments and handed to the empty-page callback in
     * onViewCreated, so the arguments must arrive before the view is created.
     */
    private var emptyImageResource = 0

    private var emptyText: String = ""

    /**
     * Flat list of date headers and word beans. The adapter is built on this same list and
     * loadData mutates it. Its last entry supplies lastWordId for the next page.
     */
    val items = ArrayList<MultiItemEntity>()

    /**
     * Stays null when no activity is attached, and every use goes through ?.
     */
    private var wordCountModel: IeltsWordVocabularyCountModel? = null

    /**
     * Both this and isUserVisible must be true for the first load.
     */
    private var isViewCreated = false

    private var isUserVisible = false

    /**
     * Set once the first load has run. After that, only the collection type reloads here.
     */
    private var needRefresh = false

    // 视图已创建且对用户可见时首次加载，之后只在收藏列表需要更新时重新加载
    private fun maybeLoadData() {
        // Example: a pager calls setUserVisibleHint(true) before the view exists, so only
        // isUserVisible is set and nothing loads. onViewCreated then sets isViewCreated, calls
        // this method, and the load fires.
        if (isViewCreated && isUserVisible) {
            loadData()
            // Clearing both flags makes later visibility changes skip this branch. isViewCreated
            // never becomes true again, so the first load happens once.
            isViewCreated = false
            isUserVisible = false
            needRefresh = true
        } else if (needRefresh && wordType == "2") {
            // 收藏
            if (getBoolean(context!!, "ielts_words_collection_need_update", false)) {
                // Clearing the flag before reloading means one update request causes one reload,
                // not one reload on every later visit.
                context!!.editPrefs {
                    putBoolean("ielts_words_collection_need_update", false)
                }
                loadData()
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ielts_words_vocabulary_list, container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading page shows by default as soon as the layout is registered.
        val loadSir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(IeltsWordsVocabularyEmptyCallback(emptyImageResource, emptyText))
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
        // Tapping retry on the error or empty page reloads the first page.
        loadService = loadSir.register(content_frame_layout) {
            loadData()
        }
        wordCountModel =
                if (activity == null) null else ViewModelProviders.of(activity!!).get(IeltsWordVocabularyCountModel::class.java)
        // The adapter receives wordType, bookId and title as they stand now, so setArguments has
        // to run first.
        adapter = IeltsWordsVocabularyAdapter(items, wordType, bookId, title)
        adapter.apply {
            setEnableLoadMore(true)
            setOnLoadMoreListener({
                // Requests the page that follows the last loaded word id.
                loadData(true)
            }, recycler_view)
            recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recycler_view.adapter = this
            notifyDataSetChanged()
        }
        // Set after the adapter is wired, so a load triggered by maybeLoadData finds the adapter
        // and loadService ready.
        isViewCreated = true
        maybeLoadData()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code used when a word row opens the detail screen in loadData.
        if (requestCode == 1000 && wordType == "2") {
            // 收藏 且需要更新
            if (getBoolean(context!!, "ielts_words_collection_need_update", false)) {
                context!!.editPrefs {
                    putBoolean("ielts_words_collection_need_update", false)
                }
                loadData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys that setArguments reads.
        outState.putString("bookId", bookId)
        outState.putString("type", wordType)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // A missing argument falls back to the learned type, book "0", an empty title and the
        // default empty text.
        wordType = args?.getString("type") ?: "0"
        bookId = args?.getString("bookId") ?: "0"
        title = args?.getString("title") ?: ""
        // getInt yields 0 when the key is absent, and that 0 is passed on to the empty-page
        // callback.
        emptyImageResource = args?.getInt("emptyImgResource") ?: 0
        emptyText = args?.getString("emptyText") ?: "数据为空"
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Records the visibility and then lets maybeLoadData decide whether a first load or a
        // collection refresh is due.
        if (isVisibleToUser) {
            isUserVisible = true
            maybeLoadData()
        } else isUserVisible = false
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    fun loadData(loadMore: Boolean = false) {
        // Nothing is requested when the fragment is detached. The second lambda handles the
        // response and the third handles network errors.
        context?.request(IeltsService::class.java, {
            var bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("userIeltsBookId", bookId)
            it.getIeltsWordList(
                    bodyBuilder
                            .addFormDataPart(
                                    "lastWordId",   //填上次拉取到的单词id，第一次拉取时填0，再次拉取填上次拉取到的lastWordId
                                    if (loadMore) ((items.last() as? IeltsWordVocabularyBean)?.wordId?.toString()
                                            ?: "0") else "0"
                            )
                            .addFormDataPart("wordType", wordType)
                            .build()
            )
        }, {
            context?.apply {
                if (!loadMore)
                    // A first-page load replaces the list, while load-more appends to it.
                    items.clear()
                // Finds the last header with a non-blank date. If the next page's first group has
                // the same date, its words join that group instead of creating a second header.
                val date = items.findLast {
                    (it as? IeltsWordVocabularyDateBean)?.date?.isNotBlank() ?: false
                } as? IeltsWordVocabularyDateBean  //匹配最后一分组的日期
                // 更新当前类型的单词总数
                wordCountModel?.wordCount?.apply {
                    // Writes this page's total into the slot indexed by wordType, e.g. "3" goes to
                    // slot 3 and a non-numeric type goes to slot 0. The list is changed in place
                    // and then assigned back to value.
                    value = wordCountModel?.wordCount?.value?.apply {
                        set(wordType.toIntOrNull() ?: 0, it.wordCount)
                    }
                }
                // An empty or missing returnWords is treated as the end of the data.
                if (!it.returnWords.isNullOrEmpty()) {
                    it.returnWords?.forEach { vocabularyData ->
                        if (vocabularyData?.date.isNullOrBlank()) {
                            // 没有提供日期，不需要在日期上分组
                            if (wordType == "2") vocabularyData?.words?.forEach { word ->
                                word.collected = true
                            }
                            items.addAll(vocabularyData?.words ?: ArrayList())
                        } else if (date?.date == vocabularyData?.date) {
                            // 和最后一个分组的date相同, 放在一起
                            vocabularyData?.words?.forEach {
                                if (wordType == "2") it.collected = true
                                // Words with the same date as the last header are appended as
                                // top-level items after the existing entries.
                                items.add(it)
                            }
                            adapter.notifyDataSetChanged()
                        } else {
                            // 开始一个新的分组
                            val data = IeltsWordVocabularyDateBean(vocabularyData?.date)
                            vocabularyData?.words?.forEach {
                                if (wordType == "2") it.collected = true
                                data.addSubItem(it)
                            }
                            items.add(data)
                        }
                    }
                    adapter.setNewData(items)
                    // Expanding flattens the headers' sub-items into the adapter data, so a click
                    // position indexes a row directly.
                    adapter.expandAll()
                    // The listener is set again on every successful load.
                    adapter.setOnItemChildClickListener { adapter, view, position ->
                        when (view.id) {
                            R.id.item_layout_vocabulary_list -> {
                                val bookData = adapter.data[position] as IeltsWordVocabularyBean
                                // Opens the detail screen with request code 1000, so that
                                // onActivityResult can refresh the collection list.
                                startActivityForResult(
                                        Intent(context, IeltsWordsNewDetailActivity::class.java)
                                                .putExtra("wordList", true)
                                                .putExtra("wordId", bookData.wordId),
                                        1000
                                )
                            }
                        }
                    }
                    // The empty page appears only for a first-page load that produced no items.
                    if (!loadMore && items.isEmpty())
                        loadService.showCallback(IeltsWordsVocabularyEmptyCallback::class.java)
                    else loadService.showSuccess()
                } else {
                    // Stops the load-more footer. On a first page with nothing in it, the empty
                    // page is shown instead.
                    adapter.loadMoreEnd()
                    if (!loadMore && items.isEmpty())
                        loadService.showCallback(IeltsWordsVocabularyEmptyCallback::class.java)
                }
            }
        }, {
            // A failed load-more only marks the footer as failed; the error page replaces content
            // only for a first-page load.
            context?.onNetworkError {
                adapter.loadMoreFail()
                if (!loadMore)
                    loadService.showCallback(ErrorCallback::class.java)
            }
        })
    }

    private val random = Random()

    override fun getScreenUrl(): String {
        // Maps wordType to the page-name segment of the tracked screen URL, with "Unknown" for any
        // other value.
        val page = when (wordType) {
            "0" -> "Learned"
            "1" -> "UnLeaned"
            "2" -> "Collect"
            "3" -> "Error"
            else -> "Unknown"
        }
        return "jingxiaoai://page/IeltsWords" + page + "List"
    }

    override fun getTrackProperties(): JSONObject {
        val title = when (wordType) {
            "0" -> "词汇_已学单词列表页"
            "1" -> "词汇_未学单词列表页"
            "2" -> "词汇_收藏单词列表页"
            "3" -> "词汇_出错单词列表页"
            else -> "词汇_未知列表页"
        }
        return JSONObject().apply {
            // The backslash stops Kotlin templating, so the key is the literal text "$title".
            put("\$title", title)
        }
    }

}
