/*
 * Shows keyword search results for speaking themes, narrowed by part, season and category tabs,
 * and hands the chosen filters back to the caller. onCreate reads the keyword and filters from the
 * intent, builds the views, shows a progress dialog and calls getData; its response replaces the
 * list through updateQuestions. Reaching the list end calls loadMore, which appends and advances
 * themeCount as the paging offset. Any tab change restarts from getData, and a 1001 result
 * refreshes one row in place. Every exit through back, the search box or a search button first
 * sets the filters as the activity result.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJiJingHomeBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJiJingItemBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPractiseQuestion
import com.brarelio.ai.xjenglish.mvp.ui.widget.ClearEditText
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.TabView
import kotlinx.android.synthetic.main.activity_ielts_ji_jing_search_result.*

import okhttp3.MultipartBody

class IeltsJiJingSearchResultActivity : AppCompatActivity() {
    /**
     * Filter values where 0 means no filter; they are sent as partNum, isCurrentSeason and
     * category, and updateTitleLabel maps partFilter 1 and 2, dateFilter 1 and 2, and typeFilter 1
     * to 4 to labels.
     */
    var partFilter = 0
    var dateFilter = 0
    var typeFilter = 0
    /**
     * Armed by tapping rl_title_mess so the next vertical drag collapses the app bar;
     * updateQuestions also clears it when a list arrives.
     */
    var loading = false
    var touchDownX = 0f
    var touchDownY = 0f
    var touchMoveX = 0f
    var touchMoveY = 0f
    var keywords: String? = null
    /**
     * Number of items loaded so far, used as the paging offset by loadMore and reset to 0 by
     * getData.
     */
    var themeCount = 0
    /**
     * Copied from the search box when it is tapped and returned to the caller as mTouchable.
     */
    var touchable = false
    /**
     * Switches to the include_search header and is passed on to the adapter.
     */
    var addTopic = false
    var setId = 0

    var searchEditText: ClearEditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_ji_jing_search_result)
        keywords = intent.getStringExtra("keywords")
        partFilter = intent.getIntExtra("jijingPart", 0)
        dateFilter = intent.getIntExtra("jijingDate", 0)
        typeFilter = intent.getIntExtra("jijingType", 0)
        addTopic = intent.getBooleanExtra("addTopic", false)
        setId = intent.getIntExtra("setId", 0)

        initViews()
        updateTitleLabel()
        ProgressDialogHelper.showProgressDialogWithStyle(this@IeltsJiJingSearchResultActivity, R.style.DialogActivity)
        getData()
    }

    /**
     * The adapter is built on this same list, so mutating it and notifying the adapter is how rows
     * change.
     */
    val questions = ArrayList<IeltsPractiseQuestion>()
    val adapter = IeltsHomeFreeListAdapter(R.layout.fragment_ielts_home_free_list_item, questions)

    /**
     * Season string of the request whose items were last shown, given to the adapter through
     * setData.
     */
    var currentSeason = "0"
    /**
     * With more false the list is replaced, with more true the new items are appended; only a
     * non-null list is added, clears loading and notifies the adapter.
     */
    fun updateQuestions(qs: ArrayList<IeltsPractiseQuestion>?, more: Boolean) {
        ProgressDialogHelper.dismissProgressDialog()
        updateTitleLabel()
        if (!more) {
            questions.clear()
        }
        // Runs before the notify below so rows bind with the current season and addTopic mode.
        adapter.setData(currentSeason, addTopic, setId)
        if (qs != null) {
            questions.addAll(qs)
            loading = false
            val recycler_view = this.recycler_view
            recycler_view?.adapter?.notifyDataSetChanged()
            // Only a fresh load jumps back to the top; appended pages keep the scroll position.
            if (!more) {
                this.recycler_view.scrollToPosition(0)
            }
        }
    }

    /**
     * Re-fetches one theme after it was practised and patches that row's finished count and
     * average score; nothing is requested when the list, theme or part is empty.
     */
    fun refreshItemData(theme: String, part: String) {
        if (questions.isEmpty())
            return
        if (CommonUtils.isEmpty(theme))
            return
        if (CommonUtils.isEmpty(part))
            return
        // Accepts the part with or without a space, for example "part 2" and "part2" both give
        // "2"; any other text falls back to "1".
        val partNumber = when (part) {
            "part1" ->
                "1"
            "part 1" ->
                "1"
            "part2" ->
                "2"
            "part 2" ->
                "2"
            "part3" ->
                "3"
            "part 3" ->
                "3"
            else ->
                "1"
        }

        CommonUtils.request(this@IeltsJiJingSearchResultActivity,
                IeltsService::class.java, {
            it.getIeltsJiJingItem(MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("theme", theme)
                    .addFormDataPart("partNumber", partNumber)
                    .build())
        }, { it: IeltsJiJingItemBean ->
            CommonUtils.runOnUi(this) {
                val findTheme = it.theme
                // Matches on the theme returned by the server and updates only the first row with
                // that theme.
                val findIndex = questions.indexOfFirst { it.theme == findTheme }
                if (findIndex == -1)
                    return@runOnUi
                // An unchanged finished count means nothing to redraw, so the notify is skipped.
                if (questions[findIndex].finishedCount == it.finishedCount)
                    return@runOnUi
                questions[findIndex].finishedCount = it.finishedCount
                questions[findIndex].scoreAvg = it.topicScoreAvg
                adapter?.notifyItemChanged(findIndex)
            }
        }, {
            CommonUtils.runOnUi(this@IeltsJiJingSearchResultActivity) {
                ProgressDialogHelper.dismissProgressDialog()
            }
        })
    }

    /**
     * Only sets the result; each caller must still call finish or super.onBackPressed.
     */
    fun finishWithResult(code: Int) {
        val result = Intent()
        result.putExtra("jijingPart", partFilter)
        result.putExtra("jijingDate", dateFilter)
        result.putExtra("jijingType", typeFilter)
        result.putExtra("mTouchable", touchable)
        setResult(code, result)
    }

    private val selectedLabels = ArrayList<String>()
    @SuppressLint("SetTextI18n")
    fun updateTitleLabel() {
        // With filters set, the labels are joined with " · ", for example partFilter 2, dateFilter
        // 1 and typeFilter 0 give two labels in that order.
        if (partFilter == 0 && dateFilter == 0 && typeFilter == 0) {
            aaaa.text = "综合排序"
        } else {
            selectedLabels.clear()
            if (partFilter != 0) {
                if (partFilter == 1)
                    selectedLabels.add("part 1")
                else if (partFilter == 2)
                    selectedLabels.add("part 2&3")
            }
            if (dateFilter != 0) {
                if (dateFilter == 1)
                    selectedLabels.add("当季题")
                else if (dateFilter == 2)
                    selectedLabels.add("往期题")
            }
            if (typeFilter != 0) {
                if (typeFilter == 1)
                    selectedLabels.add("人物")
                else if (typeFilter == 2)
                    selectedLabels.add("事件")
                else if (typeFilter == 3)
                    selectedLabels.add("事物")
                else if (typeFilter == 4)
                    selectedLabels.add("地点")
            }

            // Zero labels happens when every non-zero filter is outside the mapped values, for
            // example partFilter 3 alone; the title then keeps its previous text.
            val builder = if (selectedLabels.size == 1) {
                selectedLabels[0]
            } else if (selectedLabels.size == 2) {
                selectedLabels[0] + " · " + selectedLabels[1]
            } else if (selectedLabels.size == 3) {
                selectedLabels[0] + " · " + selectedLabels[1] + " · " + selectedLabels[2]
            } else
                return
            aaaa.text = builder
        }
    }

    /**
     * In addTopic mode the result header is hidden and the plain search header is used; either way
     * searchEditText points at that header's et_search.
     */
    fun initViews() {
        if (addTopic){
            include_search_result.setVisibility(View.GONE)
            include_search.setVisibility(View.VISIBLE)
            searchEditText = include_search.findViewById<View>(R.id.et_search) as ClearEditText
            include_search.findViewById<View>(R.id.tv_search).setOnClickListener {
                finishWithResult(Activity.RESULT_OK)
                finish()
            }
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .navigationBarEnable(true)
                    .statusBarDarkFont(true, 0.2f)
                    .init()
        }else{
            searchEditText = include_search_result.findViewById<View>(R.id.et_search) as ClearEditText
        }

        searchEditText?.setText(keywords, TextView.BufferType.EDITABLE)
        searchEditText?.updateClearIcon()
        searchEditText?.let {

            // Not focusable, so a tap never opens editing and instead returns to the caller with
            // code 102.
            it.setFocusable(false)
            it.setOnClickListener {

                val st=searchEditText!!.touchable
                touchable=st
                Log.i("tag","st==="+touchable)
                finishWithResult(102)
                finish()
            }
        }



        // Wired in both modes, though in addTopic mode its header is hidden.
        include_search_result.findViewById<View>(R.id.tv_search).setOnClickListener {

            finishWithResult(Activity.RESULT_OK)
            finish()
        }
        // Restores the tabs to the filters received from the intent.
        tabview_type.selectTab(typeFilter, false)
        tabview_date.selectTab(dateFilter, false)
        tabview_part.selectTab(partFilter, false)

        // Each tab change reloads from the first page and expands the app bar so the tabs stay
        // visible.
        tabview_part.setOnTabSelectedListener(object : TabView.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                partFilter = index
                getData()
                appbar.setExpanded(true)

            }
        })
        tabview_date.setOnTabSelectedListener(object : TabView.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                dateFilter = index
                getData()
                appbar.setExpanded(true)
            }
        })
        tabview_type.setOnTabSelectedListener(object : TabView.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                typeFilter = index
                getData()
                appbar.setExpanded(true)
            }
        })

        // Swallows clicks on the title bar
        rl_title.setOnClickListener {
        }
        // Stops any fling, expands the app bar and arms the collapse on the next drag.
        rl_title_mess.setOnClickListener {
            recycler_view.stopScroll()
            appbar.setExpanded(true)
            loading = true
        }
        // After the title bar was tapped, the next vertical drag collapses the app bar again
        recycler_view.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = motionEvent.x
                    touchDownY = motionEvent.y
                }

                MotionEvent.ACTION_UP -> {
                    // A vertical distance over 5 px between the down point and the last move point
                    // counts as a drag.
                    if (Math.abs(touchMoveY - touchDownY) > 5 && loading) {
                        appbar.setExpanded(false)
                        loading = false
                    }
                    if (touchMoveY - touchDownY > 0F && Math.abs(touchMoveY - touchDownY) > 5 || touchMoveY - touchDownY < 0F) {

                    } else if (Math.abs(touchMoveY - touchDownY) > 5) {

                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    touchMoveX = motionEvent.x
                    touchMoveY = motionEvent.y
                }
            }
            // Returning false leaves the event to the RecyclerView so normal scrolling still
            // works.
            return@setOnTouchListener false
        }

        recycler_view.setAdapter(adapter)
        recycler_view.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // The adapter calls loadMore when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { this.loadMore() }, recycler_view)
    }

    /**
     * Always asks for the first page by sending themeCount "0", then replaces the whole list.
     */
    fun getData() {
        themeCount = 0
        val season = dateFilter.toString()
        Log.i("tag", "key============$keywords")
        CommonUtils.request(this, IeltsService::class.java,
                {
                    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("themeCount", "0")
                            .addFormDataPart("partNum", partFilter.toString())

                            .addFormDataPart("isCurrentSeason", season)
                            .addFormDataPart("category", typeFilter.toString())
                    it.getIeltsJiJingSearch(builder.addFormDataPart("keywords", keywords
                            ?: "").build())
                }, { it: IeltsJiJingHomeBean ->

            CommonUtils.runOnUi(this) {
                run {
                    // An empty theme list shows ll_empty in place of the list, and themeCount
                    // stays 0.
                    if (!it.themeInfo!!.isEmpty() && it.themeInfo!!.size > 0) {
                        ll_empty.visibility = View.INVISIBLE
                        recycler_view.visibility = View.VISIBLE
                        themeCount = it.themeInfo!!.size
                    } else {
                        ll_empty.visibility = View.VISIBLE
                        recycler_view.visibility = View.INVISIBLE
                    }
                }
                // currentSeason is updated before the adapter is configured in updateQuestions.
                currentSeason = season
                updateQuestions(it.themeInfo, false)
                // A page under 10 items ends paging; for example 7 items calls loadMoreEnd, while
                // exactly 10 allows another load.
                if (it.themeInfo?.size!! < 10) {
                    adapter.loadMoreEnd(false)
                } else {
                    adapter.loadMoreComplete()
                }

            }
        }, {

            CommonUtils.runOnUi(this) {
                ProgressDialogHelper.dismissProgressDialog()
            }
        })
    }

    /**
     * Sends the current themeCount as the offset; after a first page of 10 it sends 10, and
     * another 10 items raise themeCount to 20.
     */
    fun loadMore() {
        val season = dateFilter.toString()
        CommonUtils.request(this, IeltsService::class.java,
                {

                    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("themeCount", themeCount.toString())
                            .addFormDataPart("partNum", partFilter.toString())
                            .addFormDataPart("isCurrentSeason", season)
                            .addFormDataPart("category", typeFilter.toString())
                    it.getIeltsJiJingSearch(builder.addFormDataPart("keywords", keywords
                            ?: "").build())
                }, { it: IeltsJiJingHomeBean ->
            CommonUtils.runOnUi(this) {
                updateQuestions(it.themeInfo, true)
                themeCount += it.themeInfo?.size!!

                if (it.themeInfo?.size!! < 10) {
                    adapter.loadMoreEnd(false)
                } else {
                    adapter.loadMoreComplete()
                }
                // Set after updateQuestions here, so the adapter's setData during this append
                // still receives the previous season value.
                currentSeason = season
            }
        }, {
            CommonUtils.runOnUi(this) {
                // Marks the load as failed so the adapter can offer the load again.
                adapter.loadMoreFail()
                ProgressDialogHelper.dismissProgressDialog()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 returns the practised theme and part; both must be present for the row
        // refresh.
        if (requestCode == 1001) {
            val theme = data?.getStringExtra("theme")
            val part = data?.getStringExtra("part")
            Log.d("IeltsJiJingHomeActivity", "========theme: ${data?.getStringExtra("theme")} ========part: ${data?.getStringExtra("part")}")
            if (theme != null && part != null) {
                refreshItemData(theme, part)
            }
        }
    }

    /**
     * Back also reports the filters, with result code 102, before the activity closes.
     */
    override fun onBackPressed() {
        finishWithResult(102)
        super.onBackPressed()
    }
}
