/*
 * Shows a share card filled from Intent extras (avatar, nickname, sign-in day count and learning
 * minutes) and lets the user share a screenshot of its scroll view to a WeChat chat, the WeChat
 * timeline or QQ. onCreate must run before any share: it creates the QQ listener, the Tencent
 * instance and the WeChat API that the share methods and onActivityResult read. Both WeChat paths
 * capture the view on a new thread and send the bitmap in memory. The QQ path first asks for
 * external storage write permission, then saves a JPEG file and passes QQ its path. QQ results
 * return through onActivityResult to the same listener, and a permanent storage denial opens a
 * dialog driven by PermissionDialogListener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.widget.ScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.app.utils.ShareUtil
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import kotlinx.android.synthetic.main.activity_listening_plan_sign_share.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class ListeningPlanSignShareActivity : AppCompatActivity() {
    /**
     * Receives QQ share callbacks from both shareToQQ and onActivityResult; it is assigned in
     * onCreate, so reading it earlier throws.
     */
    lateinit var shareUiListener: ShareUtil.QqShareListener
    private lateinit var mTencent: Tencent
    private lateinit var wxApi: IWXAPI

    /**
     * Nothing is captured or written unless the storage permission request succeeds.
     */
    private fun shareToQQ(scrollView: ScrollView) {
        PermissionUtil.requestPermission(
            object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    // The file name is appended straight onto the directory string, and the name
                    // never changes, so each QQ share overwrites the previous image.
                    val APP_PATH = Environment.getExternalStorageDirectory().toString() + PathConfig.APP_DIR
                    val filePath = APP_PATH + "listeningPlanToQQ.jpg"
                    // QQ is checked before capturing, so no file is written when it is missing.
                    if (mTencent.isQQInstalled(applicationContext)) {
                        val bmp = PictureUtil.captureScrollView(scrollView)
                        if (bmp == null) {
                            ArmsUtils.makeText(this@ListeningPlanSignShareActivity, "生成分享图片失败")
                        } else {
                            // The bundle below gives QQ this file by its path, so the save has to
                            // finish before shareToQQ is called.
                            PictureUtil.saveBitmapWithQuality(filePath, bmp, 80)
                            val params = Bundle().apply {
                                putString("imageLocalUrl", filePath)
                                putString("appName", "星学英语")
                                putInt("req_type", 5)
                                putInt("cflag", 2)
                            }
                            mTencent.shareToQQ(this@ListeningPlanSignShareActivity, params, shareUiListener)
                        }
                    } else {
                        this@ListeningPlanSignShareActivity.runOnUiThread {
                            ArmsUtils.makeText(this@ListeningPlanSignShareActivity, "未安装QQ")
                        }
                    }
                }

                // A plain denial does nothing, so tapping the QQ button again asks once more.
                override fun onRequestPermissionFailure(permissions: MutableList<String>) {
                }

                // The dialog is shown only if WRITE_EXTERNAL_STORAGE is among the permanently
                // denied permissions, and the break ensures it is shown at most once. The listener
                // holds the dialog so either button can dismiss it.
                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                    val dialog = RequestPermissionDialog(this@ListeningPlanSignShareActivity)
                    val helper = PermissionSettingsHelper(this@ListeningPlanSignShareActivity)
                    val listener = PermissionDialogListener(dialog, helper)
                    dialog.setPermissionListener(listener)
                    for (permission in permissions) {
                        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE", true)) {
                            dialog.setPermissionType(3)
                            dialog.show()
                            break
                        }
                    }
                }

            },
            RxPermissions(this),
            RxErrorHandler.builder().with(this).responseErrorListener(
                ErrorMessageHandler()
            ).build(), Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Runs on a new thread, so both toasts are posted back to the UI thread. No file is written;
     * the bitmap goes to WeChat wrapped in the request.
     */
    private fun shareToWeChatSession(scrollView: ScrollView) {
        Thread(Runnable {
            if (wxApi.isWXAppInstalled) {
                val bmp = PictureUtil.captureScrollView(scrollView)
                if (bmp == null) {
                    this@ListeningPlanSignShareActivity.runOnUiThread {
                        ArmsUtils.makeText(this@ListeningPlanSignShareActivity, "生成分享图片失败")
                    }
                } else {
                    val imgObj = WXImageObject(bmp) //WXImageObject只是对bitmap的一层包装而已
                    val msg = WXMediaMessage().apply {
                        mediaObject = imgObj //设定图片
                    }
                    val req = SendMessageToWX.Req().apply {
                        transaction = FileCacheUtil.generateUniqueName("img")    //transaction用于唯一标识一个请求，可自定义
                        message = msg
                        scene = SendMessageToWX.Req.WXSceneSession   //发送到微信的聊天界面：WXSceneSession、微信朋友圈：WXSceneTimeline、添加到微信收藏：WXSceneFavorite
                    }
                    wxApi.sendReq(req);
                }
            } else {
                this@ListeningPlanSignShareActivity.runOnUiThread {
                    ArmsUtils.makeText(this@ListeningPlanSignShareActivity, "未安装微信");
                }
            }
        }).start()
    }

    /**
     * Same as shareToWeChatSession except that the request targets the timeline scene.
     */
    private fun shareToWeChatTimeline(scrollView: ScrollView) {
        Thread(Runnable {
            if (wxApi.isWXAppInstalled) {
                val bmp = PictureUtil.captureScrollView(scrollView)
                if (bmp == null) {
                    this@ListeningPlanSignShareActivity.runOnUiThread {
                        ArmsUtils.makeText(this@ListeningPlanSignShareActivity, "生成分享图片失败")
                    }
                } else {
                    val imgObj = WXImageObject(bmp) //WXImageObject只是对bitmap的一层包装而已
                    val msg = WXMediaMessage().apply {
                        mediaObject = imgObj //设定图片
                    }
                    val req = SendMessageToWX.Req().apply {
                        transaction = FileCacheUtil.generateUniqueName("img")    //transaction用于唯一标识一个请求，可自定义
                        message = msg
                        scene = SendMessageToWX.Req.WXSceneTimeline;   //发送到微信的聊天界面：WXSceneSession、微信朋友圈：WXSceneTimeline、添加到微信收藏：WXSceneFavorite
                    }
                    wxApi.sendReq(req);
                }
            } else {
                this@ListeningPlanSignShareActivity.runOnUiThread {
                    ArmsUtils.makeText(this@ListeningPlanSignShareActivity, "未安装微信");
                }
            }
        }).start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // request code of the QQ share activity
        if (requestCode == 10103) {
            // Other request codes are ignored; forwarding this one lets the QQ SDK report the
            // outcome to shareUiListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, shareUiListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_plan_sign_share)
        back.setOnClickListener {
            onBackPressed()
        }
        cancel_tv.setOnClickListener {
            this@ListeningPlanSignShareActivity.finish()
        }
        shareUiListener = ShareUtil.QqShareListener()
        // Both clients are created before the click listeners are set, so a tap can never reach an
        // uninitialized lateinit field.
        mTencent = Tencent.createInstance(resources.getString(R.string.qq_app_id), this)
        wxApi = WXAPIFactory.createWXAPI(this, resources.getString(R.string.wechat_app_id), true)

        // Registers the same app ID that was passed to createWXAPI, before any sendReq.
        wxApi.registerApp(resources.getString(R.string.wechat_app_id))

        // The avatar comes from the "profileUrl" extra; the placeholder shows until Glide finishes
        // and is center-cropped into the view.
        Glide.with(profile_iv)
            .load(intent.getStringExtra("profileUrl"))
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.ico_my)
                    .centerCrop()
            )
            .transition(DrawableTransitionOptions().crossFade())
            .into(profile_iv)
        // Falls back to a fixed nickname when the "name" extra is absent.
        nickname_tv.text = intent.getStringExtra("name") ?: "星学用户"
        day_count_tv.text = intent.getIntExtra("cumulateSignCount", 0).toString()
        // The extra is in milliseconds, and integer division truncates: 150000 gives 150 seconds,
        // which shows as 2 minutes.
        minute_count_tv.text = (intent.getIntExtra("cumulateLearnTime", 0) / 1000 / 60).toString()

        // All three buttons pass the same scroll_view, so every share captures the whole card,
        // including content scrolled off screen.
        iv_ielts_share_wechat.setOnClickListener {
            shareToWeChatSession(scroll_view)
        }
        iv_ielts_share_friends.setOnClickListener {
            shareToWeChatTimeline(scroll_view)
        }

        iv_ielts_share_qq.setOnClickListener {
            shareToQQ(scroll_view)
        }
    }
}
