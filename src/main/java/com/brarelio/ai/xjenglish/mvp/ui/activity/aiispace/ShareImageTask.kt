/*
 * Runs on the thread ShareClickListener starts: it loads the video cover as a bitmap, compresses
 * it to bytes, then requests a share link, handing the bytes to ShareLinkHandler for the message
 * thumbnail.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService

internal class ShareImageTask(val clickListener: ShareClickListener) : Runnable {
    override fun run() {
        val activity = clickListener.listener.activity
        val scaledBitmap = try {
            // Glide's get() blocks until loading ends and must not be called on the main thread.
            Glide.with(activity)
                .asBitmap()
                .load(activity.iFunVideo.imageUrl)
                .submit()
                .get()
        } catch (e: Exception) {
            // The cover could not be loaded, so share with a blank thumbnail instead.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        val scaledBitmapByteArray = PictureUtil.compressToBytes(scaledBitmap!!, 30)
        // A failed request goes to ShareErrorHandler, which dismisses the progress dialog.
        CommonUtils.request(
            activity, IFunService::class.java,
            ShareLinkFetcher, ShareLinkHandler(this, scaledBitmapByteArray), ShareErrorHandler
        )
    }
}
