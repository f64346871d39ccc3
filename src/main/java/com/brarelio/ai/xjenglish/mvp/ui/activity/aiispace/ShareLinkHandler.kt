/*
 * Success step of the share request: it dismisses the progress dialog, toasts a failure if the
 * link is empty, otherwise sends a WeChat webpage message with the video id appended to the link
 * and the cover bytes as thumbnail, then reports the share through the presenter; without WeChat
 * installed it posts a toast to the UI thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ShareLinkBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

internal class ShareLinkHandler(val task: ShareImageTask, private val scaledBitmapByteArray: ByteArray)
    : ((ShareLinkBean) -> Unit) {
    override fun invoke(shareLinkBean: ShareLinkBean) {
        // Dismissed first, so every outcome below, including the failure toasts, leaves no
        // spinner.
        ProgressDialogHelper.dismissProgressDialog()
        val shareUrl = shareLinkBean.shareLink
        if (shareUrl.isNullOrEmpty()) {
            CommonUtils.showToast(
                task.clickListener.listener.activity,
                "获取分享链接失败")
        } else {
            val activity = task.clickListener.listener.activity
            val videoId = task.clickListener.listener.videoIdRef.element
            // For shareLink "S" and video id 42 this gives "S?id=42".
            val realLink = "${shareLinkBean.shareLink}?id=$videoId"
            val wxApi = WXAPIFactory.createWXAPI(
                activity,
                activity.getString(R.string.wechat_app_id), true
            )
            // Registering with the app id comes before the install check and sendReq.
            wxApi.registerApp(activity.getString(R.string.wechat_app_id))
            if (wxApi.isWXAppInstalled) {
                val webpage = WXWebpageObject(realLink)
                val msg = WXMediaMessage().apply {
                    mediaObject = webpage
                    title = "示例课堂 IFun视频分享"
                    description = activity.iFunVideo.title
                    thumbData = scaledBitmapByteArray
                }
                val req = SendMessageToWX.Req().apply {
                    transaction = "webpage"
                    message = msg
                    scene = SendMessageToWX.Req.WXSceneSession
                }
                wxApi.sendReq(req)
                // Runs right after sendReq, without waiting to learn whether the user completed
                // the share in WeChat.
                activity.presenter.shareVideo(
                    activity, videoId, ShareResultCallback(
                        this
                    )
                )
            } else {
                activity.runOnUiThread(ShareNotInstalledToast(this))
            }
        }
    }
}
