/*
 * Shows one topic of an AI spoken-English course: a live-class row, a bottom "next" button, and up
 * to two course sections, each with study, test and report actions. onResume, pull-to-refresh and
 * onNewIntent all call loadData, which fetches the topic through LiveService and passes the result
 * to bindTopic. bindTopic rewrites every data-driven view and click listener from that one result,
 * so running it again replaces the earlier state. The fields part1Show and part2Show survive
 * reloads and decide whether a finished section is drawn expanded or collapsed; the section
 * buttons set them before leaving the screen. Test buttons first pass a storage check and a
 * microphone/storage permission request before the exam activity starts, and most taps also send a
 * Sensors Analytics event.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ailive

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.AiLiveTopicDetailBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAICatalogActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAIFinishActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseDetailActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Implements ScreenAutoTracker so the analytics SDK can ask this screen for its URL and title; see
 * getScreenUrl and getTrackProperties.
 */
class AiCourseListActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * Course and topic identity come from the launching intent. The private setters mean only this
     * class writes them, in onCreate and onNewIntent. topicId is the key for every getAiTopicData
     * request.
     */
    var courseId: Int = 0
        private set
    var topicId: Int = 0
        private set
    var courseType: String = ""
        private set
    /**
     * Whether the finished course1 section is drawn expanded. It starts from the intent extra, is
     * set to true by any course1 study or test tap, and is flipped by the expand/collapse toggle.
     * Because of this, the user's choice survives the rebind that onResume triggers when they
     * return.
     */
    var part1Show: Boolean = false
    /**
     * Same role as part1Show, for the optional course2 section.
     */
    var part2Show: Boolean = false

    /**
     * Only reads extras and wires the static listeners. The first fetch happens in onResume, which
     * the framework calls after onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_course_list)

        // Missing id extras fall back to 1, so an intent without them loads topic 1 of course 1.
        courseId = intent.getIntExtra("courseId", 1)
        topicId = intent.getIntExtra("topicId", 1)
        courseType = intent.getStringExtra("courseType")
        part1Show = intent.getBooleanExtra("part1Show", false)
        part2Show = intent.getBooleanExtra("part2Show", false)

        setupListeners()
    }

    /**
     * Replaces all launch parameters from the new intent and reloads. The framework also calls
     * onResume after delivering a new intent, and onResume calls loadData as well.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        courseId = intent.getIntExtra("courseId", 1)
        topicId = intent.getIntExtra("topicId", 1)
        courseType = intent.getStringExtra("courseType")
        part1Show = intent.getBooleanExtra("part1Show", false)
        part2Show = intent.getBooleanExtra("part2Show", false)
        loadData()
    }

    /**
     * No request code is handled here. After the exam activity (started with request code 1000)
     * returns, the screen refreshes through the loadData call in onResume instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Every return to this screen refetches the topic. That is how finished states and scores
     * produced by child activities appear here.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Wires the listeners whose behaviour does not depend on the fetched topic; the data-dependent
     * listeners are set in bindTopic on every bind.
     */
    private fun setupListeners() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener { onBackPressed() }
        // The catalog screen receives the course id and course type, not the topic.
        findViewById<TextView>(R.id.text_ailive_course_contents).setOnClickListener {
            startActivity(
                Intent(this, CourseAICatalogActivity::class.java)
                    .putExtra("courseId", courseId)
                    .putExtra("courseType", courseType)
            )
        }
        // The spinner starts off; loadData turns it on when a request begins.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        // A pull gesture reloads the same topicId.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            loadData()
        }
    }

    /**
     * Turns the pull-to-refresh spinner on and requests getAiTopicData for the current topicId. On
     * success it clears the spinner and rebinds. On failure it only clears the spinner, which
     * leaves the previously bound data on screen.
     */
    private fun loadData() {
        // Both callbacks below clear the spinner, so it is turned off after either outcome.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        CommonUtils.request(
            this,
            LiveService::class.java,
            { it.getAiTopicData(topicId.toString()) },
            {
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                bindTopic(it)
            },
            {
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            }
        )
    }

    /**
     * Opens the course detail screen for one section. The CourseBean carries the course id as a
     * string and the topic text, with isAllowVisited set to true. The Parcelable cast selects the
     * Parcelable overload of putExtra. The extras also set isFree to false and isAiCourse to true.
     */
    private fun startCourseDetail(id: Int, topic: String) {
        val intent = Intent(this, CourseDetailActivity2::class.java)
        val courseBean = CourseBean().apply {
            courseId = id.toString()
            this.topic = topic
            isAllowVisited = true
        }

        startActivity(
            intent
                .putExtra("courseBean", courseBean as Parcelable)
                .putExtra("isFree", false)
                .putExtra("isAiCourse", true)
        )
    }

    /**
     * Redraws the whole screen from one topic result. Because it runs on every reload, each branch
     * sets both the visible state and the click listener, replacing whatever the previous bind
     * left. Its state logic reads course1 with !!, so course1 has to be present.
     */
    private fun bindTopic(detail: AiLiveTopicDetailBean) {
        // Returns the scroll view to the top. A newly bound topic, including one reached through
        // the next-topic button, therefore starts at its header.
        findViewById<NestedScrollView>(R.id.scroll_view).fling(0)
        findViewById<NestedScrollView>(R.id.scroll_view).smoothScrollTo(0, 0)
        findViewById<TextView>(R.id.text_ailive_list_title).text = detail.topicName
        // A null liveCourse and an empty picture URL both fall back to the bundled live icon.
        if (detail.liveCourse?.profilePicUrl.isNullOrEmpty()) {
            findViewById<CircleImageView>(R.id.image_ailive_list_live_teacher_avatar)
                .setImageResource(R.mipmap.ico_ailive_live)
        } else {
            Glide.with(findViewById<CircleImageView>(R.id.image_ailive_list_live_teacher_avatar))
                .load(detail.liveCourse!!.profilePicUrl)
                .into(findViewById<CircleImageView>(R.id.image_ailive_list_live_teacher_avatar))
        }
        // Teacher names are shortened according to their character set; a null or empty name
        // clears the label.
        if (detail.liveCourse?.teacherName != null && detail.liveCourse?.teacherName != "") {
            // Names made only of ASCII letters, digits and underscores keep up to 11 characters
            // and are otherwise cut to their first 10. For example, 'Christopherson' (14
            // characters) shows as 'Christophe'.
            if (isAlphanumeric(detail.liveCourse?.teacherName ?: "teacher")) {
                findViewById<TextView>(R.id.text_ailive_list_live_teacher_name).text =
                        if (detail.liveCourse?.teacherName!!.length <= 11) detail.liveCourse?.teacherName else detail.liveCourse?.teacherName?.substring(0, 10)
            } else {
                // Any other name keeps up to 4 characters and is otherwise cut to 3, so a
                // 5-character name shows only its first 3.
                findViewById<TextView>(R.id.text_ailive_list_live_teacher_name).text =
                        if (detail.liveCourse?.teacherName!!.length <= 4) detail.liveCourse?.teacherName else detail.liveCourse?.teacherName?.substring(0, 3)
            }
        } else {
            findViewById<TextView>(R.id.text_ailive_list_live_teacher_name).text = ""
        }
        // A null or empty course name means no live class is scheduled yet, so the scheduling text
        // is shown. Otherwise the start time is shown.
        findViewById<TextView>(R.id.text_ailive_list_live_time).text =
            if (detail.liveCourse?.courseName == null || detail.liveCourse?.courseName == ("")) "正在排课中" else detail.liveCourse?.startTime
        findViewById<TextView>(R.id.text_ailive_list_live_desc).text =
            detail.liveCourse?.courseName
        // liveCourse may still be null here; a null one gets the no-action row below.
        val liveCourse = detail.liveCourse
        // The live row has three states. It is live when liveCourseId is non-zero and status is
        // true. It offers a replay when lastLiveCourseId is non-zero. Otherwise it does nothing.
        if (liveCourse != null && liveCourse.liveCourseId != 0 && liveCourse.status) {
            // Live state: the live label, the looping Lottie animation and a watch-now link.
            findViewById<TextView>(R.id.text_ailive_list_live_title).text = "直播中"
            findViewById<LottieAnimationView>(R.id.image_status).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.image_status).setAnimation("images/ico_blue_living.json")
            findViewById<LottieAnimationView>(R.id.image_status).playAnimation()
            findViewById<TextView>(R.id.text_ailive_list_live_review).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_ailive_list_live_review).text = "立即观看"
            // Joining the live class passes all ids as strings; the tap is tracked with source 1.
            findViewById<ConstraintLayout>(R.id.layout_ailive_list_live).setOnClickListener {
                trackLiveClick("1")
                startActivity(
                    Intent(this, TICClassMainActivity::class.java)
                        .putExtra("COURSEID", "${detail.liveCourse?.liveCourseId}")
                        .putExtra("SOURCE", "0")
                        .putExtra("AiCourseId", "$courseId")
                )
            }
        } else {
            // Not live: the title shows the start-time label, and the animation is hidden and
            // cancelled so it stops running.
            findViewById<TextView>(R.id.text_ailive_list_live_title).text = "开播时间"
            findViewById<LottieAnimationView>(R.id.image_status).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.image_status).cancelAnimation()
            // Replay state: the row opens the player for the previous class.
            if (liveCourse != null && liveCourse.lastLiveCourseId != 0) {
                findViewById<TextView>(R.id.text_ailive_list_live_review).visibility = View.VISIBLE
                findViewById<TextView>(R.id.text_ailive_list_live_review).text = "观看上期回放"
                findViewById<ConstraintLayout>(R.id.layout_ailive_list_live).setOnClickListener {
                    // A replay tap sends two events: AIFTOralStudyLive with source 0, and
                    // livePlayBack with source 0.
                    trackLiveClick("0")
                    try {
                        val properties = JSONObject()
                        properties.put("source", "0")
                        AnalyticsTracker.trackWithProperties("livePlayBack", properties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    startActivity(
                        Intent(this, SuperPlayerActivity::class.java).putExtra(
                            "courseId",
                            "${detail.liveCourse?.lastLiveCourseId}"
                        )
                            .putExtra("AiCourseId", "$courseId")
                    )
                }
            } else {
                // No-action state: the link text is hidden.
                findViewById<TextView>(R.id.text_ailive_list_live_review).visibility = View.GONE
                // An empty listener replaces the one set by an earlier bind. A row that was live
                // or had a replay before a reload therefore stops reacting.
                findViewById<ConstraintLayout>(R.id.layout_ailive_list_live).setOnClickListener { }
            }
        }
        // A null liveCourse counts as unfinished.
        findViewById<ImageView>(R.id.image_ailive_list_live_status).setImageResource(if (liveCourse?.isFinished == true) R.mipmap.ico_set_tag_select else R.mipmap.ico_ailive_unfinish)
        // The bottom button depends on two facts. A nextTopicId of 0 means this is the last topic,
        // and the button is labelled finish; otherwise it is labelled next topic. Only a finished
        // topic gets the filled yellow style and an action. An unfinished topic gets the blue
        // outline and an empty listener.
        if (detail.nextTopicId == 0) {
            if (detail.isFinished) {
                findViewById<RelativeLayout>(R.id.button_ailive_list_next).setBackgroundResource(R.drawable.button_ailive_item_yellow)
                findViewById<TextView>(R.id.text_ailive_list_next).text = "完成"
                findViewById<TextView>(R.id.text_ailive_list_next).setTextColor(Color.parseColor("#242424"))
                findViewById<RelativeLayout>(R.id.button_ailive_list_next).setOnClickListener {
                    // The finish screen receives recommendCourses through the Serializable
                    // overload; the tap is tracked with source 1.
                    trackNextClick("1")
                    startActivity(
                        Intent(this, CourseAIFinishActivity::class.java)
                            .putExtra("courseId", courseId)
                            .putExtra("questionInfo", detail.recommendCourses as Serializable)
                            .putExtra("courseType", courseType)
                    )
                }
            } else {
                findViewById<RelativeLayout>(R.id.button_ailive_list_next).setBackgroundResource(R.drawable.bg_stroke_70a3ff_coners_100)
                findViewById<TextView>(R.id.text_ailive_list_next).text = "完成"
                findViewById<TextView>(R.id.text_ailive_list_next).setTextColor(Color.parseColor("#70A3FF"))
                // The empty listener clears any action left by a previous bind in which the topic
                // was finished.
                findViewById<RelativeLayout>(R.id.button_ailive_list_next).setOnClickListener {

                }
            }
        } else {
            if (detail.isFinished) {
                findViewById<RelativeLayout>(R.id.button_ailive_list_next).setBackgroundResource(R.drawable.button_ailive_item_yellow)
                findViewById<TextView>(R.id.text_ailive_list_next).text = "进入下一话题"
                findViewById<TextView>(R.id.text_ailive_list_next).setTextColor(Color.parseColor("#242424"))
                findViewById<RelativeLayout>(R.id.button_ailive_list_next).setOnClickListener {
                    // Next topic reopens this same activity with the following topicId and the
                    // same course, tracked with source 0. Whether this creates a new instance or
                    // arrives through onNewIntent depends on the launch mode declared for the
                    // activity.
                    trackNextClick("0")
                    startActivity(
                        Intent(this, AiCourseListActivity::class.java)
                            .putExtra("courseId", courseId)
                            .putExtra("topicId", detail.nextTopicId)
                            .putExtra("courseType", courseType)
                    )
                }
            } else {
                findViewById<RelativeLayout>(R.id.button_ailive_list_next).setBackgroundResource(R.drawable.bg_stroke_70a3ff_coners_100)
                findViewById<TextView>(R.id.text_ailive_list_next).text = "进入下一话题"
                findViewById<TextView>(R.id.text_ailive_list_next).setTextColor(Color.parseColor("#70A3FF"))
                findViewById<RelativeLayout>(R.id.button_ailive_list_next).setOnClickListener {

                }
            }
        }
        // The course1 views are filled with null-tolerant calls. The click handlers and state
        // logic below read course1 and its courseTopic with !!, so they require both to be
        // present.
        Glide.with(findViewById<CircleImageView>(R.id.image_ailive_list_part1_ico))
            .load(detail.course1?.imageUrl)
            .into(findViewById<CircleImageView>(R.id.image_ailive_list_part1_ico))
        findViewById<TextView>(R.id.text_ailive_list_part1_name).text = detail.course1?.courseName
        findViewById<TextView>(R.id.text_ailive_list_part1_desc).text = detail.course1?.abstract
        // Double.toString gives text such as '0.0' or '85.5'. updatePart1Test compares this exact
        // text to decide whether to show the score.
        findViewById<TextView>(R.id.text_ailive_list_part1_test_score).text =
            detail.course1?.examScore.toString()
        // Study and review both open the course detail screen and differ only in the tracked
        // source: 0 for study, 1 for review. Setting part1Show first keeps the section expanded
        // when onResume rebinds after the user comes back.
        findViewById<RelativeLayout>(R.id.button_ailive_list_part1_study).setOnClickListener {
            part1Show = true
            trackStudyDetail("0")
            startCourseDetail(
                detail.course1!!.courseId,
                detail.course1!!.courseTopic!!
            )
        }
        findViewById<RelativeLayout>(R.id.button_ailive_list_part1_review).setOnClickListener {
            part1Show = true
            trackStudyDetail("1")
            startCourseDetail(
                detail.course1!!.courseId,
                detail.course1!!.courseTopic!!
            )
        }
        // Starting and retaking the test share one path through downloadCourse. The tracked source
        // is 0 for a first attempt and 2 for a retake.
        findViewById<RelativeLayout>(R.id.button_ailive_list_part1_test_begin).setOnClickListener {
            part1Show = true
            trackTestClick("0")
            downloadCourse(detail.course1!!.courseId)
        }
        findViewById<RelativeLayout>(R.id.button_ailive_list_part1_agintest).setOnClickListener {
            part1Show = true
            trackTestClick("2")
            downloadCourse(detail.course1!!.courseId)
        }
        // Opens the report for course1's examId, titled with the course name. The name is read
        // with !!, so it has to be present.
        findViewById<RelativeLayout>(R.id.button_ailive_list_part1_report).setOnClickListener {
            openIeltsReport(detail.course1?.examId, detail.course1?.courseName!!)
        }
        // First resets the section to its all-unfinished look, so the branches below only switch
        // what differs. If both study and test are done with a non-zero examId, the section is
        // either expanded or collapsed. Otherwise study and test are each shown as done or not
        // done on their own.
        updatePart1Status(false)
        if (detail.course1!!.isFinished && detail.course1!!.examId != 0) {
            // When part1Show is true, the user was working in this section or opened it, so it
            // stays expanded. When it is false, only the collapsed summary is shown.
            if (part1Show) updatePart1Status(true) else {
                updatePart1Study(true)
                updatePart1Test(true)
                showPart1Collapsed()
            }
        } else {
            if (detail.course1!!.isFinished) {
                updatePart1Study(true)
            } else {
                updatePart1Study(false)
            }
            // A non-zero examId is treated as a taken test. For example, isFinished true with
            // examId 0 draws study as done and test as not taken.
            if (detail.course1!!.examId != 0) {
                updatePart1Test(true)
            } else {
                updatePart1Test(false)
            }
        }
        // course2 is optional. When it is null, the whole second section is hidden and none of its
        // listeners are set. Otherwise it follows the same rules as course1, using the part2 views
        // and part2Show.
        if (detail.course2 == null) {
            findViewById<ConstraintLayout>(R.id.part2).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.part2).visibility = View.VISIBLE
            Glide.with(findViewById<CircleImageView>(R.id.image_ailive_list_part2_ico))
                .load(detail.course2?.imageUrl)
                .into(findViewById<CircleImageView>(R.id.image_ailive_list_part2_ico))
            findViewById<TextView>(R.id.text_ailive_list_part2_name).text =
                detail.course2?.courseName
            findViewById<TextView>(R.id.text_ailive_list_part2_desc).text =
                detail.course2?.abstract
            findViewById<TextView>(R.id.text_ailive_list_part2_test_score).text =
                detail.course2?.examScore.toString()
            findViewById<RelativeLayout>(R.id.button_ailive_list_part2_study).setOnClickListener {
                part2Show = true
                trackStudyDetail("0")
                startCourseDetail(
                    detail.course2!!.courseId,
                    detail.course2!!.courseTopic!!
                )
            }
            findViewById<RelativeLayout>(R.id.button_ailive_list_part2_review).setOnClickListener {
                part2Show = true
                trackStudyDetail("1")
                startCourseDetail(
                    detail.course2!!.courseId,
                    detail.course2!!.courseTopic!!
                )
            }
            findViewById<RelativeLayout>(R.id.button_ailive_list_part2_test_begin).setOnClickListener {
                part2Show = true
                trackTestClick("0")
                downloadCourse(detail.course2!!.courseId)
            }
            findViewById<RelativeLayout>(R.id.button_ailive_list_part2_agintest).setOnClickListener {
                part2Show = true
                trackTestClick("2")
                downloadCourse(detail.course2!!.courseId)
            }
            findViewById<RelativeLayout>(R.id.button_ailive_list_part2_report).setOnClickListener {
                openIeltsReport(detail.course2?.examId, detail.course2?.courseName!!)
            }
            // Same reset-then-choose sequence as for course1.
            updatePart2Status(false)
            if (detail.course2!!.isFinished && detail.course2!!.examId != 0) {
                if (part2Show) updatePart2Status(true) else {
                    updatePart2Study(true)
                    updatePart2Test(true)
                    showPart2Collapsed()
                }
            } else {
                if (detail.course2!!.isFinished) {
                    updatePart2Study(true)
                } else {
                    updatePart2Study(false)
                }
                if (detail.course2!!.examId != 0) {
                    updatePart2Test(true)
                } else {
                    updatePart2Test(false)
                }
            }
        }


    }

    /**
     * Opens the report screen. A null reportId is sent as the text 'null', because that is what
     * Int?.toString() produces. Report type 4 is passed on unchanged.
     */
    private fun openIeltsReport(reportId: Int?, title: String) {
        startActivity(
            Intent(this, IeltsReportActivity::class.java)
                .putExtra("reportId", reportId.toString())
                .putExtra("reportType", 4)
                .putExtra("reportTitle", title)
        )
    }

    /**
     * Passes the current topicId and the section's course id on. Example: topicId 12 and course id
     * 57 become checkStorageAndDownload('12', '57'), which reaches IeltsExamActivity2 as topicId
     * '12' and courseId '57'.
     */
    private fun downloadCourse(id: Int) {
        checkStorageAndDownload("$topicId", "$id")
    }

    /**
     * Gate that runs before the exam starts. If less than 100 * 1024 * 1024 = 104,857,600 bytes
     * are reported available, it shows the bottom memory dialog and stops; the user must tap again
     * after space is freed. Otherwise it requests the write-storage and record-audio permissions,
     * and PermissionRequestCallback starts the exam on success.
     */
    private fun checkStorageAndDownload(id: String, examId: String) {
        val availableStorageSize =
            FileUtils2.getAvailableStorageSize(null)
        // The same byte threshold is used for the cache cleanup below.
        if (availableStorageSize < 100 * 1024 * 1024) {
            var dialogBuilder = DialogBuilder()
            dialogBuilder.setContext(this)
            dialogBuilder.setLayoutId(R.layout.dialog_exam_test_memory)
            dialogBuilder.setCloseId(R.id.tv_sure)
            dialogBuilder.show("dialog_type_bottom")
            // Measuring and clearing the cache runs on a plain background thread so file work
            // stays off the UI thread. Both clear calls run only when the reported cache size is
            // above 104,857,600 bytes.
            Thread(Runnable {
                val cacheSize: Long = FileCacheUtil.getCacheSize(this)
                if (cacheSize > 100 * 1024 * 1024) {
                    FileCacheUtil.clearCache(this)
                    FileCacheUtil.clearExternalCache(this)
                }
            }).start()
        } else {
            //获取音频录制权限
            PermissionUtil.requestPermission(
                PermissionRequestCallback(id, examId),
                RxPermissions(this),
                ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
        }
    }

    /**
     * true marks the section done and expands it. false is the reset used at the start of every
     * bind. It sets the unfinished icon and puts study and test in their not-done state. It hides
     * the toggle and presets it to the collapse label with a 90-degree arrow.
     */
    private fun updatePart1Status(status: Boolean) {
        if (status) {
            findViewById<ImageView>(R.id.image_ailive_list_part1_status).setImageResource(R.mipmap.ico_set_tag_select)
            showPart1Expanded()
            // This listener matches the one showPart1Expanded has just set; the later registration
            // replaces the earlier one.
            findViewById<LinearLayout>(R.id.layout_ailive_list_part1_short).setOnClickListener {
                // The toggle reads its own label to learn the current state. The collapse label
                // means the section is open, so a tap collapses it; any other label expands it.
                // part1Show is kept in step so the next rebind reproduces the user's choice.
                if (findViewById<TextView>(R.id.text_ailive_list_part1_short).text == "收起") {
                    part1Show = false
                    showPart1Collapsed()
                } else {
                    part1Show = true
                    showPart1Expanded()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            findViewById<ImageView>(R.id.image_ailive_list_part1_status).setImageResource(R.mipmap.ico_ailive_unfinish)
            updatePart1Study(false)
            updatePart1Test(false)
            findViewById<LinearLayout>(R.id.layout_ailive_list_part1_short).visibility = View.GONE
            findViewById<ImageView>(R.id.image_ailive_list_part1_short).rotation = 90f
            findViewById<TextView>(R.id.text_ailive_list_part1_short).text = "收起"
        }
    }

    /**
     * true hides group_part1_study_finish and shows the review button; false does the opposite. In
     * both cases the outer group is made visible, which undoes a collapse.
     */
    private fun updatePart1Study(isFinish: Boolean) {
        findViewById<Group>(R.id.group_part1_all).visibility = View.VISIBLE
        if (isFinish) {
            findViewById<Group>(R.id.group_part1_study_finish).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_ailive_list_part1_review).visibility = View.VISIBLE
        } else {

            findViewById<Group>(R.id.group_part1_study_finish).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layout_ailive_list_part1_review).visibility = View.GONE

        }
    }

    /**
     * true hides group_part1_test_finish and shows the retake button. It also shows the score
     * unless its text is '0.0' or '0': a score of 0.0 stays hidden, while 72.5 is shown. false
     * shows the group and hides both the retake button and the score.
     */
    private fun updatePart1Test(isFinish: Boolean) {
        findViewById<Group>(R.id.group_part1_all).visibility = View.VISIBLE
        if (isFinish) {
            findViewById<Group>(R.id.group_part1_test_finish).visibility = View.GONE
            if ("0.0" == findViewById<TextView>(R.id.text_ailive_list_part1_test_score).text || "0" == findViewById<TextView>(
                    R.id.text_ailive_list_part1_test_score
                ).text
            ) {
                findViewById<TextView>(R.id.text_ailive_list_part1_test_score).visibility =
                    View.GONE
            } else {
                findViewById<TextView>(R.id.text_ailive_list_part1_test_score).visibility =
                    View.VISIBLE
            }
            findViewById<RelativeLayout>(R.id.layout_ailive_list_part1_test_again).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.group_part1_test_finish).visibility = View.VISIBLE
            findViewById<RelativeLayout>(
                R.id.layout_ailive_list_part1_test_again
            ).visibility = View.GONE
            findViewById<TextView>(R.id.text_ailive_list_part1_test_score).visibility = View.GONE
        }
    }

    /**
     * Collapsed summary of a finished section. It sets the completed icon and hides every detail
     * view. It shows the toggle with a 270-degree arrow and the expand label. The toggle listener
     * is set here too, because bindTopic can reach this method directly without calling
     * updatePart1Status(true).
     */
    private fun showPart1Collapsed() {
        findViewById<ImageView>(R.id.image_ailive_list_part1_status).setImageResource(R.mipmap.ico_set_tag_select)
        findViewById<Group>(R.id.group_part1_all).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_ailive_list_part1_review).visibility = View.GONE
        findViewById<TextView>(R.id.text_ailive_list_part1_test_score).visibility = View.GONE
        findViewById<RelativeLayout>(
            R.id.layout_ailive_list_part1_test_again
        ).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_ailive_list_part1_short).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.image_ailive_list_part1_short).rotation = 270f
        findViewById<TextView>(R.id.text_ailive_list_part1_short).text = "展开"
        findViewById<LinearLayout>(R.id.layout_ailive_list_part1_short).setOnClickListener {
            if (findViewById<TextView>(R.id.text_ailive_list_part1_short).text == "收起") {
                part1Show = false
                showPart1Collapsed()
            } else {
                part1Show = true
                showPart1Expanded()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Expanded view: study and test are both put in their done state through the two update
     * methods. The toggle then shows the collapse label with a 90-degree arrow.
     */
    private fun showPart1Expanded() {
        updatePart1Study(true)
        updatePart1Test(true)
        findViewById<LinearLayout>(R.id.layout_ailive_list_part1_short).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.image_ailive_list_part1_short).rotation = 90f
        findViewById<TextView>(R.id.text_ailive_list_part1_short).text = "收起"
        findViewById<LinearLayout>(R.id.layout_ailive_list_part1_short).setOnClickListener {
            if (findViewById<TextView>(R.id.text_ailive_list_part1_short).text == "收起") {
                part1Show = false
                showPart1Collapsed()
            } else {
                part1Show = true
                showPart1Expanded()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Mirror of updatePart1Status, using the course2 views and part2Show.
     */
    private fun updatePart2Status(status: Boolean) {
        if (status) {
            findViewById<ImageView>(R.id.image_ailive_list_part2_status).setImageResource(R.mipmap.ico_set_tag_select)
            showPart2Expanded()
            findViewById<LinearLayout>(R.id.layout_ailive_list_part2_short).setOnClickListener {
                if (findViewById<TextView>(R.id.text_ailive_list_part2_short).text == "收起") {
                    part2Show = false
                    showPart2Collapsed()
                } else {
                    part2Show = true
                    showPart2Expanded()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            findViewById<ImageView>(R.id.image_ailive_list_part2_status).setImageResource(R.mipmap.ico_ailive_unfinish)
            updatePart2Study(false)
            updatePart2Test(false)
            findViewById<LinearLayout>(R.id.layout_ailive_list_part2_short).visibility = View.GONE
            findViewById<ImageView>(R.id.image_ailive_list_part2_short).rotation = 90f
            findViewById<TextView>(R.id.text_ailive_list_part2_short).text = "收起"
        }
    }

    /**
     * Mirror of updatePart1Study for the course2 views.
     */
    private fun updatePart2Study(isFinish: Boolean) {
        findViewById<Group>(R.id.group_part2_all).visibility = View.VISIBLE
        if (isFinish) {
            findViewById<Group>(R.id.group_part2_study_finish).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_ailive_list_part2_review).visibility = View.VISIBLE
        } else {

            findViewById<Group>(R.id.group_part2_study_finish).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layout_ailive_list_part2_review).visibility = View.GONE

        }
    }

    /**
     * Mirror of updatePart1Test. The course2 score is hidden for the text '0.0' or '0' in the same
     * way.
     */
    private fun updatePart2Test(isFinish: Boolean) {
        findViewById<Group>(R.id.group_part2_all).visibility = View.VISIBLE
        if (isFinish) {
            findViewById<Group>(R.id.group_part2_test_finish).visibility = View.GONE
            if ("0.0" == findViewById<TextView>(R.id.text_ailive_list_part2_test_score).text || "0" == findViewById<TextView>(
                    R.id.text_ailive_list_part2_test_score
                ).text
            ) {
                findViewById<TextView>(R.id.text_ailive_list_part2_test_score).visibility =
                    View.GONE
            } else {
                findViewById<TextView>(R.id.text_ailive_list_part2_test_score).visibility =
                    View.VISIBLE
            }
            findViewById<RelativeLayout>(R.id.layout_ailive_list_part2_test_again).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.group_part2_test_finish).visibility = View.VISIBLE
            findViewById<RelativeLayout>(
                R.id.layout_ailive_list_part2_test_again
            ).visibility = View.GONE
            findViewById<TextView>(R.id.text_ailive_list_part2_test_score).visibility = View.GONE
        }
    }

    /**
     * Mirror of showPart1Collapsed for course2. Reached from bindTopic or from the toggle.
     */
    private fun showPart2Collapsed() {
        findViewById<ImageView>(R.id.image_ailive_list_part2_status).setImageResource(R.mipmap.ico_set_tag_select)
        findViewById<Group>(R.id.group_part2_all).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_ailive_list_part2_review).visibility = View.GONE
        findViewById<TextView>(R.id.text_ailive_list_part2_test_score).visibility = View.GONE
        findViewById<RelativeLayout>(
            R.id.layout_ailive_list_part2_test_again
        ).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_ailive_list_part2_short).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.image_ailive_list_part2_short).rotation = 270f
        findViewById<TextView>(R.id.text_ailive_list_part2_short).text = "展开"
        findViewById<LinearLayout>(R.id.layout_ailive_list_part2_short).setOnClickListener {
            if (findViewById<TextView>(R.id.text_ailive_list_part2_short).text == "收起") {
                part2Show = false
                showPart2Collapsed()
            } else {
                part2Show = true
                showPart2Expanded()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Mirror of showPart1Expanded for course2.
     */
    private fun showPart2Expanded() {
        updatePart2Study(true)
        updatePart2Test(true)
        findViewById<LinearLayout>(R.id.layout_ailive_list_part2_short).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.image_ailive_list_part2_short).rotation = 90f
        findViewById<TextView>(R.id.text_ailive_list_part2_short).text = "收起"
        findViewById<LinearLayout>(R.id.layout_ailive_list_part2_short).setOnClickListener {
            if (findViewById<TextView>(R.id.text_ailive_list_part2_short).text == "收起") {
                part2Show = false
                showPart2Collapsed()
            } else {
                part2Show = true
                showPart2Expanded()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Screen URL that ScreenAutoTracker reports to Sensors Analytics for this page's view events.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/AiCourse_detail"
    }

    /**
     * Supplies the $title property that the SDK attaches to this screen's view event.
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("\$title", "AI外教课口语课-学习页面")
        return properties
    }

    /**
     * Study-detail event: source 0 is a study tap and 1 is a review tap. A null source sends
     * nothing, and a JSON error is only printed.
     */
    fun trackStudyDetail(source: String?){
        if (source != null) {
            try {
                val properties = JSONObject()
                properties.put("source", source)
                AnalyticsTracker.trackWithProperties("AIFTOralStudyDetailState", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Live-row event: source 1 for joining a live class, 0 for a replay.
     */
    fun trackLiveClick(source: String?){
        if (source != null) {
            try {
                val properties = JSONObject()
                properties.put("source", source)
                AnalyticsTracker.trackWithProperties("AIFTOralStudyLive", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Bottom-button event: source 0 for next topic, 1 for finish.
     */
    fun trackNextClick(source: String?){
        if (source != null) {
            try {
                val properties = JSONObject()
                properties.put("source", source)
                AnalyticsTracker.trackWithProperties("AIFTOralStudyNext", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Test event: source 0 for a first attempt, 2 for a retake, and 1 from the report click
     * listeners.
     */
    fun trackTestClick(source: String?){
        if (source != null) {
            try {
                val properties = JSONObject()
                properties.put("source", source)
                AnalyticsTracker.trackWithProperties("AIFTOralStudyTest", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * True only for a non-empty string of ASCII letters, digits or underscores. For example,
     * 'Tom_2' matches, while 'Tom Lee' (contains a space) and names written in Chinese characters
     * do not.
     */
    fun isAlphanumeric(name: String) =
        name.matches("""[a-zA-Z_0-9]+""".toRegex())

    /**
     * Error callback that discards the error, so a failed refresh from Part1ClickListener leaves
     * the screen unchanged and shows no message.
     */
    class Part1IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {

        }
    }
    /**
     * Error callback that discards the error for Part2ClickListener in the same way.
     */
    class Part2IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {

        }
    }

    //观察数据绑定 接收数据
    inner class LoadDataSuccessHandler : (AiLiveTopicDetailBean) -> Unit {
        /**
         * Switches to the main thread, clears the spinner and binds the result, matching the
         * success path in loadData.
         */
        override fun invoke(data: AiLiveTopicDetailBean) {
            CommonUtils.runOnMainThread(this@AiCourseListActivity) {
                (findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout).isRefreshing = false
                bindTopic(data)
            }
        }
    }


    inner class LoadDataErrorHandler : (Throwable) -> Unit {
        /**
         * On failure it clears the spinner, shows a centered retry toast, then leaves the screen
         * through onBackPressed. The inline error callback in loadData, by contrast, keeps the
         * screen open.
         */
        override fun invoke(error: Throwable) {
            CommonUtils.runOnMainThread(this@AiCourseListActivity) {
                (findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout).isRefreshing = false
                ToastUtils.showCenterToast(this@AiCourseListActivity, "数据请求错误，请重试")
                this@AiCourseListActivity.onBackPressed()
            }
        }
    }


    /**
     * Report tap for course1 that refetches the topic before opening the report, so the latest
     * score is used. A score of exactly 0.0 is treated as a report still being generated and only
     * shows a toast. Otherwise it updates the score text and opens the report titled with
     * courseTopic, or an empty title when that is null. Tracked as test source 1.
     */
    inner class Part1ClickListener : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            part1Show = true
            trackTestClick("1")
            CommonUtils.requestService(
                this@AiCourseListActivity,
                LiveService::class.java,
                { s -> s.getAiTopicData(topicId.toString()) }, { data ->
                    CommonUtils.runOnMainThread(this@AiCourseListActivity) {
                        if (data.course1!!.examScore == 0.0){
                            ToastUtils.showCenterToast(this@AiCourseListActivity,"报告生成中,请稍后~")

                        }else{
                            val scoreText = findViewById<TextView>(R.id.text_ailive_list_part1_test_score)
                            scoreText.text =data.course1?.examScore.toString()
                            val reportId =data.course1?.examId
                            openIeltsReport(reportId,data.course1?.courseTopic ?: "")
                        }
                    }
                }, Part1IgnoreErrorHandler()
            )
            // Reported to the analytics SDK right after the request is started, not after it
            // completes.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Same as Part1ClickListener, but it reads course2 from the refreshed data and updates the
     * course2 score view.
     */
    inner class Part2ClickListener: View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            part2Show = true
            trackTestClick("1")
            CommonUtils.requestService(
                this@AiCourseListActivity,
                LiveService::class.java,
                { s -> s.getAiTopicData(topicId.toString()) }, { data ->
                    CommonUtils.runOnMainThread(this@AiCourseListActivity) {
                        // course2 has to be present in the refreshed data, because it is read with
                        // !!.
                        if (data.course2!!.examScore == 0.0){
                            ToastUtils.showCenterToast(this@AiCourseListActivity,"报告生成中,请稍后~")
                        }else{
                            val scoreText = findViewById<TextView>(R.id.text_ailive_list_part2_test_score)
                            scoreText.text =data.course2?.examScore.toString()
                            val reportId =data.course2?.examId
                            openIeltsReport(reportId,data.course2?.courseTopic ?: "")
                        }

                    }
                }, Part2IgnoreErrorHandler()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }
    }

    /**
     * 麦克风、存储卡读写权限申请回调
     */
    inner class PermissionRequestCallback(private val topicId: String, private val courseId: String): PermissionUtil.RequestPermission {
        /**
         * The dialog is created together with the callback so the never-ask-again path can show it
         * later; its buttons are wired in init.
         */
        val dialog: RequestPermissionDialog = RequestPermissionDialog(this@AiCourseListActivity)
        private val permissionHelper: PermissionSettingsHelper = PermissionSettingsHelper(this@AiCourseListActivity)

        init {
            // PermissionDialogCallback receives this callback so it can reach the same dialog
            // instance to dismiss it.
            dialog.setPermissionListener(this.PermissionDialogCallback(this.permissionHelper, this))
        }

        /**
         * Handles the dialog's two buttons. Both dismiss the dialog only if it is still showing.
         * The settings button then calls openSettings on the helper.
         */
        inner class
        PermissionDialogCallback(private val settingsHelper: PermissionSettingsHelper,private val request:PermissionRequestCallback):
            RequestPermissionDialog.PermissionListener{
            override fun OnCancel() {
                if (request.dialog.isShowing){
                    request.dialog.dismiss()
                }
            }

            override fun OnSetting() {
                if (request.dialog.isShowing){
                    request.dialog.dismiss()
                }
                settingsHelper.openSettings()
            }

        }
        /**
         * Both permissions were granted, so the exam starts for result with request code 1000.
         * Inside this class, topicId and courseId are the constructor strings, which shadow the
         * activity's Int fields of the same names.
         */
        override fun onRequestPermissionSuccess() {

            this@AiCourseListActivity.startActivityForResult(
                Intent(this@AiCourseListActivity, IeltsExamActivity2::class.java)
                    .putExtra("isAICourse", true)
                    .putExtra("topicId", topicId)
                    .putExtra("courseId", courseId),1000)
        }

        override fun onRequestPermissionFailure(permissions: MutableList<String>) {
        }

        /**
         * Shows at most one dialog. The first permission in the list that is record-audio or
         * write-storage, compared without case, chooses the dialog type, and the loop stops.
         * Example: [WRITE_EXTERNAL_STORAGE, RECORD_AUDIO] shows type 3 only. Other permissions are
         * skipped, and if none match, no dialog appears.
         */
        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
            for (permissionStr in permissions){
                if (permissionStr.equals("android.permission.RECORD_AUDIO",true)){
                    dialog.setPermissionType(2)
                }else if (
                    permissionStr.equals("android.permission.WRITE_EXTERNAL_STORAGE",true)
                ){
                    dialog.setPermissionType(3)
                }else{
                    continue
                }
                dialog.show()
                break
            }
        }

    }
}

/**
 * Click listener whose only job is to report the clicked view to Sensors Analytics; the annotation
 * marks the method for the SDK's click tracking.
 */
class ViewClickTracker  : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/**
 * Same body as ViewClickTracker: it only reports the click to the analytics SDK.
 */
class ViewClickTracker2  : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}


/**
 * Same body as ViewClickTracker: it only reports the click to the analytics SDK.
 */
class ViewClickTracker3  : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
