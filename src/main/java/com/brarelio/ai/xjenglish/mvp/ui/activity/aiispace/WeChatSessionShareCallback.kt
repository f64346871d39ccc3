/*
 * Success callback for the session share started by SessionShareThumbnailLoader. It closes the
 * progress dialog and builds a share URL from the returned link and the video id. It then sends a
 * webpage message with the stored thumbnail to a WeChat chat. Once the send goes out, it also
 * reports the share through the presenter.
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

class WeChatSessionShareCallback(
    val loader: SessionShareThumbnailLoader,
    private val thumbnail: ByteArray
) : (ShareLinkBean) -> Unit {
    override fun invoke(shareLinkBean: ShareLinkBean) {
        ProgressDialogHelper.dismissProgressDialog()
        // The activity is reached back through the loader and its click listener, so this callback
        // holds no reference of its own.
        val activity = loader.clickListener.shareDialog.activity
        // A null or empty link counts as failure and only shows a toast.
        if (shareLinkBean.shareLink?.isNotEmpty() == true) {
            val videoId = loader.clickListener.shareDialog.videoId
            // Same format as the timeline share: link L and videoId 42 give L#/?id=42.
            val url = "${shareLinkBean.shareLink}#/?id=$videoId"
            val iwxapi = WXAPIFactory.createWXAPI(
                activity,
                activity.getString(R.string.wechat_app_id), true
            )
            // 将应用的appid注册到微信
            iwxapi.registerApp(activity.getString(R.string.wechat_app_id))
            if (iwxapi.isWXAppInstalled) {
                // 1.初始化一个WXWebpageObject，填写url
                val webpage = WXWebpageObject(url)
                // 2.用WXWebpageObject对象初始化一个WXMediaMessage对象
                val msg = WXMediaMessage()
                msg.mediaObject = webpage
                // Unlike the timeline share, the title is the bare video title and the description
                // is fixed text.
                msg.title = activity.video.title
                msg.description = "网罗全球精选英文短视频，有趣、有料尽在示例学堂"
                msg.thumbData = this.thumbnail
                // 3.构造一个Req
                val req = SendMessageToWX.Req()
                req.transaction = "webpage"
                req.message = msg
                // SendMessageToWX.Req.WXSceneSession 是分享到好友的标志, 1是分享到朋友圈
                req.scene = SendMessageToWX.Req.WXSceneSession
                // 4.调用api接口，发送数据到微信
                iwxapi.sendReq(req)
                // 同步分享次数给服务器
                val presenter = activity.presenter
                presenter.shareIFun(activity, videoId, ShareCountCallback(activity))
            } else {
                // Posted through runOnUiThread, as in the timeline share's not-installed branch.
                activity.runOnUiThread(WechatNotInstalledToast(activity))
            }
        } else {
            CommonUtils.showToast(activity, "获取分享链接失败")
        }
    }
}
