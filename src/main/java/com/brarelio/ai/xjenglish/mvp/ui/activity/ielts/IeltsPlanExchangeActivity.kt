/*
 * Screen for getting into an IELTS study plan, where each button leads to a different route: the
 * plan screens, the exam list, the course screen, code redemption, or copying a support contact
 * and opening a chat app. The home data arrives as an intent extra, and a score broadcast can
 * update the score fields while the screen is open. The receiver is registered in onCreate and
 * unregistered in onDestroy. Both homeBean and score are saved and restored with the instance
 * state, and validScore is recomputed from them each time.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.startCourseActivity
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean4
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.StretchTextView
import com.brarelio.ai.xjenglish.receiver.IeltsLittleTestScoreReceiver
import com.brarelio.ai.xjenglish.receiver.StringCallback
import okhttp3.MultipartBody

/**
 * 雅思计划兑换界面
 */
class IeltsPlanExchangeActivity : AppCompatActivity(), StringCallback {

    /**
     * Passes this activity to the receiver as its StringCallback, so broadcast scores arrive
     * through onText.
     */
    private val scoreReceiver = IeltsLittleTestScoreReceiver(this)
    /**
     * Stays null until a broadcast or restored state supplies a value; the code then prefers it
     * over homeBean's currentScore.
     */
    private var score: String? = null
    lateinit var homeBean: MainPageInfoBean4
    private var validScore = false

    /**
     * Replaces the stored score and recomputes validScore from it, so later taps use the broadcast
     * value.
     */
    override fun onText(score: String) {
        this.score = score
        validScore = AppRouter.isFreePrice(score)
    }

    fun isValidScore() = validScore

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_plan_exchange)

        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .init()

        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        // Falls back to an empty bean when the extra is missing, so homeBean is always set before
        // any click handler reads it.
        homeBean = intent.getSerializableExtra("homeBean") as MainPageInfoBean4? ?: MainPageInfoBean4()
        // score is still null at this point because the receiver is only registered below, so this
        // takes currentScore from the bean.
        val realScore = score ?: homeBean.ieltsData?.currentScore
        validScore = AppRouter.isFreePrice(realScore)
        // 注册分数刷新广播
        IeltsLittleTestScoreReceiver.register(this, scoreReceiver)

        findViewById<StretchTextView>(R.id.plan_tv).setOnClickListener {
            // 已购计划且已设定目标分数时按每日设置进入对应界面，已购未设定时进入分数设定界面，未购买时进入引导界面
            if (homeBean.ieltsData?.isPlanBought == true && !AppRouter.isFreePrice(homeBean.ieltsData?.targetScore)) {
                ProgressDialogHelper.showProgressDialogWithStyle(this)
                CommonUtils.request(this, IeltsService::class.java, {
                    it.dailySetting
                }, {
                    // 成功
                    ProgressDialogHelper.dismissProgressDialog()
                    CommonUtils.runAction(this) {
                        // The daily setting decides the target screen: a count of 0 opens the
                        // range setup with the current count, part and type, while a count of 3
                        // opens the daily screen.
                        val intent = if (it.count < 1) {
                            Intent(this, IeltsPlanSetQuestionRangeActivity::class.java).putExtra("dailyCount", it.count)
                                    .putExtra("dailyPart", it.part).putExtra("dailyType", it.type)
                        } else {
                            Intent(this, IeltsPlanDailyActivity::class.java)
                        }
                        startActivity(intent)
                    }
                }, {
                    // 失败
                    ProgressDialogHelper.dismissProgressDialog()
                })
            } else if (homeBean.ieltsData?.isPlanBought == true) {
                val intent = Intent(this, IeltsPlanUserScoreActivity::class.java)
                        .putExtra("userScore", homeBean.ieltsData?.currentScore)
                        .putExtra("targetScore", homeBean.ieltsData?.targetScore)
                        .putExtra("isEmpired", homeBean.ieltsData?.isPlanBought ?: false && !AppRouter.isFreePrice(homeBean.ieltsData?.targetScore))
                startActivity(intent)
            } else if (homeBean.ieltsData?.isPlanBought == false) {
                val intent = Intent(this, IeltsKeyKingGuideActivity::class.java)
                        .putExtra("no_score", isValidScore())
                        .putExtra("userScore", homeBean.ieltsData?.currentScore?.toDoubleOrNull())
                startActivity(intent)
            }
        }

        findViewById<StretchTextView>(R.id.exam_tv).setOnClickListener {
            startActivity(Intent(this, IeltsExamListActivity::class.java))
        }

        findViewById<StretchTextView>(R.id.course_tv).setOnClickListener {
            startCourseActivity()
        }

        findViewById<TextView>(R.id.exchange_tv).setOnClickListener {
            // Sends the code typed in the field as the "code" part of a multipart form.
            CommonUtils.request(this, IeltsService::class.java, {
                val formBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("code", findViewById<EditText>(R.id.exchange_code_et).text.toString()).build()
                it.redeemGoods(formBody)
            }, { startActivity(Intent(this, IeltsPlanExchangeSuccessActivity::class.java))
                // Tells the calling screen that redemption succeeded, then closes this one, so the
                // success screen is left on top.
                setResult(Activity.RESULT_OK, Intent().putExtra("isRedeemed", true))
                finish()
            }, {
                // On failure the error message is shown, and the entered code stays in the field
                // for another try.
                ToastUtils.showCenterToast(this, it.message)
            }, null, false)
        }

        findViewById<StretchTextView>(R.id.copy_tv).setOnClickListener {
            // 复制客服微信号并打开微信
            // 1.获取剪贴板管理器：
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 2.创建一个普通字符串型的ClipData，并将创建好的ClipData对象设置到剪切板中
            val clipData = ClipData.newPlainText(null, "studyhelper001")
            // A fixed account id is placed on the clipboard before the app launch is tried, so the
            // copy happens even when the app is missing.
            cm.primaryClip = clipData
            ToastUtils.showCenterToast(this, "复制成功，请微信中查找好友")

            try {
                val intent = Intent(Intent.ACTION_MAIN)
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                // The target activity belongs to another app, so it is started in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cmp
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Thrown when the named component does not exist, which the toast reports as the
                // app not being installed.
                ToastUtils.showCenterToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver registered in onCreate so it stops receiving after the activity
        // is gone.
        IeltsLittleTestScoreReceiver.unregister(this, scoreReceiver)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so the saved bean and score replace the values that came from
        // the intent.
        homeBean = savedInstanceState?.getSerializable("homeBean") as MainPageInfoBean4? ?: MainPageInfoBean4()
        score = savedInstanceState?.getString("score", null)
        validScore = AppRouter.isFreePrice(score ?: homeBean.ieltsData?.currentScore)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putSerializable("homeBean", homeBean)
        // A null score is stored as well, and on restore it sends the code back to the bean's
        // currentScore.
        outState?.putString("score", score)
    }
}
