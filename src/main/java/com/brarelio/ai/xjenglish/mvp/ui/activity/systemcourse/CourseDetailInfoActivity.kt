/*
 * Shows one course's cover, topic, title, content and goals, all read from Parcelable Intent
 * extras, and offers a button that leads into the evaluation flow. onCreate reads the extras,
 * places the header under a translucent status bar, fills the views, sets up the button, and then
 * registers a receiver that closes the screen once an evaluation-complete broadcast arrives.
 * onDestroy unregisters that receiver. Both course objects are written to the instance-state
 * Bundle and read back from it, so they survive re-creation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.setFont
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity
import com.brarelio.ai.xjenglish.receiver.EvaluationStatusUpdateReceiver

/**
 * 课程详情活动类，展示课程详细信息
 * 
 * 该Activity负责展示特定课程的详细信息，包括标题、描述、内容、目标等
 * 并提供免费领取课程入口，收到测评完成广播后自动关闭
 */
class CourseDetailInfoActivity : FragmentActivity() {

    // 测评状态广播接收器
    private lateinit var evaluationStatusUpdateReceiver: EvaluationStatusUpdateReceiver

    // 设置开始按钮的方法
    // 根据测评状态显示按钮，并设置点击事件跳转到评测页面
    fun setupStartButton() {
        val button = findViewById<Button>(R.id.start_button)
        // Visibility follows isEvaluation, so this method must run after onCreate has read the
        // extra; when the extra is absent the value stays true and the button is hidden.
        if (isEvaluation) {
            CommonUtils.hideView(button)
        } else {
            CommonUtils.showView(button)
        }
        findViewById<Button>(R.id.start_button).text = "免费领取课程"
        // A click logs the free-course event before starting EvluationHomeActivity; this screen
        // stays open underneath and is closed later by the receiver registered in onCreate.
        findViewById<Button>(R.id.start_button).setOnClickListener {
            AnalyticsTracker.trackGotFreeCourseVip()
            startActivity(Intent(this@CourseDetailInfoActivity, EvluationHomeActivity::class.java))
        }
    }

    /**
     * 当前课程信息，从Intent中获取
     */
    lateinit var courseBean: CourseBean
    /**
     * The detail extra may be missing; in that case Glide gets a null model and the content and
     * target views get null text.
     */
    private var courseDetailBean: CourseDetailBean? = null

    /**
     * 测评状态标记，为true时隐藏开始按钮
     */
    private var isEvaluation = true

    /**
     * 活动创建时的初始化方法
     * 设置布局、初始化课程信息并展示、处理用户交互
     * 
     * @param savedInstanceState 之前保存的状态信息
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail_info)

        // The key "isEvluation" must match the sender's extra name exactly; a missing extra yields
        // true.
        isEvaluation = intent.getBooleanExtra("isEvluation", true)

        // -1 marks an unknown status-bar height so the fallback branch below can be chosen.
        var statusBarHeight1 = -1
        //获取status_bar_height资源的ID
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight1 = resources.getDimensionPixelSize(resourceId)
        }
        // FLAG_TRANSLUCENT_STATUS, set below, lets content draw under the status bar, so the back
        // button is pushed down by the bar's height, e.g. a 72 px bar gives a 72 px top margin;
        // with no known height, fitsSystemWindows lets the system pad it instead.
        if (statusBarHeight1 != -1) {
            var layoutParams = findViewById<ImageView>(R.id.back).layoutParams
            // Copying into FrameLayout.LayoutParams keeps the existing width and height and allows
            // margins to be set.
            layoutParams = FrameLayout.LayoutParams(layoutParams)
            (layoutParams as FrameLayout.LayoutParams).setMargins(0, statusBarHeight1, 0, 0)
            findViewById<ImageView>(R.id.back).layoutParams = layoutParams
        } else {
            findViewById<ImageView>(R.id.back).fitsSystemWindows = true
        }
        window.attributes.flags = window.attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        val courseBeanN = intent.getParcelableExtra<CourseBean>("courseBean")
        courseBean = courseBeanN
        courseDetailBean = intent.getParcelableExtra<CourseDetailBean?>("courseDetailBean")
        // Without a course id the method returns here, so the cover, texts, back button, start
        // button and receiver are all left unset.
        if (courseBean.courseId == null) {
            CommonUtils.showToast(this, "获取课程信息失败，请退出重试")
            return
        }

        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width

        findViewById<ImageView>(R.id.cover).layoutParams.width = width
        // Height keeps a 160:120 ratio with integer division, e.g. width 1080 gives 1080 * 120 /
        // 160 = 810.
        findViewById<ImageView>(R.id.cover).layoutParams.height = width * 120 / 160

        // The 160x120 placeholder shows while loading, and the image is center-cropped.
        val request = Glide.with(this)

        request.load(courseDetailBean?.horizontalImage)
            .apply(RequestOptions().placeholder(R.mipmap.placeholder_160x120).centerCrop())
            .transition(DrawableTransitionOptions().crossFade())
            .into(findViewById<ImageView>(R.id.cover))

        // The title view shows the course topic, and the description view shows the course title.
        findViewById<TextView>(R.id.title_tv).text = courseBean.topic
        findViewById<TextView>(R.id.title_tv).setFont(Font.transat_black)
        findViewById<TextView>(R.id.description).text = courseBean.title

        // These lookups are nullable, so a layout without a content or target view skips the
        // assignment.
        findViewById<TextView?>(R.id.content)?.text = courseDetailBean?.content
        findViewById<TextView?>(R.id.target)?.text = courseDetailBean?.target
        // The back icon goes through the same path as the system back key.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // 设置开始按钮
        setupStartButton()

        // 初始化广播接收器
        evaluationStatusUpdateReceiver = EvaluationStatusUpdateReceiver { intent ->
            if (intent.getBooleanExtra("evaluation_complete", false)) {
                finish() // 测评完成，自动关闭当前页面
            }
        }
        // This registration is paired with the unregister in onDestroy; a broadcast whose
        // evaluation_complete extra is not true leaves the screen open.
        EvaluationStatusUpdateReceiver.register(this, evaluationStatusUpdateReceiver)
    }

    // 活动销毁时注销广播接收器
    override fun onDestroy() {
        super.onDestroy()
        // onCreate提前返回时接收器未注册
        if (::evaluationStatusUpdateReceiver.isInitialized) {
            EvaluationStatusUpdateReceiver.unregister(this, evaluationStatusUpdateReceiver)
        }
    }

    /**
     * 在意外销毁后重建活动时恢复状态
     * 
     * @param savedInstanceState 之前保存的状态信息
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads the same keys that onSaveInstanceState writes; this callback runs after onCreate,
        // so these values replace the ones taken from the Intent.
        val courseBeanN = savedInstanceState?.getSerializable("courseBean") as CourseBean
        courseBean = courseBeanN
        courseDetailBean = savedInstanceState?.getSerializable("courseDetailBean") as CourseDetailBean?
    }

    /**
     * 保存活动的当前状态
     * 将课程信息保存到Bundle以便后续恢复
     * 
     * @param outState 用于保存状态的Bundle
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onRestoreInstanceState; courseDetailBean may be
        // stored as null.
        outState?.putSerializable("courseBean", courseBean)
        outState?.putSerializable("courseDetailBean", courseDetailBean)
    }
}
