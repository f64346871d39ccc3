/*
 * Shows the chapter catalog of one AI speaking course. The screen reads the course id and course
 * type from the launching intent. Each time it comes to the foreground it requests the directory
 * from CourseAllService and builds the list from the response on the main thread. Analytics
 * identify the screen through the Sensors Data screen URL and title.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.course

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.entity.AiCourseCatalogBean
import com.brarelio.ai.xjenglish.mvp.model.entity.TopicInfo
import com.brarelio.ai.xjenglish.mvp.ui.adapter.AICourseCatalogAdapter
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_course_aicatalog.*
import org.json.JSONObject

/**
 *AI外教口语-课程目录
 */
class CourseAICatalogActivity : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Readable from outside but only assigned here; it stays 0 until onCreate copies it from the
     * intent.
     */
    var courseId: Int = 0
        private set
    private var courseType: String = ""
    private var catalogAdapter: AICourseCatalogAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_aicatalog)
        // A launch without a "courseId" extra falls back to course 1 rather than 0.
        courseId = intent.getIntExtra("courseId", 1)
        courseType = intent.getStringExtra("courseType")
        img_back.setOnClickListener {
            onBackPressed()
            // The lambda listener is not auto-tracked, so the click is reported to Sensors Data by
            // hand after navigating back.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Requesting here rather than in onCreate reloads the catalog every time the user comes back
     * to this screen.
     */
    override fun onResume() {
        super.onResume()
        requestCatalog()
    }

    private fun requestCatalog() {
        // The first lambda builds the call from courseId. The second receives the parsed
        // AiCourseCatalogBean, and the third handles failure.
        CommonUtils.requestData(this, CourseAllService::class.java,
                { it.getDirectoryInfo(courseId.toString()) },
                {
                    CommonUtils.runOnMain(this) {
                        // Views may only be touched on the main thread, so the adapter is
                        // installed inside runOnMain.
                        setupCatalogList(it)
                    }

                },
                {
                    CommonUtils.runOnMain(this) {}

                }
        )
    }

    private fun setupCatalogList(bean: AiCourseCatalogBean) {
        rcy_catalog.layoutManager = LinearLayoutManager(this)
        // Each response builds a new adapter, so a reload in onResume replaces the old list rather
        // than appending to it. courseId and courseType are passed on to each row.
        catalogAdapter = AICourseCatalogAdapter(R.layout.item_ai_study_catalog, courseId, bean.topicInfo as ArrayList<TopicInfo>, courseType)
        rcy_catalog.adapter = catalogAdapter
    }

    override fun getScreenUrl(): String = "jingxiaoai://page/aiCourseCatalog"
    override fun getTrackProperties(): JSONObject {
        return JSONObject()
                .put("\$title", "AI外教课口语课-课程目录")
    }
}
