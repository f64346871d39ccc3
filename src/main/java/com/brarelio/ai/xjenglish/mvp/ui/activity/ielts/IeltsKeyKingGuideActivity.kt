/*
 * Shows a guide screen whose body is a remote page loaded into a WebView, with native controls for
 * going back, opening the purchase screen, copying a code and, when the launching intent sets
 * freeStatus, claiming free access through a service call. The contact label opens a bottom dialog
 * held in the dialog field, and its button calls copyCode. Page analytics start in onResume and
 * end in onPause.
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
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsPlanActivityActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.StretchTextView
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CommonDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import kotlinx.android.synthetic.main.activity_ielts_keyking_guide.*

import org.json.JSONException
import org.json.JSONObject

class IeltsKeyKingGuideActivity : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Set once in onCreate from the freeStatus extra; it is false when the extra is absent, which
     * leaves btn_free hidden and unwired.
     */
    private var freeStatus = false

    /**
     * The backslash stops Kotlin from reading $title as a string template, so the key is sent
     * literally.
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("\$title","备考计划落地页H5")
        return jsonObject
    }

    override fun getScreenUrl() = "jingxiaoai://page/planIntroduce"

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_keyking_guide)
        val intent = intent
        intent.getBooleanExtra("no_score", false)
        freeStatus = intent.getBooleanExtra("freeStatus",false);
        if (freeStatus) {
            btn_free.visibility = View.VISIBLE
            btn_free.setOnClickListener(FreePowerClickListener(this))
        }
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#282B34")
                .navigationBarEnable(true)
                .init()

        val startView: StretchTextView? = findViewById(R.id.start)
        startView?.setOnClickListener {
            startActivity(Intent(this, BuyIeltsPlanActivityActivity::class.java))
        }

        val backView:ImageView? = findViewById(R.id.back)
        backView?.setOnClickListener { onBackPressed()}

        val contactView :TextView? = findViewById(R.id.contact_teacher_tv)
        contactView?.setOnClickListener {
            // Any dialog still showing is dismissed first, so repeated taps replace the single
            // dialog held in the field instead of stacking new ones.
            dialog?.dismiss()
            dialog =  CommonDialog.Builder()
                    .withContext(this)
                    .withLayoutId(R.layout.dialog_share_teacher)
                    .addClickListener(R.id.tv_btn, View.OnClickListener
                    {
                        // copyCode may switch to another app, and the dialog is closed in either
                        // case.
                        copyCode()
                        dialog?.dismiss()
                    })
                    .build()
                    .show("dialog_type_bottom")
        }

        // JavaScript, DOM storage and database are enabled, while both the HTTP cache
        // (LOAD_NO_CACHE) and the app cache are off, so each open fetches the page from the
        // network.
        val webView: WebView = findViewById(R.id.web_view)
        webView.getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.web_view).settings.setSupportMultipleWindows(true)
        findViewById<WebView>(R.id.web_view).settings.setGeolocationEnabled(false)
        findViewById<WebView>(R.id.web_view).settings.setDomStorageEnabled(true)
        findViewById<WebView>(R.id.web_view).settings.setDatabaseEnabled(true)
        findViewById<WebView>(R.id.web_view).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.web_view).settings.setAppCacheEnabled(false)
        webView.loadUrl("https://www.app-host.example/mainpage.html")
    }

    private fun copyCode() {

        // 获取系统剪贴板
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        val clipData = ClipData.newPlainText(null, "IELTS688")
        // The clipboard is set and the toast shown before the launch attempt, so the text stays
        // copied even when the target app is missing.
        clipboard.setPrimaryClip(clipData)
        ToastUtils.showCenterToast(this, "复制成功")
        try {
            // Explicit launcher intent for a fixed package and activity, with NEW_TASK. If no such
            // activity exists, startActivity throws ActivityNotFoundException and the catch shows
            // a toast instead.
            var intent = Intent(Intent.ACTION_MAIN)
            var cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setComponent(cmp)
            this.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showCenterToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
        }

    }

    /**
     * Null until the contact label is first tapped; afterwards it holds the last dialog built so
     * the next tap can dismiss it.
     */
    var dialog : CommonDialog? = null
    override fun onResume() {
        super.onResume()
        // Uses the class simple name as the page key, matching endPageTrack in onPause.
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    /**
     * Keeps the activity so the callbacks can finish it; the progress dialog shown in onClick is
     * dismissed in both the success and the failure callback.
     */
    internal class FreePowerClickListener(val activity: IeltsKeyKingGuideActivity) : View.OnClickListener {

        override fun onClick(v: View) {

            ProgressDialogHelper.showProgressDialogWithStyle(activity)

            // The first lambda selects the freePower call. On success the activity finishes and
            // MainActivity2 starts with CLEAR_TOP and a push_type extra. On failure only the
            // progress dialog closes and the user stays on this screen.
            CommonUtils.requestService(
                    activity,
                    HomeNewService::class.java,
                    {
                        it.freePower
                    },
                    {
                        ProgressDialogHelper.dismissProgressDialog()
                        activity.finish()
                        activity.startActivity(Intent(activity, MainActivity2::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("push_type", "21b4"))
                    },
                    {
                        ProgressDialogHelper.dismissProgressDialog()
                    }
            )
        }
    }
}
