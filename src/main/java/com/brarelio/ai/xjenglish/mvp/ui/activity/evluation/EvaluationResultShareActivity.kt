/*
 * Shows an evaluation result and lets the user share a screenshot of it. onCreate reads the result
 * bean from the intent, fills in the nickname, avatar, level, intro, five score bars and percent
 * text, and sets up three share buttons. Each share button calls captureShareBitmap, which adds a
 * background to the full layout only while the scroll view is captured. The two WeChat buttons
 * send the bitmap from memory and differ only in scene. The QQ button first asks for write-storage
 * permission, then saves the bitmap to qqShareFilePath and passes that path to the SDK; the QQ
 * result returns through onActivityResult to the shared QqShareListener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.getLong2
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

import me.jessyan.rxerrorhandler.core.RxErrorHandler

class EvaluationResultShareActivity : Activity(){
    /**
     * Read-only access to the private QQ listener, so outside code gets the same instance that
     * onActivityResult uses.
     */
    val qqListenerValue:QqShareListener get() = qqListener
    /**
     * Created in onCreate and shown only when storage permission is refused with never-ask-again;
     * only this class can assign it.
     */
    var permissionDialog:RequestPermissionDialog?= null
        private set
    /**
     * Assigned after the dialog's listener is attached. OnSetting reads it only when pressed,
     * which happens after onCreate has finished.
     */
    var shareHelper: PermissionSettingsHelper? = null
        private set
    /**
     * One instance is used by both shareToQQ and the onActivityResult forwarding, so a share's
     * outcome reaches the same logging callbacks.
     */
    private val qqListener = QqShareListener()
    /**
     * lateinit: it is set in onCreate before any click handler can read it. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var qqShareFilePath:String
    /**
     * Null until onCreate reads the intent extra. It stays null if the extra is missing or of
     * another type, and in that case the activity finishes.
     */
    private var resultBean: EvluationResultBean? = null
    /**
     * The background is set only for the capture so that the shared image includes it, then
     * cleared so the screen keeps its normal look. Returns null when PictureUtil yields no bitmap,
     * and each share handler turns that into a toast.
     */
    fun captureShareBitmap(): Bitmap? {
        val fullBackgroundLayout = findViewById<LinearLayout>(R.id.full_background_layout)
        fullBackgroundLayout.setBackgroundResource(R.mipmap.evaluation_result_share_background);
        val scrollView = findViewById<ScrollView>(R.id.scroll_view)
        val bitmap = PictureUtil.captureScrollView(scrollView)
        val fullBackgroundLayout2 = findViewById<LinearLayout>(R.id.full_background_layout)
        fullBackgroundLayout2.background = null
        return bitmap
    }
    /**
     * Only results with request code 10103 are handed to Tencent.onActivityResultData along with
     * qqListener, so a QQ share's outcome reaches QqShareListener. All other codes are ignored
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_evluation_result_share)

        // as? gives null for a missing or mismatched extra instead of throwing. The null check
        // comes further down, after the header views are filled.
        resultBean = intent.getSerializableExtra("EVALUATION_RESULT_BEAN") as? EvluationResultBean
        //设置权限请求
        permissionDialog = RequestPermissionDialog(this)
        // Both callbacks dismiss the dialog only if it is showing. OnSetting then hands off to
        // shareHelper.
        permissionDialog?.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
            override fun OnCancel() {
                if (permissionDialog!!.isShowing) {
                    permissionDialog?.dismiss()
                }
            }

            override fun OnSetting() {
                if (permissionDialog!!.isShowing) {
                    permissionDialog?.dismiss()
                }
                shareHelper?.openSettings()
            }
        })
        shareHelper = PermissionSettingsHelper(this)

        findViewById<TextView>(R.id.cancel).setOnClickListener {
            onBackPressed()
        }

        // External storage root plus PathConfig.APP_DIR plus a fixed file name. The QQ handler
        // writes the image here and passes the same string as imageLocalUrl.
        qqShareFilePath = Environment.getExternalStorageDirectory().toString() +PathConfig.APP_DIR + "evaluationShareToQQ.png"

        //获取用户信息
        val userId = getLong2(this, "userId", 0)
        // Both values are read from stored user data with a null default. When the avatar URL is
        // missing or still loading, the view shows the ico_my placeholder.
        val nickname = getString2(this, "nickname", null)
        val avatar = getString2(this, "profilePicUrl", null)
        findViewById<TextView>(R.id.name_text_view).text = nickname
        Glide.with(this)
            .load(avatar)
            .apply(
                RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ico_my)
            )
            .into(findViewById<CircleImageView>(R.id.profile_image))

        // The name and avatar are already set at this point, but a missing result shows a toast
        // and finishes the activity before any score is shown or any share button is wired.
        if (resultBean == null) {
            CommonUtils.showToast(this, "数据有误，分享失败")
            this.finish()
            return
        }
        findViewById<TextView>(R.id.tv_evluation_result_level_number).text = resultBean?.level
        findViewById<TextView>(R.id.tv_evluation_result_level_desc).text = resultBean?.intro
        // Each percent is a string scaled by 100: "0.75" gives 75, and "0.756" truncates to 75. A
        // null or non-numeric string gives 0.
        findViewById<ProgressBar>(R.id.progress_evluation_result_tingli).progress =
            ((resultBean?.listenScorePercent?.toFloatOrNull() ?: 0f) * 100).toInt()
        findViewById<ProgressBar>(R.id.progress_evluation_result_fayin).progress =
            ((resultBean?.pronScorePercent?.toFloatOrNull() ?: 0f) * 100).toInt()
        findViewById<ProgressBar>(R.id.progress_evluation_result_cihui).progress =
            ((resultBean?.wordScorePercent?.toFloatOrNull() ?: 0f ) * 100).toInt()
        findViewById<ProgressBar>(R.id.progress_evluation_result_yufa).progress =
            ((resultBean?.grammerScorePercent?.toFloatOrNull() ?: 0f) * 100).toInt()
        findViewById<ProgressBar>(R.id.progress_evluation_result_liulidu).progress =
            ((resultBean?.fluencyScorePercent?.toFloatOrNull() ?: 0f)* 100).toInt()

        findViewById<TextView>(R.id.tv_evluation_result_jibai).text = resultBean?.percent

        // A new IWXAPI is created and registered on every tap. The bitmap is captured only after
        // the app is confirmed installed, so no image is made when the "not installed" toast is
        // shown.
        findViewById<ImageView>(R.id.share_wechat_view).setOnClickListener {
            // 1. 通过WXAPIFactory工厂，获取IWXAPI的实例
            val mWxApi: IWXAPI = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true)
            // 将应用的appId注册到微信
            mWxApi.registerApp(getString(R.string.wechat_app_id))
            // 2. 发送请求到微信
            if (mWxApi.isWXAppInstalled) {
                val bitmap: Bitmap? = captureShareBitmap()
                if (bitmap == null) {
                    CommonUtils.showToast(this, "生成分享图片失败")
                    return@setOnClickListener
                }
                val imgObj = WXImageObject(bitmap)
                val msg = WXMediaMessage()
                msg.mediaObject = imgObj
                val req: SendMessageToWX.Req = SendMessageToWX.Req()
                // A unique transaction name tags this request.
                req.transaction = FileCacheUtil.generateUniqueName("img")
                req.message = msg
                // WXSceneSession sends the image to a chat. The moments handler below is identical
                // except for its scene.
                req.scene =  SendMessageToWX.Req.WXSceneSession ;
                mWxApi.sendReq(req)
            } else {
                CommonUtils.showToast(this, "未安装微信")
            }
        }

        // Same flow as the chat button, but it uses WXSceneTimeline.
        findViewById<ImageView>(R.id.share_moments_view).setOnClickListener {
            // 1. 通过WXAPIFactory工厂，获取IWXAPI的实例
            val mWxApi: IWXAPI = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true)
            // 将应用的appId注册到微信
            mWxApi.registerApp(getString(R.string.wechat_app_id))
            // 2. 发送请求到微信
            if (mWxApi.isWXAppInstalled) {
                val bitmap: Bitmap? = captureShareBitmap()
                if (bitmap == null) {
                    CommonUtils.showToast(this, "生成分享图片失败")
                    return@setOnClickListener
                }
                val imgObj = WXImageObject(bitmap)
                val msg = WXMediaMessage()
                msg.mediaObject = imgObj
                val req: SendMessageToWX.Req = SendMessageToWX.Req()
                req.transaction = FileCacheUtil.generateUniqueName("img")
                req.message = msg
                req.scene =  SendMessageToWX.Req.WXSceneTimeline ;
                mWxApi.sendReq(req)
            } else {
                CommonUtils.showToast(this, "未安装微信")
            }
        }

        // QQ sharing needs a file on disk, so it is gated behind WRITE_EXTERNAL_STORAGE.
        // PermissionUtil gets RxPermissions and an RxErrorHandler built on ErrorMessageHandler,
        // and reports back through one of the three methods below.
        findViewById<ImageView>(R.id.share_qq_view).setOnClickListener(){
            //检查文件读写权限
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    val mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this@EvaluationResultShareActivity)
                    if(mTencent.isQQInstalled(this@EvaluationResultShareActivity)){
                        val bitmap: Bitmap? = captureShareBitmap()
                        if (bitmap == null) {
                            CommonUtils.showToast(this@EvaluationResultShareActivity, "生成分享图片失败")
                            return
                        }
                        // The SDK receives only a path, so the bitmap must be written before
                        // shareToQQ is called.
                        PictureUtil.saveBitmap(qqShareFilePath,bitmap)//必须保存本地文件

                        // imageLocalUrl must match the file just saved; the numeric values are
                        // passed to shareToQQ as they are.
                        val bundle = Bundle()
                        bundle.putString("imageLocalUrl", qqShareFilePath)
                        bundle.putString("appName", "示例应用")
                        bundle.putInt("req_type", 5)
                        bundle.putInt("cflag", 2)
                        mTencent.shareToQQ(this@EvaluationResultShareActivity, bundle, qqListener)
                    }else{
                        CommonUtils.showToast(this@EvaluationResultShareActivity,"未安装QQ")
                    }
                }

                // A plain refusal only shows a toast, so the next tap asks for the permission
                // again.
                override fun onRequestPermissionFailure(permissions: List<String>) {
                    CommonUtils.showToast(this@EvaluationResultShareActivity,"需要读写外部存储权限")
                }

                // The dialog is shown with type 3 only if write-storage is among the permanently
                // refused permissions. The break keeps it from being shown twice.
                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    for(it in permissions){
                        if(it.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE,ignoreCase = true)){
                            permissionDialog?.setPermissionType(3)
                            permissionDialog?.show()
                            break
                        }
                    }
                }
            },RxPermissions(this@EvaluationResultShareActivity),RxErrorHandler.builder()
                .with(this@EvaluationResultShareActivity)
                .responseErrorListener(ErrorMessageHandler())
                .build(),Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Ends the page span opened in onResume, so each visible period is tracked once under the same
     * name.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, "EvaluationResultShareActivity")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, "EvaluationResultShareActivity")
    }

    /**
     * Only logs each outcome under the activity's tag. Nothing on screen reacts to success, cancel
     * or error.
     */
    inner class QqShareListener : IUiListener {
        override fun onCancel() {
            Timber.tag("EvaluationResultShareActivity").i("QQ分享取消")
        }

        override fun onComplete(o: Any) {
            Timber.tag("EvaluationResultShareActivity").i("QQ分享成功")
        }

        override fun onError(uiError: UiError) {
            Timber.tag("EvaluationResultShareActivity").i("QQ分享失败${uiError.errorDetail}/${uiError.errorMessage}/${uiError.errorCode}")
        }
    }
    companion object {

    }
}
