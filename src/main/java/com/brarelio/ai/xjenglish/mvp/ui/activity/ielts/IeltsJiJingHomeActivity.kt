/*
 * Shows a paged, filterable list of speaking-practice themes and lets the user open one for
 * practice. Three tab rows set partIndex, dateIndex and typeIndex. Each tab change calls loadData,
 * which sends these indexes as form fields and replaces questions, while loadMore sends the last
 * loaded theme to append the next page. The adapter draws from questions, the same list the
 * activity changes, so every change needs a notify call afterwards. Tapping a row asks for audio
 * and storage permission, fetches question data and starts the practice screen; onActivityResult
 * then refreshes that row, or reapplies filters returned with result code 1002.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJiJingHomeBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJiJingItemBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPractiseQuestion
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJiJingSearchActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.TabView
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsKeyKingQuestionListDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_ielts_jijing_home.*
import kotlinx.android.synthetic.main.fragment_ielts_home_free_list_item.view.*
import okhttp3.MultipartBody
import org.json.JSONObject
import java.io.Serializable

class IeltsJiJingHomeActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * partIndex, dateIndex and typeIndex hold the selected tab positions; 0 means no filter, both
     * in the request fields and in updateFilterLabel.
     */
    var partIndex = 0
    var dateIndex = 0
    var typeIndex = 0
    /**
     * Touch coordinates recorded by the recycler touch listener; only the vertical distance
     * between down and last move is read, on ACTION_UP.
     */
    var downX = 0f
    var downY = 0f
    var moveX = 0f
    var moveY = 0f
    /**
     * Set when rl_title_mess is tapped after expanding the app bar; the next drag of more than 5
     * pixels collapses the bar and clears it. showQuestions clears it as well.
     */
    var scrollRequested = false
    /**
     * True only when the launching intent carries the package action or a true "refresh" extra;
     * otherwise onCreate starts no request.
     */
    private var needRefresh = false
    /**
     * Backing list handed to the adapter's constructor: loadData clears and refills it, loadMore
     * appends to it and refreshItemData edits entries in place.
     */
    val questions = ArrayList<IeltsPractiseQuestion>()
    /**
     * Holds the dateIndex string sent by the last successful load, so the practice screen gets the
     * filter of the list on screen rather than a tab picked while a request was pending.
     */
    var questionType = "0"

    /**
     * Built in the field initializer, before onCreate runs; as an inner class instance it keeps a
     * reference to this activity.
     */
    val adapter = IeltsHomeFreeListAdapter(R.layout.fragment_ielts_home_free_list_item, questions)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_jijing_home)
        // Listeners are bound before the label is set, and with all indexes still 0 the label
        // shows the default text. The progress dialog opens only when a load starts, and each
        // load's success and error paths dismiss it.
        needRefresh = resources.getString(R.string.action_package) == intent.action ||
                intent.getBooleanExtra("refresh", false)
        bindListeners()
        updateFilterLabel()
        if (needRefresh) {
            ProgressDialogHelper.showProgressDialogWithStyle(this, R.style.DialogActivity)
            loadData()
        }
    }

    /**
     * Fixed page identifier returned to the screen-tracking interface; getTrackProperties adds the
     * page title.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/machineHome"
    }

    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("\$title", "机经首页")
        return properties
    }

    fun bindListeners() {
        image_back.setOnClickListener { finish() }
        ielts_practise_history_tv?.setOnClickListener {
            startActivity(Intent(this, IeltsJiJingAnsHistActivity::class.java))
        }
        // Each tab listener stores the new position, reloads from the first page and expands the
        // app bar so the filters and list top are visible.
        tabview_part.setOnTabSelectedListener(object : TabView.OnTabSelectedListener {
            override fun onTabSelected(pos: Int) {
                partIndex = pos
                loadData()
                appbar.setExpanded(true)
            }
        })
        tabview_date.setOnTabSelectedListener(object : TabView.OnTabSelectedListener {
            override fun onTabSelected(pos: Int) {
                dateIndex = pos
                loadData()
                appbar.setExpanded(true)
            }
        })
        tabview_type.setOnTabSelectedListener(object : TabView.OnTabSelectedListener {
            override fun onTabSelected(pos: Int) {
                typeIndex = pos
                loadData()
                appbar.setExpanded(true)
            }
        })
        // Setting a listener makes rl_title clickable, so taps on it are consumed even though
        // nothing runs.
        rl_title.setOnClickListener { }
        rl_title_mess.setOnClickListener {
            recycler_view.stopScroll()
            appbar.setExpanded(true)
            scrollRequested = true
        }
        // Returning false only observes the touches, so the RecyclerView still scrolls normally.
        // Example: down at y=200 and last move at y=190 give a distance of 10, above 5, so a
        // pending scrollRequested collapses the bar.
        recycler_view.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    moveX = event.x
                    moveY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    moveX = event.x
                    moveY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    if (Math.abs(moveY - downY) > 5 && scrollRequested) {
                        appbar.setExpanded(false)
                        scrollRequested = false
                    }
                }
            }
            false
        }

        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Called when the list reaches its end; loadMore later ends the loading state with
        // loadMoreComplete, loadMoreEnd or loadMoreFail.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadMore()
            }
        }, recycler_view)

        // The search field cannot take focus, so a tap opens the search screen instead of the
        // keyboard, and the current filters are passed along. The filters the search screen
        // returns are handled by the resultCode 1002 check, not by request code 101.
        include_ielts_oral.findViewById<View>(R.id.et_search).isFocusable = false
        include_ielts_oral.findViewById<View>(R.id.et_search).setOnClickListener {
            val intent = Intent(this, IeltsJiJingSearchActivity::class.java)
            intent.putExtra("jijingPart", partIndex)
            intent.putExtra("jijingDate", dateIndex)
            intent.putExtra("jijingType", typeIndex)
            startActivityForResult(intent, 101)
        }
        include_ielts_oral.findViewById<View>(R.id.tv_search).visibility = View.GONE
    }

    /**
     * 按 theme 刷新列表中对应条目的完成数和平均分
     */
    fun refreshItemData(theme: String, part: String) {
        if (questions.isEmpty()) return
        if (CommonUtils.isEmptyText(theme)) return
        if (CommonUtils.isEmptyText(part)) return

        // Maps the part text to the form value: "part 2" gives "2", and any value not listed, such
        // as "part2&3", falls back to "1".
        val numberTheme = when (part) {
            "part1", "part 1" -> "1"
            "part2", "part 2" -> "2"
            "part3", "part 3" -> "3"
            else -> "1"
        }


        CommonUtils.requestService(this, IeltsService::class.java,
                {
                    it.getIeltsJiJingItem(MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("theme", theme)
                            .addFormDataPart("partNumber", numberTheme)
                            .build())
                },
                { t: IeltsJiJingItemBean ->
                    CommonUtils.runOnActivity(this) {
                        // The response is matched to a row by theme, not by position, and only the
                        // first match counts. A row changes only when finishedCount differs, and
                        // then both the count and the average score are replaced before the row is
                        // redrawn.
                        for (pos in 0 until questions.size) {
                            if (questions[pos].theme == t.theme) {
                                if (questions[pos].finishedCount == t.finishedCount) return@runOnActivity
                                questions[pos].finishedCount = t.finishedCount
                                questions[pos].scoreAvg = t.topicScoreAvg
                                adapter.notifyItemChanged(pos)

                                return@runOnActivity
                            }
                        }
                    }
                }, {
            // The error path only closes the progress dialog; the list stays as it was.
            CommonUtils.runOnActivity(this) {
                ProgressDialogHelper.dismissProgressDialog()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 1001 is the request code used when a row starts the practice screen; the row is
        // refreshed only when the returned intent holds both the theme and part extras.
        if (requestCode == 1001) {
            val theme = intent?.getStringExtra("theme")
            val part = intent?.getStringExtra("part")
            Log.d("IeltsJiJingHomeActivity", "========theme: $theme" + " ========part: $part")
            if (theme != null && part != null) {
                refreshItemData(theme, part)
            }
        }

        // Checked whatever the request code is: the returned intent supplies new filter indexes,
        // the tabs are set to match and the first page is reloaded.
        if (resultCode == 1002) {
            dateIndex = intent!!.getIntExtra("jijingDate", 0)
            partIndex = intent.getIntExtra("jijingPart", 0)
            typeIndex = intent.getIntExtra("jijingType", 0)
            tabview_type.selectTab(typeIndex, false)
            tabview_date.selectTab(dateIndex, false)
            tabview_part.selectTab(partIndex, false)
            loadData()
        }
    }

    /**
     * Requests the first page, marked by lastTheme "0". mm is captured before the request, so
     * questionType records the date filter that was actually sent.
     */
    fun loadData() {
        val mm = dateIndex.toString()
        CommonUtils.requestService(this, IeltsService::class.java,
                {
                    it.getIeltsJiJingHome(MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("lastTheme", "0")
                            .addFormDataPart("partNumber", partIndex.toString())
                            .addFormDataPart("questionType", mm)
                            .addFormDataPart("category", typeIndex.toString())
                            .build())
                },
                { t: IeltsJiJingHomeBean ->
                    CommonUtils.runOnActivity(this) {
                        showQuestions(t.themeInfo, false)
                        // A page is treated as full at 10 themes: fewer, for example 7, ends
                        // paging so loadMore is no longer requested, while 10 or more lets the
                        // adapter ask for the next page.
                        if (t.themeInfo!!.size < 10) {
                            adapter.loadMoreEnd(false)
                        } else {
                            adapter.loadMoreComplete()
                        }
                        questionType = mm
                    }
                }, {
            CommonUtils.runOnActivity(this) {
                ProgressDialogHelper.dismissProgressDialog()
            }
        })
    }

    fun loadMore() {
        val mm = dateIndex.toString()
        CommonUtils.requestService(this, IeltsService::class.java,
                {
                    // Read inside the request lambda, so the last row at send time is used; on an
                    // empty list "0" is sent, the same as loadData.
                    val lastTheme = questions.lastOrNull()?.theme ?: "0"
                    it.getIeltsJiJingHome(MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("lastTheme", lastTheme)
                            .addFormDataPart("partNumber", partIndex.toString())
                            .addFormDataPart("questionType", mm)
                            .addFormDataPart("category", typeIndex.toString())
                            .build())
                },
                { t: IeltsJiJingHomeBean ->
                    CommonUtils.runOnActivity(this) {
                        showQuestions(t.themeInfo, true)
                        if (t.themeInfo!!.size < 10) {
                            adapter.loadMoreEnd(false)
                        } else {
                            adapter.loadMoreComplete()
                        }
                        questionType = mm
                    }
                }, {
            CommonUtils.runOnActivity(this) {
                ProgressDialogHelper.dismissProgressDialog()
                // Besides closing the dialog, failure takes the adapter out of its loading state
                // so another page can be requested.
                adapter.loadMoreFail()
            }
        })
    }

    /**
     * A first page clears the list before adding and scrolls to the top, while an appended page
     * keeps the position. Both cases redraw the whole list.
     */
    fun showQuestions(qqq: ArrayList<IeltsPractiseQuestion>?, loadMore: Boolean) {
        ProgressDialogHelper.dismissProgressDialog()
        updateFilterLabel()
        if (!loadMore) questions.clear()
        if (qqq != null) {
            questions.addAll(qqq)
            scrollRequested = false
            recycler_view.adapter?.notifyDataSetChanged()
            if (!loadMore) {
                recycler_view.scrollToPosition(0)
            }
        }
    }

    /**
     * Buffer reused by each updateFilterLabel call; it is cleared before refilling.
     */
    private val filterLabels = java.util.ArrayList<String>()

    @SuppressLint("SetTextI18n")
    fun updateFilterLabel() {
        if (partIndex == 0 && dateIndex == 0 && typeIndex == 0) {
            aaaa!!.text = "综合排序"
            return
        }
        filterLabels.clear()
        if (partIndex != 0) {
            when (partIndex) {
                1 -> {
                    filterLabels.add("part 1")
                }
                2 -> {
                    filterLabels.add("part 2&3")
                }
            }
        }
        if (dateIndex != 0) {
            when (dateIndex) {
                1 -> {
                    filterLabels.add("当季题")
                }
                2 -> {
                    filterLabels.add("往期题")
                }
            }
        }

        if (typeIndex != 0) {
            when (typeIndex) {
                1 -> {
                    filterLabels.add("人物")
                }
                2 -> {
                    filterLabels.add("事件")
                }
                3 -> {
                    filterLabels.add("事物")
                }
                4 -> {
                    filterLabels.add("地点")
                }
            }
        }

        when (filterLabels.size) {
            1 -> {
                aaaa!!.text = filterLabels[0]
            }
            2 -> {
                aaaa!!.text = filterLabels[0] + " · " + filterLabels[1]
            }
            3 -> {
                aaaa!!.text = filterLabels[0] + " · " + filterLabels[1] + " · " + filterLabels[2]
            }
        }
    }

    /**
     * Binds each theme row: title, progress, up to three labels, average score, collect star and a
     * click that opens practice.
     */
    inner class IeltsHomeFreeListAdapter(layoutId: Int, datas: ArrayList<IeltsPractiseQuestion>) :
            BaseQuickAdapter<IeltsPractiseQuestion, IeltsJiJingHomeActivity.IeltsHomeFreeListAdapter.IeltsHomeFreeListViewHolder>(layoutId, datas) {

        private val questionList = this.data

        override fun convert(helper: IeltsHomeFreeListViewHolder, item: IeltsPractiseQuestion) {
            helper.itemView.topic.text = item.theme
            helper.itemView.progress_tv.text = item.finishedCount + "/" + item.totalCount
            // Labels fill views by position: index 0 goes to tag_new_tv, 1 to tag_tv and 2 to
            // tv_tag_part. A single label goes to tag_tv. tv_tag_part is hidden first and shown
            // only in the three-label case.
            val size = item.labels?.size ?: 0
            CommonUtils.hide(helper.itemView.tv_tag_part)
            when (size) {
                0 -> {
                    CommonUtils.hide(helper.itemView.tag_new_tv)
                    CommonUtils.hide(helper.itemView.tag_tv)
                }
                1 -> {
                    CommonUtils.hide(helper.itemView.tag_new_tv)
                    CommonUtils.show(helper.itemView.tag_tv)
                    helper.itemView.tag_tv.text = item.labels?.getOrNull(0)
                }
                2 -> {
                    if (!CommonUtils.isEmptyText(item.labels?.getOrNull(0))) {
                        CommonUtils.show(helper.itemView.tag_new_tv)
                        helper.itemView.tag_new_tv.text = item.labels?.getOrNull(0)
                    } else {
                        CommonUtils.hide(helper.itemView.tag_new_tv)
                    }
                    CommonUtils.show(helper.itemView.tag_tv)
                    helper.itemView.tag_tv.text = item.labels?.getOrNull(1)

                }
                3 -> {
                    if (!CommonUtils.isEmptyText(item.labels?.getOrNull(0))) {
                        CommonUtils.show(helper.itemView.tag_new_tv)
                        helper.itemView.tag_new_tv.text = item.labels?.getOrNull(0)
                    } else {
                        CommonUtils.hide(helper.itemView.tag_new_tv)
                    }
                    if (!CommonUtils.isEmptyText(item.labels?.getOrNull(1))) {
                        CommonUtils.show(helper.itemView.tag_tv)
                        helper.itemView.tag_tv.text = item.labels?.getOrNull(1)
                    } else {
                        CommonUtils.hide(helper.itemView.tag_tv)
                    }
                    if (!CommonUtils.isEmptyText(item.labels?.getOrNull(2))) {
                        CommonUtils.show(helper.itemView.tv_tag_part)
                        val get = item.labels?.getOrNull(2)
                        // "part1" or "part 1" shows "part1"; any other non-empty third label shows
                        // "part2&3".
                        if (get == "part1" || get == "part 1") {
                            helper.itemView.tv_tag_part.text = "part1"

                        } else {
                            helper.itemView.tv_tag_part.text = "part2&3"
                        }
                    } else {
                        CommonUtils.hide(helper.itemView.tv_tag_part)
                    }
                }
            }
            TypefaceHelper.applyFont(helper.itemView.tv_score_avg, Font.poppins_regular)
            // The score appears only when finishedCount parses to a number above 0; unparsable or
            // missing counts count as 0.
            val finishedCount = item.finishedCount
            val i = finishedCount?.toIntOrNull() ?: 0
            if (i > 0) {
                helper.itemView.tv_score_avg?.text = (item.scoreAvg ?: 0).toString()
                helper.itemView.tv_score_avg?.let { CommonUtils.show(it) }
            } else {
                helper.itemView.tv_score_avg?.let { CommonUtils.hide(it) }
            }
            val finishedCount1 = item.finishedCount?.toIntOrNull()
            // Colour by progress: 2 of 5 done is below the total, so grey; 5 of 5 is not, so red.
            // The shown text is scoreAvg, or 0 when it is missing.
            if (finishedCount1 != null && finishedCount1 != 0) {
                val avg = (item.scoreAvg ?: 0).toString()
                val tatalCount = item.totalCount?.toIntOrNull() ?: 0
                // 未做完显示灰色，做完显示红色
                val color = if (1 <= finishedCount1 && tatalCount > finishedCount1) {
                    "#B3B3B3"
                } else {
                    "#FF6767"
                }
                helper.itemView.tv_score_avg?.let {
                    it.text = avg
                    it.setTextColor(Color.parseColor(color))
                    CommonUtils.show(it)
                }
            } else {
                helper.itemView.tv_score_avg?.let { CommonUtils.hide(it) }
            }
            // Runs last, so a totalCount of 0 or one that cannot be parsed hides the score
            // whatever the blocks above set.
            if ((item.totalCount?.toIntOrNull() ?: 0) == 0) {
                helper.itemView.tv_score_avg?.let { CommonUtils.hide(it) }
            }
            // 收藏
            IeltsKeyKingQuestionListDialog.bindCollectStar(helper.itemView.collect_iv, item.collected == true, item.themeId ?: "") { collected -> }

            // Each tap requests storage and audio permission. Only on success is question data
            // fetched; a plain denial does nothing, and a permanent denial shows the settings
            // dialog.
            helper.itemView.setOnClickListener {
                PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionFailure(permissions: List<String>) {
                    }

                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                        // The dialog's cancel button only closes it; its settings button closes it
                        // and opens the app's settings.
                        val requestPermisstionDialog = RequestPermissionDialog(this@IeltsJiJingHomeActivity)
                        val permissionSettingsHelper = PermissionSettingsHelper(this@IeltsJiJingHomeActivity)
                        requestPermisstionDialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnCancel() {
                                if (requestPermisstionDialog.isShowing) {
                                    requestPermisstionDialog.dismiss()
                                }
                            }

                            override fun OnSetting() {
                                if (requestPermisstionDialog.isShowing) {
                                    requestPermisstionDialog.dismiss()
                                }

                                permissionSettingsHelper.openSettings()
                            }

                        })
                        // The first denied permission that matches picks the dialog type, 2 for
                        // audio and 3 for storage, and the early return keeps it to one dialog.
                        for (item in permissions) {
                            when {
                                item.equals(Manifest.permission.RECORD_AUDIO, true) -> {
                                    requestPermisstionDialog.setPermissionType(2)
                                    requestPermisstionDialog.show()
                                    return
                                }
                                item.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true) -> {
                                    requestPermisstionDialog.setPermissionType(3)
                                    requestPermisstionDialog.show()
                                    return
                                }
                            }
                        }

                    }

                    override fun onRequestPermissionSuccess() {
                        ProgressDialogHelper.showProgressDialog(this@IeltsJiJingHomeActivity)
                        // The part comes from the third label: "part1" or "part 1" gives "1", and
                        // anything else, including a missing label, gives "2".
                        val get = item.labels?.getOrNull(2)
                        val part = if (get == "part1" || get == "part 1") {
                            "1"
                        } else {
                            "2"
                        }
                        // Copied once so the request and the started intent send the same
                        // questionType.
                        val questionType1 = questionType
                        CommonUtils.requestService(helper.itemView.context, IeltsService::class.java,
                                {
                                    it.getNextQuestionByPartTheme(
                                            MultipartBody.Builder()
                                                    .setType(MultipartBody.FORM)
                                                    .addFormDataPart("partNumber", part)
                                                    .addFormDataPart("theme", item.theme ?: "")
                                                    .addFormDataPart("questionId", "0")
                                                    .addFormDataPart("questionType", questionType1)
                                                    .build())
                                },
                                { t: IeltsQuestionData ->
                                    val intent = Intent(helper.itemView.context, IeltsKeyKingPractiseActivity::class.java)
                                    intent.putExtra("part", part)
                                    intent.putExtra("theme", item.theme ?: "")
                                    // The as? cast puts null in the extra when the response is not
                                    // Serializable.
                                    intent.putExtra("data", t as? Serializable)
                                    intent.putExtra("isInterceptError", true)
                                    intent.putExtra("questionType", questionType1)
                                    // Request code 1001 sends the returned intent to
                                    // onActivityResult, which reads its theme and part extras to
                                    // refresh this row.
                                    startActivityForResult(intent, 1001)
                                    ProgressDialogHelper.dismissProgressDialog()
                                }, {
                            ProgressDialogHelper.dismissProgressDialog()
                        })
                    }
                }, RxPermissions(this@IeltsJiJingHomeActivity), ArmsUtils.obtainAppComponentFromContext(this@IeltsJiJingHomeActivity).rxErrorHandler()
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.RECORD_AUDIO)
            }
        }

        /**
         * Adds nothing to BaseViewHolder; it is the holder type declared for this adapter.
         */
        inner class IeltsHomeFreeListViewHolder(itemView: View) : BaseViewHolder(itemView)
    }
}
