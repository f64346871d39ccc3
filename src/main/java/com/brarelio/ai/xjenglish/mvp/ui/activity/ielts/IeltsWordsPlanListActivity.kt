/*
 * Shows the user's IELTS word plans as a horizontally paged, snapping carousel with one card per
 * book, plus a row of indicator dots and a summary area for the card that is currently snapped
 * into view. onCreate renders any cached plan list from preferences at once. onResume calls
 * loadData every time, and loadData fetches the list, writes it back to the cache and re-renders
 * it through renderPlanList. The scroll listener keeps currentPosition in step with the snapped
 * card, and updatePlanSummary and the start button read planList at that index. First-run hint
 * popups are chained: dismissing the book hint is what brings up the calendar hint.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v4.util.ArraySet
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.PopupWindowCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.editPreferences
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getBoolean3
import com.brarelio.ai.xjenglish.app.utils.getPrefs
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnActivity
import com.brarelio.ai.xjenglish.app.utils.showView
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanListBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordsEntrancePopup
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordsListPopup
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordsSelectUnitDialog
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_ielts_words_plan_list.*
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Activity that also reports its page to Sensors auto-tracking through the ScreenAutoTracker
 * callbacks below.
 */
@SuppressWarnings("CheckResult")
class IeltsWordsPlanListActivity : AppCompatActivity(), ScreenAutoTracker {

    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled in
     * place and then announced with notifyDataSetChanged.
     */
    val planList = arrayListOf<IeltsWordsPlanBean>()
    /**
     * Adapter position of the snapped card, changed only by scrollListener. After a reload it can
     * point past the end of a shorter list, which is why readers use getOrNull.
     */
    var currentPosition = 0
    /**
     * Makes the horizontal list settle on one card at a time. findSnapView on it tells which card
     * is current.
     */
    val snapHelper = PagerSnapHelper()
    lateinit var adapter: IeltsWordsPlanListAdapter
    /**
     * Wraps content_layout with loading and error pages. Its reload lambda calls loadData again.
     */
    lateinit var loadService: LoadService<*>
    /**
     * True once cached data has been rendered or saved. While true, a failed network load keeps
     * the stale list on screen instead of switching to the error page.
     */
    var hasCachedData = false
    /**
     * Both sign-in values come from the latest rendered list. The day count is passed to the
     * calendar screen as a string.
     */
    var signedInToday = false
    var signInDayCount = 0
    /**
     * Kept so that the start button does not open a second unit dialog while one is showing.
     */
    var selectUnitDialog: IeltsWordsSelectUnitDialog? = null
    /**
     * Both hint popups are created lazily in showHints and reused across re-renders.
     */
    var calendarHintPopup: IeltsWordsEntrancePopup? = null
    var bookHintPopup: IeltsWordsEntrancePopup? = null
    /**
     * Created and shown on the first call to showWordListPopupWindow only. Once non-null, later
     * calls do nothing.
     */
    private var wordListPopup: IeltsWordsListPopup? = null

    override fun getScreenUrl(): String {
        return ""
    }

