/*
 * Runs off the main thread to prepare and send a QQ share for the class screen. It loads the
 * activity's share image through Glide and blocks until the image arrives. If the load fails it
 * falls back to a bundled image. It writes the bitmap to a fixed file under the app's image
 * directory and passes that path, with the activity's title, description and link, to Tencent's
 * shareToQQ.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppConstants;
import com.brarelio.ai.xjenglish.app.utils.ImageFileUtils;
import com.brarelio.ai.xjenglish.app.utils.StorageUtils;

import java.util.concurrent.ExecutionException;
import com.tencent.connect.share.QQShare;

class ShareToQqTask implements Runnable {
    final QqSharePermissionCallback callback;

    ShareToQqTask(QqSharePermissionCallback qqSharePermissionCallback) {
        this.callback = qqSharePermissionCallback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // submit().get() blocks this thread until Glide finishes. An interrupt or a load
            // failure is only printed and leaves bitmap null.
            bitmap = Glide.with(this.callback.activity).asBitmap().load(this.callback.activity.shareImageUrl).submit().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            // fall back to the bundled share image
            bitmap = BitmapFactory.decodeResource(this.callback.activity.getResources(), R.mipmap.ic_share_qq_default);
        }
        // The file name is fixed, so each share overwrites the image saved by the previous one.
        String imagePath = StorageUtils.getRootDir() + AppConstants.imageDir + "shareQQ.jpg";
        ImageFileUtils.BitmapCompressor.saveBitmap(imagePath, bitmap);
        Bundle bundle = new Bundle();
        bundle.putString("title", this.callback.activity.shareTitle);
        bundle.putString("summary", this.callback.activity.shareDesc);
        bundle.putString("targetUrl", this.callback.activity.shareUrl);
        bundle.putString("imageLocalUrl", imagePath);
        bundle.putString("appName", "鲸小爱英语");
        // This flag hides the Qzone item in QQ's share dialog.
        bundle.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        this.callback.tencent.shareToQQ(this.callback.activity, bundle, new QqShareUiListener(this));
    }
}
