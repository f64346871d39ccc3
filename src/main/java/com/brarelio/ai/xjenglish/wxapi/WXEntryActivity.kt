/*
 * Handles callbacks from the WeChat open SDK: onCreate and onNewIntent pass the current intent to
 * the IWXAPI, which calls onReq for requests from WeChat and onResp for auth and share results. A
 * show-message request becomes a VIEW intent on its messageExt URI. A successful auth with a
 * non-empty code goes to LoginPresenter. Failed auth and any share result finish the activity, and
 * share results first send a local broadcast on cancel, denial or success. wxAPI is set in
 * onCreate, which must run before onNewIntent uses it.
 */
package com.brarelio.ai.xjenglish.wxapi

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import timber.log.Timber
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.mvp.presenter.LoginPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var wxAPI: IWXAPI

    /**
     * Resolves the component for an explicit MainActivity2 intent, then scans up to ten tasks from
     * getRunningTasks for one based on it. Returns false if the component cannot be resolved or no
     * task matches.
     */
    fun isAppRunning(context: Context): Boolean {
        val mainIntent = Intent(context, MainActivity2::class.java)
        val mainActivity = mainIntent.resolveActivity(context.packageManager)
        if (mainActivity != null) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (am != null) {
                val tasks = am.getRunningTasks(10)
                for (task in tasks) {
                    if (task.baseActivity == mainActivity) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same app id creates the API object and registers the app; handleIntent then
        // dispatches to onReq or onResp on this handler.
        wxAPI = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true)
        wxAPI.registerApp(getString(R.string.wechat_app_id))
        wxAPI.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent, used here and in onResp, return the new intent instead of the
        // one that started the activity.
        setIntent(intent)
        wxAPI.handleIntent(getIntent(), this)
        Log.i("WXEntryActivity", "WXEntryActivity onNewIntent")
    }

    override fun onReq(req: BaseReq) {
        // Only a show-message request is acted on, yet requests of every type end with finish.
        if (req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req is ShowMessageFromWX.Req) {
            req.apply {
                val messageExt = message.messageExt
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(messageExt))
                // When MainActivity2 already roots a task, the router handles the URI inside the
                // app; otherwise the VIEW intent is started as a new activity.
                if (isAppRunning(this@WXEntryActivity)) {
                    AppRouter.handleUrlScheme(this@WXEntryActivity, intent)
                } else {
                    this@WXEntryActivity.startActivity(intent)
                }
            }
        }

        finish()
        Log.i("WXEntryActivity", "WXEntryActivity onReq:$req")
    }

    override fun onResp(resp: BaseResp) {
        val intent = getIntent()
        val data = intent.data
        Log.i("tag", "create=========2==$data")

        resp.apply {
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                Log.i("WXEntryActivity", "微信登录操作.....")
                val newResp = resp as SendAuth.Resp
                val code = resp.errCode
                val result = newResp.code

                // Login proceeds only with ERR_OK and a non-empty code; this branch does not call
                // finish itself.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK && !TextUtils.isEmpty(newResp.code)) {
                    LoginPresenter().onWeChatAuthResponse(this@WXEntryActivity, newResp)
                } else {
                    // A user cancel closes silently; every other failure shows errCode and errStr
                    // in a toast.
                    if (BaseResp.ErrCode.ERR_USER_CANCEL != resp.errCode) {
                        Toast.makeText(this@WXEntryActivity, "${resp.errCode} ${resp.errStr}", Toast.LENGTH_SHORT).show()
                    }
                    ProgressDialogHelper.dismissProgressDialog()
                    this@WXEntryActivity.finish()
                }
            }

            if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                // Cancel or auth denied broadcasts value false and ERR_OK broadcasts true. Other
                // codes send nothing but still reach finish.
                if (BaseResp.ErrCode.ERR_USER_CANCEL == errCode || BaseResp.ErrCode.ERR_AUTH_DENIED == errCode) {
                    Timber.tag("").i("")
                    val broadcast = Intent().apply {
                        action = ""
                    }

                    val bundle = Bundle().apply {
                        putBoolean("value", false)
                    }

                    broadcast.putExtras(bundle)
                    LocalBroadcastUtils.sendLocalBroadcast(this@WXEntryActivity, broadcast)
                } else if (errCode == BaseResp.ErrCode.ERR_OK) {
                    Timber.tag("").i("微信分享成功")
                    val broadcast = Intent().apply {
                        action = ""
                    }

                    val bundle = Bundle().apply {
                        putBoolean("value", true)
                    }

                    broadcast.putExtras(bundle)
                    LocalBroadcastUtils.sendLocalBroadcast(this@WXEntryActivity, broadcast)
                }

                this@WXEntryActivity.finish()
            }
        }
    }
}
