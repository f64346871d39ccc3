/*
 * Shows the home screen of an oral-practice study plan. Each time the screen resumes, loadData
 * requests the page info for the current course index and fills the header scores and the
 * membership badge. It then stores the returned course info and rebuilds the ll_bg container with
 * one state layout, chosen by the course type: exam, guidance, lecture units or rage mode. The
 * fields courseInfo, expired, vipType and index are shared state. loadData writes them, and the
 * view binders and dialogs read them, so the binders only work after a load has succeeded. Buttons
 * in the state views do one of three things: reload the page with another index, open a report,
 * video, payment or practice screen, or ask for recording and storage permission before opening
 * the examiner selection screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.FontUtils
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFull
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.app.utils.copyWechatCodeAndOpen
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsOralCatalogBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MenuBean
import com.brarelio.ai.xjenglish.mvp.model.entity.OralPlanHomeBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UnitListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanVideoLessonWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView
import com.brarelio.ai.xjenglish.mvp.ui.widget.RenDialogUtil
import com.brarelio.ai.xjenglish.mvp.ui.widget.FlexTagRenderer
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CatalogDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.tbruyelle.rxpermissions2.RxPermissions
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref

/**
 * All content on this screen is rebuilt from the response handled in loadData. onResume triggers
 * that request on every return to the screen, so the fields below describe the last successful
 * response.
 */
class IeltsPlanOralHomeActivity : AppCompatActivity() {
    /**
     * Holds only the most recently started percent animation. Each startPercentCountDown call
     * replaces it, and onDestroy cancels whatever it holds at that moment.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Course block from the last successful loadData response, and null before that. The view
     * binders unwrap several of its fields with !!, so they must not run before a load succeeds.
     */
    var courseInfo: OralPlanHomeBean.CourseInfoBean? = null

    /**
     * Copied from the response's isExpired. It decides whether the guidance button opens payment
     * or the next-lecture dialog, and it is passed to the catalog dialog as its renew flag.
     */
    var expired = false

    /**
     * Backing list that IeltsPlanUnitAdapter receives by reference. setLectureView clears and
     * refills this same list and then notifies the adapter, so the list must not be replaced with
     * a new instance.
     */
    var unitList = arrayListOf<UnitListBean>()

    var unitAdapter: IeltsPlanUnitAdapter? = null
    /**
     * Time in milliseconds of the last accepted tap on the rage-mode start button. A tap is
     * accepted only when more than clickInterval has passed since this time.
     */
    private var lastClickTime: Long = 0
    private val clickInterval = 1000L // 间隔
    /**
     * Membership tier forwarded to the catalog dialog. It stays 1 until a load replaces it with
     * the response's vipType.
     */
    var vipType = 1

    /**
     * Course index sent to getMainPageInfo. loadData first sets it to the requested index and
     * later overwrites it with the server's curIndex, so the next onResume reloads whatever course
     * the server reported as current.
     */
    var index = 0

    /**
     * Only the header buttons are wired here. onResume runs after onCreate, so the first data load
     * and the first state view both come from there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_ielts_plan_oral)

        // 绑定页面点击事件
        findViewById<ImageView>(R.id.img_back).setOnClickListener { onBackPressed() }
        // Fetches the course menu every time the catalog is opened. The loading dialog is
        // dismissed on both success and error, but the catalog is shown only on success and only
        // if the activity is still alive.
        findViewById<TextView>(R.id.tv_catalogue).setOnClickListener {
            // 显示课程目录弹窗

            LoadingDialogHelper.show(this)
            sendRequestFull(
                service = HomeNewService::class.java,
                requestFunc = { it.getCourseMenu },
                onSuccess = { bean ->
                    runIfActivityAlive {
                        // 在 Activity 生命周期内安全执行 UI 操作
                        LoadingDialogHelper.dismiss()
                        showCatalog(bean)
                    }
                },
                onError = { error ->
                    runIfActivityAlive {
                        // 在 Activity 生命周期内安全执行 UI 操作
                        LoadingDialogHelper.dismiss()
                    }
                }
            )

        }
        // The history screen is opened with isVIP set to the literal true, whatever membership
        // state was loaded.
        findViewById<TextView>(R.id.tv_history).setOnClickListener {
            // 跳转历史记录页
            startActivity(
                Intent(
                    this,
                    IeltsPlanHistoryActivity::class.java
                ).putExtra("isVIP", true)
            )
        }

        // Builds a bottom sheet from layout_dialog_teacher. The copy button passes the WeChat id
        // from string resources to copyWechatCodeAndOpen and then closes the sheet. tv_cancel only
        // closes it.
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            // 显示BottomDialog
            BottomDialogBuilder().apply {
                setContext(this@IeltsPlanOralHomeActivity)
                setLayoutRes(R.layout.layout_dialog_teacher)
                setText(R.id.tv_sub_title, "联系老师")
                setText(R.id.tv_content, "遇到问题先别慌，小鲸老师帮你忙")

                setText(R.id.tv_copy, "复制微信号")
                setClickListener(R.id.tv_copy){
                    this@IeltsPlanOralHomeActivity.copyWechatCodeAndOpen(getString(R.string.ielts_plan_exchange_wechat))
                    // 关闭对话框
                    this.dismiss()
                }
                setCloseViewId(R.id.tv_cancel)
                setDialogType("dialog_type_bottom")
            }
        }
        // Pay type ids come from AppConfig list 2, which loadData fills from payTypeIds. Before
        // the first successful load, the list holds whatever was stored earlier. getIntList must
        // return an ArrayList, otherwise the cast throws ClassCastException.
        findViewById<TextView>(R.id.tv_renew).setOnClickListener {
            //续费
            val type = RenDialogUtil.renewType

            val payTypes = AppConfig.getInstance().getIntList(2)

            //跳转续费
            RenDialogUtil.startPayment(this, type, payTypes as ArrayList<Int>)
        }
    }

    /**
     * Configures the catalog with the loaded expiry flag, vipType and current index (0 when no
     * course is loaded yet), plus the fetched menu. bean.menu must be an ArrayList for the cast to
     * succeed.
     */
    private fun showCatalog(bean: IeltsOralCatalogBean) {
        CatalogDialog().apply {
            setContext(this@IeltsPlanOralHomeActivity)
            setLayoutRes(R.layout.layout_dialog_ielts_new_plan_catalog)
            setRenew(this@IeltsPlanOralHomeActivity.expired)
            setType(this@IeltsPlanOralHomeActivity.vipType)
            setCurIndex(this@IeltsPlanOralHomeActivity.courseInfo?.curIndex ?: 0)
            setMenu(bean.menu as ArrayList<MenuBean>)
            setDialogType("dialog_type_bottom")
        }
    }

