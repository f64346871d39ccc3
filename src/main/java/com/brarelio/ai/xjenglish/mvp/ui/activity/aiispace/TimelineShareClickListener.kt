/*
 * Shares the current video to the WeChat timeline on a tap. A worker thread loads and compresses
 * the cover and then asks IFunService for a share link. On success it sends a webpage message
 * built from that link and the video id. It then reports the share to the presenter and bumps the
 * local transmit count. Each failure path leaves the progress dialog closed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.support.v7.app.AlertDialog
import android.view.View
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class TimelineShareClickListener(
    private val shareDialog: DetailResponseCallback,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        ProgressDialogHelper.showProgressDialog(shareDialog.activity)
        // Glide's blocking get() must not run on the UI thread, so the whole load-and-request
        // sequence lives on this thread.
        Thread {
            val activity = shareDialog.activity
            val bitmap = try {
                Glide.with(activity)
                    .asBitmap()
                    .load(activity.video.imageUrl)
                    .submit()
                    .get()
            } catch (e: Exception) {
                // The progress dialog is closed on the UI thread. return@Thread exits only the
                // lambda, so no request is made without a thumbnail.
                activity.runOnUiThread { ProgressDialogHelper.dismissProgressDialog() }
                return@Thread
            }
            // 压缩封面图作为分享缩略图
            val bs = PictureUtil.compressToBytes(bitmap!!, 30)
            // The arguments are the request, the success callback and the error callback, in that
            // order. The success lambda receives the ShareLinkBean.
            CommonUtils.requestService(
                activity,
                IFunService::class.java,
                { it.getShareLink() },
                { shareLinkBean ->
                    ProgressDialogHelper.dismissProgressDialog()
                    // Progress is closed before any branch, so every outcome below leaves it
                    // dismissed. A null or empty link counts as failure.
                    if (shareLinkBean.shareLink?.isNotEmpty() == true) {
                        val videoId = shareDialog.videoId
                        // Example: link L and videoId 42 give L#/?id=42, with the id carried in
                        // the URL fragment.
                        val url = "${shareLinkBean.shareLink}#/?id=$videoId"
                        val iwxapi = WXAPIFactory.createWXAPI(
                            activity,
                            activity.getString(R.string.wechat_app_id), true
                        )
                        // 将应用的appid注册到微信
                        iwxapi.registerApp(activity.getString(R.string.wechat_app_id))
                        // Nothing is sent or counted unless WeChat is installed. Otherwise only a
                        // toast appears.
                        if (iwxapi.isWXAppInstalled) {
                            // 1.初始化一个WXWebpageObject，填写url
                            val webpage = WXWebpageObject(url)
                            // 2.用WXWebpageObject对象初始化一个WXMediaMessage对象
                            val msg = WXMediaMessage()
                            msg.mediaObject = webpage
                            // Here the title and description are the same prefixed video title,
                            // unlike in the session share.
                            msg.title = "示例学堂/${activity.video.title}"
                            msg.description = "示例学堂/${activity.video.title}"
                            msg.thumbData = bs
                            // 3.构造一个Req
                            val req = SendMessageToWX.Req()
                            req.transaction = "webpage"
                            req.message = msg
                            // SendMessageToWX.Req.WXSceneSession 是分享到好友的标志, 1是分享到朋友圈
                            req.scene = SendMessageToWX.Req.WXSceneTimeline
                            // 4.调用api接口，发送数据到微信
                            iwxapi.sendReq(req)
                            // 同步分享次数给服务器
                            val presenter = activity.presenter
                            // The share is reported right after sendReq returns, with no wait for
                            // any result from WeChat.
                            presenter.shareIFun(activity, videoId, object : ResponseCallback<Any?> {
                                override fun onSuccess(response: Any?) {
                                    CommonUtils.runOnActivity(activity) {
                                        // The count is a string: "7" becomes "8", and null or
                                        // non-numeric text starts from 0, giving "1". The update
                                        // goes through runOnActivity.
                                        activity.video.transmitCount =
                                            ((activity.video.transmitCount?.toLongOrNull() ?: 0L) + 1).toString()
                                    }
                                }

                                // A failed report is ignored, and the local count stays unchanged.
                                override fun onError(e: Throwable) {

                                }
                            })
                        } else {
                            activity.runOnUiThread {
                                CommonUtils.showToast(activity, "未安装微信")
                            }
                        }
                    } else {
                        CommonUtils.showToast(activity, "获取分享链接失败")
                    }
                },
                {
                    ProgressDialogHelper.dismissProgressDialog()
                }
            )
        }.start()
        // This runs right after start(), so the dialog closes while the worker thread is still
        // loading.
        dialog.dismiss()
    }
}
