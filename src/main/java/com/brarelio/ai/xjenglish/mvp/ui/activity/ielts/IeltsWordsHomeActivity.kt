/*
 * Shows the user's IELTS word-study plans and their entry points (start study, change plan, test,
 * word list, study record). onCreate binds any plan list cached as JSON in preferences, and
 * onResume and activity results fetch a fresh list from IeltsService. Each fetched list is cached
 * again and rebound. bindPlanList refills planList, sets planIndex from the selected plan and
 * wires plan-wide clicks, then bindTodayPlan fills the views for that plan.
 * StartStudyClickListener reads planList and planIndex to either load unit choices into
 * IeltsWordsSelectUnitDialog or open the word card screen, and hasCache decides whether a failed
 * fetch shows the error page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.bumptech.glide.Glide
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordSelectInfoContainerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanListBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordsSelectUnitDialog
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.android.synthetic.main.activity_ielts_words_home.*
import org.json.JSONObject

class IeltsWordsHomeActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * Wraps content_layout and is registered first in onCreate, because the cache read below
     * already calls showSuccess or showCallback on it. Its reload callback calls getData() without
     * forcing the loading page.
     */
    lateinit var mLoadService: LoadService<*>

    /**
     * True once a plan list was read from or written to the preferences cache; while true, a
     * failed request keeps the shown content instead of switching to ErrorCallback.
     */
    var hasCache: Boolean = false

    /**
     * Kept so a click while the dialog is showing is ignored, and so a second dialog is not
     * stacked when a request answers late.
     */
    var selectUnitDialog: IeltsWordsSelectUnitDialog? = null

    /**
     * Set from a non-blank launch extra or from the book-selection result (request 100).
     */
    private var selectedBookId: String? = null

    /**
     * Cleared and refilled on every bindPlanList; planIndex points into it.
     */
    val planList = arrayListOf<IeltsWordsPlanBean>()

    /**
     * Index of the first plan with isSelected true. Readers go through getOrNull, so an
     * out-of-range value gives null instead of throwing.
     */
    var planIndex: Int = 0
        private set

    override fun getTrackProperties(): JSONObject {
        return JSONObject().put("\$title", "")
    }

    override fun getScreenUrl(): String {
        return ""
    }

    /**
     * Request 100 is book selection, 200 is the study record screen; both refetch and show the
     * loading page while waiting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {//变更单词书
            selectedBookId = data?.getStringExtra("bookId")
            getData(true)
        }

        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {//更新打卡状态
            getData(true)
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_home)

        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build().register(content_layout) {
                getData()
            }

        intent?.getStringExtra("bookId")?.let {
            if (it.isNotBlank()) {
                selectedBookId = it
            }
        }
        //只读取一次传入的 bookId
        intent?.putExtra("bookId", "")

        theme_tv.text = ""

        back.setOnClickListener {
            onBackPressed()
        }

        ielts_words_start_study_lav.run {
            setAnimation("ielts_words_start_study.json")
            loop(true)
            playAnimation()
        }

        change_book_tv.setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    IeltsVocabularySelectedActivity::class.java
                ), 100
            )
        }

        start_study_layout.setOnClickListener(StartStudyClickListener(this))

        // A cached list is bound before any network result, so the screen fills at once. A missing
        // cache shows the loading page, and a parse or bind exception leaves hasCache false.
        hasCache = try {
            var cache = getString2(this, "ielts_words_plan_cache2", null, "home_cache_data")
            if (cache != null) {
                var data = ArmsUtils.obtainAppComponentFromContext(this).gson().fromJson(cache, IeltsWordsPlanListBean::class.java)
                mLoadService.showSuccess()
                bindPlanList(data)
                true
            } else {
                mLoadService.showCallback(LoadingCallback::class.java)
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    /**
     * Refetches on every resume, including the first one after onCreate, without the loading page,
     * so cached content stays visible until the new data arrives.
     */
    override fun onResume() {
        super.onResume()
        //刷新数据
        getData()

        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    /**
     * showLoading is only true from onActivityResult; other callers refresh quietly behind the
     * current content.
     */
    fun getData(showLoading: Boolean = false) {
        if (showLoading) mLoadService.showCallback(LoadingCallback::class.java)

        CommonUtils.request(this,
            IeltsService::class.java,
            { s: IeltsService -> s.ieltsWordPlanList },
            { data: IeltsWordsPlanListBean ->
                CommonUtils.runOnUi(this) {
                    mLoadService.showSuccess()

                    // The response is serialized back to JSON and committed under the same key
                    // onCreate reads. A serialization failure only clears hasCache and still binds
                    // the data.
                    hasCache = try {
                        var str = ArmsUtils.obtainAppComponentFromContext(this).gson().toJson(data)
                        editPrefs(this, "home_cache_data") {
                            putString("ielts_words_plan_cache2", str)
                            commit()
                        }
                        true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }

                    bindPlanList(data)
                }
            },
            {
                // Without a cache there is nothing to show, so the error page appears, and its
                // reload calls getData() again.
                if (!hasCache) {
                    CommonUtils.runOnUi(this) {
                        mLoadService.showCallback(ErrorCallback::class.java)
                    }
                }
            })
    }

    fun bindPlanList(listBean: IeltsWordsPlanListBean) {
        planList.clear()

        listBean.bookList.apply {
            // A null or empty bookList leaves planList empty; bindTodayPlan then returns early and
            // the plan views keep their previous content.
            if (isNullOrEmpty()) return@apply
            planList.addAll(this!!)
        }

        updatePlanIndex()

        // Falls back to the first plan when planIndex is out of range, e.g. -1 when no plan is
        // selected; it is null only when the list is empty.
        var plan = planList.getOrNull(planIndex) ?: planList.getOrNull(0)

        // The listener is replaced on each bind and captures the plan chosen above, so it opens
        // the plan current at bind time.
        change_plan_tv.setOnClickListener {
            val plan = plan ?: return@setOnClickListener
            startActivity(
                Intent(this, IeltsWordsAddPlanActivity2::class.java)
                    .putExtra("bookId", plan.userIeltsBookId)
                    .putExtra("bookName", plan.title)
                    .putExtra("dayCount", plan.dailyCount)
                    .putExtra("order", plan.order)
                    .putExtra("coverUrl", plan.imageUrl)
                    .putExtra("type", 1)
                    .putExtra("planListSize", planList.size)
                    .putExtra("hasFrequency", plan.hasFrequency)
                    .putExtra("selectItems", plan.selectItems)
                    .putExtra("pronType", plan.pronType)
                    .putExtra("wordCount", (plan.quantity?.toIntOrNull() ?: 0))
            )
        }

        // Opened for result 200 so that returning with RESULT_OK refetches the check-in state.
        study_status_layout?.setOnClickListener {
            startActivityForResult(
                Intent(this, IeltsWordsStudyRecordActivity::class.java)
                    .putExtra("dayCount" , listBean.signInDayCount.toString()), 200
            )
        }

        bindTodayPlan()
    }

    fun updatePlanIndex() {
        // Example: with plans [unselected, selected, selected], indexOfFirst yields 1; with none
        // selected it yields -1 before orDefault.
        this@IeltsWordsHomeActivity.planIndex = CommonUtils.orDefault(planList.indexOfFirst {
            it.isSelected == true
        }, 0)
    }

    fun bindTodayPlan() {
        // The plan captured here is used by the test and word list listeners below until the next
        // bind.
        var plan = planList.getOrNull(planIndex) ?: return
        book_title?.text = plan.title

        Glide.with(book_tag_iv).load(plan.tagImage).into(book_tag_iv)

        // When quantity equals learnedCount (the whole book learned) or isReview is true, the
        // start area is tagged in Sensors as the review action; otherwise as the study action.
        if (plan.quantity == plan.learnedCount || plan.isReview == true) {
            start_button.text = ""
            SensorsDataAPI.sharedInstance().setViewID(start_study_layout, "开始复习点击")
        } else {
            start_button.text = ""
            SensorsDataAPI.sharedInstance().setViewID(start_study_layout, "开始背单词点击")
        }

        today_plan_tv?.text = plan.todayLearnedTip

        // needTested enables the test entry (main color, enabled arrow, click handler); otherwise
        // the handler is removed so stale clicks do nothing.
        if (plan.needTested == true) {
            goto_test_tv?.setTextColor(resources.getColor(R.color.app_main_color))
            test_layout?.setOnClickListener {
                startActivity(Intent(
                    this,
                    IeltsWordsTestActivity::class.java
                ).putExtra("bookId", plan.userIeltsBookId?.toIntOrNull() ?: 0)
                    .putExtra("showShare", true))
            }
            goto_test_iv?.setImageResource(R.mipmap.ielts_words_plan_test_arrow_enabled)
        } else {
            goto_test_tv?.setTextColor(Color.parseColor(""))
            test_layout?.setOnClickListener(null)
            goto_test_iv?.setImageResource(R.mipmap.ielts_words_plan_test_arrow_disabled)
        }

        word_list_layout?.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    IeltsWordsVocabularyListActivity::class.java
                ).putExtra("bookId", plan.userIeltsBookId)
                    .putExtra("title", plan.title)
            )
        }
    }

    /**
     * Decides what "start" does for the plan at activity.planIndex, reading the activity's list
     * and dialog state on each click.
     */
    private class StartStudyClickListener(val activity: IeltsWordsHomeActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (activity.selectUnitDialog?.isShowing == true) return

            var book = activity.planList.getOrNull(activity.planIndex) ?: return
            // Both the plan and an integer book id are required; otherwise the click does nothing.
            var bookId = book.userIeltsBookId?.toIntOrNull() ?: return

            // Plans that need a unit choice first fetch the levels, and the dialog is shown only
            // after they arrive.
            if (book.isSelectNeeded == true) {
                ProgressDialogHelper.showProgressDialogWithStyle(activity)

                CommonUtils.request(activity,
                    IeltsService::class.java,
                    { s: IeltsService ->
                        s.getSelectInfo(book.userIeltsBookId)
                    },
                    { data: IeltsWordSelectInfoContainerBean ->
                        ProgressDialogHelper.dismissProgressDialog()

                        // The progress dialog is already dismissed, so returning here only shows
                        // the snackbar. A null returnInfo also counts as empty, which makes the
                        // later !! calls reachable only with non-null returnInfo.
                        if (data.returnInfo?.firstLevel.isNullOrEmpty() || data.returnInfo?.secondLevel.isNullOrEmpty()) {
                            ArmsUtils.snackbarText("")
                            return@request
                        }

                        //将 secondLevelChoice 从跨所有分组的连续序号转换为所在分组内的下标
                        data.returnInfo?.secondLevel?.let { secondLevel ->
                            var i = 0
                            // return@loop exits both nested forEach loops. Example: secondLevel
                            // [[a,b],[c,d,e]] with choice 3 counts a=0, b=1, c=2, d=3, so choice
                            // becomes 1. A choice beyond the last item stays unchanged.
                            run loop@{
                                secondLevel.forEach { arr ->
                                    arr.forEachIndexed { index, s ->
                                        if (book.secondLevelChoice == i) {
                                            book.secondLevelChoice = index
                                            return@loop
                                        }
                                        i++
                                    }
                                }
                            }
                        }

                        // Re-checked because two clicks before the first response each start a
                        // request; only the first response opens a dialog.
                        if (activity.selectUnitDialog?.isShowing != true) {
                            val screenWidth = activity.window.attributes.width

                            activity.selectUnitDialog = IeltsWordsSelectUnitDialog(
                                activity,
                                screenWidth,
                                bookId,
                                book.title,
                                book.firstLevelName,
                                data.returnInfo!!.firstLevel ?: emptyArray(),
                                book.firstLevelChoice,
                                book.secondLevelName,
                                data.returnInfo!!.secondLevel ?: emptyArray(),
                                book.secondLevelChoice
                            )

                            activity.selectUnitDialog?.show()
                        }
                    },
                    {
                        // On failure only the progress dialog is closed; no message is shown.
                        ProgressDialogHelper.dismissProgressDialog()
                    })
            } else {
                // Plans needing no unit choice go straight to the card screen with the integer id.
                activity.startActivity(
                    Intent(
                        activity,
                        IeltsWordCardActivity::class.java
                    ).putExtra("bookId", bookId)
                        .putExtra("title", book.title)
                )
            }
        }
    }
}
