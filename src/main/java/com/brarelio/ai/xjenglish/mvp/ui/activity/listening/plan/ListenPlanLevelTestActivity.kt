/*
 * Shows the listening level-test landing screen and reloads its summary from ListenPlanService
 * each time the activity resumes. The summary drives the completed-test count, this month's
 * remaining attempts and whether the start button stays enabled. The loaded inTestStatus and
 * customPlan are kept in fields and passed as extras to the history and evaluation screens, so
 * those screens get whatever the last successful load set. Starting the test first asks for
 * WRITE_EXTERNAL_STORAGE: only a grant opens the evaluation screen, and a permanent denial offers
 * a dialog that can open the app settings. getData drives loadService, so loadService must be
 * registered before getData is first called.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation.ListeningEvaluationPrevActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation.ListeningPlanEvaluationHistoryActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_listen_plan_level_test.*

// 听力计划水平测试
class ListenPlanLevelTestActivity : TitleActivity() {
    // Wraps con so the loading and error views can cover it, and lateinit means any getData call
    // before registration fails.
    lateinit var loadService: LoadService<*>
    // Stays null until a load succeeds and is forwarded unchanged to the next screens.
    var inTestStatus: Int? = null
    // 未设置目标分数时为1，否则为0
    var customPlan: Int = 0

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun getData() {
        showLoadingStatus()
        // The success callback fills the views and stores the status fields, while the failure
        // callback swaps in the error view, whose reload calls getData again.
        CommonUtils.request(this, ListenPlanService::class.java, {
            it.getInTestMainPageInfo()
        }, {
            showSuccessStatus()

            // Example: inTestCount 120 gives "已有120人完成测试", and the span runs from index 2, just
            // after the two-character prefix, to the index of "人" (5), coloring only "120".
            val builder = SpannableString("已有" + it.inTestCount + "人完成测试")
            val color =
                ForegroundColorSpan(Color.parseColor("#4272FF"))
            builder.setSpan(color, 2, builder.indexOf("人"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_num.text = builder

            tv_frequency.text =
                "本月剩余测试次数 ${it.monthIntestReportCount}/${it.monthMaxReportCount}"
            // Only exact equality disables the button, and nothing in this method re-enables it,
            // so it stays disabled for this activity instance even if a later load reports
            // attempts left.
            if (it.monthIntestReportCount == it.monthMaxReportCount) {
                tv_next.isEnabled = false
                tv_next.text = "本月测试次数用完"
                tv_next.alpha = 0.4f
                view_point.setBackgroundResource(R.drawable.point_red)
            }
            inTestStatus = it.inTestStatus
            // A null or empty scoreTarget gives 1, and any non-empty value gives 0.
            customPlan = if (it.scoreTarget.isNullOrEmpty()) {
                1
            } else 0

        }, {
            showErrorStatus()
        })
    }

    private fun showLoadingStatus() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    private fun showSuccessStatus() {
        loadService.showSuccess()
    }

    private fun showErrorStatus() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_listen_plan_level_test, null)
    }

    override fun initData() {
        // Loading is the default callback, so the content stays covered from registration until
        // getData reports success or error.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(con, Callback.OnReloadListener {
                getData()
            })

        tv_title_view.text = "听力水平测试"

        rl_title_right.visibility = View.VISIBLE
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "历史测试结果"
        tv_title_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        tv_title_right.setTextColor(Color.parseColor("#327CFE"))
        tv_title_right.setOnClickListener {
           // Sends the current inTestStatus, which is null if no load has succeeded yet.
           startActivity(Intent(this,ListeningPlanEvaluationHistoryActivity::class.java).putExtra("inTestStatus",inTestStatus))
        }

        tv_next.setOnClickListener {
                // Only WRITE_EXTERNAL_STORAGE is requested, and a grant opens the evaluation
                // screen with both stored values.
                PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        startActivity(
                            Intent(
                                this@ListenPlanLevelTestActivity,
                                ListeningEvaluationPrevActivity::class.java
                            ).putExtra("inTestStatus", inTestStatus).putExtra("customplan", customPlan)
                        )
                    }

                    // A plain denial does nothing, so the user can tap again to be asked again.
                    override fun onRequestPermissionFailure(permissions: List<String>) {}

                    // This runs when the permission was denied with "don't ask again", so the
                    // system no longer prompts.
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                        val dialog = RequestPermissionDialog(this@ListenPlanLevelTestActivity)
                        val permissionSettingsHelper = PermissionSettingsHelper(this@ListenPlanLevelTestActivity)
                        dialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnCancel() {
                                if (dialog.isShowing) {
                                    dialog.dismiss()
                                }
                            }

                            override fun OnSetting() {
                                if (dialog.isShowing) {
                                    dialog.dismiss()
                                }
                                permissionSettingsHelper.openSettings()
                            }
                        })
                        // The dialog is shown only if the denied list contains write storage
                        // (matched case-insensitively), and break keeps it from being shown more
                        // than once.
                        for (p in permissions) {
                            if (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)) {
                                dialog.setPermissionType(3)
                                dialog.show()
                                break
                            }
                        }
                    }
                }, RxPermissions(this@ListenPlanLevelTestActivity), ArmsUtils.obtainAppComponentFromContext(this@ListenPlanLevelTestActivity).rxErrorHandler(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the counts after the user returns from a test or
        // from the history screen.
        getData()
    }
}
