/*
 * Shows a course's study home screen: it reads a course id from the launching intent, fetches the
 * course's main info through CourseService, and fills in progress, avatar, name, start date,
 * titles, tags and cover from the result. LoadSir wraps the content so the screen switches between
 * loading, content and error states, and a retry runs the same fetch again. The registered
 * CourseLearnStatusReceiver calls onToggle to mark the data stale, and onResume fetches again
 * while that flag is set. Clicks open the lesson, the timetable, a teacher-contact dialog,
 * notification and push setup, or share dialogs.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.course

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationManagerCompat
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.igexin.sdk.PushManager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.app.utils.withActivity
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.DateHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.NotificationHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.ShareHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.TagViewBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CommonDialog
import com.brarelio.ai.xjenglish.receiver.CourseLearnStatusReceiver
import com.brarelio.ai.xjenglish.receiver.FlagCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import kotlinx.android.synthetic.main.activity_study_home.*
import org.json.JSONObject

class StudyHomeActivity : AppCompatActivity(), View.OnClickListener, FlagCallback, ScreenAutoTracker {

    companion object StudyHomeExtras {
        /**
         * Used both to read the incoming course id and to pass that id on to TimeTableActivity.
         */
        val curriculumIdKey = "curriculum_id"
    }

    /**
     * Set by onToggle and cleared in onPause, so only a toggle that arrives between onPause and
     * the next onResume triggers a reload.
     */
    private var needReload = false

    private val learnStatusReceiver = CourseLearnStatusReceiver(this)

    /**
     * Must be assigned in onCreate before initData runs, because showLoading, showContent and
     * showError all use it.
     */
    lateinit var mLoadService: LoadService<*>

    var teacherShareDialog: CommonDialog? = null
    var shareDialog: CommonDialog? = null
    val shareInfo = ShareHelper.ShareQQListener()

    /**
     * Filled from the intent extra; it is 0 when the extra is missing, and that 0 is still sent to
     * the API and put into the share links.
     */
    var courseId: Int? = null
    var weChatNo: String? = null
    var campClassIdForLearn: Int? = null
    var startDate: String? = null

    private fun initViews() {

        ImmersionBar.with(this).navigationBarEnable(false).statusBarDarkFont(false, 0.2f).init()

        btn_study.setOnClickListener(this)
        ll_add_teacher.setOnClickListener(this)
        ll_time_table.setOnClickListener(this)
        ll_study_notice.setOnClickListener(this)
        img_study_share.setOnClickListener(this)
        img_study_home_back.setOnClickListener(this)
    }

    private fun initData() {

        showLoading()

        // The loading state is shown first; the success lambda switches to content and binds the
        // views, and any failure switches to the error state.
        request(
            this,
            CourseService::class.java,
            { it.getCurriculumMainInfo(courseId) },
            {
                withActivity {
                    showContent()

                    // Progress is a fraction that gets scaled and truncated, so 0.375 becomes 37
                    // for both the bar and the label.
                    progress_bar.progress = (it.progress * 100f).toInt()
                    tv_progress.text = "${(it.progress * 100f).toInt()}%"

                    campClassIdForLearn = it.campClassIdForLearn

                    // 头像
                    Glide.with(this)
                        .load(it.selfAvatar)
                        .apply(
                            RequestOptions()
                                .placeholder(R.mipmap.ico_my)
                                .centerCrop()
                                .error(R.mipmap.ico_my)
                        )
                        .into(img_study_user_avter)

                    // 用户名
                    var name = it.selfNickname
                    // Long nicknames are cut, so a 10-character name shows its first 8 characters
                    // followed by "...".
                    tv_study_user_name.text = if (name.length > 8) name.substring(0, 8) + "..." else name

                    // 上课时间
                    if (it.startDateLabel.length > 4) {
                        // For a 10-character label, characters 0 to 3 go to the description and
                        // characters 5 to 9 go to the time, so the character at index 4 is
                        // skipped. Labels of 4 or fewer characters leave both views unchanged.
                        tv_time_describe.text = it.startDateLabel.substring(0, 4)
                        tv_time.text = it.startDateLabel.substring(5, it.startDateLabel.length)
                    }

                    weChatNo = it.weChateNo
                    startDate = it.startDate

                    // The study button is only enabled here, when a start date exists and
                    // DateHelper says it is not after today. Nothing in this class disables it
                    // again.
                    if (!startDate.isNullOrBlank() && !DateHelper.isAfterToday(startDate!!)) {
                        btn_study.isEnabled = true
                        btn_study.setTextColor(Color.parseColor("#ffffff"))
                    }

                    // 课程类型文字信息
                    tv_course_jingxiaoai.text = it.title
                    tv_course_ai.text = it.subTitle

                    TagViewBuilder.renderJsonTags(this, it.sign, flex_answer)

                    Glide.with(this)
                        .load(it.curriMainPageImageUrl)
                        .apply(
                            RequestOptions()
                                .placeholder(R.mipmap.ico_course_header)
                                .centerCrop()
                                .error(R.mipmap.ico_course_header)
                        )
                        .into(speaking_course_cover)

                }
            },
            { showError() }
        )
    }

    private fun copyWeChatAndLaunchWeChat() {
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard gets the teacher id from the last successful load. weChatNo is still null
        // if no load has succeeded.
        cmb.primaryClip = ClipData.newPlainText(null, weChatNo)

        ToastUtils.showCenterToast(this, "复制成功")

        try {
            val intent = Intent(Intent.ACTION_MAIN)
            // Targets the WeChat launcher activity by explicit component. If that app is not
            // installed, startActivity throws ActivityNotFoundException, and the catch turns that
            // into a toast.
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        }
        catch (e: ActivityNotFoundException) {
            ToastUtils.showCenterToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
        }

    }

    private fun showLoading() {
        mLoadService.showCallback(LoadingCallback::class.java)
    }

    private fun showContent() {
        mLoadService.showSuccess()
    }

    private fun showError() {
        mLoadService.showCallback(ErrorCallback::class.java)
    }

    override fun onToggle(isOn: Boolean) {
        needReload = isOn
    }

    /**
     * Screen identifier and page title reported to the analytics SDK through ScreenAutoTracker.
     */
    override fun getScreenUrl(): String = "xingyu://page/campStudyHome"

    override fun getTrackProperties(): JSONObject? {
        return JSONObject().apply {
            put("\$title", "拼团成功-学习首页")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_study -> {
                startActivity(Intent(this@StudyHomeActivity, CourseExplainActivity::class.java)
                    .putExtra(CourseExplainActivity.getCampClassIdKey(), campClassIdForLearn))
            }
            R.id.ll_add_teacher -> { // 添加老师
                // The dialog is kept in a field so its own button listener can dismiss it after
                // copying the id and launching the app. The listener is bound to R.id.btn_study
                // inside the dialog layout, which is a different view from the screen's study
                // button.
                teacherShareDialog = CommonDialog.Builder()
                    .withContext(this)
                    .withLayoutId(R.layout.dialog_share_teacher)
                    .addClickListener(R.id.btn_study, View.OnClickListener {
                        copyWeChatAndLaunchWeChat()
                        teacherShareDialog?.dismiss()
                    })
                    .build()
                    .show("dialog_type_bottom")

            }
            R.id.ll_time_table -> { // 课程表
                startActivity(Intent(this, TimeTableActivity::class.java)
                    .putExtra(curriculumIdKey, courseId))
            }
            R.id.ll_study_notice -> { // 学习提醒
                // If notifications are allowed, the study channel is created on Android O and
                // later before the toast. Otherwise NotificationHelper is asked to enable them
                // with the same channel id, name and importance.
                if (NotificationManagerCompat.from(this.application).areNotificationsEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationHelper.createChannel(
                            "notification_study_id",
                            "学习提醒",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                    }

                    showToast("你已开启学习提醒")
                } else {
                    NotificationHelper.enableNotification(
                        this,
                        "notification_study_id",
                        "学习提醒",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                }

                // 个推
                if (!PushManager.getInstance().isPushTurnedOn(application)) {
                    // Push is switched on only when it is off. After a 300 ms pause the state is
                    // checked again, and the preference is written only if push now reports on.
                    PushManager.getInstance().turnOnPush(application)
                }
                Thread.sleep(300)
                if (PushManager.getInstance().isPushTurnedOn(application)) {
                    editPrefs { putBoolean("push_notification", true) }
                }
            }
            R.id.img_study_share -> { // 分享
                shareDialog = CommonDialog.Builder()
                    .withContext(this)
                    .withLayoutId(R.layout.dialog_share_study)
                    .withClickViewId(R.id.bottom_padding_area)
                    .addClickListener(R.id.tv_wechat_circle_of_friends, View.OnClickListener {
                        // Each share target uses the same course-detail link built from courseId,
                        // with the same title and image. The dialog is dismissed once the share
                        // call returns.
                        ShareHelper.shareToWeChatTimeline(this, "https://www.studycamp.example/camp/coursedetail/?id=$courseId",
                            "星语雅思口语训练营带你告别雅思", "", "", R.mipmap.img_share_pic)
                        shareDialog?.dismiss()
                    })
                    .addClickListener(R.id.tv_wechat, View.OnClickListener {
                        ShareHelper.shareToWeChatSession(this, "https://www.studycamp.example/camp/coursedetail/?id=$courseId",
                            "星语雅思口语训练营带你告别雅思", "", "", R.mipmap.img_share_pic)
                        shareDialog?.dismiss()
                    })
                    .addClickListener(R.id.tv_QQ, View.OnClickListener {
                        ShareHelper.shareToQQ(this, "https://www.studycamp.example/camp/coursedetail/?id=$courseId",
                            shareInfo, "星语雅思口语训练营带你告别雅思", "", "", R.mipmap.img_share_pic)
                        shareDialog?.dismiss()
                    })
                    .build()
                    .show("dialog_type_bottom")

            }
            R.id.img_study_home_back -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_home)

        CourseLearnStatusReceiver.register(this, learnStatusReceiver)

        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
        // The lambda is LoadSir's reload hook, so a retry from the error view runs initData again.
        mLoadService = loadSir.register(ll_study) { initData() }

        // The extra must be read before the initData call below, because the request uses
        // courseId.
        courseId = intent.getIntExtra(curriculumIdKey, 0)

        initViews()
        initData()
    }

    override fun onDestroy() {
        // Unregisters the receiver that was registered in onCreate, so onToggle stops being
        // delivered to this activity after it is destroyed.
        CourseLearnStatusReceiver.unregister(this, learnStatusReceiver)
        super.onDestroy()
    }

    override fun onPause() {
        needReload = false
        super.onPause()
    }

    override fun onResume() {
        if (needReload)
            // The fetch starts before super.onResume, and needReload stays set until the next
            // onPause clears it.
            initData()
        super.onResume()
    }
}
