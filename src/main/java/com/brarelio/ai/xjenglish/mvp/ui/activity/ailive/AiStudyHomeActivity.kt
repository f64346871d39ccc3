/*
 * Shows the study center for one AI course and routes the user to its words, listening, topic and
 * next-course screens. The course id comes from a deep link or an int extra in onCreate and
 * onNewIntent, and the entry source is reported to analytics. initViews runs once and attaches
 * AiLiveItemAdapter to listItems. Every onResume fetches the home data through LiveService, and
 * bindHomeData fills the progress views and rebuilds listItems in place. initViews must have set
 * the adapter before bindHomeData runs, because bindHomeData reaches it with !!.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ailive

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.AiLiveHomeBean
import com.brarelio.ai.xjenglish.mvp.model.entity.AiLiveItemBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAICatalogActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.AiLiveItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView
import com.brarelio.ai.xjenglish.mvp.ui.widget.scalerecycleview.ScalableCardHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import org.json.JSONException
import org.json.JSONObject

class AiStudyHomeActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * Set only in onCreate and onNewIntent. It is sent with the data request and passed to every
     * screen opened from here.
     */
    var courseId = 0
        private set
    private var courseLevel = ""
    /**
     * This field, nextCourseId and aiCourseH5Url stay empty or 0 until the first successful load.
     * A tap before then passes those defaults on.
     */
    var courseKind = ""
        private set
    var nextCourseId = 0
        private set
    var aiCourseH5Url = ""
        private set
    /**
     * The adapter holds this same list instance, so bindHomeData clears and refills it and then
     * notifies the adapter, rather than replacing the list.
     */
    private val listItems = arrayListOf<MultiItemEntity>()
    /**
     * Card index scrolled to after binding: the last unlocked topic, or the completion card when
     * one is added.
     */
    private var currentPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_study_home)
        // If the intent action equals the action_package string, courseId is read from the URI
        // query. A missing parameter gives 0, and a non-numeric one makes toInt throw
        // NumberFormatException. Other intents read the extra, which defaults to 1.
        courseId = if (resources.getString(R.string.action_package) == intent.action) {
            intent.data?.getQueryParameter("courseId")?.toInt() ?: 0
        } else {
            intent.getIntExtra("courseId", 1)
        }
        reportOralStudy(intent.getStringExtra(SOURCE_KEY))
        initViews()
    }

    /**
     * Views are not rebuilt here. The onResume that follows reloads the data for the new courseId.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        courseId = if (resources.getString(R.string.action_package) == intent?.action) {
            intent?.data?.getQueryParameter("courseId")?.toInt() ?: 0
        } else {
            intent?.getIntExtra("courseId", 1) ?: 1
        }
        reportOralStudy(intent?.getStringExtra(SOURCE_KEY))
    }


    /**
     * Reloading on each resume refreshes progress and unlock state after returning from a course
     * screen.
     */
    override fun onResume() {
        super.onResume()
        loadHomeData()
    }

    private fun bindHomeData(data: AiLiveHomeBean) {
        // The !! throws NullPointerException if the response has no type or kind.
        courseLevel = data.type!!
        courseKind = data.kind!!
        nextCourseId = data.nextCourseId//下一个课程id
        aiCourseH5Url = data.aiCourseH5Url ?: ""//AI课h5地址

        findViewById<TextView>(R.id.text_level_desc).text = data.type
        findViewById<TextView>(R.id.end_time).text = "课程有效期截止到：${data.empireDate}"
        // Unrecognized level names fall back to the level-0 icon.
        val typeDrawable = when (data.type) {
            "基础班" -> R.mipmap.ico_ailive_level_0
            "提高班" -> R.mipmap.ico_ailive_level_1
            "中级班" -> R.mipmap.ico_ailive_level_2
            "高级班" -> R.mipmap.ico_ailive_level_3
            else -> R.mipmap.ico_ailive_level_0
        }
        findViewById<ImageView>(R.id.image_home_icon).setBackgroundResource(typeDrawable)
        if ("系统课" == data.kind) {
            findViewById<TextView>(R.id.text_flag_interim).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.text_flag_interim).visibility = View.VISIBLE
        }
        // At exactly 100 percent, both ring colors are set to the same color resource.
        if (100 == data.finishedRate) {
            findViewById<CircularProgressView>(R.id.progress_study).setColors(
                R.color.ielts_subtitle_switch,
                R.color.ielts_subtitle_switch
            )
        }
        val finishedRate = data.finishedRate
        findViewById<CircularProgressView>(R.id.progress_study).setProgress(finishedRate)
        // Only the digits are enlarged. For 75 the text is "75%", and the span covers indices 0 to
        // 2, so "75" is drawn 2.1 times larger and "%" stays normal size.
        val ssProgress = SpannableString("$finishedRate%")
        ssProgress.setSpan(
            RelativeSizeSpan(2.1f), 0, finishedRate.toString().length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.text_course_progress_percentage).text = ssProgress
        val learnedClassCount = data.learnedClassCount
        // For 3 classes learned out of 12, the text is "3/12" and only "3" is enlarged 2.3 times.
        val ssClassProgress = SpannableString("${learnedClassCount}/${data.classCount}")
        ssClassProgress.setSpan(
            RelativeSizeSpan(2.3f), 0, learnedClassCount.toString().length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.text_course_progress).text = ssClassProgress
        findViewById<TextView>(R.id.text_book_progress).text =
            "${data.learnedWordCount}/${data.wordCount}"
        findViewById<TextView>(R.id.text_listener_progress).text =
            "${data.finishedListeningUnitCount}/${data.listeningUnitCount}"
        // setViewID assigns the Sensors Data view ID used for this layout's click events; the same
        // is done for the listening layout below.
        SensorsDataAPI.sharedInstance()
            .setViewID(findViewById<RelativeLayout>(R.id.layout_word), "学习中心-点击词汇")
        findViewById<RelativeLayout>(R.id.layout_word).setOnClickListener {
            startActivity(
                Intent(this, AiCourseWordActivity::class.java)
                    .putExtra("wordBookId", courseId.toString())
                    .putExtra("wordBookName", data.wordBookName)
            )
        }
        SensorsDataAPI.sharedInstance()
            .setViewID(findViewById<RelativeLayout>(R.id.layout_listener), "学习中心-点击听力")
        findViewById<RelativeLayout>(R.id.layout_listener).setOnClickListener {
            AppRouter.openListeningTab(this, "testNum", 3, courseId, data.type)
        }
        // Cards are rebuilt from topicInfo, and the !! below throws if topicInfo is null.
        listItems.clear()
        data.topicInfo!!.forEachIndexed { index, topicInfoBean ->
            val itemData = AiLiveItemBean().apply {
                cardType = 1
                topicId = topicInfoBean.topicId
                name = topicInfoBean.name
                courseInfo = topicInfoBean.courseInfo
                imageInfo = topicInfoBean.imageInfo
                description = topicInfoBean.description
                isFinished = topicInfoBean.isFinished
            }
            // A topic after the first is unlocked only when the previous topic isFinished. Status
            // 0 means locked. Status 2 means open with classes left. Status 1 means the minimum
            // value in courseInfo is 2.
            if (index > 0) {
                Log.d(TAG, "+=+=+=第${index + 1}个Item==")
                if (data.topicInfo!![index - 1].isFinished) {
                    itemData.status = 2
                    // The status 2 set just above is only a default. For courseInfo [2,1,2] the
                    // minimum is 1, so the status stays 2. For [2,2] it becomes 1. A null or empty
                    // courseInfo gives a null minimum and so status 2.
                    val min = itemData.courseInfo?.min()
                    Log.d(TAG, "+=+=+=第${index + 1}个Item的class进度最小值==$min==")
                    if (min == null || min != 2) {//已开课程
                        itemData.status = 2
                    } else {//已学习完的课程
                        itemData.status = 1
                    }
                    // This ends at the last unlocked index. With isFinished values [true, true,
                    // false, false], indices 1 and 2 unlock and index 3 stays locked, so
                    // currentPosition is 2.
                    currentPosition = index
                } else {
                    Log.d(TAG, "+=+=+=Item未解锁==")
                    itemData.status = 0
                }
            } else {
                // The first topic is never locked, and it resets currentPosition for this rebuild.
                Log.d(TAG, "+=+=+=第一个Item==")
                currentPosition = 0
                val min = itemData.courseInfo?.min()
                Log.d(TAG, "+=+=+=第一个Item的class进度最小值==$min")
                if (min == null || min != 2) {//已开课程
                    itemData.status = 2
                } else {//已学习完的课程
                    itemData.status = 1
                }
            }
            listItems.add(itemData)
        }
        // A fully completed course gets an extra card with cardType 2 at the end. Its message
        // depends on whether kind is the system course, and the list scrolls to it.
        if (100 == data.finishedRate) {
            val itemData = AiLiveItemBean().apply {
                cardType = 2
                description =
                    if ("系统课" == data.kind) "恭喜你，已完成了本阶段所有学习，快来解锁下个课程吧！"
                    else "恭喜你，已学完体验课内容，快来解锁该阶段全部课程吧！"
            }
            listItems.add(itemData)
            currentPosition = listItems.size - 1
        }
        // This needs the adapter set in initViews. Without it, the !! throws.
        findViewById<RecyclerView>(R.id.recycler_view).adapter!!.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(currentPosition)
    }

    /**
     * Called once from onCreate; it sets up the horizontal card list and the click routing.
     */
    private fun initViews() {
        Log.i("tag", "course========$courseId")
        findViewById<TextView>(R.id.text_ailive_list).setOnClickListener {
            startActivity(
                Intent(this, CourseAICatalogActivity::class.java)
                    .putExtra(
                        "courseId", courseId
                    )
                    .putExtra(
                        "courseType",
                        courseKind
                    )
            )
        }
        findViewById<ImageView>(R.id.image_back).setOnClickListener { onBackPressed() }
        // Horizontal list whose cards ScalableCardHelper snaps and scales. Its snap callbacks are
        // left empty, so selecting a card changes no state here.
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        ScalableCardHelper(object : ScalableCardHelper.OnCardSnapListener {
            override fun onCardSelected(position: Int) {}
            override fun onScrollIdle() {}
        }).attachTo(findViewById(R.id.recycler_view))
        val itemAdapter = AiLiveItemAdapter(listItems)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = itemAdapter
        itemAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as AiLiveItemBean
            when (view.id) {
                R.id.button_course_status -> {
                    // Branches on the tapped item's itemType. Value 2 is handled as the completion
                    // action and value 1 by card status, and other values do nothing.
                    when (item.itemType) {
                        2 -> {
                            reportOralStudyState(VALUE_TWO)
                            // For the system course this opens MainActivity2 with home_jump_detail
                            // "25" and stops. Otherwise it opens the H5 page for the next course
                            // only when nextCourseId is non-zero.
                            if ("系统课" == courseKind) {
                                startActivity(
                                    Intent(this, MainActivity2::class.java).putExtra(
                                        "home_jump_detail",
                                        "25"
                                    )
                                )
                                return@setOnItemChildClickListener
                            }
                            if (0 != nextCourseId) {
                                // The target URL is aiCourseH5Url with webview=1, courseId set to
                                // nextCourseId and source set to "6" appended as query parameters.
                                startActivity(
                                    Intent(this, CourseAiWebViewActivity::class.java)
                                        .putExtra(
                                            WebViewActivity.KEY_URL,
                                            Uri.parse(aiCourseH5Url)
                                                .buildUpon()
                                                .appendQueryParameter("webview", "1")
                                                .appendQueryParameter(
                                                    "courseId", nextCourseId.toString()
                                                )
                                                .appendQueryParameter(
                                                    SOURCE_KEY, VALUE_SIX
                                                )
                                                .toString()
                                        )
                                )
                            }
                        }
                        1 -> {
                            // Locked cards ignore the tap. Statuses 1 and 2 open the same topic
                            // list and differ only in the state value reported to analytics.
                            when (item.status) {
                                0 -> {
                                    return@setOnItemChildClickListener
                                }
                                1 -> {
                                    reportOralStudyState(VALUE_ONE)
                                    startActivity(
                                        Intent(
                                            this, AiCourseListActivity::class.java
                                        )
                                            .putExtra("courseId", courseId)
                                            .putExtra("topicId", item.topicId)
                                            .putExtra("courseType", courseKind)
                                    )
                                }
                                2 -> {
                                    reportOralStudyState(VALUE_ZERO)
                                    startActivity(
                                        Intent(
                                            this, AiCourseListActivity::class.java
                                        )
                                            .putExtra("courseId", courseId)
                                            .putExtra("topicId", item.topicId)
                                            .putExtra("courseType", courseKind)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both callbacks switch to the UI thread through CommonUtils.runOnUi. A failure shows a retry
     * toast and leaves the screen through onBackPressed.
     */
    private fun loadHomeData() {
        CommonUtils.request(this, LiveService::class.java, {
            it.getStudyHomeData(courseId.toString())
        }, {
            CommonUtils.runOnUi(this) { bindHomeData(it) }
        }, {
            CommonUtils.runOnUi(this) {
                ToastUtils.showCenterToast(this, "数据请求错误请重试")
                onBackPressed()
            }
        })
    }

    /**
     * 上报进入页面的来源
     */
    fun reportOralStudy(source: String?) {
        // A null source reports nothing. The try block catches the JSONException that
        // JSONObject.put declares and only prints it.
        source?.let {
            try {
                val properties = JSONObject()
                properties.put(SOURCE_KEY, it)
                AnalyticsTracker.trackWithProperties(
                    "AIFTOralStudy", properties
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 外教课点击课程状态按钮
     */
    fun reportOralStudyState(source: String?) {
        // Same pattern as reportOralStudy under the AIFTOralStudyState event, sent with "0", "1"
        // or "2" depending on the button tapped.
        source?.let {
            try {
                val properties = JSONObject()
                properties.put(SOURCE_KEY, it)
                AnalyticsTracker.trackWithProperties(
                    "AIFTOralStudyState", properties
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fixed screen URL passed to Sensors Data through ScreenAutoTracker.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/AiCourse_center"
    }

    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        // The backslash escape keeps "$title" as a literal key instead of a Kotlin string
        // template.
        properties.put("\$title", "AI外教课口语课-学习中心")
        return properties
    }

    /**
     * VALUE_* constants are the source strings sent under SOURCE_KEY in analytics events and in
     * the next-course H5 URL.
     */
    companion object {
        private val TAG = "AiStudyHomeActivity"
        val SOURCE_KEY = "source"
        val VALUE_ZERO = "0"
        val VALUE_ONE = "1"
        private const val VALUE_TWO = "2"
        val VALUE_THREE = "3"
        val VALUE_FOUR = "4"
        val VALUE_FIVE = "5"
        val VALUE_SIX = "6"
    }

}
