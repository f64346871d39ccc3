/*
 * Shows a course rating screen. It reads the course id from the launching intent and closes at
 * once if the id is missing or blank. Otherwise it shows a progress dialog and asks
 * CourseDetailLoader for the course detail; the callback fills the star bar from the course score
 * and hides the dialog. The like image sends a like request through a fresh loader, closing the
 * screen on success or showing a toast on failure, while the unlike image simply closes the
 * screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CourseDetailLoader
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.ResultCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CourseAppraiseActivity : AppCompatActivity() {

    /**
     * A new loader is created for every call, and the result arrives on CourseDetailCallback,
     * which moves its own UI work onto the UI thread.
     */
    fun loadCourseDetail(courseId: String) {
        val loader = CourseDetailLoader()
        loader.loadCourseDetail(this, courseId, CourseDetailCallback())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_appraise)

        val courseId = intent.getStringExtra("courseId")
        // The course name extra is read, but its value is discarded.
        intent.getStringExtra("courseName")

        if (courseId == null || courseId.isBlank()) {
            finish()
            return
        }

        // The dialog is shown before loading starts because both CourseDetailCallback paths
        // dismiss it.
        ProgressDialogHelper.showProgressDialog(this)
        loadCourseDetail(courseId)

        val likeImageView = findViewById<ImageView>(R.id.like_image_view)
        likeImageView.setOnClickListener(LikeClickListener(courseId))

        val unlikeImageView = findViewById<ImageView>(R.id.unlike_image_view)
        unlikeImageView.setOnClickListener(UnlikeClickListener())
    }

    private inner class CourseDetailCallback : ResultCallback<CourseDetailBean> {
        override fun onResult(response: CourseDetailBean) {
            CommonUtils.runOnUiThread(this@CourseAppraiseActivity) {
                val starRatingBar = findViewById<RatingBar>(R.id.star_layout)
                // The score arrives as a string, so CommonUtils.parseFloat turns it into the float
                // that the RatingBar needs.
                val score = CommonUtils.parseFloat(response.courseScore)
                starRatingBar.rating = score
                ProgressDialogHelper.dismissProgressDialog()
            }
        }

        override fun onFailure(e: Throwable, errMsg: String?) {
            // Here the dialog is dismissed before switching threads, whereas onResult dismisses it
            // inside the UI block.
            ProgressDialogHelper.dismissProgressDialog()
            CommonUtils.runOnUiThread(this@CourseAppraiseActivity) {
                CommonUtils.showToast(
                    this@CourseAppraiseActivity,
                    errMsg ?: e.toString()
                )
            }
        }
    }

    private inner class LikeClickListener(private val courseId: String) :
        View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            // This is read on each click, and it is false when the launching intent lacks the
            // extra.
            val isAiCourse = this@CourseAppraiseActivity.intent.getBooleanExtra("isAiCourse", false)
            val loader = CourseDetailLoader()
            // The first lambda is the success path and closes the screen; the second gets the
            // error and an optional message.
            loader.setCourseLike(isAiCourse, this@CourseAppraiseActivity, courseId,
                {
                    ProgressDialogHelper.dismissProgressDialog()
                    CommonUtils.runOnUiThread(this@CourseAppraiseActivity) {
                        this@CourseAppraiseActivity.finish()
                    }
                }, { e, errMsg ->
                    ProgressDialogHelper.dismissProgressDialog()
                    CommonUtils.runOnUiThread(this@CourseAppraiseActivity) {
                        CommonUtils.showToast(
                            this@CourseAppraiseActivity,
                            errMsg ?: e.toString()
                        )
                    }
                })
            // The click is recorded right after the request is started, not after it completes.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * This closes the screen without sending anything through the loader.
     */
    private inner class UnlikeClickListener :
        View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            CommonUtils.runOnUiThread(this@CourseAppraiseActivity) {
                this@CourseAppraiseActivity.finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
