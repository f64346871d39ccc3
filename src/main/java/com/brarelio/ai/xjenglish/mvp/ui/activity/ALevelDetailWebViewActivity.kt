/*
 * Bridges a course web page and a native video player on top of WebViewActivity. The page first
 * hands over a playlist through setVideoPlaylist, which is kept in menuList. It then picks a video
 * through playVideoById, which opens TencentPlayerActivity with both. Progress comes back as an
 * "alevel_receiver" broadcast, is rebuilt as ALevelVideoBean JSON and pushed into the page's
 * updateVideoProgress script. The activity also tells the page to play or stop, and shows a
 * contact dialog whose buttons call back into the page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runWhenAlive
import com.brarelio.ai.xjenglish.mvp.model.entity.ALevelVideoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SignUpImmediatelyBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.tencent.liteav.demo.play.bean.ALevelMenuListBean
import kotlin.jvm.internal.Ref

class ALevelDetailWebViewActivity : WebViewActivity() {

    /**
     * Stays null until setVideoPlaylist runs; in that case playVideoById forwards a null
     * "menuList" extra.
     */
    private var menuList: ALevelMenuListBean? = null

    override var layoutId = R.layout.activity_webview

    /**
     * Turns each broadcast into a page update; the progress value is integer-divided by 1000, so
     * 95500 becomes 95.
     */
    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val extras = intent.extras
            // Broadcasts without extras are ignored, missing keys fall back to 0 or false, and a
            // missing uuid becomes an empty string.
            if (extras != null) {
                val viewProgress = extras.getInt("viewProgress")
                val isFinish = extras.getBoolean("isFinish")
                val videoId = extras.getInt("videoId")
                val videoUuid = extras.getString("videoUuid")
                updateVideoProgress(videoId, videoUuid.orEmpty(), viewProgress / 1000, isFinish)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter("alevel_receiver")
        // From API 33 a runtime-registered receiver must declare its export status; NOT_EXPORTED
        // keeps it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(progressReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(progressReceiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(progressReceiver)
    }

    override fun onShowCustomView() {
        val webView = findViewById<WebView>(R.id.web_view)
        // The play command is posted 800 ms later through runWhenAlive, not sent at once.
        webView?.postDelayed({
            runWhenAlive {
                // The action carries its own quotes so the script reads controlPlayVideo("play")
                // with a JS string argument.
                this@ALevelDetailWebViewActivity.controlPlayVideo("\"play\"")
            }
        }, 800)  // Delayed for 800 milliseconds
    }

    override fun onStop() {
        super.onStop()
        runWhenAlive {
            this@ALevelDetailWebViewActivity.controlPlayVideo("\"stop\"")
        }
    }

    /**
     * Called from page script on a WebView background thread; if the JSON fails to parse, the
     * error is printed and the previous playlist is kept.
     */
    @JavascriptInterface
    fun setVideoPlaylist(json: String?, extra: String?) {
        Log.d("JavascriptInterface", "setVideoPlaylist: $json, $extra")
        try {
            menuList = Gson().fromJson(json, ALevelMenuListBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun playVideoById(videoBean: String?, extra: String?) {
        Log.d("JavascriptInterface", "playVideoById: $videoBean, $extra")

        // The chosen video stays a raw JSON string, and courseId is copied from the intent that
        // opened this activity.
        startActivity(
            Intent(this@ALevelDetailWebViewActivity, TencentPlayerActivity::class.java)
                .putExtra("menuList", menuList)
                .putExtra("videoBean", videoBean)
                .putExtra("courseId", intent.getStringExtra("courseId"))
        )
    }

    private fun logControlPlayResult(action: String, message: String) {
        Log.i("evaluateJavascript", "controlPlayVideo(" + action + ") " + message)
    }

    private fun logVideoProgressResult(jsonString: Ref.ObjectRef<String>, message: String) {
        Log.i("evaluateJavascript", "updateVideoProgress(" + jsonString.element + ") " + message)
    }

    /**
     * The action is pasted into the script verbatim, so callers must pass a valid JS expression,
     * as the quoted "play" and "stop" do.
     */
    fun controlPlayVideo(action: String) {
        val webView = findViewById<WebView>(R.id.web_view)
        webView?.evaluateJavascript("javascript:controlPlayVideo($action)") { message ->
            logControlPlayResult(action, message)
        }
    }

    fun updateVideoProgress(videoId: Int, videoUuid: String, viewProgress: Int, isFinish: Boolean) {
        // The JSON is held in a Ref so that the script lambda and the result logger read the same
        // value.
        val jsonString = Ref.ObjectRef<String>()
        jsonString.element = Gson().toJson(
            ALevelVideoBean(
                videoId,
                videoUuid,
                viewProgress,
                isFinish
            )
        ).toString()

        // Broadcasts can call this method, and WebView calls must run on the UI thread, so the
        // script is posted there.
        runOnUiThread {
            val webView = findViewById<WebView>(R.id.web_view)
            // The JSON is inserted unquoted, so the page receives an object literal rather than a
            // string.
            webView?.evaluateJavascript("javascript:updateVideoProgress(${jsonString.element})") { message ->
                logVideoProgressResult(jsonString, message)
            }
        }
    }

    @JavascriptInterface
    override fun freeGetContactTeacher(json: String?, extra: String?) {
        // Parsed on the script thread; only showing the dialog is moved to the UI thread.
        val data = gson.fromJson(json, SignUpImmediatelyBean::class.java)
        Log.i("evaluateJavascript", "json======$json......" + data.qrImg)
        runOnUiThread {
            showContactDialog(this@ALevelDetailWebViewActivity, data)
        }
    }

    /**
     * The sign-up button runs the page's signUpImmediately, the copy button passes the WeChat id
     * to getWechatApi, and tv_cancel closes the dialog.
     */
    private fun showContactDialog(activity: ALevelDetailWebViewActivity, sign: SignUpImmediatelyBean) {
        val builder = BottomDialogBuilder()
        builder.setActivity(activity)
        builder.setLayoutRes(R.layout.dialog_contact)
        builder.setClickListener(R.id.tv_sign_up) {
            onSignUpClicked(activity, builder, it)
        }
        builder.setClickListener(R.id.tv_copy_wechat) {
            onCopyWechatClicked(activity, sign, builder, it)
        }
        builder.setText(R.id.tv_wechat, "微信号：${sign.wechat}")
        builder.setCloseViewId(R.id.tv_cancel)
        builder.setDialogType("dialog_type_bottom")

        val dialog = builder.create()
        // The QR view is looked up only after create(), because the dialog's views exist only
        // then.
        val qrImage = dialog?.findViewById<ImageView>(R.id.iv_qr_code)
        Glide.with(activity).load(sign.qrImg).into(qrImage!!)
    }

    private fun onSignUpClicked(activity: ALevelDetailWebViewActivity, dialog: BottomDialogBuilder, view: View) {
        val webView = activity.findViewById<WebView>(R.id.web_view)
        webView?.evaluateJavascript("javascript:signUpImmediately()") { message ->
            logSignUpResult(message)
        }
        // The dialog is dismissed right after the script is queued, without waiting for its
        // result.
        dialog.dismiss()
    }

    private fun logSignUpResult(message: String) {
        Log.i("evaluateJavascript", "signUpImmediately() $message")
    }

    private fun onCopyWechatClicked(
        activity: ALevelDetailWebViewActivity,
        sign: SignUpImmediatelyBean,
        dialog: BottomDialogBuilder,
        view: View
    ) {
        activity.getWechatApi(sign.wechat)
        dialog.dismiss()
    }

}
