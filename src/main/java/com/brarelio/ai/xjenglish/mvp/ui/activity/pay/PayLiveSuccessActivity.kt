/*
 * Shows a screen after payment succeeds. The launching intent supplies a WeChat ID, an image URL
 * and a description, and the screen displays all three. A copy button logs an analytics event,
 * puts the ID on the clipboard and tries to open WeChat. A second button logs its own event and
 * returns to MainActivity2. The ScreenAutoTracker overrides supply this page's URL and title to
 * the Sensors analytics SDK.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import kotlinx.android.synthetic.main.activity_pay_live_success.*
import org.json.JSONException
import org.json.JSONObject

class PayLiveSuccessActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * This fixed page identifier is what the auto-tracking SDK reports for this screen.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/live_paySuccess"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        // The dollar sign is escaped so Kotlin does not read it as a string template; the key is
        // literally $title.
        return JSONObject().put("\$title", "支付成功页")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_live_success)

        // Extras are read once in onCreate, and the views are filled from these values only at
        // that point.
        val vx = intent.getStringExtra("vx")
        val image = intent.getStringExtra("image")
        val desc = intent.getStringExtra("desc")
        image_back.setOnClickListener {
            onBackPressed()
        }
        // The same mipmap serves as the placeholder while loading and as the error image, so a
        // failed load still shows that picture.
        Glide.with(image_erweima).load(image).apply(RequestOptions().placeholder(R.mipmap.ic_share_erweima).error(R.mipmap.ic_share_erweima)).into(image_erweima)

        val vxStr="微信号："+vx
        val spannableString = SpannableString(vxStr)
        // The span starts at index 4, the length of the four-character label before the ID, so
        // only the ID is coloured. For example, the label plus "abc" is 7 characters, and the span
        // covers indices 4 to 7.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#307bfe")), 4, vxStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text_vx_desc.text=spannableString

        text_teacher_desc.text=desc

        text_copy.setOnClickListener {
            val json= JSONObject()
            json.put("source","0")
            AnalyticsTracker.trackWithProperties("livePayWeixin",json)
            // The label change is never reset, so it stays for the rest of this screen's life.
            text_copy.text="已复制"
            copyAndOpenWeChat(vx)
        }

        text_more.setOnClickListener {
            val json= JSONObject()
            json.put("source","0")
            AnalyticsTracker.trackWithProperties("livePayieVw",json)
            val intent=Intent(this,MainActivity2::class.java)
            // If MainActivity2 is already in the task, CLEAR_TOP finishes the activities above it,
            // including this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }


    /**
     * 复制并打开微信
     */
    private fun copyAndOpenWeChat(text: String) {
        // 复制内容到系统剪贴板
        val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has a null label, so only the plain text is stored.
        val clip = ClipData.newPlainText(null, text)
        // Assigning primaryClip replaces whatever the clipboard held before.
        manager.primaryClip = clip

        //复制完之后提示用户
        ToastUtils.showCenterToast(this, "复制成功")
        //打开微信
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The explicit component targets WeChat's launcher activity directly, and NEW_TASK
            // starts it in its own task.
            intent.setComponent(cmp)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If WeChat is not installed, startActivity throws ActivityNotFoundException. This
            // toast then shows in place of the launch; the text has already been copied.
            ToastUtils.showCenterToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
        }
    }
}
