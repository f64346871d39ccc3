/*
 * Shows the course list reached after a lesson is finished, using CourseX items passed in the
 * intent. The right side of the title bar becomes a "课程目录" link that opens CourseAICatalogActivity
 * with this screen's courseType and courseId. Tapping a child view of a row sends a bought course
 * to AiStudyHomeActivity. An unbought course opens its H5 page in CourseAiWebViewActivity. The
 * base TitleActivity supplies the layout through getContentView and the setup through initData.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.course

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseX
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseAIAdapter
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_course_aifinish.*
import org.json.JSONObject

class CourseAIFinishActivity : TitleActivity(), ScreenAutoTracker {

    private var questionList: ArrayList<CourseX> = arrayListOf()
    private var courseType: String? = null
    private var courseId: Int? = null
    private var courseAdapter: CourseAIAdapter? = null

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_course_aifinish, null)
    }

    override fun initData() {
        // The list arrives as a Serializable extra and is replaced wholesale here; the empty
        // initial value only covers the time before initData.
        questionList = intent.getSerializableExtra("questionInfo") as ArrayList<CourseX>
        courseType = intent.getStringExtra("courseType")
        // A missing extra falls back to course 1. From here on courseId is non-null, which the !!
        // in the catalog click relies on.
        courseId = intent.getIntExtra("courseId", 1)

        // INVISIBLE rather than GONE hides the drop image for an empty list while keeping its
        // space in the layout.
        if (questionList.isEmpty()) {
            img_drop.visibility = View.INVISIBLE
        } else {
            img_drop.visibility = View.VISIBLE
        }

        // The default title text is hidden and the right-hand title slot is shown instead.
        tv_title_view.visibility = View.INVISIBLE
        rl_title_right.visibility = View.VISIBLE
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "课程目录"
        tv_title_right.setTextColor(Color.parseColor("#327CFE"))
        tv_title_right.setOnClickListener {
            val intent = Intent(this@CourseAIFinishActivity, CourseAICatalogActivity::class.java)
                    .putExtra("courseType", courseType)
            startActivity(intent.putExtra("courseId", courseId!!))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        rcy_ai_finish.layoutManager = LinearLayoutManager(this)
        rcy_ai_finish.isNestedScrollingEnabled = false
        courseAdapter = CourseAIAdapter(R.layout.item_ai_course, questionList)
        rcy_ai_finish.adapter = courseAdapter

        // This fires for registered child views of a row, not for the whole row. po indexes into
        // adapter.data.
        courseAdapter?.setOnItemChildClickListener { adapter, _, po ->
            val data = (adapter.data[po] as CourseX)

            // isBought decides where the user lands. An owned course opens its study home, tagged
            // with VALUE_FOUR as the source.
            val intent = if (data.isBought) {
                Intent(this, AiStudyHomeActivity::class.java)
                        .putExtra("courseId", data.courseId)
                        .putExtra(AiStudyHomeActivity.SOURCE_KEY, AiStudyHomeActivity.VALUE_FOUR)
            } else {
                // Three query parameters are added to the course's H5 URL. For courseId 12 the URL
                // gains webview=1&courseId=12&source=3, and any query it already has is kept.
                Intent(this, CourseAiWebViewActivity::class.java)
                        .putExtra(WebViewActivity.urlExtraKey(),
                                Uri.parse(data.h5Url)
                                        .buildUpon()
                                        .appendQueryParameter("webview", "1")
                                        .appendQueryParameter("courseId",data.courseId.toString())
                                        .appendQueryParameter("source", "3")
                                        .toString()
                        )
            }

            startActivity(intent)
        }
    }

    /**
     * Returns null until initData has read the intent.
     */
    fun getCourseType() = courseType

    fun getCourseId() = courseId

    override fun getScreenUrl(): String = "jingxiaoai://page/aiCourseFinish"
    override fun getTrackProperties(): JSONObject {
        return JSONObject()
                .put("\$title", "AI外教课口语课-学习完成页")
    }
}
