/*
 * Builds the about screen. It shows a version label and wires rows that open web pages, a
 * check-info screen and an update check, and it renders the agreement sentence with two tappable
 * titles. A tap on the update row shows a progress dialog and asks AppUpdateHelper for the newest
 * version. The callback dismisses the dialog, then either shows a toast or shows an update dialog;
 * a finished download is stored in apkPath and passed to checkAndInstall with installRequestCode.
 * onActivityResult matches that code: on OK it installs the stored file, and on cancel it shows a
 * toast and clicks the update row again to restart the flow.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.AppUpdateHelper
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.io.File

class AboutUsActivity : AppCompatActivity() {

    /**
     * Lets the nested download callback pass checkAndInstall the same request code that
     * onActivityResult later compares against.
     */
    fun getInstallRequestCode(): Int{
        return installRequestCode
    }

    private val installRequestCode = 101

    /**
     * Empty until a download finishes. onActivityResult gets no path in its Intent and builds its
     * File from this field, so onDownloaded must set it first.
     */
    private var apkPath = ""
    fun setApkPath(path: String){
        apkPath = path
    }
    fun getApkPath(): String{
        return apkPath
    }

    /**
     * Each outcome of UpdateCheckCallback first dismisses the progress dialog shown by onClick, so
     * the dialog closes whether the check finds an update, finds none or fails.
     */
    private class UpdateClickListener(private val activity: AboutUsActivity) : View.OnClickListener{

        private inner class UpdateCheckCallback : AppUpdateHelper.UpdateCheckCallback{
            /**
             * Hands its work to CommonUtils.runOnActivity, as the other two outcomes do, before
             * touching the dialog or showing the update prompt.
             */
            override fun onUpdateAvailable(t: UpdateBean) {
                CommonUtils.runOnActivity(activity){
                    ProgressDialogHelper.dismissProgressDialog()
                    AppUpdateHelper.showUpdateDialog(activity, t, object : AppUpdateHelper.ApkDownloadCallback{
                        @RequiresApi(Build.VERSION_CODES.O)
                        override fun onDownloaded(path: String) {
                            // Stored before checkAndInstall so that if installation comes back
                            // through onActivityResult, the downloaded file can still be found
                            // there.
                            activity.setApkPath(path)
                            AppUpdateHelper.checkAndInstall(activity, activity.getApkPath(), activity.getInstallRequestCode())
                        }
                    })
                }
            }

            override fun onCheckFailed(e: Throwable) {
                CommonUtils.runOnActivity(activity){
                    ProgressDialogHelper.dismissProgressDialog()
                    // Shows the throwable's toString, which for standard exceptions is the class
                    // name followed by its message.
                    CommonUtils.showToast(activity, e.toString())
                }
            }

            /**
             * The bean may be null here and is not read.
             */
            override fun onNoUpdate(bean: UpdateBean?) {
                CommonUtils.runOnActivity(activity){
                    ProgressDialogHelper.dismissProgressDialog()
                    CommonUtils.showToast(activity, "已经是最新版本了")
                }
            }
        }

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            // Shown before the check starts; each of the three callback outcomes dismisses it.
            ProgressDialogHelper.showProgressDialogWithStyle(activity)
            AppUpdateHelper.checkNewestVersion(activity, UpdateCheckCallback(), true)

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes other than OK and CANCELED are ignored, and in both handled branches only
        // installRequestCode is acted on.
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                installRequestCode -> {
                    System.out.println("======获取完安装权限 --> 开始安装APK=======")
                    AppUpdateHelper.installApk(this, File(apkPath))
                }
            }
        }else if (resultCode == Activity.RESULT_CANCELED){
            when(requestCode){
                installRequestCode -> {
                    System.out.println("======获取完安装权限 --> 禁止安装APK=======")
                    ToastUtils.showCenterToast(this, "更新失败，请重试")
                    // Clicking the row reruns UpdateClickListener.onClick, so a cancelled
                    // permission leads to a fresh version check and update dialog. The ?. skips
                    // this if the view is not found.
                    findViewById<RelativeLayout>(R.id.update_layout)?.performClick()
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        val attribute = findViewById<TextView>(R.id.version)
        attribute.text = "v6.3.0"

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        val channel = Application.channel

        findViewById<RelativeLayout>(R.id.update_layout).setOnClickListener(UpdateClickListener(this))
        findViewById<RelativeLayout>(R.id.protocol_layout).setOnClickListener(object : View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                startActivity(
                        Intent(this@AboutUsActivity, WebViewActivity::class.java)
                                .putExtra(WebViewActivity.urlExtraKey(), getString(R.string.privacy_url))
                                .putExtra(WebViewActivity.flagExtraKey(), true)
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        findViewById<RelativeLayout>(R.id.about_us_layout).setOnClickListener(object : View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                startActivity(
                        Intent(this@AboutUsActivity, WebViewActivity::class.java)
                                .putExtra(WebViewActivity.urlExtraKey(), getString(R.string.homepage_url))
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        findViewById<RelativeLayout>(R.id.check_info_layout).setOnClickListener(object : View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                startActivity(Intent(this@AboutUsActivity, CheckInfoActivity::class.java))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        // Without LinkMovementMethod, the ClickableSpans from createProtocolSpan would be drawn
        // but would not respond to taps.
        findViewById<TextView>(R.id.protocol_text_view).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.protocol_text_view).text = createProtocolSpan()
    }

    override fun onPause() {
        super.onPause()
        // Paired with beginPageTrack in onResume under the same page name, so each visible period
        // is opened and closed once.
        AnalyticsTracker.endPageTrack(this, "AboutUsActivity")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, "AboutUsActivity")
    }

    /**
     * Builds the sentence and makes the two bracketed titles clickable. The prefix is 4 chars and
     * the first title is 8, so the user-agreement span covers 4 to 12. The connector sits at 12,
     * and the privacy span covers 13 to 19, the end of the 19-char string.
     */
    private fun createProtocolSpan(): SpannableString{
        val protocolText =
                StringBuilder().
                append("示例应用").
                append("《用户服务协议》").
                append('和').
                append("《隐私政策》").
                toString()

        // Both substrings are always present in protocolText. If the wording changes so one is missing,
        // indexOf returns -1 and setSpan throws.
        val userServiceRuleStart = protocolText.indexOf("《用户服务协议》")
        val privacyRuleStart = protocolText.indexOf("《隐私政策》")

        val ss = SpannableString(protocolText)

        ss.setSpan(
                object : ClickableSpan() {
                    @SensorsDataInstrumented
                    override fun onClick(widget: View) {
                        startActivity(
                                Intent(this@AboutUsActivity, WebViewActivity::class.java)
                                        .putExtra(WebViewActivity.urlExtraKey(), getString(R.string.user_rule_url))
                        )
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }

                    // Calls super first so the default link styling is applied, then replaces its
                    // color with the app color and removes the underline. Both writes are skipped
                    // when ds is null.
                    override fun updateDrawState(ds: TextPaint?) {
                        super.updateDrawState(ds)
                        ds?.color = resources.getColor(R.color.app_main_color)
                        ds?.isUnderlineText = false
                    }
                },
                userServiceRuleStart,
                userServiceRuleStart + "《用户服务协议》".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Built the same way as the first span; only the URL it opens and its range differ.
        ss.setSpan(
                object : ClickableSpan() {
                    @SensorsDataInstrumented
                    override fun onClick(widget: View) {
                        startActivity(
                                Intent(this@AboutUsActivity, WebViewActivity::class.java)
                                        .putExtra(WebViewActivity.urlExtraKey(),getString(R.string.privacy_rule_url))
                        )
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }

                    override fun updateDrawState(ds: TextPaint?) {
                        super.updateDrawState(ds)
                        ds?.color = resources.getColor(R.color.app_main_color)
                        ds?.isUnderlineText = false
                    }
                },
                privacyRuleStart,
                privacyRuleStart + "《隐私政策》".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return ss
    }
}