    /**
     * Page properties attached to auto-tracked events; only the title key is set.
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        return JSONObject()
                .put("\$title", "")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_plan_list)
        // The layout starts on the loading page because it is the default callback. A retry from
        // the error page runs loadData.
        loadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
                .register(content_layout) { loadData() }
        // A book id passed in by the caller becomes preferBookId, so the next renderPlanList
        // scrolls to that book once.
        val selectedBook = intent?.getStringExtra("bookId")
        if (!selectedBook.isNullOrBlank()) {
            preferBookId = selectedBook
        }
        // The extra is blanked after reading, so any later read of this intent finds no book id to
        // re-apply.
        intent?.putExtra("bookId", "")
        theme_tv.text = ""
        back.setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The horizontal linear layout and PagerSnapHelper together give page-by-page swiping. The
        // scroll listener is attached before the adapter is set.
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        snapHelper.attachToRecyclerView(recycler_view)
        adapter = IeltsWordsPlanListAdapter(planList)
        recycler_view.addOnScrollListener(scrollListener)
        recycler_view.adapter = adapter
        add_book_tv.setOnClickListener {
            // Request code 100 is the one handled in onActivityResult.
            startActivityForResult(Intent(this, IeltsVocabularyActivity2::class.java), 100)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        start_button.setOnClickListener { button ->
            if (selectUnitDialog?.isShowing == true) {
                SensorsDataAutoTrackHelper.trackViewOnClick(button)
                return@setOnClickListener
            }
            // getOrNull returns null when the list is empty or currentPosition is stale. In that
            // case, or when userIeltsBookId is not a valid Int, control falls through to the
            // tracking call at the end.
            val currentPlan = planList.getOrNull(currentPosition)
            currentPlan?.let { plan ->
                plan.userIeltsBookId?.toIntOrNull()?.let {
                    // Plans that need a unit selection first fetch the unit choices and open the
                    // dialog. All other plans go straight to the word cards, keyed by the numeric
                    // book id.
                    if (plan.isSelectNeeded == true) {
                        ProgressDialogHelper.showProgressDialogWithStyle(this@IeltsWordsPlanListActivity)
                        request(IeltsService::class.java,
                                {
                                    it.getSelectInfo(plan.userIeltsBookId)
                                },
                                { selectInfoBean ->
                                    ProgressDialogHelper.dismissProgressDialog()
                                    // The dialog needs both levels of choices. If either is
                                    // missing or empty, only a snackbar is shown.
                                    if (selectInfoBean.returnInfo?.firstLevel.isNullOrEmpty()
                                            || selectInfoBean.returnInfo?.secondLevel.isNullOrEmpty()) {
                                        ArmsUtils.snackbarText("")
                                        return@request
                                    }
                                    // 恢复上次选项
                                    run out@{
                                        // secondLevelChoice is stored as a flat index across all
                                        // second-level lists, and this loop turns it into the
                                        // index inside its own sub-list. Example: lists
                                        // [[a,b],[c,d,e]] with a stored choice of 3 give index 0,1
                                        // for a,b and 2,3 for c,d, so the match is at d and the
                                        // choice becomes 1. If nothing matches, the value stays as
                                        // it was, and firstLevelChoice is never changed here.
                                        var index = 0
                                        selectInfoBean.returnInfo?.secondLevel?.forEachIndexed { first, arrayList ->
                                            arrayList.forEachIndexed second@{ second, _ ->
                                                if (plan.secondLevelChoice == index) {
                                                    plan.secondLevelChoice = second
                                                    return@out
                                                }
                                                index++
                                            }
                                        }
                                    }
                                    // This is checked again because the response arrives
                                    // asynchronously, after the earlier check on the tap.
                                    if (selectUnitDialog?.isShowing != true) {
                                        // The dialog is sized from the window's width attribute
                                        // and receives the parsed numeric book id.
                                        selectUnitDialog = IeltsWordsSelectUnitDialog(
                                                this@IeltsWordsPlanListActivity,
                                                window.attributes.width,
                                                it,
                                                plan.title,
                                                plan.firstLevelName,
                                                selectInfoBean.returnInfo!!.firstLevel ?: arrayOf(),
                                                plan.firstLevelChoice,
                                                plan.secondLevelName,
                                                selectInfoBean.returnInfo!!.secondLevel ?: arrayOf()
                                                ,plan.secondLevelChoice)
                                        selectUnitDialog?.show()
                                    }
                                },
                                {
                                    // On failure only the progress dialog is dismissed. No message
                                    // is shown.
                                    ProgressDialogHelper.dismissProgressDialog()
                                })
                    } else {
                        startActivity(Intent(this, IeltsWordCardActivity::class.java)
                                .putExtra("bookId", it)
                                .putExtra("title", plan.title)
                        )
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(button)
                    // Returning here keeps the tap from being tracked a second time by the call at
                    // the end.
                    return@setOnClickListener
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
        // A parsable cache entry is rendered straight away, before any network result arrives. If
        // reading or parsing throws, hasCachedData stays false and the default loading page
        // remains.
        hasCachedData = try {
            val cacheJson = getString2(this, CACHE_KEY, null, "home_cache_data")
            if (cacheJson != null) {
                val listBean = ArmsUtils.obtainAppComponentFromContext(this).gson()
                        .fromJson(cacheJson, IeltsWordsPlanListBean::class.java)
                loadService.showSuccess()
                renderPlanList(listBean)
                true
            } else {
                loadService.showCallback(LoadingCallback::class.java)
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, this::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume, so counts changed on the card, test or plan
        // screens show up when the user comes back here.
        loadData()
        AnalyticsTracker.beginPageTrack(this, this::class.java.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                // 用户可能有选书的举动
                if (resultCode == Activity.RESULT_OK) {
                    val userChoiceBook = data?.getStringExtra("bookId")
                    if (!userChoiceBook.isNullOrBlank()) {
                        // Choosing a book in the vocabulary screen drops any pending preferred
                        // book and returns the list to the first card. The onResume that follows
                        // reloads the data.
                        preferBookId = null
                        recycler_view?.layoutManager?.scrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds everything that depends on the list: the sign-in state, the calendar click, the
     * cards, the optional jump to a preferred book, the indicator dots and the summary. It then
     * asks for the first-run hints.
     */
    fun renderPlanList(data: IeltsWordsPlanListBean) {
        planList.clear()
        // Missing values from the server fall back to not signed in and zero days.
        signedInToday = data.isSignedInToday ?: false
        signInDayCount = data.signInDayCount ?: 0
        var scrollToIndex = 0
        onPlanUpdated()
        SensorsDataAPI.sharedInstance()
                .setViewID(calendar, "词汇首页—点击学习日历")
        // The listener is set again on each render and reads signInDayCount when it is clicked, so
        // it always sends the latest count.
        calendar.setOnClickListener {
            startActivity(Intent(this, IeltsCalendarActivity::class.java)
                    .putExtra("dayCount", signInDayCount.toString()))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        data.bookList?.let {
            if (it.isNotEmpty()) {
                planList.addAll(it)
            }
        }
        // preferBookId is used only once. It is cleared whether or not a plan with that id exists,
        // and scrollToIndex stays 0 when none is found.
        if (!preferBookId.isNullOrBlank()) {
            val indexOf = planList.indexOfFirst {
                it.userIeltsBookId == preferBookId
            }
            preferBookId = null
            if (indexOf >= 0) {
                scrollToIndex = indexOf
                recycler_view?.layoutManager?.scrollToPosition(indexOf)
            }

        }
        // Must follow the in-place refill of planList, because the adapter reads that same list.
        adapter.notifyDataSetChanged()
        // One dot is built per plan, 15×5 dp with a 5 dp end margin. Only the dot at
        // currentPosition is enabled, so none is enabled if currentPosition is past the new end.
        indicator_container?.removeAllViews()
        planList.forEachIndexed { index, _ ->
            indicator_container?.apply {
                addView(ImageView(this@IeltsWordsPlanListActivity).apply {
                    setImageResource(R.drawable.indicator_ielts_words)
                    isEnabled = index == currentPosition
                    layoutParams = LinearLayout.LayoutParams(
                            DensityUtils.dp2px(this@IeltsWordsPlanListActivity, 15f),
                            DensityUtils.dp2px(this@IeltsWordsPlanListActivity, 5f)
                    ).apply { marginEnd = DensityUtils.dp2px(this@IeltsWordsPlanListActivity, 5f) }
                })
            }
        }
        updatePlanSummary()
        // 0.5秒后再检查是否需要弹出提示（当前未调用）
        fun showWordListHint() {
            recycler_view.postDelayed(
                    {
                        var dateStrSets = getPrefs(this)
                                .getStringSet("IELTS_WORDS_LIST_HINT_FLAG", null)
                        // The hint is limited to three distinct days, recorded in a preference
                        // string set. A date already in the set means it was shown today, so the
                        // hint is skipped.
                        if ((dateStrSets?.size ?: 0) >= 3) {
                            return@postDelayed
                        }
                        if (dateStrSets == null) {
                            dateStrSets = ArraySet()
                        }
                        val todayDateStr = SimpleDateFormat("").format(Date())
                        if (!dateStrSets.contains(todayDateStr)) {
                            dateStrSets.add(todayDateStr)
                        } else {
                            return@postDelayed
                        }
                        // The date is saved, and the popup shown, only when the card at
                        // scrollToIndex is already laid out. Otherwise nothing is recorded and the
                        // same day can try again.
                        recycler_view.findViewHolderForLayoutPosition(scrollToIndex)?.itemView?.findViewById<TextView>(R.id.words_list_tv)?.apply {
                            editPrefs {
                                putStringSet("IELTS_WORDS_LIST_HINT_FLAG", dateStrSets)
                            }
                            showWordListPopupWindow(this)
                        } ?: return@postDelayed
                    },
                    500)
        }
        // Runs after every render, but each hint is shown only while its preference flag is still
        // true.
        showHints()
    }

    /**
     * On each scroll event it finds the snapped card, or returns if there is none. It moves the
     * enabled state from the old dot to the new one and refreshes the summary, even when the card
     * has not changed.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val newIndex = recycler_view.getChildAdapterPosition(snapHelper.findSnapView(recycler_view.layoutManager) ?: return)
            if (currentPosition != newIndex) {
                indicator_container?.getChildAt(currentPosition)?.isEnabled = false
                indicator_container?.getChildAt(newIndex)?.isEnabled = true
                currentPosition = newIndex
            }
            updatePlanSummary()
        }
    }

    /**
     * Turns a popup's layout width or height into a measure spec: WRAP_CONTENT becomes UNSPECIFIED
     * and any other value becomes EXACTLY at that size. For example, 300 gives EXACTLY 300.
     */
    private fun toMeasureSpec(size: Int) = View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.getSize(size),
            if (size == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED
            else View.MeasureSpec.EXACTLY
    )

    fun onPlanUpdated() {

    }

    /**
     * Set from the launching intent in onCreate, used by the next renderPlanList, and cleared in
     * onActivityResult.
     */
    private var preferBookId: String? = null

    /**
     * On success, runs on the activity: shows the content, writes the list as JSON under CACHE_KEY
     * in the "home_cache_data" preferences, then renders it. On failure, the error page appears
     * only when no cached data was available.
     */
    fun loadData() {
        //加载网络数据
        request(IeltsService::class.java,
                { it.getIeltsWordPlanList() },
                { listBean ->
                    runOnActivity(this) {
                        loadService.showSuccess()
                        val successCache = try {
                            val cacheJson = ArmsUtils.obtainAppComponentFromContext(this@IeltsWordsPlanListActivity)
                                    .gson()
                                    .toJson(listBean)
                            this@IeltsWordsPlanListActivity.editPreferences("home_cache_data") {
                                putString(CACHE_KEY, cacheJson)
                                commit()
                            }
                            true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                        // This follows whether this save worked. After a failed save, the next
                        // network failure switches to the error page even though a list is on
                        // screen.
                        hasCachedData = successCache
                        renderPlanList(listBean)
                    }
                },
                {
                    if (!hasCachedData) {
                        loadService.showCallback(ErrorCallback::class.java)
                    }
                })

    }

    /**
     * Updates the start button and the summary for the plan at currentPosition, and does nothing
     * if that index is empty.
     */
    fun updatePlanSummary() {
        planList.getOrNull(currentPosition)?.let { plan ->
            if (plan.isReview == true || plan.quantity == plan.learnedCount) {
                SensorsDataAPI.sharedInstance()
                        .setViewID(start_button, "开始复习点击")
                start_button.text = ""
            } else {
                SensorsDataAPI.sharedInstance()
                        .setViewID(start_button, "开始背单词点击")
                start_button.text = ""
            }
            // Shows today's learned count over the daily target, with the untested count appended
            // directly after the target.
            today_plan_tv?.text = "${plan.todayLearnedWordCount}/${plan.dailyCount}${plan.untestedTodayLearnedWordCount}"
            // Only plans needing a test get the highlighted link, which opens the test screen with
            // the numeric book id (0 when it does not parse). Otherwise the click listener is
            // removed so the link is inert.
            if (plan.needTested == true) {
                goto_test_tv?.setTextColor(resources.getColor(R.color.app_main_color))
                goto_test_tv?.setOnClickListener {
                    startActivity(
                            Intent(this, IeltsWordsTestActivity::class.java)
                                    .putExtra("bookId", plan.userIeltsBookId?.toIntOrNull() ?: 0)
                                    .putExtra("showShare", true)
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                goto_test_iv?.setImageResource(R.mipmap.ielts_words_plan_test_arrow_enabled)
            } else {
                goto_test_tv?.setTextColor(Color.parseColor(""))
                goto_test_tv?.setOnClickListener(null)
                goto_test_iv?.setImageResource(R.mipmap.ielts_words_plan_test_arrow_disabled)
            }
        }
    }

    /**
     * Both flags default to true until their hint has been shown. The calendar hint is shown only
     * from the book popup's dismiss listener, 300 ms after dismissal and only if its flag is still
     * set. The book hint itself is posted 500 ms after rendering.
     */
    fun showHints() {
        val needBookHint = getBoolean3(this, "IELTS_WORDS_PLAN_BOOK_HINT", true)
        val needDateHint = getBoolean3(this, "IELTS_WORDS_PLAN_CALENDAR_HINT", true)
        if (needDateHint && calendarHintPopup == null) {
            calendarHintPopup = IeltsWordsEntrancePopup(this@IeltsWordsPlanListActivity, 0)
        }
        if (needBookHint && bookHintPopup == null) {
            bookHintPopup = IeltsWordsEntrancePopup(this@IeltsWordsPlanListActivity, 1).apply {
                setDismissListener(object : IeltsWordsEntrancePopup.OnEntranceDismissListener {
                    override fun onDismiss() {
                        if (getBoolean3(this@IeltsWordsPlanListActivity, "IELTS_WORDS_PLAN_CALENDAR_HINT", true)) {
                            recycler_view.postDelayed({ showHintPopup(calendarHintPopup!!, calendar, 0) }, 300)
                        }
                    }
                })
            }
        }
        if (getBoolean3(this, "IELTS_WORDS_PLAN_BOOK_HINT", true)) {
            recycler_view.postDelayed({ showHintPopup(bookHintPopup!!, add_book_tv, 1) }, 500)
        }
    }

    /**
     * Type 0 clears the calendar flag and type 1 the book flag. The flag is cleared after every
     * call, including when the popup was already showing.
     */
    fun showHintPopup(popupWindow: IeltsWordsEntrancePopup, anchor: View, type: Int) {
        fun changeHintFlag() {
            when (type) {
                0 -> editPrefs {
                    putBoolean("IELTS_WORDS_PLAN_CALENDAR_HINT", false)
                }
                1 -> editPrefs {
                    putBoolean("IELTS_WORDS_PLAN_BOOK_HINT", false)
                }
            }
        }
        if (!popupWindow.isShowing) {
            val contentView = popupWindow.contentView
            contentView.measure(toMeasureSpec(popupWindow.width), toMeasureSpec(popupWindow.height))
            if (!popupWindow.isShowing) {
                // The content is measured first so the popup can be lifted by half of the content
                // and anchor heights. For example, content 100 px and anchor 40 px give -70.
                val yOffset = -(contentView.measuredHeight + anchor.height) / 2
                val endOffset = (contentView.measuredWidth - anchor.width) / 2
                PopupWindowCompat.showAsDropDown(popupWindow, anchor, 0, yOffset, Gravity.END)
            }
        }
        changeHintFlag()
    }

    /**
     * Shows the popup above the anchor, overlapping it by 6 dp and horizontally centred. For
     * example, content 200 px over an 80 px anchor gives an x offset of -60.
     */
    fun showWordListPopupWindow(anchor: View) {
        if (wordListPopup == null) {
            wordListPopup = IeltsWordsListPopup(this).apply {
                if (!isShowing) {
                    val contentView = this.contentView
                    contentView.measure(toMeasureSpec(width), toMeasureSpec(height))
                    if (!isShowing) {
                        val yOffset = -contentView.measuredHeight + DensityUtils.dp2px(this@IeltsWordsPlanListActivity, 6f)
                        val endOffset = -(contentView.measuredWidth - anchor.width) / 2
                        PopupWindowCompat.showAsDropDown(this, anchor, endOffset, yOffset, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                    }
                }
            }
        }
    }

    /**
     * Binds cards straight from the activity's shared planList.
     */
    inner class IeltsWordsPlanListAdapter(private val data: ArrayList<IeltsWordsPlanBean>)
        : RecyclerView.Adapter<IeltsWordsPlanListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IeltsWordsPlanListViewHolder {
            return IeltsWordsPlanListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ielts_words_plan, parent, false))
        }

        override fun onBindViewHolder(holder: IeltsWordsPlanListViewHolder, position: Int) {
            holder.bindPlan(data[position])
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    inner class IeltsWordsPlanListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindPlan(plan: IeltsWordsPlanBean) {
            itemView.run {
                // Null counts are shown as "-" instead of "null".
                findViewById<TextView>(R.id.study_progress).text = "${plan.learnedCount ?: "-"}/${plan.quantity ?: "-"}"
                findViewById<TextView>(R.id.day_count).text = "${plan.leftDays ?: "-"}"
                findViewById<TextView>(R.id.word_count).text = "${plan.dailyCount ?: "-"}"
                findViewById<TextView>(R.id.book_title).text = plan.title
                Glide.with(findViewById<ImageView>(R.id.book_cover))
                        .load(plan.imageUrl)
                        .apply(RequestOptions()
                                .placeholder(R.mipmap.placeholder_90x120)
                                .centerCrop()
                                .error(R.mipmap.placeholder_90x120))
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(findViewById(R.id.book_cover))
                // The bar's maximum is the book's word count. After layout, progress is raised to
                // at least height/width × quantity so a small value still shows. For example, a
                // 10×200 px bar with 1000 words gives 50, so 20 learned shows 50 while 300 learned
                // shows 300.
                findViewById<ContentLoadingProgressBar>(R.id.progress_bar).run {
                    max = plan.quantity?.toIntOrNull() ?: 0
                    post {
                        val movedPercent: Float = height.toFloat() / width
                        val movedWidth = (movedPercent * (plan.quantity?.toIntOrNull() ?: 0)).toInt()
                        if ((plan.learnedCount?.toIntOrNull() ?: 0) < movedWidth) {
                            progress = movedWidth
                        } else {
                            progress = plan.learnedCount?.toIntOrNull() ?: 0
                        }
                    }
                }
                // The reviewing marker is hidden for plans flagged as review and shown for all
                // others.
                if (plan.isReview == true) {
                    hideView(findViewById<TextView>(R.id.reviewing_iv))
                } else {
                    showView(findViewById<TextView>(R.id.reviewing_iv))
                }
                findViewById<TextView>(R.id.learn_label).text = ""
                findViewById<ImageView>(R.id.words_list_icon).setOnClickListener {
                    itemView.context.startActivity(Intent(itemView.context, IeltsWordsVocabularyListActivity::class.java)
                            .putExtra("bookId", plan.userIeltsBookId)
                            .putExtra("title", plan.title)
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // Opens plan editing with the words left to learn. A finished non-review plan
                // sends the full quantity instead. For example, 500 words with 320 learned sends
                // 180, and 500 of 500 learned sends 500.
                findViewById<ImageView>(R.id.plan_change_icon).setOnClickListener {
                    val totalWordCount = plan.quantity?.toIntOrNull() ?: 0
                    val learnedCount = plan.learnedCount?.toIntOrNull() ?: 0
                    val leftWordCount = totalWordCount - learnedCount
                    itemView.context.startActivity(
                            Intent(itemView.context, IeltsWordsAddPlanActivity2::class.java)
                                    .putExtra("bookId", plan.userIeltsBookId)
                                    .putExtra("bookName", plan.title)
                                    .putExtra("dayCount", plan.dailyCount)
                                    .putExtra("order", plan.order as Serializable?)
                                    .putExtra("coverUrl", plan.imageUrl)
                                    .putExtra("type", 1)
                                    .putExtra("planListSize", planList.size)
                                    .putExtra("hasFrequency", plan.hasFrequency as Serializable?)
                                    .putExtra("selectItems", plan.selectItems as Serializable?)
                                    .putExtra("wordCount",
                                            if (plan.isReview != true && leftWordCount <= 0) {
                                                plan.quantity?.toIntOrNull() ?: 0
                                            } else {
                                                leftWordCount
                                            })
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    private companion object {
        /**
         * Key inside the "home_cache_data" preferences, written by loadData and read back in
         * onCreate.
         */
        const val CACHE_KEY = "ielts_words_plan_cache"
    }
}