    //填入目标行
    fun fillTargets(mView: LinearLayout, mList: List<String>) {
        // Old rows are removed immediately, but new rows are added in a posted runnable. They
        // therefore appear on a later turn of the main message loop, not during this call.
        mView.removeAllViews()
        mView.post {
            this.addTargetItems(
                mList,
                mView
            )
        }
    }

    /**
     * Inflates one item_lecture_target_row per string, in list order; an empty list leaves the
     * container empty. The top margin of 10 and right margin of 30 are raw pixels, not dp. Rows
     * are inflated with the application context rather than this activity's context.
     */
    private fun addTargetItems(mList: List<String>, mView: LinearLayout) {
        for ((index, value) in mList.withIndex()) {
            val itemView = LayoutInflater.from(Application.appContext)
                // 加载布局（root=null，避免自动添加到父容器）
                .inflate(R.layout.item_lecture_target_row, null, false)
            // 设置内容
            itemView.findViewById<TextView>(R.id.tv_info).text = value
            // 设置布局参数
            val layoutParams = LinearLayout.LayoutParams(
                // 宽度：填充父容器
                LinearLayout.LayoutParams.MATCH_PARENT,
                // 高度：包裹内容
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // 行间距
                topMargin = 10
                // 右间距
                rightMargin = 30
            }
            // 添加到 LinearLayout
            mView.addView(itemView, layoutParams)
        }
    }

    /**
     * Shows the course name, or 导学课 when there is none, above the list of course targets. The
     * ll_targets view is read from the builder's dialog after setDialogType. Both that view and
     * courseInfo.targets must be non-null, because the !! operators throw otherwise.
     */
    private fun showTargetDialog() {
        BottomDialogBuilder().apply {
            setContext(this@IeltsPlanOralHomeActivity)
            setLayoutRes(R.layout.ielts_plan_synopsis_dialog)
            setText(R.id.tv_sub_title, courseInfo?.name ?: "导学课")
            setDialogType("dialog_type_bottom")

            val mView = dialog?.findViewById<LinearLayout>(R.id.ll_targets)

            fillTargets(
                mView!!,
                courseInfo?.targets!!
            )
        }
    }

