/*
 * Shares a web link with a title, description and thumbnail to QQ, to a WeChat chat or to the
 * WeChat timeline. Each public method wraps its arguments in a private Runnable. The QQ task is
 * posted to the activity's UI thread, and each WeChat task runs on a new thread. Every task picks
 * the thumbnail the same way: it downloads imageUrl through Glide when that string is non-empty
 * and otherwise decodes a drawable resource. If the download fails, the task shows a toast and
 * stops. The QQ path also requests storage permission and writes the thumbnail to a file, while
 * the WeChat paths compress it into the message.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

object ShareHelper {
    fun shareToQQ(context: Activity, shareLink: String, shareQQListener: ShareQQListener, title: String, description: String, imageUrl: String,
                  imageRes: Int) {
        // runOnUiThread runs the task at once if the caller is already on the UI thread and
        // otherwise posts it, so the permission request inside the task is started from the UI
        // thread.
        context.runOnUiThread(QQShareTask(context, imageUrl, imageRes, title, description, shareLink, shareQQListener))
    }

    fun shareToWeChatSession(context: Activity, shareLink: String, title: String, description: String, imageUrl: String, imageRes: Int) {
        // A plain new thread is used because the task may block on a Glide download, so this call
        // returns before sharing starts.
        Thread(WeChatSessionShareTask(context, imageUrl, imageRes, shareLink, title, description)).start()
    }

    fun shareToWeChatTimeline(context: Activity, shareLink: String, title: String,
                              description: String, imageUrl: String, imageRes: Int) {
        // Behaves like shareToWeChatSession except that its task targets the timeline scene.
        Thread(WeChatTimelineShareTask(context, imageUrl, imageRes, shareLink, title, description)).start()
    }

    /**
     * Passed to the QQ SDK as the share callback. All three methods are empty, so completion,
     * cancel and error results are not acted on.
     */
    class ShareQQListener : IUiListener {

        override fun onComplete(o: Any) {

        }

        override fun onCancel() {

        }

        override fun onError(uiError: UiError) {

        }

    }

    // Asks for storage permission, saves the thumbnail to external storage and shares it to QQ.
    private class QQShareTask(private val activity: Activity, private val imageUrl: String, private val imageRes: Int,
                              private val title: String, private val description: String,
                              private val shareLink: String, private val shareQQListener: ShareQQListener) : Runnable {
        override fun run() {
            var wxApi: Tencent
            // RxPermissions is built from the activity, so the task needs a live Activity when it
            // runs.
            val rxPermission = RxPermissions(activity)
            val subscribe = rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The callback receives one Boolean, which is true only when both storage permissions
            // are granted.
            subscribe.subscribe {
                if (it) {
                    wxApi = Tencent.createInstance(activity.getString(R.string.qq_app_id), activity)
                    // When QQ is missing, a toast is shown and nothing is downloaded or written.
                    if (wxApi.isQQInstalled(activity)) {
                        // The bitmap work runs on a separate thread because Glide's submit().get()
                        // blocks until the image is loaded.
                        Thread {
                            val bitmapThumb: Bitmap?
                            if (imageUrl.isEmpty()) {
                                // With an empty imageUrl the thumbnail comes from resources. For
                                // example, imageRes 0 selects R.mipmap.ic_launcher_round, and any
                                // other value is decoded as given.
                                bitmapThumb = BitmapFactory.decodeResource(activity.resources, if (imageRes == 0) R.mipmap.ic_launcher_round else imageRes)
                            } else {
                                // Any exception from the download becomes null, so the check below
                                // can report it.
                                bitmapThumb = try {
                                    Glide.with(activity).asBitmap().load(imageUrl).submit().get()
                                } catch (e: Exception) {
                                    null
                                }
                                if (null == bitmapThumb) {
                                    // The toast goes through runOnUiThread because this code runs
                                    // on the worker thread. return@Thread leaves only the worker's
                                    // lambda.
                                    activity.runOnUiThread { activity.showToast("生成分享图片失败") }
                                    return@Thread
                                }
                            }
                            // The path is built by plain concatenation, so any separators must
                            // come from PathConfig.APP_DIR. The millisecond timestamp gives each
                            // share its own file; for example, time 123 yields a name ending in
                            // share123.jpg.
                            val imgPath = "${Environment.getExternalStorageDirectory()}${PathConfig.APP_DIR}share${System.currentTimeMillis()}.jpg"
                            PictureUtil.saveBitmap(imgPath, bitmapThumb!!)
                            val params = Bundle()
                            // QQ reads the image from this local file rather than from imageUrl,
                            // which is why the file is written first.
                            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgPath)
                            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "鲸小爱")
                            params.putString(QQShare.SHARE_TO_QQ_TITLE, title)
                            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description)
                            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareLink)
                            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
                            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x02)
                            // This call is made from the worker thread, with the same listener
                            // object the caller passed in.
                            wxApi.shareToQQ(activity, params, shareQQListener)
                        }.start()
                    } else {
                        activity.showToast("未安装QQ")
                    }
                } else {
                    // A denial only shows a toast, and the request is not repeated.
                    activity.showToast("请在设置中打开权限")
                }

            }
        }

    }

    /**
     * Matches WeChatSessionShareTask except for the target scene, so any change to how the
     * thumbnail or message is built must be made in both classes.
     */
    private class WeChatTimelineShareTask(private val activity: Activity, private val imageUrl: String,
                                          private val imageRes: Int, private val shareLink: String, private val title: String,
                                          private val description: String) : Runnable {
        override fun run() {

            // The same string resource serves as the app id for creating the API and for
            // registerApp. Registration happens before the installed check and before sending.
            val wxApi = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wechat_app_id), true)
            wxApi.registerApp(activity.getString(R.string.wechat_app_id))
            if (wxApi.isWXAppInstalled) {
                val bitmapThumb: Bitmap?
                if (imageUrl.isEmpty()) {
                    // An empty imageUrl falls back to a resource, with imageRes 0 meaning the
                    // round launcher icon.
                    bitmapThumb = BitmapFactory.decodeResource(activity.resources, if (imageRes == 0) R.mipmap.ic_launcher_round else imageRes)
                } else {
                    bitmapThumb = try {
                        // Blocks this thread until Glide finishes, which is why the task runs on
                        // its own thread.
                        Glide.with(activity).asBitmap().load(imageUrl).submit().get()
                    } catch (e: Exception) {
                        null
                    }
                    if (null == bitmapThumb) {
                        // Toasts go through runOnUiThread because run() executes off the UI
                        // thread.
                        activity.runOnUiThread { activity.showToast("生成分享图片失败") }
                        return
                    }
                }
                // PictureUtil.compressToBytes is called with the value 30, and its bytes become
                // the message's thumbData.
                val compressToBytes = PictureUtil.compressToBytes(bitmapThumb!!, 30)
                val webpage = WXWebpageObject(shareLink)
                val msg = WXMediaMessage()
                msg.mediaObject = webpage
                msg.title = title
                msg.description = description
                msg.thumbData = compressToBytes

                val req = SendMessageToWX.Req()
                // Requests from both WeChat tasks use the same transaction string.
                req.transaction = "webpage"
                req.message = msg
                // Selects the timeline rather than a chat. This is the only line that differs from
                // the session task.
                req.scene = SendMessageToWX.Req.WXSceneTimeline

                // The result of sendReq is not checked, so a failed send shows no message.
                wxApi.sendReq(req)
            } else {
                activity.runOnUiThread { activity.showToast("未安装微信") }
            }
        }

    }

    /**
     * Builds a webpage message and sends it to a WeChat chat, on whatever thread run() executes
     * on.
     */
    private class WeChatSessionShareTask(private val activity: Activity, private val imageUrl: String,
                                         private val imageRes: Int, private val shareLink: String,
                                         private val title: String, private val description: String) : Runnable {
        override fun run() {
            val wxApi = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wechat_app_id), true)
            wxApi.registerApp(activity.getString(R.string.wechat_app_id))
            if (wxApi.isWXAppInstalled) {
                var bitmapThumb: Bitmap?
                if (imageUrl.isEmpty()) {
                    bitmapThumb = BitmapFactory.decodeResource(activity.resources, if (imageRes == 0) R.mipmap.ic_launcher_round else imageRes)
                } else {
                    bitmapThumb = try {
                        Glide.with(activity).asBitmap().load(imageUrl).submit().get()
                    } catch (e: Exception) {
                        null
                    }
                    if (null == bitmapThumb) {
                        activity.runOnUiThread { activity.showToast("生成分享图片失败") }
                        return
                    }
                }
                val compressToBytes = PictureUtil.compressToBytes(bitmapThumb!!, 30)
                val webpage = WXWebpageObject(shareLink)
                val msg = WXMediaMessage()
                msg.mediaObject = webpage
                msg.title = title
                msg.description = description
                msg.thumbData = compressToBytes

                val req = SendMessageToWX.Req()
                req.transaction = "webpage"
                req.message = msg
                // Selects a chat rather than the timeline. This is the only difference from the
                // timeline task.
                req.scene = SendMessageToWX.Req.WXSceneSession
                wxApi.sendReq(req)
            } else {
                activity.runOnUiThread { activity.showToast("未安装微信") }
            }
        }

    }
}
