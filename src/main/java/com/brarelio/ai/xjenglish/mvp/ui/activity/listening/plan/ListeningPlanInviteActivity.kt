/*
 * Shows a listening-plan invitation page that loads reward data from ListenPlanService, displays
 * friend counts and lets the user share an invite link to QQ, WeChat chats or WeChat Moments.
 * onCreate sets up the LoadSir placeholders, the QQ and WeChat SDK clients, the QQ result listener
 * and a local broadcast receiver, then calls getData. getData fills the views and binds the invite
 * button, whose share dialog hands off to one of three share methods; each loads the invite image
 * with Glide on a background thread before calling the SDK. A QQ result arrives through
 * onActivityResult and the listener, and a WeChat result arrives as a local broadcast with a
 * boolean "value" extra. A positive result calls shareSuccess, which reports to the server and
 * reloads the page through getData.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.app.utils.ShareUtil
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanInviteInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanInvitePageInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordShareDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.activity_listening_plan_invite.*

@Suppress("DEPRECATION")
class ListeningPlanInviteActivity : AppCompatActivity() {
    // Wraps invite_layout so getData can swap between the loading placeholder, the error
    // placeholder and the real content.
    lateinit var mLoadService:LoadService<*>

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with this request code go to the QQ SDK, which then calls back into
        // mShareUiListener. All other results are ignored here.
        if(requestCode == 10103){
            Tencent.onActivityResultData(requestCode, resultCode, data, mShareUiListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_plan_invite)

        back.setOnClickListener { onBackPressed() }
        rule_iv.setOnClickListener {
            val dialog = Dialog(this, R.style.Theme_Dialog_From_Center)
            dialog.setContentView(R.layout.dialog_listening_plan_invite_rule)
            dialog.show()
            dialog.findViewById<ImageView>(R.id.dialog_close_iv).setOnClickListener { dialog.dismiss() }
        }

        val loadSir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build()

        // Tapping the error placeholder retries through getData, so a failed load can be recovered
        // without leaving the page.
        mLoadService = loadSir.register(invite_layout, Callback.OnReloadListener {
            getData()
        })
        // These lateinit clients must be assigned before any share method runs, because the share
        // methods read them without checks.
        mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this)
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true)
        api.registerApp(getString(R.string.wechat_app_id))
        // Maps the QQ SDK outcome: an error or a cancel goes to onShareFailed, and completion goes
        // to shareSuccess.
        mShareUiListener = object :ShareUtil.QqShareListener(){
            override fun onError(uiError: UiError) {
                onShareFailed()
            }

            override fun onCancel() {
                onShareFailed()
            }

            override fun onComplete(result: Any) {
                shareSuccess()
            }
        }

        receiver = ShareResultReceiver()
        // The receiver stays registered for the activity's lifetime and is removed in onDestroy.
        LocalBroadcastUtils.registerLocalReceiver(this, receiver, IntentFilter(""))

        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastUtils.unregisterLocalReceiver(this, receiver)
    }

    private lateinit var mTencent: Tencent
    private lateinit var api: IWXAPI
    lateinit var mShareUiListener: ShareUtil.QqShareListener
    private lateinit var receiver: ShareResultReceiver

    private inner class ShareResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (null != intent.action) {
                if (intent.action.equals("", ignoreCase = true)) {
                    // The `!!` throws if a matching broadcast carries no extras. A missing "value"
                    // reads as false and counts as a failed share.
                    if (intent.extras!!.getBoolean("value")) {
                        shareSuccess()
                    } else {
                        onShareFailed()
                    }
                }
            }
        }
    }

    // Shows the loading placeholder, then requests the invite reward. Success and failure
    // callbacks post their view changes to the UI thread through CommonUtils.runOnUiThread.
    fun getData(){
        mLoadService.showCallback(LoadingCallback::class.java)
        CommonUtils.requestService<ListenPlanService, ListeningPlanInvitePageInfoBean>(this, ListenPlanService::class.java, { webService->
            webService.getInvateReward()
        }, {
            // Read before switching threads, so a response without invite info throws before any
            // view is touched.
            val invateInfo = it.invateInfo!!
            CommonUtils.runOnUiThread(this){
                mLoadService.showSuccess()
                friend_use_day_tv?.text = it.invateDays.toString()
                friend_sign_day_tv?.text = it.signDays.toString()

                // All four task buttons act as shortcuts to the invite button. setOnClickListener
                // replaces the old listener, so repeated reloads do not stack handlers.
                arrayOf(task_button0, task_button1, task_button2, task_button3).forEach { view ->
                    view.setOnClickListener { invite_tv.performClick() }
                }

                // A null share flag counts as 0, so the first task button's text changes only for
                // a positive value.
                if((it.isShared() ?: 0) > 0){
                    task_button0.text = ""
                }

                // The click captures this response's invateInfo. A later reload rebinds the button
                // with fresh data.
                invite_tv.setOnClickListener { _ ->
                    val dialog = IeltsWordShareDialog(this)
                    dialog.listener = object : IeltsWordShareDialog.ShareListener {
                        override fun onQqShare() {
                            shareToQq(invateInfo)
                        }

                        override fun onPyqShare() {
                            shareToWechatTimeline(invateInfo)
                        }

                        override fun onWechatShare() {
                            shareToWechatSession(invateInfo)
                        }
                    }
                    dialog.show()
                    // Window attributes are adjusted after show(): the width matches the activity
                    // window's width, and the dialog is pinned to the bottom with the ielts_pact
                    // animation style.
                    val params = dialog.window.attributes
                    params.width = window.attributes.width
                    dialog.window.setGravity(Gravity.BOTTOM)
                    dialog.window.attributes = params
                    dialog.window.setWindowAnimations(R.style.ielts_pact)
                }

            }
        }, { exception->
            CommonUtils.runOnUiThread(this){
                mLoadService.showCallback(ErrorCallback::class.java)
            }
        })
    }

    // Reports the share to the server, then reloads through getData so the counts and task button
    // text reflect it. No failure callback is passed.
    fun shareSuccess(){
        CommonUtils.requestService<ListenPlanService, Any>(this, ListenPlanService::class.java, { webService->
            webService.shareSuccess()
        }, {
            getData()
        })
    }

    fun onShareFailed(){

    }

    @SuppressLint("CheckResult")
    private fun shareToQq(bean: ListeningPlanInviteInfoBean){
        // Storage permissions are needed because the QQ path saves the image to external storage.
        // The subscriber receives true only when every requested permission is granted.
        runOnUiThread {
            RxPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)?.subscribe { granted ->
                        if(granted){
                            if(mTencent.isQQInstalled(this)){
                                // Glide's submit().get() blocks, so loading runs on a new thread.
                                // Any load failure abandons the share silently.
                                Thread(Runnable {
                                    val bitmap = try {
                                        Glide.with(this).asBitmap().load(bean.imageUrl).submit().get()
                                    } catch (e: Exception) {
                                        return@Runnable
                                    }
                                    // Joins the external storage root, PathConfig.APP_DIR and the
                                    // current millis, for example ".../share1234.jpg", so each
                                    // share writes a new file.
                                    val imagePath = "${Environment.getExternalStorageDirectory()}${PathConfig.APP_DIR}share${System.currentTimeMillis()}.jpg"
                                    PictureUtil.saveBitmap(imagePath, bitmap!!)
                                    val param = Bundle()
                                    param.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath)
                                    param.putString(QQShare.SHARE_TO_QQ_APP_NAME, "")
                                    param.putString(QQShare.SHARE_TO_QQ_TITLE, bean.title)
                                    param.putString(QQShare.SHARE_TO_QQ_SUMMARY, bean.des)
                                    param.putString(QQShare.SHARE_TO_QQ_TARGET_URL, bean.invateUrl)
                                    param.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
                                    param.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE)
                                    // The local image path, title, summary and invite URL go to
                                    // QQ, with the result delivered later to mShareUiListener.
                                    mTencent.shareToQQ(this, param, mShareUiListener)
                                }).start()

                            }else{
                                CommonUtils.showToast(this, "")
                            }
                        }else{
                            CommonUtils.showToast(this, "请在设置中打开权限")
                        }
                    }
        }

    }

    // Sends the invite as a WeChat webpage message to a chat. No storage permission is requested
    // because the image goes out as in-memory thumbnail bytes, not as a file.
    private fun shareToWechatSession(bean: ListeningPlanInviteInfoBean){
        Thread(Runnable {
            // The install check runs on the worker thread. When WeChat is missing, the toast is
            // posted back to the UI thread.
            if(api.isWXAppInstalled){
                val bitmap = try {
                    Glide.with(this).asBitmap().load(bean.imageUrl).submit().get()
                } catch (e: Exception) {
                    return@Runnable
                }
                // The downloaded bitmap is compressed into bytes and used only as the message
                // thumbnail. The link itself carries the invite.
                val tinyPictureByteArray = PictureUtil.compressToBytes(bitmap!!, 30)
                val wpso = WXWebpageObject(bean.invateUrl)
                val wxMediaMessage = WXMediaMessage(wpso)
                wxMediaMessage.title = bean.title
                wxMediaMessage.description = bean.des
                wxMediaMessage.thumbData = tinyPictureByteArray
                val request = SendMessageToWX.Req()
                // A unique transaction name lets each request be told apart.
                request.transaction = FileCacheUtil.generateUniqueName("webpage")
                request.message = wxMediaMessage
                request.scene = SendMessageToWX.Req.WXSceneSession
                api.sendReq(request)
            }else{
                runOnUiThread {
                    ArmsUtils.makeText(this, "")
                }
            }

        }).start()
    }

    // Same flow as shareToWechatSession except for the target scene.
    private fun shareToWechatTimeline(bean: ListeningPlanInviteInfoBean){
        Thread(Runnable {
            if(api.isWXAppInstalled){
                val bitmap = try {
                    Glide.with(this).asBitmap().load(bean.imageUrl).submit().get()
                } catch (e: Exception) {
                    return@Runnable
                }
                val tinyPictureByteArray = PictureUtil.compressToBytes(bitmap!!, 30)
                val wpso = WXWebpageObject(bean.invateUrl)
                val wxMediaMessage = WXMediaMessage(wpso)
                wxMediaMessage.title = bean.title
                wxMediaMessage.description = bean.des
                wxMediaMessage.thumbData = tinyPictureByteArray
                val request = SendMessageToWX.Req()
                request.transaction = FileCacheUtil.generateUniqueName("webpage")
                request.message = wxMediaMessage
                // The Timeline scene posts to WeChat Moments instead of a single chat.
                request.scene = SendMessageToWX.Req.WXSceneTimeline
                api.sendReq(request)
            }else{
                runOnUiThread {
                    ArmsUtils.makeText(this, "")
                }
            }

        }).start()
    }
}
