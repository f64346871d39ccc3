/*
 * Shows the screen that confirms an exchange and wires its buttons: back, copying a contact
 * string, and three links to other screens. onCreate sets the layout first, then styles the status
 * bar, then looks up each view and attaches its listener. The listeners share no state and each
 * one works on its own. The copy button puts the string on the clipboard and shows a toast before
 * it tries to open an external app, so the text stays copied even when that launch fails.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.startCourseActivity
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.CouponListActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.StretchTextView

class IeltsPlanExchangeSuccessActivity : AppCompatActivity() {

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_plan_exchange_success)
        // Makes the content fit the system windows so it does not sit under the status bar, and
        // asks for dark status bar text.
        ImmersionBar
            .with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.copy_tv).setOnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.primaryClip = ClipData.newPlainText(null, getString(R.string.ielts_plan_exchange_wechat))
            ToastUtils.showCenterToast(this@IeltsPlanExchangeSuccessActivity, "复制成功，请微信中查找好友")
            // The launcher activity is named by an explicit ComponentName. If that package is not
            // installed, startActivity throws ActivityNotFoundException, and the catch shows a
            // second toast instead of crashing.
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                // FLAG_ACTIVITY_NEW_TASK opens the external app in its own task instead of
                // stacking it on top of this activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component = cmp
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtils.showCenterToast(this@IeltsPlanExchangeSuccessActivity, "检查到您手机没有安装微信，请安装后使用该功能")
            }
        }
        findViewById<StretchTextView>(R.id.plan_tv).setOnClickListener {
            startActivity(Intent(this, CouponListActivity::class.java))
        }
        findViewById<StretchTextView>(R.id.exam_tv).setOnClickListener {
            startActivity(Intent(this, IeltsExamListActivity::class.java))
        }
        findViewById<StretchTextView>(R.id.course_tv).setOnClickListener {
            // The three bottom buttons only start other screens. This screen stays on the back
            // stack.
            startCourseActivity(null, true, null)
        }
    }
}