    /**
     * Binds an exam-state layout from courseInfo.examStat. State 0 shows the score and the test
     * date. States 1 and 2 show no result, with a failure or analysing message. State 3 shows only
     * a test button. For any other examStat, including null, only the titles and the go-rage
     * button are bound. examType only matters in state 0.
     */
    private fun setExamView(view: View, examType: Int? = 0) {
        view.findViewById<TextView>(R.id.tv_title).text = courseInfo?.name
        view.findViewById<TextView>(R.id.tv_subtitle).text = courseInfo?.title
        when (courseInfo?.examStat) {
            0 -> {
                view.findViewById<LinearLayout>(R.id.ll_exam).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_exam).visibility = View.GONE
                // The span enlarges everything from index 4 to the end: the space and the score
                // after the four-character label. For a score of 6.5, the enlarged part is " 6.5".
                // A null score is printed as the text null.
                val builder = SpannableStringBuilder("测试结果 ${courseInfo?.examScore}")
                builder.setSpan(
                    AbsoluteSizeSpan(
                        DensityUtils.dpToPxFloat(
                            Application.appContext,
                            22f
                        )
                    ), 4, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                view.findViewById<TextView>(R.id.tv_score).text = builder
                view.findViewById<TextView>(R.id.tv_exam_time).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_exam_time).text =
                    "测试时间：" + courseInfo?.examDate
                view.findViewById<TextView>(R.id.tv_status).visibility = View.GONE

                // tv_exam is hidden in this branch, but it still gets this retest listener. The
                // examType 0 block below replaces the listener when it shows the button.
                view.findViewById<TextView>(R.id.tv_exam).setOnClickListener {
                    // 跳转模考
                    requestPermissions()
                }
                view.findViewById<TextView>(R.id.tv_go_report).setOnClickListener {
                    // 查看报告
                    startActivity(
                        Intent(this, IeltsReportActivity::class.java)
                            .putExtra("reportId", courseInfo?.examId?.toString())
                            .putExtra("reportType", 0)
                            .putExtra("reportTitle", courseInfo?.reportTitle)
                            .putExtra("ielts_report_to_plan", false)
                            .putExtra("ieltsPlan", true)
                            .putExtra("isEmpired", intent.getBooleanExtra("isEmpired", false))
                    )
                }
                // Course type 0 passes examType 0. That hides the score row and reuses tv_exam as
                // a single 查看报告 button. Course type 3 passes 1, which keeps the score row with its
                // own tv_go_report link.
                if (examType == 0) {
                    view.findViewById<LinearLayout>(R.id.ll_exam).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_exam).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_exam).text = "查看报告"

                    view.findViewById<TextView>(R.id.tv_exam).setOnClickListener {
                        // 查看报告
                        startActivity(
                            Intent(this, IeltsReportActivity::class.java)
                                .putExtra("reportId", courseInfo?.examId?.toString())
                                .putExtra("reportType", 0)
                                .putExtra("reportTitle", courseInfo?.reportTitle)
                                .putExtra("ielts_report_to_plan", false)
                                .putExtra("ieltsPlan", true)
                                .putExtra("isEmpired", intent.getBooleanExtra("isEmpired", false))
                        )
                    }
                }
            }

            // isBlow is true only for examStat 1, which gets the failure message and a 重新测试
            // button. examStat 2 gets the analysing message and a 查看报告 button.
            1, 2 -> {
                view.findViewById<LinearLayout>(R.id.ll_exam).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_exam).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_score).text = "暂无测试结果"
                view.findViewById<TextView>(R.id.tv_exam_time).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                val isBlow = (courseInfo?.examStat == 1)
                view.findViewById<TextView>(R.id.tv_status).text = if (isBlow)
                    "生成报告失败，可选择重新测试或去狂暴模式" else "正在为您智能分析中，请稍后回来查看报告"
                view.findViewById<TextView>(R.id.tv_go_report).text =
                    if (isBlow) "重新测试" else "查看报告"
                view.findViewById<TextView>(R.id.tv_go_report).setOnClickListener {

                    // The action depends on the button's current label, not on examStat. After a
                    // status-1 reply relabels the button, the next tap skips the status check and
                    // asks for permissions to retest.
                    if (view.findViewById<TextView>(R.id.tv_go_report).text.equals("查看报告")) {
                        // 重新测试/查看报告
                        sendRequestFull(
                            service = HomeNewService::class.java,
                            requestFunc = { it.checkExamReportStatus(courseInfo?.examId.toString()) },
                            onSuccess = { bean ->
                                when (bean.status) {
                                    // Report status 0 means the report is ready. It opens
                                    // IeltsReportActivity with the same extras as the buttons in
                                    // the score state.
                                    0 -> {
                                        // 查看报告
                                        startActivity(
                                            Intent(this, IeltsReportActivity::class.java)
                                                .putExtra(
                                                    "reportId",
                                                    courseInfo?.examId?.toString()
                                                )
                                                .putExtra("reportType", 0)
                                                .putExtra("reportTitle", courseInfo?.reportTitle)
                                                .putExtra("ielts_report_to_plan", false)
                                                .putExtra("ieltsPlan", true)
                                                .putExtra(
                                                    "isEmpired",
                                                    intent.getBooleanExtra(
                                                        "isEmpired",
                                                        false
                                                    )
                                                )
                                        )
                                    }

                                    // Status 1 shows the failure dialog with custom text and
                                    // relabels the row, so it looks like the examStat 1 layout.
                                    1 -> {
                                        showReportFailedDialog(type = 1)
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "生成报告失败，可选择重新测试或去狂暴模式"
                                        view.findViewById<TextView>(R.id.tv_go_report).text =
                                            "重新测试"
                                    }

                                    // Status 2 shows the same dialog with its layout's default
                                    // text, because only type 1 sets tv_failed_content. The row
                                    // labels are left unchanged.
                                    2 -> {
                                        showReportFailedDialog(type = 2)
                                    }

                                }
                            }
                        )
                    } else {
                        requestPermissions()

                    }
                }
            }

            // State 3 hides the score row and the status line and shows only tv_exam, which starts
            // the permission flow for a new test.
            3 -> {
                view.findViewById<TextView>(R.id.tv_score).text = "暂无测试结果"
                view.findViewById<TextView>(R.id.tv_status).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.ll_exam).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_exam).visibility = View.VISIBLE


                view.findViewById<TextView>(R.id.tv_exam).setOnClickListener {
                    // 重新测试
                    requestPermissions()
                }
            }
        }

        // Does not open rage mode directly. It reloads the whole page for nextIndex, and the
        // server's response then picks which state layout is shown.
        view.findViewById<TextView>(R.id.tv_go_rage).setOnClickListener {
            // 加载下一节
            loadData(courseInfo?.nextIndex)
        }
    }

    /**
     * Requests storage and recording permission together. RxPermissions emits one Boolean that is
     * true only when every requested permission is granted.
     */
    @SuppressLint("CheckResult")
    fun requestPermissions() {
        // 申请存储和录音权限
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO)
            .subscribe { granted: Boolean? -> onPermissionResult(granted!!) }
    }

    /**
     * On grant, opens examiner selection in oral-plan mode with examType "2" and from 6. On
     * denial, only a toast is shown and nothing is retried.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            //跳转口语
            startActivity(
                Intent(this, IeltsExamSelectExaminerActivity::class.java)
                    .putExtra("isSetOralPlan", true)
                    .putExtra("isSetOralPlan", true)
                    .putExtra("examType", "2")
                    .putExtra("from", 6)
            )

        } else {
            showToast(
                "请在设置中打开权限"
            )
        }

    }


    /**
     * Uses only the children currently laid out. A target outside the range between the first and
     * last visible adapter positions is jumped to without animation. A visible target is scrolled
     * toward by one child width.
     */
    private fun scrollToItem(recyclerView: RecyclerView, position: Int) {
        println("=======RecycleView的Item个数：" + (recyclerView.childCount - 1))  // 这里输出的是当前可见的Item个数

        val firstPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))

        var lastPosition = recyclerView.getChildAdapterPosition(
            recyclerView.getChildAt(recyclerView.childCount - 1)
        )
        println("========最后一个可见位置========" + lastPosition + "...." + position + "...." + firstPosition)

        // Example: the first visible position is 2 and the target is 4. movePosition is 2, so the
        // list smooth-scrolls by the width of the child at index 2, which is the target row
        // itself.
        if (position < firstPosition || position > lastPosition) {
            // 如果目标位置没在屏幕内
            recyclerView.scrollToPosition(position)
        } else {
            // 如果目标位置在屏幕内，计算它和第一个item相差几个位置
            val movePosition = position - firstPosition
            // A movePosition of 0 (the target is already first) causes no scroll.
            if (movePosition > 0 && movePosition < recyclerView.childCount) {
                recyclerView.smoothScrollBy(recyclerView.getChildAt(movePosition).width, 0)
            }
        }
    }

    // 切换到导学界面
    @SuppressLint("SetTextI18n")
    fun setGuidanceView(view: View) {
        // 导学界面数据绑定及事件绑定
        view.findViewById<TextView>(R.id.tv_guidance_next).setOnClickListener {
            // 去下个Lecture/去续费

            if (this.expired) {
                //续费
                val payTypes = AppConfig.getInstance().getIntList(2)
                //跳转续费
                RenDialogUtil.startPayment(
                    this,
                    RenDialogUtil.renewType,
                    payTypes as ArrayList<Int>
                )
            } else {
                // When not expired, the button opens the renew-course dialog. Its confirm button
                // loads nextIndex.
                showRenewDialog()
            }
        }
        // The label and the background follow the same expired flag that the click handler checks.
        if (this.expired) {
            view.findViewById<TextView>(R.id.tv_guidance_next).text = "去续费"
            view.findViewById<TextView>(R.id.tv_guidance_next)
                .setBackgroundResource(R.drawable.button_ielts_plan_yellow_b20)
        } else {
            view.findViewById<TextView>(R.id.tv_guidance_next).text = "去下个Lecture"
            view.findViewById<TextView>(R.id.tv_guidance_next)
                .setBackgroundResource(R.drawable.button_ielts_plan_blue)
        }

        view.findViewById<TextView>(R.id.tv_guidance_synopsis).setOnClickListener {
            // 跳转内容简介
            showTargetDialog()
        }
        view.findViewById<TextView>(R.id.tv_guidance_title).text = courseInfo?.title
        view.findViewById<TextView>(R.id.tv_guidance_subtitle).text = courseInfo?.name
        // The percent text counts up to videoFinishedRate over about one second, while the ring is
        // set directly to the final value.
        startPercentCountDown(
            courseInfo?.videoFinishedRate,
            view.findViewById<TextView>(R.id.tv_guidance_percent)
        )
        view.findViewById<CircularProgressView>(R.id.progress_guidance)
            .setProgress(courseInfo?.videoFinishedRate ?: 0)
        view.findViewById<TextView>(R.id.tv_guidance_video_title).text =
            courseInfo?.videoTitle
        view.findViewById<TextView>(R.id.tv_guidance_progress).text =
            "${courseInfo?.videoFinishedRate}%"
        // lastViewTime must be non-null. formatDuration reads it as seconds, so 3725 is shown as
        // 上次学习到 01:02:05.
        view.findViewById<TextView>(R.id.tv_guidance_time).text =
            "上次学习到 ${formatDuration((courseInfo?.lastViewTime!!).toLong())}"
        view.findViewById<TextView>(R.id.tv_num).text = "${courseInfo?.videoViewCount}人"
        view.findViewById<TextView>(R.id.tv_guidance_video_time).text =
            "${courseInfo?.videoLen}min"

        Glide.with(view.findViewById<ImageView>(R.id.img_guidance_bg))
            .load(courseInfo?.introduceUrl)
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.default_general)
                    .centerCrop()
            )
            .into(view.findViewById(R.id.img_guidance_bg))

        // The video opens only when playUrl is non-empty. The guidance view appends ?lecture=0 to
        // the URL, while the lecture view appends the course's own lecture value.
        view.findViewById<CardView>(R.id.card_guidance).setOnClickListener {
            // 跳转视频播放
            if (!courseInfo?.playUrl.isNullOrEmpty()) {
                startActivity(
                    Intent(
                        this,
                        ListenPlanVideoLessonWebViewActivity::class.java
                    ).putExtra(
                        WebViewActivity.getUrlKey(),
                        "${
                            (courseInfo?.playUrl ?: "")
                        }?lecture=0"
                    )
                )
            }
        }

        // videoLabel must be non-null, because of the !! on the next line.
        val labe = courseInfo?.videoLabel
        FlexTagRenderer.renderTags(this,
            labe!!, view.findViewById<FlexboxLayout>(R.id.flex_guidance)
        )
    }

    // 切换到课程界面
    @SuppressLint("SetTextI18n")
    fun setLectureView(view: View) {
        // 课程界面数据绑定及事件绑定

        unitList.clear()

        // lastViewIndex is zero-based and is shown plus one, so an index of 2 is displayed as 第3节.
        val lastViewIndex = courseInfo?.lastViewIndex ?: 0


        view.findViewById<TextView>(R.id.tv_lecture_time).text =
            "上次观看至 第${
                (lastViewIndex + 1)
            }节 ${formatDuration((courseInfo?.lastViewTime!!).toLong())}"

        // 初始化动画并开始
        startPercentCountDown(
            courseInfo?.unitFinishedRate,
            view.findViewById<TextView>(R.id.tv_lecture_percent)
        )
        // This second timer replaces the first one in countDownTimer. Both keep running, but
        // onDestroy can cancel only this one.
        startPercentCountDown(
            courseInfo?.videoFinishedRate,
            view.findViewById<TextView>(R.id.tv_lecture_video_percent)
        )

        view.findViewById<CircularProgressView>(R.id.progress_unit_end)
            .setProgress(courseInfo?.unitFinishedRate ?: 0)

        view.findViewById<CircularProgressView>(R.id.progress_lecture_end)
            .setProgress(courseInfo?.videoFinishedRate ?: 0)


        view.findViewById<TextView>(R.id.tv_lecture_synopsis).setOnClickListener {
            // 跳转内容简介
            showTargetDialog()

        }
        // 更新视频部分
        if (courseInfo?.playUrl.isNullOrEmpty()) {

            // Hides the video block when there is no playUrl. The card's click handler below also
            // checks playUrl before opening anything.
            view.findViewById<ConstraintLayout>(R.id.con_video).visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.tv_lecture_subtitle).text = courseInfo?.name
        view.findViewById<TextView>(R.id.tv_lecture_title).text = courseInfo?.title
        Glide.with(view.findViewById<ImageView>(R.id.img_bg)).load(courseInfo?.introduceUrl).apply(
            RequestOptions()
                .placeholder(R.mipmap.default_general)
                .centerCrop()
        )
            .into(view.findViewById<ImageView>(R.id.img_bg))
        view.findViewById<CardView>(R.id.card_lecture).setOnClickListener {

            // 跳转课程观看网页
            if (!courseInfo?.playUrl.isNullOrEmpty()) {
                startActivity(
                    Intent(
                        this,
                        ListenPlanVideoLessonWebViewActivity::class.java
                    ).putExtra(
                        WebViewActivity.getUrlKey(),
                        "${
                            (courseInfo?.playUrl ?: "")
                        }?lecture=${(courseInfo?.lecture ?: "")}"
                    )
                )
            }
        }


        // The unit list scrolls horizontally. Nested scrolling is turned off so that it does not
        // pass its scroll to the enclosing scroll parent.
        var layoutmanage = LinearLayoutManager(this)
        layoutmanage.setOrientation(LinearLayoutManager.HORIZONTAL)
        view.findViewById<RecyclerView>(R.id.rcy_unit).layoutManager = layoutmanage
        view.findViewById<RecyclerView>(R.id.rcy_unit).isNestedScrollingEnabled = false
        // The adapter is created before unitList is filled. It sees the rows only after
        // notifyDataSetChanged below. nextType and nextIndex default to 0 when the course omits
        // them.
        unitAdapter =
            IeltsPlanUnitAdapter(
                courseInfo?.lecture,
                this,
                courseInfo?.name, courseInfo?.title, courseInfo?.nextType ?: 0,
                courseInfo?.nextIndex ?: 0, unitList
            )
        view.findViewById<RecyclerView>(R.id.rcy_unit).adapter = unitAdapter
        // courseInfo.unitList must be non-null. Unlocked units get item type 1 and locked units
        // get type 2, and they are added in server order.
        if (courseInfo?.unitList!!.isNotEmpty()) {
            courseInfo?.unitList?.forEach {

                if (it.isHasUnlock) {
                    it.itemType = 1
                } else {
                    it.itemType = 2
                }
                unitList.add(it)
            }
        }
        // At most one trailing row is added: type 3 when the course can go to the next lecture,
        // otherwise type 4 when only the video is left, otherwise none.
        if (courseInfo?.isCanGoNext == true) {

            unitList.add(UnitListBean(3))
        } else {
            if (courseInfo?.onlyLeftVideo ?: false) {

                unitList.add(UnitListBean(4))
            }
        }
        unitAdapter?.notifyDataSetChanged()


        // scrollToItem reads the currently laid-out children. It therefore runs 500 ms later,
        // after the adapter has had time to bind the new rows.
        view.findViewById<RecyclerView>(R.id.rcy_unit).postDelayed({
            // 查找第一个未解锁的位置
            val targetPosition = unitList.indexOfFirst {
                !it.isHasUnlock
            }.let { if (it == -1) unitList.size else it }

            val rcy = view.findViewById<RecyclerView>(R.id.rcy_unit)

            scrollToItem(rcy, targetPosition - 1)
        }, 500)


    }

    // 切换到狂暴界面
    private fun bindRageView(view: View) {
        // 狂暴界面数据绑定及事件绑定
        view.findViewById<TextView>(R.id.tv_rage_start).setOnClickListener {
            // 开启狂暴模式
            // 检查当前时间与上次点击时间的间隔
            val currentTime = System.currentTimeMillis()
            // Debounce: a tap within one second of the last accepted tap is ignored and does not
            // update lastClickTime.
            if (currentTime - lastClickTime > clickInterval) {
                lastClickTime = currentTime
                // 点击事件处理
                LoadingDialogHelper.show(this)

                // Fetches the daily setting. A count below 1 opens the question-range setup
                // screen, pre-filled with the current count, part and type. Otherwise it goes
                // straight to the daily practice screen.
                sendRequestFull(
                    service = IeltsService::class.java,
                    requestFunc = { it.dailySetting },
                    onSuccess = { bean ->
                        LoadingDialogHelper.dismiss()
                        runIfActivityAlive {
                            // 在 Activity 生命周期内安全执行 UI 操作
                            if (bean.count < 1) {
                                startActivity(
                                    Intent(
                                        this,
                                        IeltsPlanSetQuestionRangeActivity::class.java
                                    ).putExtra("dailyCount", bean.count)
                                        .putExtra("dailyPart", bean.part)
                                        .putExtra("dailyType", bean.type)
                                )
                            } else {
                                startActivity(
                                    Intent(
                                        this,
                                        IeltsPlanDailyActivity::class.java
                                    )
                                )
                            }
                        }
                    },
                    onError = { error ->
                        LoadingDialogHelper.dismiss()
                    }
                )

            }

        }
    }

    // 按课程类型切换界面，默认先显示模考界面
    fun setExpired(type: Int) {
        // The exam layout inflated here is added only when the type is outside 0–4. For known
        // types, inflateStateView replaces it. The Ref box lets the posted runnable swap which
        // view gets added.
        findViewById<LinearLayout>(R.id.ll_bg).removeAllViews()
        val view = Ref.ObjectRef<View?>()
        view.element = LayoutInflater.from(Application.appContext)
            .inflate(R.layout.fragment_ielts_plan_exam_blow, null, false)
            .apply { setExamView(this) }
        // Binding and adding run in a posted runnable, after the current removeAllViews call has
        // finished.
        findViewById<LinearLayout>(R.id.ll_bg).post {
            inflateStateView(type, view, this)
        }
    }

    private fun inflateStateView(
        it: Int,
        view: Ref.ObjectRef<View?>,
        activity: IeltsPlanOralHomeActivity
    ) {
        // Maps course type to layout: 0 is the exam layout in report-button mode, 1 is guidance, 2
        // is lecture, 3 is the exam layout with the score row, and 4 is rage.
        when (it) {
            0 -> {
                view.element =
                    LayoutInflater.from(Application.appContext)
                        .inflate(R.layout.fragment_ielts_plan_exam_blow, null, false)
                activity.setExamView(view.element!!, 0)

            }

            1 -> {
                view.element =
                    LayoutInflater.from(Application.appContext)
                        .inflate(R.layout.fragment_ielts_plan_guidance, null, false)
                activity.setGuidanceView(view.element!!)

            }

            2 -> {
                view.element =
                    LayoutInflater.from(Application.appContext)
                        .inflate(R.layout.fragment_ielts_plan_lecture, null, false)
                activity.setLectureView(view.element!!)

            }

            3 -> {
                view.element =
                    LayoutInflater.from(Application.appContext)
                        .inflate(R.layout.fragment_ielts_plan_exam_blow, null, false)
                activity.setExamView(view.element!!, 1)

            }

            4 -> {
                view.element =
                    LayoutInflater.from(Application.appContext)
                        .inflate(R.layout.fragment_ielts_plan_rage, null, false)
                activity.bindRageView(view.element!!)

            }


        }
        // Exactly one state view is added per call, at full width and wrapped height. The
        // container was emptied in setExpired.
        activity.findViewById<LinearLayout>(R.id.ll_bg)
            .addView(
                view.element,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )

    }


    /**
     * Resets the renew overlay and background first, so that a reload after renewal does not keep
     * a stale overlay. It then picks the badge text and icon from whether a plan was bought and
     * whether it has expired.
     */
    private fun updateVipView(bean: OralPlanHomeBean) {
        // 初始化会员相关UI
        findViewById<RelativeLayout>(R.id.fl_renew).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_bg).setBackgroundColor(Color.parseColor("#EBF5F9"))
        if (bean.isPlanBought) {
            if (bean.isExpired) {
                findViewById<TextView>(R.id.tv_vip).text = "已过期"
                // The dark renew overlay covers the screen only for expired courses whose type is
                // neither 0 nor 1, which means the lecture, retest and rage states.
                if (courseInfo?.type != 0 && courseInfo?.type != 1) {
                    findViewById<RelativeLayout>(R.id.fl_renew).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_bg).setBackgroundColor(
                        Color.parseColor(
                            "#88000000"
                        )
                    )
                }

                // For an expired plan, vipType 1 shows the not-open icon and any other tier shows
                // the expired icon. For an active plan, 1 shows the VIP icon and any other tier
                // shows the SVIP icon.
                if (bean.vipType != 1) {
                    findViewById<ImageView>(R.id.img_vip).setImageResource(R.mipmap.new_vip_expired)
                } else {
                    findViewById<ImageView>(R.id.img_vip).setImageResource(R.mipmap.xin_vip_not_open)
                }
            } else {
                findViewById<TextView>(R.id.tv_vip).text = bean.expireDate + "到期"
                if (bean.vipType == 1) {
                    findViewById<ImageView>(R.id.img_vip).setImageResource(R.mipmap.xin_vip)
                } else {
                    findViewById<ImageView>(R.id.img_vip).setImageResource(R.mipmap.xin_svip)
                }
            }

        } else {
            findViewById<TextView>(R.id.tv_vip).text = "未开通会员服务"
            findViewById<ImageView>(R.id.img_vip).setImageResource(R.mipmap.xin_vip_not_open)
        }

    }

    /**
     * The interval is 1000 divided by the rate, so the count reaches about the rate within the
     * one-second timer. Example: 50 gives a 20 ms interval. 0 uses a 1000 ms interval. The rate
     * must be non-null, because the division unwraps it with !!.
     */
    fun startPercentCountDown(integer: Int?, view: TextView) {
        // 初始化动画并开始
        var i = 0
        countDownTimer = PercentCountDownTimer(
            view,
            integer, i, if (integer == 0) 1000L else 1000L / integer!!
        )
        countDownTimer!!.start()
    }

    /**
     * Type 1 replaces the dialog text with the report-failure message. Any other type keeps the
     * layout's own text. tv_sure only closes the dialog.
     */
    fun showReportFailedDialog(type: Int) {//1：生成报告失败
        BottomDialogBuilder().apply {
            setContext(this@IeltsPlanOralHomeActivity)
            setLayoutRes(R.layout.layout_dialog_center_report_failed)
            if (type == 1) {
                setText(
                    R.id.tv_failed_content,
                    "模考报告生成失败\n可选择重新测试或直接去狂暴模式"
                )
            }
            setCloseViewId(R.id.tv_sure)
            setDialogType("dialog_type_bottom")

        }
    }

    /**
     * A centered dialog. Confirming reloads the page for nextIndex and then closes the dialog.
     * tv_continue closes it without loading anything.
     */
    fun showRenewDialog() {
        BottomDialogBuilder().apply {
            setContext(this@IeltsPlanOralHomeActivity)
            setLayoutRes(R.layout.layout_dialog_renew_course)
            setClickListener(R.id.tv_sure) {
                // 加载下一节
                loadData(courseInfo?.nextIndex)
                this.dismiss()
            }
            setCloseViewId(R.id.tv_continue)
            setDialogType("dialog_type_center")

        }
    }

    /**
     * The default argument is read at call time, so loadData() with no argument reloads the
     * current index. A null index is sent as 0.
     */
    fun loadData(index: Int? = this.index) {
        this.index = index ?: 0
        // 请求教程详情，更新UI和状态
        LoadingDialogHelper.show(this)
        sendRequestFull(
            service = HomeNewService::class.java,
            requestFunc = { it.getMainPageInfo((index ?: 0).toString()) },
            onSuccess = { bean ->
                LoadingDialogHelper.dismiss()
                runIfActivityAlive {
                findViewById<TextView>(R.id.tv_current_score).text = bean.currentScore
                findViewById<TextView>(R.id.tv_target_score).text = bean.targetScore
                findViewById<TextView>(R.id.tv_percet).text = bean.finishRate.toString()
                findViewById<TextView>(R.id.tv_month).text = bean.questionInfo
                FontUtils.applyFont(findViewById(R.id.tv_current_score), Font.anton)
                FontUtils.applyFont(findViewById(R.id.tv_target_score), Font.anton)
                FontUtils.applyFont(findViewById(R.id.tv_percet), Font.anton)

                // courseInfo must be stored before updateVipView and setExpired run, because both
                // read it.
                courseInfo = bean.courseInfo  // 存储课程信息


                this.expired = bean.isExpired
                this.index = courseInfo?.curIndex ?: 0

                this.vipType = bean.vipType

                updateVipView(bean)
                // The course type must be non-null. It selects which state layout fills ll_bg.
                setExpired(courseInfo?.type!!)
                // Saves the pay type ids that the renew buttons later read from AppConfig list 2.
                AppConfig.getInstance().setIntList(2, bean.payTypeIds)
                Glide.with(findViewById<CircleImageView>(R.id.img_user))
                    .load(bean.avatar)
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.default_general)
                            .centerCrop()
                    )
                    .into(findViewById<CircleImageView>(R.id.img_user))
                }
            },
            onError = { error ->
                LoadingDialogHelper.dismiss()
            }
        )
    }

    /**
     * Counts the shown percentage up from i, one step per tick, over a fixed one-second total. It
     * then shows the target value when the timer finishes.
     */
    class PercentCountDownTimer(
        private val view: TextView,
        private val integer: Int?,
        private var i: Int,
        countDownInterval: Long
    ) : CountDownTimer(1000L, countDownInterval) {
        /**
         * Shows the current count before incrementing it, so the first tick shows the starting
         * value, which is 0.
         */
        override fun onTick(millisUntilFinished: Long) {
            // 回调中更新UI（主线程安全）
            view.text = "$i%"
            i++  // 递增数值
        }

        /**
         * Shows the exact target when the timer finishes, even if the ticks stopped short of it.
         */
        override fun onFinish() {
            // 结束时显示最终值
            view.text = "${integer}%"
        }
    }


    /**
     * Cancels only the timer currently held in countDownTimer.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()

    }

    /**
     * Reloads on every resume, so returning from the report, payment or practice screens refreshes
     * the state view.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Opens MainActivity2 after the default back handling has run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(
            Intent(this, MainActivity2::class.java)
        )
    }

    /**
     * Splits seconds into days, hours, minutes and seconds. Hours are omitted when zero, and
     * minutes and seconds are always padded to two digits. Examples: 59 gives 00:59, 3725 gives
     * 01:02:05, and 90061 gives 1天01:01:01.
     */
    fun formatDuration(seconds: Long): String {
        val days = seconds / 86400
        val hours = (seconds / 3600) - (days * 24)
        val minutes = (seconds / 60) - (days * 24 * 60) - (hours * 60)
        val remainingSeconds =
            seconds - (days * 86400) - (hours * 3600) - (minutes * 60)

        return buildString {

            if (days > 0) append("${days}天")
            if (hours > 0) append("${if (hours > 9) hours else "0$hours"}:")
            append("${if (minutes > 9) minutes else "0$minutes"}:")
            if (remainingSeconds >= 0) append("${if (remainingSeconds > 9) remainingSeconds else "0$remainingSeconds"}")


        }
    }
}
