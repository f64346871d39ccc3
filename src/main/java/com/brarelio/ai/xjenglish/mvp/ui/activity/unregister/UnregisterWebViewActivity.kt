/*
 * Hosts the account-deletion web page and links it to native code through two JavaScript-callable
 * methods. getDestoryReason reads the reason extra, quotes it as a JS string literal and hands it
 * to setDestoryReason, which runs a script on web_view. destoryAccountComplete closes floating
 * players by broadcast. Then, on the UI thread, it logs out, releases the listening player service
 * and restarts the task at LoginActivity3.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.unregister

import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.BroadcastHelper
import com.brarelio.ai.xjenglish.app.utils.runWhenActive
import com.brarelio.ai.xjenglish.mvp.presenter.LoginPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.login.LoginActivity3
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.IListenerPlayerService
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver
import org.json.JSONObject

class UnregisterWebViewActivity: WebViewActivity() {

    fun setDestoryReason(reason: String) {
        runWhenActive {
            findViewById<WebView>(R.id.web_view)?.apply {
                // The reason is inserted into the script unchanged, so it must already be a JS
                // literal: Too busy, once quoted, becomes setDestoryReason("Too busy").
                evaluateJavascript("javascript:setDestoryReason($reason)") {
                    Log.i("evaluateJavascript", "setDestoryReason($reason) " + it)
                }
            }
        }
    }

    @JavascriptInterface
    fun destoryAccountComplete(arg1: String?, arg2: String?) {
        // WebView calls bridge methods off the main thread, so the UI work below is posted with
        // runOnUiThread.
        Log.d("JavascriptInterface", "destoryAccountComplete: $arg1, $arg2")
        // 注销成功，关闭悬浮播放窗口，退出登录并回到登录页
        BroadcastHelper.sendBroadcast(this, Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE).
        putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
        )
        BroadcastHelper.sendBroadcast(this, Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE).
        putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All)
        )
        runOnUiThread {
            LoginPresenter().logout(this)
            IListenerPlayerService.release(this)
            // NEW_TASK with CLEAR_TASK removes every existing activity, so back cannot return to
            // signed-in screens.
            startActivity(
                Intent(this, LoginActivity3::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            )
            overridePendingTransition(R.anim.enter_fade_in_fast, R.anim.enter_fade_out_fast)
            Toast.makeText(applicationContext, "示例团队正在赶来的路上，我们将在30天内处理您的注销请求。", Toast.LENGTH_LONG).show()
        }
    }

    @JavascriptInterface
    fun getDestoryReason(arg1: String?, arg2: String?) {
        Log.d("JavascriptInterface", "getDestoryReason: $arg1, $arg2")
        // 转义为 JS 字符串字面量
        setDestoryReason(JSONObject.quote(intent.getStringExtra("unregisterReason").toString()))
    }
}
