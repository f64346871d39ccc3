/*
 * Runs on the thread that SessionShareClickListener starts. It loads the video's cover as a bitmap
 * and compresses it to bytes. It then requests a share link and hands a success result, with those
 * bytes, to WeChatSessionShareCallback.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

class SessionShareThumbnailLoader(val clickListener: SessionShareClickListener) :
    Runnable {
    override fun run() {
        val activity = clickListener.shareDialog.activity
        val bitmap = try {
            // submit().get() blocks until loading ends. Any failure closes the progress dialog on
            // the UI thread and stops here.
            Glide.with(activity)
                .asBitmap()
                .load(activity.video.imageUrl)
                .submit()
                .get()
        } catch (e: Exception) {
            activity.runOnUiThread { ProgressDialogHelper.dismissProgressDialog() }
            return
        }
        // 压缩封面图作为分享缩略图
        val bs = PictureUtil.compressToBytes(bitmap!!, 30)
        // The error path only closes the progress dialog and shows the user nothing.
        CommonUtils.requestService(
            activity,
            IFunService::class.java,
            request = ShareLinkSelector,
            onSuccess = WeChatSessionShareCallback(this, bs),
            onError = {
                ProgressDialogHelper.dismissProgressDialog()
            }
        )
    }
}
